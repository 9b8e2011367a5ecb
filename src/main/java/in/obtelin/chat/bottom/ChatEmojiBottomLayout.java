/*
 * Shows an 8-column grid of emoji built from fixed Unicode code point ranges, with a delete
 * button. Tapping an emoji posts an `AddEmojiBean` and the delete button posts a
 * `DeleteEmojiBean`; `ChatBottomLayout` receives both and edits the input box. Entries of -1 pad
 * the grid, show as blank cells and ignore taps.
 */
package in.obtelin.chat.bottom;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.emoji.widget.EmojiAppCompatTextView;

import app.common.screen.DensityUtils;

import in.obtelin.R;
import in.obtelin.chat.ChatMessageUtils;
import in.obtelin.common.bean.AddEmojiBean;
import in.obtelin.common.bean.DeleteEmojiBean;
import in.obtelin.utils.EventRecorder;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class ChatEmojiBottomLayout extends FrameLayout {
    private Activity activity;

    public ChatEmojiBottomLayout(Activity context) {
        super(context);
        this.activity = context;
        bindEmojis();

    }

    class EmojiAdapter extends BaseAdapter {

        private ArrayList<Integer> codePoints;
        private Activity activity;
        private int itemSize;
        /**
         * Read once per adapter and used only to pick the logged event name.
         */
        private boolean isCandidate = ChatMessageUtils.isJobseekerMode();

        public EmojiAdapter(Activity activity, ArrayList<Integer> codePoints, int itemSize) {
            super();
            this.activity = activity;
            this.codePoints = codePoints;
            this.itemSize = itemSize;
        }

        @Override
        public int getCount() {
            return codePoints.size();
        }

        @Override
        public Object getItem(int position) {
            return codePoints.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            EmojiViewHolder holder;
            if (convertView == null) {
                // Inflated with no parent. The item root is cast to `FrameLayout` below so the
                // emoji text can be given a fixed square of `itemSize` pixels.
                convertView = LayoutInflater.from(activity).inflate(
                        R.layout.item_emoji, null);
                holder = new EmojiViewHolder();
                holder.emojiText = convertView.findViewById(R.id.emoji);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(itemSize, itemSize);
                ((FrameLayout) convertView).updateViewLayout(holder.emojiText, layoutParams);
                convertView.setTag(holder);
            } else {
                holder = (EmojiViewHolder) convertView.getTag();
            }
            // `Character.toChars` gives a surrogate pair for code points above the basic plane. A
            // -1 placeholder becomes "", and `onEmojiClick` ignores it.
            final String emoji = codePoints.get(position) == -1 ? "" : new String(Character.toChars(codePoints.get(position)));
            holder.emojiText.setText(emoji);
            holder.emojiText.setOnClickListener((view) -> {
                onEmojiClick(emoji, position, view);
            });
            return convertView;
        }

        /**
         * Returns early for placeholders, so blank cells neither log an event nor post anything.
         */
        private void onEmojiClick(String emoji, int position, View view) {
            if (TextUtils.isEmpty(emoji)) return;
            EventRecorder.logSimpleUserEvent(isCandidate ? "candidateEmojiSelect" : "recruiterEmojiSelect");
            EventBus.getDefault().post(new AddEmojiBean(emoji));
            Log.d("ChatEmojiBottomLayout", "select emoji is " + codePoints.get(position));
        }

        class EmojiViewHolder {
            EmojiAppCompatTextView emojiText;
        }
    }

    private ArrayList<Integer> buildEmojiList() {
        // Code points listed here are skipped by every range loop below.
        final ArrayList<Integer> excludeEmoji = new ArrayList<Integer>() {
            {
                add(0x1F322);
                add(0x1F323);
                add(0x1F394);
                add(0x1F395);
                add(0x1F398);
                add(0x1F39C);
                add(0x1F39D);
                add(0x1F3F1);
                add(0x1F3F2);
                add(0x1F3F6);
                add(0x1F53E);
                add(0x1F53F);
                add(0x1F540);
                add(0x1F541);
                add(0x1F542);
                add(0x1F543);
                add(0x1F544);
                add(0x1F545);
                add(0x1F546);
                add(0x1F547);
                add(0x1F548);
                add(0x1F54F);
            }
        };
        // Each loop adds its range including both ends, and the loop order sets the grid order, so
        // 0x1F600 comes after the 0x1F601–0x1F64F block.
        ArrayList<Integer> emojis = new ArrayList<>();
        for (int i = 0x1F601; i <= 0x1F64F; i++) {
            if (!excludeEmoji.contains(i)) {
                emojis.add(i);
            }
        }
        for (int i = 0x1F600; i <= 0x1F600; i++) {
            if (!excludeEmoji.contains(i)) {
                emojis.add(i);
            }
        }
        for (int i = 0x1F30D; i <= 0x1F567; i++) {
            if (!excludeEmoji.contains(i)) {
                emojis.add(i);
            }
        }
        for (int i = 0x2702; i <= 0x27B0; i++) {
            if (!excludeEmoji.contains(i)) {
                emojis.add(i);
            }
        }
        for (int i = 0x1F680; i <= 0x1F6C0; i++) {
            if (!excludeEmoji.contains(i)) {
                emojis.add(i);
            }
        }
        for (int i = 0x1F6C1; i <= 0x1F6C5; i++) {
            if (!excludeEmoji.contains(i)) {
                emojis.add(i);
            }
        }
        // Adds -1 entries after the last emoji. A count that divides by 8 gets one. Otherwise
        // `fills` is 9 minus the remainder and the inclusive loop adds fills + 1; for example 100
        // entries give a remainder of 4, fills of 5 and 6 placeholders.
        if (emojis.size() % 8 == 0) {
            emojis.add(-1);
        } else {
            int fills = 8 - emojis.size() % 8 + 1;
            for (int i = 0; i <= fills; i++) {
                emojis.add(-1);
            }
        }
        return emojis;
    }

    private void bindEmojis() {
        inflate(activity, R.layout.chat_bottom_emoji_layout, this);
        GridView gv = findViewById(R.id.emoji_list);
        final int screenWidth = DensityUtils.getScreenSize(activity).x;
        int i = DensityUtils.dp2px(activity, 4F);
        // Eight cells with nine 4dp gaps: padding on both sides plus seven spacings. On a 1080px
        // screen at density 3 the gap is 12px and each cell is (1080 − 108) / 8 = 121px.
        final int itemSize = (screenWidth - i * 9) / 8;
        gv.setPadding(i, i, i, i);
        gv.setHorizontalSpacing(i);
        // Rows are twice as far apart as columns.
        gv.setVerticalSpacing(2 * i);
        EmojiAdapter emojiAdapter = new EmojiAdapter(activity, buildEmojiList(), itemSize);
        gv.setAdapter(emojiAdapter);
        ((ImageView) findViewById(R.id.delete_button)).setOnClickListener((v) -> {
            onDeleteClick(v);
        });
    }

    /**
     * Static because it only posts an event. `ChatBottomLayout.deleteEmoji` turns the event into a
     * backspace.
     */
    private static void onDeleteClick(View v) {
        EventBus.getDefault().post(new DeleteEmojiBean());
    }
}
