/*
 * Renders an incoming plain-text chat row, or collapses it when the text contains a flagged
 * five-character sequence. containsFlaggedPhrase decides which path bind takes. The flagged path
 * calls setItemVisible(false) and stops. The other path calls setItemVisible(true) and fills the
 * text, link colour, avatar, day header, premium badge, time and the long-press and avatar-tap
 * callbacks. setItemVisible changes both visibility and layout params, so a reused holder can
 * switch between the two states.
 */
package in.obtelin.chat.messageviewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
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
import in.obtelin.common.view.ChatTextMessageTextView;
import in.obtelin.utils.Md5Util;
import in.obtelin.utils.StringUtils;

public class ChatReceiveTextMessageViewHolder extends RecyclerView.ViewHolder {

    private CircleImageView mMessageImageView;
    private ChatTextMessageTextView mMessageTextView;
    private TextView mTimeTextView;
    private TextView mNewDayTime;
    private ImageView ivPremium;

    public ChatReceiveTextMessageViewHolder(View itemView) {
        super(itemView);

        mMessageImageView = itemView.findViewById(R.id.avatar);
        mMessageTextView = itemView.findViewById(R.id.message_content);
        mTimeTextView = itemView.findViewById(R.id.time);
        mNewDayTime = itemView.findViewById(R.id.new_day_time);
        ivPremium = itemView.findViewById(R.id.iv_premium);
    }

    /**
     * Slides a five-character window over the text, lowercases each window and compares
     * Md5Util.md5 of it with a fixed digest string; the first match returns true. For example,
     * "abcdefg" is checked as "abcde", "bcdef" and "cdefg". Text shorter than five characters,
     * including empty text, returns false.
     */
    public static Boolean containsFlaggedPhrase(String systemMessage) {
        if (StringUtils.isEmpty(systemMessage)) {
            return false;
        }
        int len = 5;
        for (int i = 0; i < systemMessage.length() - len + 1; i++) {
            String substring = systemMessage.substring(i, i + len);

            if (Md5Util.md5(substring.toLowerCase()).equals("1b2bc24f8df0a32e15ac17002229b4fb")) {
                return true;
            }
        }
        return false;
    }

    public void bind(boolean hasNewDay, UserMessage message, String userId, Context context, final GroupChatAdapter.OnRetryListener onRetryListener,
                     final GroupChatAdapter.OnResumeListener onResumeListener) {
        final String messageContent = message.getMessage();
        // A flagged message is collapsed, and none of the remaining views or listeners are bound.
        if (containsFlaggedPhrase(messageContent)) {
            setItemVisible(false);
        } else {
            setItemVisible(true);

            mMessageTextView.setText(message.getMessage());
            mMessageTextView.setLinkColor(R.color.color_primary1);
            mMessageTextView.init();

            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .placeholder(R.drawable.ic_avatar_default)
                    .error(R.drawable.ic_avatar_default);

            // 使用Glide加载头像
            Glide.with(AppController.appContext)
                    .load(userId)
                    .apply(options)
                    .into(mMessageImageView);

            if (onRetryListener != null) {
                // Avatar taps call onRetry; with a null listener no avatar handler is attached in
                // this bind.
                mMessageImageView.setOnClickListener((v) -> handleAvatarClick(onRetryListener, v));
            }
            mNewDayTime.setVisibility(hasNewDay ? View.VISIBLE : View.GONE);
            if (hasNewDay) {
                mNewDayTime.setText(ChatMessageUtils.formatRelativeTime(message.getCreatedAt()));
            }

            // Requires a GroupChatActivity context. The badge follows the recruiter's premium flag
            // only in jobseeker mode and when chatInfo and its recruiter info are non-null.
            ChatInfoBean chatInfoBean = ((GroupChatActivity) context).chatInfo;
            if (ChatMessageUtils.isJobseekerMode() && chatInfoBean != null && chatInfoBean.getRecruiterBaseInfo() != null) {
                ivPremium.setVisibility(chatInfoBean.getRecruiterBaseInfo().isIfPremium() ? View.VISIBLE : View.GONE);
            } else {
                ivPremium.setVisibility(View.GONE);
            }

            // handleLongClick returns true, so the long press is consumed even when
            // onResumeListener is null.
            itemView.setOnLongClickListener((v) -> handleLongClick(onResumeListener, message, v));

            mTimeTextView.setText(ChatMessageUtils.formatTime(message.getCreatedAt()));
        }
    }
    public void setItemVisible(boolean visible) {
        // The cast assumes the item view carries RecyclerView.LayoutParams, as children laid out
        // by a RecyclerView do.
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        if (visible) {
            // Visible restores full width, wrapped height and margins of 20 dp top and 23 dp
            // bottom, replacing whatever the item had before.
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.bottomMargin = DensityUtils.dpToPx(itemView.getContext(), 23);
            params.topMargin = DensityUtils.dpToPx(itemView.getContext(), 20);
            itemView.setVisibility(View.VISIBLE);
        } else {
            // Hidden zeroes size and margins as well as setting GONE, so the collapsed row takes
            // no space between its neighbours.
            itemView.setVisibility(View.GONE);
            params.height = 0;
            params.width = 0;
            params.bottomMargin = 0;
            params.topMargin = 0;
        }
        // Calling setLayoutParams applies the changed params and requests a new layout.
        itemView.setLayoutParams(params);
    }

    private static void handleAvatarClick(GroupChatAdapter.OnRetryListener onRetryListener, View v) {
        onRetryListener.onRetry();
    }

    private boolean handleLongClick(GroupChatAdapter.OnResumeListener onResumeListener, UserMessage message, View v) {
        if (onResumeListener != null) {
            onResumeListener.onResume(message, getLayoutPosition());
        }
        return true;
    }
}
