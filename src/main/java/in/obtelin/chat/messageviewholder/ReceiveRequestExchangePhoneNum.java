/*
 * Renders a received request to exchange phone numbers, with reject and agree buttons that, unlike
 * the email row, never expire or disable. Each tap sends a message. A failed send shows a toast,
 * and a successful one is prepended to the adapter. Agreeing first logs an analytics event with
 * the recruiter and candidate ids, assigned by whether the app is in jobseeker mode. If the
 * current user has no phone in their metadata, the tap only calls
 * SendBirdManager.updateUserMetaData and sends nothing.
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
import in.obtelin.chat.ChatMessageUtils;
import in.obtelin.chat.SendBirdManager;
import in.obtelin.utils.EventRecorder;
import in.obtelin.utils.ToastUtils;

import java.util.HashMap;

public class ReceiveRequestExchangePhoneNum extends RecyclerView.ViewHolder {
    private CircleImageView avatarView;
    private TextView noButton, yesButton;
    private TextView timeView, newDayTime;
    boolean isCandidate;
    private ImageView premiumIcon;

    public ReceiveRequestExchangePhoneNum(View itemView) {
        super(itemView);

        avatarView = itemView.findViewById(R.id.avatar);

        noButton = itemView.findViewById(R.id.noButton);
        yesButton = itemView.findViewById(R.id.yesButton);
        timeView = itemView.findViewById(R.id.time);
        newDayTime = itemView.findViewById(R.id.new_day_time);
        // The role is read once when the holder is built and is used to label the analytics event
        // and its ids.
        isCandidate = ChatMessageUtils.isJobseekerMode();
        premiumIcon = itemView.findViewById(R.id.iv_premium);
    }

    public void bind(boolean showNewDayTime, String coverImageUrl, BaseMessage message, Context context, GroupChannel channel, GroupChatAdapter adapter, Member myself, Member otherPart, GroupChatAdapter.OnResumeListener listener) {
        // Both click listeners are replaced on every bind, so they always act on the channel and
        // adapter of the current message.
        noButton.setOnClickListener(view -> {
            ChatMessageUtils.sendUserMessage("reject_exchange_phone_number", "", channel, "", (sendBirdMessage, sendBirdException) -> {
                if (null != sendBirdException) {
                    ToastUtils.showToastMessage("Failed, Please try it later");
                    return;
                }
                adapter.prependMessage(sendBirdMessage);
            });
        });
        yesButton.setOnClickListener(view -> {
            // In jobseeker mode the recruiter id comes from otherPart and the candidate id from
            // myself. Otherwise the two are swapped. The map is an anonymous HashMap subclass
            // filled in its initializer.
            EventRecorder.logUserEvent(isCandidate ? "candidatePhoneNumberYesClicked" : "recruiterPhoneNumberYesClicked", new HashMap<String, String>() {{
                put("recruiterid", isCandidate ? otherPart.getMetaData("id") : myself.getMetaData("id"));
                put("candidateid", isCandidate ? myself.getMetaData("id") : otherPart.getMetaData("id"));
            }});
            // With no phone in metadata this tap sends no agreement message.
            if (TextUtils.isEmpty(myself.getMetaData("phone"))) {
                SendBirdManager.updateUserMetaData();
            } else {
                ChatMessageUtils.sendUserMessage("agree_exchange_phone_number", "", channel, "", (sendBirdMessage, sendBirdException) -> {
                    if (null != sendBirdException) {
                        ToastUtils.showToastMessage("Failed, Please try it later");
                        return;
                    }

                    // The flag is stored as the string "1". It is written only when the channel
                    // already has data, and updateChannel gets no callback, so the result of the
                    // update is not checked.
                    if (!TextUtils.isEmpty(channel.getData())) {
                        JsonObject jsonObject = new JsonParser().parse(channel.getData()).getAsJsonObject();
                        jsonObject.addProperty("has_agreed_exchange_phone", "1");
                        channel.updateChannel(channel.getName(), channel.getCoverUrl(), jsonObject.toString(), null);
                    }
                    adapter.prependMessage(sendBirdMessage);
                });
            }
        });

        timeView.setText(ChatMessageUtils.formatTime(message.getCreatedAt()));
        newDayTime.setVisibility(showNewDayTime ? View.VISIBLE : View.GONE);
        if (showNewDayTime) {
            newDayTime.setText(ChatMessageUtils.formatRelativeTime(message.getCreatedAt()));
        }
        itemView.setOnLongClickListener(view -> {
            if (null != listener) {
                listener.onResume((UserMessage) message, getLayoutPosition());
            }
            return true;
        });
        RequestOptions requestOptions = new RequestOptions().centerCrop()
                .placeholder(R.drawable.ic_avatar_default)
                .error(R.drawable.ic_avatar_default);
        Glide.with(AppController.appContext)
                .load(coverImageUrl)
                .apply(requestOptions)
                .into(avatarView);

        if (null != adapter.retryListener) {
            avatarView.setOnClickListener(view -> {
                adapter.retryListener.onRetry();
            });

        }
        // The cast requires context to be a GroupChatActivity. The premium badge shows only in
        // jobseeker mode for a premium recruiter.
        ChatInfoBean chatInfo = ((GroupChatActivity) context).chatInfo;
        if (ChatMessageUtils.isJobseekerMode() && null != chatInfo && null != chatInfo.getRecruiterBaseInfo()) {
            premiumIcon.setVisibility(chatInfo.getRecruiterBaseInfo().isIfPremium() ? View.VISIBLE : View.GONE);
        } else {
            premiumIcon.setVisibility(View.GONE);
        }
    }
}
