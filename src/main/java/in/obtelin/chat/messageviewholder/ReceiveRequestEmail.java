/*
 * Renders a received request to exchange email addresses and lets the user accept or refuse it
 * while the request is still open. bind reads the channel's JSON data for the last handling time.
 * It treats the request as open only if the request was created after that time and less than 72
 * hours ago, and it styles and enables the buttons to match. Either button sends a user message,
 * prepends it to the adapter, then writes that message's creation time into the channel data under
 * c_handle_email_request_time. That closes this request, and any earlier one, the next time the
 * rows are bound.
 */
package in.obtelin.chat.messageviewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sendbird.android.GroupChannel;
import com.sendbird.android.Member;
import com.sendbird.android.BaseMessage;
import com.sendbird.android.UserMessage;

import de.hdodenhof.circleimageview.CircleImageView;

import in.obtelin.R;
import in.obtelin.app.AppController;
import in.obtelin.chat.GroupChatActivity;
import in.obtelin.chat.GroupChatAdapter;
import in.obtelin.chat.bean.ChatInfoBean;
import in.obtelin.chat.JsonFieldUtils;
import in.obtelin.chat.ChatMessageUtils;
import in.obtelin.common.view.ThrottledClickListener;

public class ReceiveRequestEmail extends RecyclerView.ViewHolder {
    private CircleImageView avatarView;
    private TextView noButton, yesButton;
    private ImageView iconView;
    private TextView timeView, newDayTime, requestEmailView;
    private boolean isCandidate;
    private ImageView premiumIcon;

    public ReceiveRequestEmail(View itemView) {
        super(itemView);

        avatarView = itemView.findViewById(R.id.avatar);

        noButton = itemView.findViewById(R.id.noButton);
        yesButton = itemView.findViewById(R.id.yesButton);
        timeView = itemView.findViewById(R.id.time);
        newDayTime = itemView.findViewById(R.id.new_day_time);
        requestEmailView = itemView.findViewById(R.id.tv_request_email);
        iconView = itemView.findViewById(R.id.icon);

        isCandidate = ChatMessageUtils.isJobseekerMode();
        premiumIcon = itemView.findViewById(R.id.iv_premium);
    }

    /**
     * The row is re-bound for every message it shows, so each bind sets or clears the button
     * listeners. A recycled holder therefore does not keep callbacks from a previous message.
     */
    public void bind(boolean showNewDayTime, String coverImageUrl, BaseMessage message, Context context, GroupChannel channel,
                     GroupChatAdapter adapter, Member myself, Member otherPart, GroupChatAdapter.OnResumeListener listener) {
        //check time expired
        long handleTime = 0;
        // handleTime stays 0 when the channel has no data, so every request counts as unhandled
        // and only the 72-hour window can close it.
        if (!TextUtils.isEmpty(channel.getData())) {
            JsonObject channelConfig = new JsonParser().parse(channel.getData()).getAsJsonObject();
            if (channelConfig != null) {
                handleTime = JsonFieldUtils.getJsonLong(channelConfig, "c_handle_email_request_time");
            }
        }
        // Open means not handled after creation and younger than 72 h (259,200,000 ms). For a
        // request created at T = 1,000,000 ms it stays open until now reaches 260,200,000. If a
        // refusal was stored with handleTime 5,000,000, the condition 5,000,000 < 1,000,000 fails,
        // so the request is closed at once.
        boolean unexpired = handleTime < message.getCreatedAt() && (message.getCreatedAt() + 72 * 60 * 60 * 1000L) > System.currentTimeMillis();
        iconView.setImageResource(unexpired ? R.drawable.ic_email : R.drawable.ic_email_disable);
        requestEmailView.setTextColor(context.getResources().getColor(unexpired ? R.color.color_primary2 : R.color.color_secondary2));
        noButton.setTextColor(context.getResources().getColor(unexpired ? R.color.color_secondary1 : R.color.color_secondary2));
        yesButton.setTextColor(context.getResources().getColor(unexpired ? R.color.color_primary1 : R.color.color_secondary2));

        // New listeners are built on each bind so the callbacks capture this bind's channel,
        // context and adapter.
        if (unexpired) {
            yesButton.setEnabled(true);
            noButton.setEnabled(true);
            ThrottledClickListener noButtonListener = new ThrottledClickListener();
            noButtonListener.setCallback(view -> {
                refuseEmailRequest(channel, context, adapter);
            });
            noButton.setOnClickListener(noButtonListener);

            ThrottledClickListener yesButtonListener = new ThrottledClickListener();
            yesButtonListener.setCallback(view -> {
                agreeEmailRequest(channel, context, adapter);
            });
            yesButton.setOnClickListener(yesButtonListener);
        } else {
            // Closed requests both disable the buttons and drop their listeners, so a recycled row
            // that last showed an open request cannot still send a reply.
            yesButton.setEnabled(false);
            noButton.setEnabled(false);
            yesButton.setOnClickListener(null);
            noButton.setOnClickListener(null);
        }
        timeView.setText(ChatMessageUtils.formatTime(message.getCreatedAt()));

        newDayTime.setVisibility(showNewDayTime ? View.VISIBLE : View.GONE);
        if (showNewDayTime) {
            newDayTime.setText(ChatMessageUtils.formatRelativeTime(message.getCreatedAt()));
        }
        // The cast requires context to be a GroupChatActivity. The premium badge is shown only in
        // jobseeker mode when the recruiter info is present and marked premium.
        ChatInfoBean chatInfo = ((GroupChatActivity) context).chatInfo;
        if (ChatMessageUtils.isJobseekerMode() && null != chatInfo && null != chatInfo.getRecruiterBaseInfo()) {
            premiumIcon.setVisibility(chatInfo.getRecruiterBaseInfo().isIfPremium() ? View.VISIBLE : View.GONE);
        } else {
            premiumIcon.setVisibility(View.GONE);
        }
        // The message is cast to UserMessage for the listener, so this row expects user messages.
        // Returning true consumes the long press.
        itemView.setOnLongClickListener(view -> {
            if (null != listener) {
                listener.onResume((UserMessage) message, getLayoutPosition());
            }
            return true;
        });
        RequestOptions requestOptions = new RequestOptions().centerCrop()
                .placeholder(R.drawable.ic_avatar_default)
                .error(R.drawable.ic_avatar_default);
        // The load is tied to the application context rather than the activity. The default avatar
        // is used both while loading and on error.
        Glide.with(AppController.appContext)
                .load(coverImageUrl)
                .apply(requestOptions)
                .into(avatarView);

        // The avatar click is attached only when the adapter has a retry listener.
        if (null != adapter.retryListener) {
            avatarView.setOnClickListener(view -> {
                adapter.retryListener.onRetry();
            });

        }
    }

    /**
     * 拒绝交换邮件
     */
    private void refuseEmailRequest(GroupChannel channel, Context context, GroupChatAdapter adapter) {
        // Sends a refusal with empty data. Failures are ignored. On success the message is shown,
        // and the handling time is merged into the existing channel data so other keys are kept.
        // Once the channel update succeeds, the activity refreshes its email state and the adapter
        // redraws, so this row then binds as closed.
        ChatMessageUtils.sendUserMessage("c_refuse_email_request", "", channel, "",
                (sendBirdMessage, sendBirdException) -> {
                    if (null == sendBirdException) {
                        adapter.prependMessage(sendBirdMessage);
                        adapter.notifyDataSetChanged();
                        JsonObject jsonObject = TextUtils.isEmpty(channel.getData()) ? new JsonObject()
                                : new JsonParser().parse(channel.getData()).getAsJsonObject();
                        jsonObject.addProperty("c_handle_email_request_time", sendBirdMessage.getCreatedAt());

                        channel.updateChannel(channel.getName(),
                                channel.getCoverUrl(), jsonObject.toString(), (groupChannel, e) -> {
                                    if (null == e) {
                                        ((GroupChatActivity) context).updateEmailState();
                                        adapter.notifyDataSetChanged();
                                    }
                                });
                    }
                });
    }

    /**
     * 同意交换邮件
     */
    private void agreeEmailRequest(GroupChannel channel, Context context, GroupChatAdapter adapter) {
        // The payload carries c_email only when jobseeker info exists. Otherwise "{}" is sent.
        JsonObject jsonObject = new JsonObject();
        if (null != AppController.getJobseekerInfo()) {
            jsonObject.addProperty("c_email", AppController.getJobseekerInfo().getEmail());
        }
        ChatMessageUtils.sendUserMessage("c_agree_email_request", "", channel, jsonObject.toString(),
                (sendBirdMessage, sendBirdException) -> {
                    if (null == sendBirdException) {
                        adapter.prependMessage(sendBirdMessage);
                        adapter.notifyDataSetChanged();
                        JsonObject jsonObject1 = TextUtils.isEmpty(channel.getData()) ? new JsonObject()
                                : new JsonParser().parse(channel.getData()).getAsJsonObject();
                        jsonObject1.addProperty("c_handle_email_request_time", sendBirdMessage.getCreatedAt());
                        // Only an agreement sets ever_agreed_email_request. A refusal writes just
                        // the handling time.
                        jsonObject1.addProperty("ever_agreed_email_request", true);


                        channel.updateChannel(channel.getName(),
                                channel.getCoverUrl(), jsonObject1.toString(), (groupChannel, e) -> {
                                    if (null == e) {
                                        ((GroupChatActivity) context).updateEmailState();
                                        adapter.notifyDataSetChanged();
                                    }
                                });
                    }
                });
    }
}
