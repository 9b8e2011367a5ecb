/*
 * Hosts the area under the chat input box, where either the phrase panel (type 10) or the emoji
 * panel (type 11) replaces the soft keyboard. Each panel is created when first opened and added to
 * `ChatBottomExtraInformationView`; after that it is only shown or hidden. A global-layout
 * listener watches the root view to detect the keyboard: when it opens, the listener hides the
 * panel, swaps buttons on `GroupChatActivity` and passes the measured keyboard height on. EventBus
 * events from the panels insert emoji, delete a character or replace the text in the bound
 * `EditText`. `bindInput` and `setKeyBoardListener` must be called before events arrive or the
 * keyboard changes, because `inputEdit`, `activity` and `keyboardRoot` start out null.
 */
package in.obtelin.chat.bottom;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import in.obtelin.R;
import in.obtelin.app.AppController;
import in.obtelin.chat.GroupChatActivity;
import in.obtelin.common.bean.AddEmojiBean;
import in.obtelin.common.bean.DeleteEmojiBean;
import in.obtelin.common.bean.SelectCommonWordsEvent;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ChatBottomLayout extends FrameLayout {
    private ChatEmojiBottomLayout emojiLayout;
    private ChatBottomCommonWords commonWordsView;
    /**
     * 0 means no panel, 10 the phrase panel and 11 the emoji panel, matching the cases in
     * `showPanel` and `hidePanel`.
     */
    private int panelType = 0;
    /**
     * Set from the `focus` argument of `closeKeyboard` and cleared when the listener sees the
     * keyboard close.
     */
    public boolean keyboardOpen;
    private ChatBottomExtraInformationView extraInfoView;
    private EditText inputEdit;
    private Activity activity;
    private View keyboardRoot;
    /**
     * Height of the visible window frame the first time the keyboard is seen open. A later open
     * with a different frame height passes the difference on as the keyboard height.
     */
    private int lastWindowHeight = 0;
    public boolean keyboardShown = false;

    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // The keyboard is taken as open when the root view is taller than `keyboardRoot` by
            // more than the `expected_soft_keyboard_height_change` dimension. `keyboardShown`
            // makes each branch run only once per change, not on every layout pass.
            boolean visible = keyboardRoot.getRootView().getHeight() - keyboardRoot.getHeight() > getContext().getResources().getDimensionPixelSize(R.dimen.expected_soft_keyboard_height_change);
            if (visible && !keyboardShown) {
                keyboardShown = true;
                Rect r = new Rect();
                keyboardRoot.getWindowVisibleDisplayFrame(r);
                int windowHeight = r.height();
                if (lastWindowHeight == 0) {
                    lastWindowHeight = windowHeight;
                } else if (lastWindowHeight != windowHeight) {
                    // For example, a stored 1200px followed by a 900px frame gives 300. The extra
                    // view keeps only the first positive value it receives.
                    int h = lastWindowHeight - windowHeight;
                    if (extraInfoView != null) {
                        extraInfoView.setKeyboardHeight(h);
                    }
                }
                ((GroupChatActivity) activity).commonWordButton.setVisibility(GONE);
                ((GroupChatActivity) activity).pictureButton.setVisibility(GONE);
                ((GroupChatActivity) activity).extendButton.setVisibility(VISIBLE);
                // Closes any open panel so it and the keyboard are never both on screen.
                hidePanel();
                ((GroupChatActivity) activity).layoutManager.scrollToPosition(0);
            } else if (!visible && keyboardShown) {
                keyboardShown = false;
                boolean keyboardOpen = ChatBottomLayout.this.keyboardOpen;
                ((GroupChatActivity) activity).commonWordButton.setVisibility(VISIBLE);
                ((GroupChatActivity) activity).pictureButton.setVisibility(VISIBLE);
                ((GroupChatActivity) activity).extendButton.setVisibility(GONE);
                ChatBottomLayout.this.keyboardOpen = false;
            }
        }
    };

    public ChatBottomLayout(Context context) {
        super(context);
        initLayout();
        // Registered here and unregistered in `onDetachedFromWindow`; the three `@Subscribe`
        // methods receive events only in between.
        EventBus.getDefault().register(this);
    }

    public ChatBottomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
        EventBus.getDefault().register(this);
    }

    private void initLayout() {
        inflateLayout();
    }

    private void inflateLayout() {
        inflate(getContext(), R.layout.view_chat_bottom_layout, this);
        extraInfoView = findViewById(R.id.chat_bottom);
    }

    /**
     * Posted so it runs after the current message on the view's queue. It toggles the keyboard
     * only when the activity has a focused view.
     */
    public static void toggleKeyboard(Activity activity, ChatBottomLayout bottomLayout) {
        bottomLayout.post(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputMethodManager = (InputMethodManager) AppController.getAppContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (activity.getCurrentFocus() != null) {
                    inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                }


            }
        });
    }

    public static void hideKeyboard(Activity context) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(
                Activity.INPUT_METHOD_SERVICE);
        if (context.getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(context.getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Creates the chosen panel the first time and adds it through the extra view's `addView`,
     * which makes it fill the frame. Later calls only show it. The other panel is then hidden, the
     * chat list is scrolled to position 0 and this layout is made visible.
     */
    private void showPanel() {
        if (panelType == 0) return;
        switch (panelType) {
            case 10:
                if (commonWordsView == null) {
                    commonWordsView = new ChatBottomCommonWords(activity);
                    extraInfoView.addView(commonWordsView);
                } else {
                    extraInfoView.showView(commonWordsView);
                }
                break;
            case 11:
                if (emojiLayout == null) {
                    emojiLayout = new ChatEmojiBottomLayout(activity);
                    extraInfoView.addView(emojiLayout);
                } else {
                    extraInfoView.showView(emojiLayout);
                }
                break;
            default:
                break;
        }
        hideInactivePanels();
        ((GroupChatActivity) activity).layoutManager.scrollToPosition(0);
        setVisibility(VISIBLE);
    }

    private void hideInactivePanels() {
        if (panelType != 10 && commonWordsView != null) {
            extraInfoView.hideView(commonWordsView);
        }
        if (panelType != 11 && emojiLayout != null) {
            extraInfoView.hideView(emojiLayout);
        }
    }

    /**
     * Does nothing if the activity is finishing. It writes the window attributes only when the
     * mode actually changes.
     */
    public static void setSoftInputMode(Activity activity, int softInputMode) {
        if (activity.isFinishing()) {
            return;
        }
        Window window = activity.getWindow();
        WindowManager.LayoutParams winParams = window.getAttributes();
        if (winParams.softInputMode != softInputMode) {
            winParams.softInputMode = softInputMode;
            window.setAttributes(winParams);
        }
    }

    /**
     * Inserts at the cursor start and puts the cursor just after the insert. The length is counted
     * in UTF-16 units, so an emoji outside the basic plane moves it by 2.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addEmoji(AddEmojiBean addEmoji) {
        int index = inputEdit.getSelectionStart();
        StringBuilder sb = new StringBuilder(inputEdit.getText().toString());
        sb.insert(index, addEmoji.getEmoji());
        inputEdit.setText(sb);
        inputEdit.setSelection(index + addEmoji.getEmoji().length());
    }

    /**
     * Replaces the whole input text with the phrase, puts the cursor at the end, then closes the
     * panel and brings the keyboard back through `focusInput`.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void selectWords(SelectCommonWordsEvent event) {
        inputEdit.setText(event.getWords());
        inputEdit.setSelection(event.getWords().length());
        focusInput(activity, inputEdit);
    }


    /**
     * Sends a single key-down DEL to the `EditText`, which acts as one backspace at the cursor.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deleteEmoji(DeleteEmojiBean deleteEmojiBean) {
        KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
        inputEdit.dispatchKeyEvent(event);
    }

    /**
     * Stores `focus` in `keyboardOpen` before hiding, so the flag records how the keyboard was
     * closed until the listener clears it on close.
     */
    public void closeKeyboard(Activity activity, boolean focus) {
        keyboardOpen = focus;
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(
                Activity.INPUT_METHOD_SERVICE);
        if (activity.getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }

    public void hidePanel() {
        // cases fall through so every open panel gets hidden
        switch (panelType) {
            case 10:
                if (commonWordsView != null) {
                    extraInfoView.hideView(commonWordsView);
                }
            case 11:
                if (emojiLayout != null) {
                    extraInfoView.hideView(emojiLayout);
                }
            default:
                setVisibility(GONE);
                break;
        }
    }

    /**
     * Reloads phrases only for type 10 and only while that panel is visible, for example after the
     * add or manage screen returns.
     */
    public void refreshPanel(int type) {
        if (type == 10 && commonWordsView.getVisibility() == VISIBLE) {
            commonWordsView.loadWords();
        }
    }

    public void bindInput(EditText inputEdit, Activity activity) {
        this.inputEdit = inputEdit;
        this.activity = activity;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Records the type first, because `showPanel` reads it later. The 100ms delay gives the
     * keyboard time to close before the panel appears, and adjust-pan keeps the window from
     * resizing meanwhile.
     */
    public void openPanel(final int panelType, final Activity activity) {
        this.panelType = panelType;
        if (keyboardShown) {
            closeKeyboard(activity, true);
        }
        setSoftInputMode(activity, WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        postDelayed(new Runnable() {
            @Override
            public void run() {
                showPanel();
            }
        }, 100);

    }

    /**
     * Hides the panel at once, then after 50ms toggles the keyboard and focuses the edit box only
     * if it is not focused already.
     */
    public void focusInput(Activity activity, EditText editText) {
        hidePanel();
        setSoftInputMode(activity, WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                toggleKeyboard(activity, ChatBottomLayout.this);
                if (!editText.isFocused()) {
                    editText.requestFocus();
                }
            }
        }, 50);

    }

    /**
     * Stores `root` for the listener's height checks. The same `root` must be passed to
     * `removeKeyboardListener` to stop it.
     */
    public void setKeyBoardListener(View root) {
        keyboardRoot = root;
        root.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    public void removeKeyboardListener(View root) {
        root.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
    }
}
