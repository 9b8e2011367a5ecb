/*
 * Binds an incoming first-chat text row: message text, peer avatar loaded with Glide, send time,
 * an optional date header and a premium badge. The badge reads chatInfo from the hosting
 * GroupChatActivity, so bind needs a context that is that activity. Avatar taps go to the retry
 * listener. Long presses go to the resume listener with the row's current position.
 */
package in.obtelin.chat.messageviewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.sendbird.android.UserMessage;

import de.hdodenhof.circleimageview.CircleImageView;

import in.obtelin.R;
import in.obtelin.app.AppController;
import in.obtelin.app.ObtelinWebViewActivity;
import in.obtelin.chat.ChatMessageUtils;
import in.obtelin.chat.GroupChatActivity;
import in.obtelin.chat.GroupChatAdapter;
import in.obtelin.chat.bean.ChatInfoBean;

public class ChatInitChatReceiveViewHolder extends RecyclerView.ViewHolder {
    private CircleImageView avatarView;

    private TextView messageView;

    private TextView timeView;

    private TextView newDayTimeView;

    private ConstraintLayout cheatLayout;

    private ImageView ivPremium;

    public ChatInitChatReceiveViewHolder(View itemView) {
        super(itemView);

        avatarView = itemView.findViewById(R.id.avatar);
        messageView = itemView.findViewById(R.id.message_content);
        timeView = itemView.findViewById(R.id.time);
        newDayTimeView = itemView.findViewById(R.id.new_day_time);
        cheatLayout = itemView.findViewById(R.id.cl_avoid_cheat);
        ivPremium = itemView.findViewById(R.id.iv_premium);
    }


    public void bind(
            boolean isNewDay, UserMessage message,
            String peerImgUrl, Context context,
            GroupChatAdapter.OnRetryListener onRetryListener,
            GroupChatAdapter.OnResumeListener onResumeListener
    ) {
        messageView.setText(message.getMessage());

        // Placeholder and error both use the default avatar, so a pending or failed load of
        // peerImgUrl still shows an image. centerCrop fills the circular view.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.ic_avatar_default)
                .error(R.drawable.ic_avatar_default);

        Glide.with(AppController.appContext)
                .load(peerImgUrl)
                .apply(options)
                .into(avatarView);


        // The avatar handler is attached only when a retry listener is present, because
        // onAvatarClick calls it without a null check.
        if (onRetryListener != null) {
            avatarView.setOnClickListener(view -> onAvatarClick(onRetryListener, view));
        }

        // context must be a GroupChatActivity, because the cast throws ClassCastException
        // otherwise.
        ChatInfoBean chatInfo = ((GroupChatActivity) context).chatInfo;

        // The badge shows only in jobseeker mode when recruiter info exists and isIfPremium() is
        // true. Every other case hides it.
        if (ChatMessageUtils.isJobseekerMode() && chatInfo != null && chatInfo.getRecruiterBaseInfo() != null) {

            ivPremium.setVisibility(chatInfo.getRecruiterBaseInfo().isIfPremium() ? View.VISIBLE : View.GONE);

        } else {

            ivPremium.setVisibility(View.GONE);

        }


        // The header is hidden when this is not a new day, so a recycled row drops an earlier
        // header. Its text is set only when it is shown, and it uses a relative date rather than a
        // clock time.
        newDayTimeView.setVisibility(isNewDay ? View.VISIBLE : View.GONE);
        if (isNewDay) {
            newDayTimeView.setText(ChatMessageUtils.formatRelativeTime(message.getCreatedAt()));
        }


        itemView.setOnLongClickListener(view -> onItemLongClick(onResumeListener, message, view));


        timeView.setText(ChatMessageUtils.formatTime(message.getCreatedAt()));

        cheatLayout.setVisibility(View.GONE);
        cheatLayout.setOnClickListener(this::openAntiFraudGuide);
    }

    /**
     * Calls onRetry without checking; bind attaches this handler only for a non-null listener.
     */
    private static void onAvatarClick(GroupChatAdapter.OnRetryListener listener, View view) {
        listener.onRetry();
    }

    /**
     * Reports the position at press time through getLayoutPosition and returns true to consume the
     * long press.
     */
    private boolean onItemLongClick(GroupChatAdapter.OnResumeListener listener, UserMessage message, View view) {
        if (listener != null) {
            listener.onResume(message, getLayoutPosition());
        }
        return true;
    }

    /**
     * Opens ObtelinWebViewActivity with the anti-fraud guide page and a title from string
     * resources. The activity is started from the row's own context.
     */
    private void openAntiFraudGuide(View view) {
        ObtelinWebViewActivity.start(itemView.getContext(), "https://company.example/anti-fraud_guide ", AppController.getGlobalContext().getString(R.string.avoid_cheat_title));
    }
}
