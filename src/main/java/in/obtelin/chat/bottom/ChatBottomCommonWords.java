/*
 * Shows a scrolling list of saved reply phrases, loaded as soon as the view is built, with buttons
 * to add or manage them. The constructor shows a loading dialog and asks one of two server calls
 * for the list, picked by `candidateMode`. Both calls end in `onWordsLoaded`, which builds the
 * list, or in `showError`, and each of these dismisses the dialog. Tapping a row posts a
 * `SelectCommonWordsEvent`, which `ChatBottomLayout.selectWords` uses to fill the input box. The
 * add and manage buttons start activities for a result through the `Activity` passed in, using the
 * two request codes.
 */
package in.obtelin.chat.bottom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.screen.DensityUtils;

import in.obtelin.R;
import in.obtelin.chat.ChatAddCommonWordsActivity;
import in.obtelin.chat.ManageCommonWordsActivity;
import in.obtelin.chat.ChatMessageUtils;
import in.obtelin.common.bean.ChatCommonWordsBean;
import in.obtelin.common.bean.SelectCommonWordsEvent;
import in.obtelin.common.view.LoadingDialog;
import in.obtelin.net.exception.ApiException;
import in.obtelin.utils.EventRecorder;
import in.obtelin.utils.StringUtils;
import in.obtelin.utils.ToastUtils;

import java.util.HashMap;
import java.util.List;

import in.obtelin.network.ApiClient;
import app.rx2.ApiErrorObserver;
import app.rx2.ApiRequests;

import org.greenrobot.eventbus.EventBus;

public class ChatBottomCommonWords extends FrameLayout {
    /**
     * Request codes passed to `startActivityForResult` on the hosting activity, which gets the
     * results back under these values. They are public and not final, so other code can read them.
     */
    public static int addRequestCode = 11;
    public static int manageRequestCode = 12;
    private TextView manageButton;
    private TextView addButton;
    private RecyclerView wordsList;
    List<ChatCommonWordsBean> words;
    /**
     * Read once, when the view is built, so a later change of mode does not switch the endpoint or
     * the event names.
     */
    private boolean candidateMode = ChatMessageUtils.isJobseekerMode();
    private Activity activity;
    private LoadingDialog loadingDialog;

    public ChatBottomCommonWords(Activity context) {
        super(context);
        this.activity = context;
        loadingDialog = new LoadingDialog(context);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.chat_bottom_common_words, this);
        wordsList = findViewById(R.id.common_words_list);
        addButton = findViewById(R.id.add_button);
        manageButton = findViewById(R.id.manage_button);
        loadWords();
        bindListeners();
    }

    private void onAddClick(View v) {
        // At 20 or more phrases only a toast is shown. While `words` is still null, before the
        // first load ends, the add screen opens with no limit check.
        if (words != null && words.size() >= 20) {
            ToastUtils.showCenterToast(activity.getString(R.string.common_words_most_num));
        } else {
            Intent intent = new Intent(activity, ChatAddCommonWordsActivity.class);
            activity.startActivityForResult(intent, addRequestCode);
        }
    }

    private void onManageClick(View v) {
        Intent intent = new Intent(activity, ManageCommonWordsActivity.class);
        activity.startActivityForResult(intent, manageRequestCode);
    }

    private void bindListeners() {
        addButton.setOnClickListener(this::onAddClick);
        manageButton.setOnClickListener(this::onManageClick);
    }


    /**
     * Builds a new layout manager and adapter each time it runs, so every reload replaces the
     * whole list instead of updating the old adapter.
     */
    private void setupList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        wordsList.setLayoutManager(layoutManager);
        CommonWordsAdapter adapter = new CommonWordsAdapter();
        adapter.setData(words);
        wordsList.setAdapter(adapter);
    }

    /**
     * Holds a reference to the list it is given and does not copy it, so it shows whatever list
     * `onWordsLoaded` last stored.
     */
    class CommonWordsAdapter extends RecyclerView.Adapter {
        private List<ChatCommonWordsBean> words;

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_bottom_common_words_layout, parent, false);
            return new WordViewHolder(v);
        }

        @Override
        public int getItemCount() {
            return words.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            WordViewHolder wordHolder = (WordViewHolder) holder;
            wordHolder.bind(words.get(position), getContext());
        }

        public void setData(List<ChatCommonWordsBean> words) {
            this.words = words;
        }

        class WordViewHolder extends RecyclerView.ViewHolder {
            private TextView contentText;
            private TextView viewAllButton;
            private ConstraintLayout contentLayout;
            /**
             * Not reset in `bind`, so once a recycled holder has been expanded, any row later
             * bound to it also hides its view-all button.
             */
            private boolean expanded = false;

            public WordViewHolder(@NonNull View itemView) {
                super(itemView);
                contentText = itemView.findViewById(R.id.content);
                viewAllButton = itemView.findViewById(R.id.view_all_button);
                contentLayout = itemView.findViewById(R.id.cl_content);
            }

            /**
             * The logged event name depends on the mode, and the phrase goes in as "content". The
             * posted event is handled on the main thread by `ChatBottomLayout.selectWords`.
             */
            private void onWordClick(String words, View view) {
                EventRecorder.logUserEvent(candidateMode ? "ChooseCRListNo" : "ChooseDRListNo", new HashMap<String, String>() {
                    {
                        put("content", words);
                    }
                });
                EventBus.getDefault().post(new SelectCommonWordsEvent(words));
            }

            /**
             * Hides the button for good on this holder and lets the text wrap. It then lays the
             * text out again with 20dp top and bottom margins, pinned to the top and bottom of
             * `cl_content`, so the row grows to fit.
             */
            private void expandContent(Context context, View v) {
                viewAllButton.setVisibility(View.GONE);
                expanded = true;
                ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, DensityUtils.dp2px(context, 20), 0, DensityUtils.dp2px(context, 20));
                params.bottomToBottom = contentLayout.getId();
                params.topToTop = contentLayout.getId();
                contentText.setSingleLine(false);
                contentLayout.updateViewLayout(contentText, params);
            }

            public void bind(ChatCommonWordsBean bean, Context context) {
                // A null or empty message becomes "", so `setText`, the click handler and
                // `getTextBounds` below always get a non-null string.
                String message = StringUtils.isEmpty(bean.getMessage()) ? "" : bean.getMessage();
                contentText.setText(message);
                itemView.setOnClickListener((v) -> {
                    onWordClick(message, v);
                });
                // Measures the text as one unwrapped line in pixels and compares it to the screen
                // width minus 17dp on each side. With a 1080px screen at density 3, 17dp is 51px,
                // so the room is 978px. A 1100px-wide text then shows the view-all button unless
                // the row is already expanded.
                Rect textSize = new Rect();
                contentText.getPaint().getTextBounds(message, 0, message.length(), textSize);
                Point screenSize = DensityUtils.getScreenSize(context);
                viewAllButton.setVisibility((screenSize.x - DensityUtils.dp2px(context, 17) * 2 >= textSize.width() || expanded) ? GONE : VISIBLE);
                viewAllButton.setOnClickListener((v) -> {
                    expandContent(context, v);
                });
            }
        }
    }

    /**
     * Called from `initViews` and again by `ChatBottomLayout.refreshPanel`. Both branches differ
     * only in the service method and reply through the same two callbacks.
     */
    public void loadWords() {
        loadingDialog.show();
        if (candidateMode) {
            ApiClient.getInstance().getApiService().getCandidateDraftReply().compose(ApiRequests.commonTransformer()).subscribe(new ApiErrorObserver<List<ChatCommonWordsBean>>() {
                @Override
                protected void onApiError(ApiException e) {
                    showError(e);
                }

                @Override
                public void onNext(List<ChatCommonWordsBean> words) {
                    onWordsLoaded(words);
                }
            });
        } else {
            ApiClient.getInstance().getApiService().getRecruiterDraftReply().compose(ApiRequests.commonTransformer()).subscribe(new ApiErrorObserver<List<ChatCommonWordsBean>>() {
                @Override
                protected void onApiError(ApiException e) {
                    showError(e);
                }

                @Override
                public void onNext(List<ChatCommonWordsBean> words) {
                    onWordsLoaded(words);
                }
            });
        }
    }

    /**
     * Dismisses the dialog before the toast so a failed load does not leave it showing. The list
     * keeps its earlier contents.
     */
    private void showError(ApiException e) {
        loadingDialog.dismiss();
        ToastUtils.showToastMessage(e.getDisplayMessage());
    }

    private void onWordsLoaded(List<ChatCommonWordsBean> words) {
        loadingDialog.dismiss();
        this.words = words;
        setupList();
    }
}
