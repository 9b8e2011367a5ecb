/*
 * Renders an incoming chat row whose bubble always shows the same styled text, a prompt followed
 * by an underlined update link, and opens the app's market listing when the bubble is tapped; the
 * message text itself is never displayed. bind also loads the avatar from userId and shows the
 * premium badge from the activity's chatInfo. It sets the day header and time from the message's
 * creation time and wires the long-press and avatar-tap callbacks. openPlayStore is reached only
 * through the bubble's click listener.
 */
package in.obtelin.chat.messageviewholder;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.common.screen.DensityUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.sendbird.android.UserMessage;

import de.hdodenhof.circleimageview.CircleImageView;

import in.obtelin.R;
import in.obtelin.app.AppController;
import in.obtelin.chat.ChatMessageUtils;
import in.obtelin.chat.GroupChatActivity;
import in.obtelin.chat.GroupChatAdapter;
import in.obtelin.chat.bean.ChatInfoBean;

public class ChatReceiveMessageDefaultViewHolder extends RecyclerView.ViewHolder {

    private CircleImageView mMessageImageView;
    private TextView mMessageTextView;
    private TextView mTimeTextView;
    private TextView mNewDayTime;
    private ImageView ivPremium;

    public ChatReceiveMessageDefaultViewHolder(View itemView) {
        super(itemView);

        mMessageImageView = itemView.findViewById(R.id.avatar);
        mMessageTextView = itemView.findViewById(R.id.message_content);
        mTimeTextView = itemView.findViewById(R.id.time);
        mNewDayTime = itemView.findViewById(R.id.new_day_time);
        ivPremium = itemView.findViewById(R.id.iv_premium);
    }
    /**
     * From message, only getCreatedAt() is read, for the day header and time, and the message is
     * also handed to the long-press callback. RecyclerView reuses holders, so view state and
     * listeners are set on each bind rather than once in the constructor.
     */
    public void bind(boolean hasNewDay, UserMessage message, String userId, Context context, final GroupChatAdapter.OnRetryListener onRetryListener,
                     final GroupChatAdapter.OnResumeListener onResumeListener) {

        // Span ranges: the prompt covers [0, promptText.length()), the single space at index
        // promptText.length() gets no span, and the link covers the linkText.length() chars after
        // it. For example, with a 10-char promptText and a 6-char linkText, the prompt is 0..10,
        // the space is at 10 and the link is 11..17.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        String promptText = context.getString(R.string.chat_default_message);
        String linkText = context.getString(R.string.update);
        builder.append(promptText).append(" ").append(linkText);
        ForegroundColorSpan greenSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.color_primary2));
        // AbsoluteSizeSpan's single-argument constructor takes pixels, so 16 dp is converted
        // first. Each range gets its own span object because setting an already attached span
        // again moves it instead of adding a second range.
        AbsoluteSizeSpan bigSpan = new AbsoluteSizeSpan(DensityUtils.dpToPx(context, 16));
        // INCLUSIVE_INCLUSIVE would let text inserted at either edge take the span, but the
        // builder is not edited after this, so only the fixed ranges matter.
        builder.setSpan(greenSpan, 0, promptText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        builder.setSpan(bigSpan, 0, promptText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        ForegroundColorSpan blueSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.color_primary1));
        AbsoluteSizeSpan bigSpan2 = new AbsoluteSizeSpan(DensityUtils.dpToPx(context, 16));
        builder.setSpan(blueSpan, promptText.length() + 1, promptText.length() + linkText.length() + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        builder.setSpan(bigSpan2, promptText.length() + 1, promptText.length() + linkText.length() + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        builder.setSpan(new UnderlineSpan(), promptText.length() + 1, promptText.length() + linkText.length() + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        mMessageTextView.setText(builder);
        // The listener is on the whole TextView, so a tap on the prompt opens the store just as a
        // tap on the link does.
        mMessageTextView.setOnClickListener(v -> {
            openPlayStore(context, v);
        });
        // The cast requires the holder to be bound with a GroupChatActivity context; any other
        // context throws ClassCastException. chatInfo and its recruiter info may be null, and then
        // the badge is hidden.
        ChatInfoBean chatInfoBean = ((GroupChatActivity) context).chatInfo;
        // Only in jobseeker mode does the recruiter info's premium flag drive the badge; in any
        // other mode the else branch hides it.
        if (ChatMessageUtils.isJobseekerMode() && chatInfoBean != null && chatInfoBean.getRecruiterBaseInfo() != null) {
            ivPremium.setVisibility(chatInfoBean.getRecruiterBaseInfo().isIfPremium() ? View.VISIBLE : View.GONE);
        } else {
            ivPremium.setVisibility(View.GONE);
        }


        // Placeholder and error use the same default avatar, so the image shows something both
        // while loading and when userId fails to load. Glide gets the application context, so the
        // load is not tied to this activity's lifecycle.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.ic_avatar_default)
                .error(R.drawable.ic_avatar_default);

        // 使用Glide加载头像
        Glide.with(AppController.appContext)
                .load(userId)
                .apply(options)
                .into(mMessageImageView);
        // Visibility is set in both cases because a reused holder may still be showing a header
        // from an earlier message.
        mNewDayTime.setVisibility(hasNewDay ? View.VISIBLE : View.GONE);
        if (hasNewDay) {
            mNewDayTime.setText(ChatMessageUtils.formatRelativeTime(message.getCreatedAt()));
        }

        // Returning true consumes the long press, so no click follows it, and it is consumed even
        // when onResumeListener is null.
        itemView.setOnLongClickListener((view) -> {
            if (onResumeListener != null) {
                onResumeListener.onResume(message, getLayoutPosition());
            }
            return true;
        });
        // Avatar taps call onRetry; with a null listener this bind attaches no avatar click
        // handler.
        if (onRetryListener != null) {
            mMessageImageView.setOnClickListener((view) -> {
                onRetryListener.onRetry();
            });
        }
        mTimeTextView.setText(ChatMessageUtils.formatTime(message.getCreatedAt()));
    }

    /**
     * Targets the in.obtelin listing through the market: scheme. If no activity handles that URI,
     * startActivity throws, and the catch only logs it, so the tap does nothing.
     */
    private static void openPlayStore(Context context, View view) {
        // ACTION_VIEW with the market: URI lets whichever installed app handles that scheme open
        // the listing.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=in.obtelin"));
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
