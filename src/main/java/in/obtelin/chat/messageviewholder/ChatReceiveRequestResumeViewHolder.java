/*
 * Renders an incoming resume-request card and handles its two buttons, with roles set by jobseeker
 * mode: a jobseeker is asked to send a resume, and a recruiter is offered one. bind reads the
 * channel's custom-data JSON into the resumeId, resumeName and handle-time fields, and for type 13
 * it also reads the message's own data and text. It then compares the message's creation time with
 * the handle time to decide whether the card is still pending. Pending buttons either send a reply
 * message or, for the jobseeker's Yes, call the activity's loadResumes. After a successful send
 * the reply is prepended and the channel data is rewritten, and the update callback's
 * notifyDataSetChanged re-binds rows as handled.
 */
package in.obtelin.chat.messageviewholder;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sendbird.android.BaseMessage;
import com.sendbird.android.GroupChannel;
import com.sendbird.android.Member;
import com.sendbird.android.SendBirdException;
import com.sendbird.android.UserMessage;

import de.hdodenhof.circleimageview.CircleImageView;

import in.obtelin.R;
import in.obtelin.app.AppController;
import in.obtelin.chat.ChatMessageUtils;
import in.obtelin.chat.GroupChatActivity;
import in.obtelin.chat.GroupChatAdapter;
import in.obtelin.chat.JsonFieldUtils;
import in.obtelin.chat.bean.ChatInfoBean;
import in.obtelin.common.view.ThrottledClickListener;
import in.obtelin.utils.EventRecorder;
import in.obtelin.utils.ToastUtils;

import java.util.HashMap;

public class ChatReceiveRequestResumeViewHolder extends RecyclerView.ViewHolder {

    private CircleImageView mMessageImageView;
    private TextView mNoTextview;
    private TextView mTimeTextView;
    private TextView mNewDayTime;
    private TextView mDescription;
    private TextView mYesButton;
    /**
     * Read once when the holder is built, so every later bind of this holder uses that mode. The
     * premium-badge check in bind instead calls isJobseekerMode() each time.
     */
    boolean mCurrentUserIsJobseeker = ChatMessageUtils.isJobseekerMode();
    private ImageView icon;
    private ImageView ivPremium;

    public ChatReceiveRequestResumeViewHolder(View itemView) {
        super(itemView);

        mMessageImageView = itemView.findViewById(R.id.avatar);
        mNoTextview = itemView.findViewById(R.id.noButton);
        mYesButton = itemView.findViewById(R.id.yesButton);
        mTimeTextView = itemView.findViewById(R.id.time);
        mNewDayTime = itemView.findViewById(R.id.new_day_time);
        mDescription = itemView.findViewById(R.id.description);
        icon = itemView.findViewById(R.id.icon);
        ivPremium = itemView.findViewById(R.id.iv_premium);
    }

    public void bind(boolean hasNewDay, String userId, BaseMessage message, Context context, GroupChatAdapter adapter, GroupChannel channel,
                     final GroupChatAdapter.OnRetryListener onRetryListener, Member currentUser, Member otherPart, final GroupChatAdapter.OnResumeListener onResumeListener, int type) {

        // Same layout, two roles: a jobseeker sees the request text with a Send button, and a
        // recruiter sees the offer text with an Accept button.
        mDescription.setText(context.getString(mCurrentUserIsJobseeker ? R.string.can_you_send_me_resume : R.string.want_to_send_you_my_resume));
        mYesButton.setText(context.getString(mCurrentUserIsJobseeker ? R.string.send : R.string.accept));

        // get sent resume info from custom data
        String custom = channel.getData();
        // TextUtils.isEmpty is true for null as well as "", so missing data skips parsing.
        // Non-empty data that is not a JSON object makes parse or getAsJsonObject throw.
        if (!TextUtils.isEmpty(custom)) {
            JsonParser parser = new JsonParser();
            JsonObject customData = parser.parse(custom).getAsJsonObject();
            if (customData != null) {
                // Each pair's first element gates the read of its second, so a missing key leaves
                // the matching field unchanged.
                Pair<Boolean, JsonElement> pairsResumeId = JsonFieldUtils.getJsonElementPair(customData, "c_request_send_resume_id");
                Pair<Boolean, JsonElement> pairsResumeName = JsonFieldUtils.getJsonElementPair(customData, "c_request_send_resume_name");
                // The code writes b_handle_c_request_send_resume_time when the recruiter handles
                // the candidate's request (updateChannelResumeState). It writes
                // c_handle_b_request_send_resume_time when the candidate handles the recruiter's
                // request (markResumeHandled). The pending test reads the one that belongs to the
                // current role.
                Pair<Boolean, JsonElement> pairsLatestTime = JsonFieldUtils.getJsonElementPair(customData, "b_handle_c_request_send_resume_time");
                if (pairsResumeId.first) {
                    resumeId = pairsResumeId.second.getAsString();
                }
                if (pairsResumeName.first) {
                    resumeName = pairsResumeName.second.getAsString();
                }
                if (pairsLatestTime.first) {
                    recruiterHandleTime = pairsLatestTime.second.getAsString();
                }
                Pair<Boolean, JsonElement> pairsTime = JsonFieldUtils.getJsonElementPair(customData, "c_handle_b_request_send_resume_time");
                if (pairsTime.first) {
                    candidateHandleTime = pairsTime.second.getAsString();
                }
            }
        }

        // For type 13 the message's own data overrides the channel's resume id. An empty g() skips
        // that override, and bind goes on to set colours, buttons, time and avatar.
        if (type == 13) {
            // get sent resume info from user message data
            JsonParser parser = new JsonParser();
            // Empty message data yields null and skips the lookup, while non-object JSON makes
            // getAsJsonObject throw.
            JsonObject messageData = TextUtils.isEmpty(message.getData()) ? null : parser.parse(message.getData()).getAsJsonObject();
            if (messageData != null) {
                Pair<Boolean, JsonElement> pairsResumeId = JsonFieldUtils.getJsonElementPair(messageData, "resume_id");
                if (pairsResumeId.first) {
                    resumeId = pairsResumeId.second.getAsString();
                }
            }
            // The cast requires a type 13 message to be a UserMessage. The text is split on the
            // literal "||||", with each pipe escaped for the regex, and the second part becomes
            // resumeName. For example, "Resume||||cv.pdf" gives ["Resume", "cv.pdf"], so
            // resumeName is "cv.pdf". Text without the separator leaves resumeName unchanged.
            String content = ((UserMessage) message).getMessage();
            String[] splits = content.split("\\|\\|\\|\\|");
            if (splits.length > 1) {
                resumeName = splits[1];
            }
        }


        // the request is still pending unless it was handled after this message was sent
        boolean isPending = !(mCurrentUserIsJobseeker
                ? (!TextUtils.isEmpty(candidateHandleTime) && TextUtils.isDigitsOnly(candidateHandleTime) && message.getCreatedAt() <= Long.parseLong(candidateHandleTime))
                : (!TextUtils.isEmpty(recruiterHandleTime) && TextUtils.isDigitsOnly(recruiterHandleTime) && message.getCreatedAt() <= Long.parseLong(recruiterHandleTime)));
        // Worked example for the pending test above: with candidateHandleTime "5000", a message
        // created at 4000 or 5000 counts as handled and is greyed out, while one created at 6000
        // stays pending. An empty or non-digit time always leaves the card pending. A digit string
        // too long for a long makes parseLong throw NumberFormatException.
        mDescription.setTextColor(ContextCompat.getColor(context, isPending ? R.color.color_primary2 : R.color.color_secondary2));
        mYesButton.setTextColor(ContextCompat.getColor(context, isPending ? R.color.color_primary1 : R.color.color_secondary2));
        mNoTextview.setTextColor(ContextCompat.getColor(context, isPending ? R.color.color_secondary1 : R.color.color_secondary2));
        icon.setImageResource(isPending ? R.drawable.chatting_tip_resume : R.drawable.ic_review_resume_disable);


        // Each pending bind creates a new pair of ThrottledClickListener objects and gives them
        // callbacks through setCallback. The lambdas capture this bind's channel, adapter and
        // members.
        if (isPending) {
            mNoTextview.setEnabled(true);
            mYesButton.setEnabled(true);

            ThrottledClickListener throttledDecline = new ThrottledClickListener();
            ThrottledClickListener throttledAction = new ThrottledClickListener();

            // Jobseeker: No sends a reject message and Yes goes to onResumeAgreeClick. Recruiter:
            // No and Yes send refuse and agree messages.
            if (mCurrentUserIsJobseeker) {
                throttledDecline.setCallback(view -> onResumeRejectClick(channel, adapter, context, otherPart, currentUser, view));

                mNoTextview.setOnClickListener(throttledDecline);

                throttledAction.setCallback(view -> onResumeAgreeClick(otherPart, currentUser, context, view));
                mYesButton.setOnClickListener(throttledAction);
            } else {
                throttledDecline.setCallback(view -> onReResumeDeclineClick(channel, adapter, context, otherPart, currentUser, view));
                mNoTextview.setOnClickListener(throttledDecline);

                throttledAction.setCallback(view -> onReResumeAgreeClick(channel, adapter, context, otherPart, currentUser, view));
                mYesButton.setOnClickListener(throttledAction);
            }
        } else {
            // Handled cards are disabled and their listeners removed, so a reused holder cannot
            // keep a handler from an earlier pending bind.
            mNoTextview.setEnabled(false);
            mYesButton.setEnabled(false);
            mNoTextview.setOnClickListener(null);
            mYesButton.setOnClickListener(null);
        }

        // Requires a GroupChatActivity context. The badge follows the recruiter's premium flag
        // only in jobseeker mode and when chatInfo and its recruiter info are non-null.
        ChatInfoBean chatInfoBean = ((GroupChatActivity) context).chatInfo;
        if (ChatMessageUtils.isJobseekerMode() && chatInfoBean != null && chatInfoBean.getRecruiterBaseInfo() != null) {
            ivPremium.setVisibility(chatInfoBean.getRecruiterBaseInfo().isIfPremium() ? View.VISIBLE : View.GONE);
        } else {
            ivPremium.setVisibility(View.GONE);
        }

        mTimeTextView.setText(ChatMessageUtils.formatTime(message.getCreatedAt()));
        mNewDayTime.setVisibility(hasNewDay ? View.VISIBLE : View.GONE);
        if (hasNewDay) {
            mNewDayTime.setText(ChatMessageUtils.formatRelativeTime(message.getCreatedAt()));
        }

        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.ic_avatar_default)
                .error(R.drawable.ic_avatar_default);

        // 使用Glide加载头像
        Glide.with(AppController.appContext)
                .load(userId)
                .apply(options)
                .into(mMessageImageView);
        // With a null onRetryListener no avatar handler is attached in this bind.
        if (onRetryListener != null) {
            mMessageImageView.setOnClickListener(view -> {
                onRetryListener.onRetry();
            });
        }

        // The cast to UserMessage runs at long-press time, when the listener is non-null, and
        // throws for any other BaseMessage subtype. Returning true consumes the long press.
        itemView.setOnLongClickListener((view) -> {
            if (onResumeListener != null) {
                onResumeListener.onResume((UserMessage) message, getLayoutPosition());
            }
            return true;
        });
    }

    // jobseeker mode
    private void onResumeAgreeClick(Member otherPart, Member currentUser, Context context, View view) {
        // Sends no message itself: it logs caResumeAgree and passes this holder to the activity's
        // loadResumes. With mCurrentUserIsJobseeker true, recruiterid comes from otherPart and
        // candidateid from currentUser.
        EventRecorder.logUserEvent("caResumeAgree", new HashMap<String, String>() {
            {
                put("recruiterid", mCurrentUserIsJobseeker ? otherPart.getMetaData("id") : currentUser.getMetaData("id"));
                put("candidateid", mCurrentUserIsJobseeker ? currentUser.getMetaData("id") : otherPart.getMetaData("id"));
            }
        });
        ((GroupChatActivity) context).loadResumes(this);
    }

    // jobseeker mode
    void onResumeRejectClick(GroupChannel channel, GroupChatAdapter adapter, Context context, Member otherPart, Member currentUser, View v) {
        // Sends reject_send_resume with empty content. The caResumeDecline event below does not
        // depend on the send callback, so it is logged whether or not the send later reports an
        // error.
        ChatMessageUtils.sendUserMessage(
                "reject_send_resume",
                "",
                channel,
                "",
                (userMessage, e) -> onResumeRejectResult(channel, adapter, context, userMessage, e)
        );
        EventRecorder.logUserEvent("caResumeDecline", new HashMap<String, String>() {
            {
                put("recruiterid", mCurrentUserIsJobseeker ? otherPart.getMetaData("id") : currentUser.getMetaData("id"));
                put("candidateid", mCurrentUserIsJobseeker ? currentUser.getMetaData("id") : otherPart.getMetaData("id"));
            }
        });
    }

    // jobseeker mode
    private void onResumeRejectResult(GroupChannel channel, GroupChatAdapter adapter, Context context, UserMessage userMessage, SendBirdException e) {
        // On success the channel data update is issued first and the reply prepended after, and
        // markResumeHandled's update callback then calls notifyDataSetChanged. On failure the
        // channel data is untouched, so the card stays pending.
        if (e != null) {
            // Error!
            ToastUtils.showToastMessage("Error " + e.getCode() + ": " + e.getMessage());
        } else {
            markResumeHandled(channel, adapter, false, 0, context);
            adapter.prependMessage(userMessage);
        }
    }

    // recruiter mode
    private void onReResumeAgreeClick(GroupChannel channel, GroupChatAdapter adapter, Context context, Member otherPart, Member currentUser, View v) {
        // The reply body is JSON such as {"resume_id":"42","resume_name":"cv.pdf"}, built from the
        // fields that the latest bind of this holder filled. Both are still "" when no bind has
        // set them.
        JsonObject messageData = new JsonObject();
        messageData.addProperty("resume_id", resumeId);
        messageData.addProperty("resume_name", resumeName);
        String content = messageData.toString();
        ChatMessageUtils.sendUserMessage(
                "b_agree_c_request_send_resume",
                "",
                channel,
                content,
                (userMessage, e) -> onReResumeAgreeResult(adapter, channel, context, userMessage, e)
        );
        // Logged whether or not the send succeeds. When wired from bind this runs with
        // mCurrentUserIsJobseeker false, so recruiterid comes from currentUser and candidateid
        // from otherPart.
        EventRecorder.logUserEvent("reResumeAgree", new HashMap<String, String>() {
            {
                put("recruiterid", mCurrentUserIsJobseeker ? otherPart.getMetaData("id") : currentUser.getMetaData("id"));
                put("candidateid", mCurrentUserIsJobseeker ? currentUser.getMetaData("id") : otherPart.getMetaData("id"));
            }
        });
    }

    // recruiter mode
    private void onReResumeAgreeResult(GroupChatAdapter adapter, GroupChannel channel, Context context, UserMessage userMessage, SendBirdException e) {
        // A failed send shows an error message, and the row stays pending.
        if (e == null) {
            // Unlike the jobseeker reject path, the reply is prepended before the channel data is
            // rewritten.
            adapter.prependMessage(userMessage);
            updateChannelResumeState(channel, adapter, true, userMessage, context);
        } else {
            ToastUtils.showToastMessage("Error " + e.getCode() + ": " + e.getMessage());
        }
    }

    // recruiter mode
    private void onReResumeDeclineClick(GroupChannel channel, GroupChatAdapter adapter, Context context, Member otherPart, Member currentUser, View v) {
        // Sends b_refuse_c_request_send_resume with empty content. performReResumeDecline reaches
        // this path with a holder passed in from outside.
        ChatMessageUtils.sendUserMessage(
                "b_refuse_c_request_send_resume",
                "",
                channel,
                "",
                (userMessage, e) -> onReResumeDeclineResult(adapter, channel, context, userMessage, e)
        );
        EventRecorder.logUserEvent("reResumeDecline", new HashMap<String, String>() {
            {
                put("recruiterid", mCurrentUserIsJobseeker ? otherPart.getMetaData("id") : currentUser.getMetaData("id"));
                put("candidateid", mCurrentUserIsJobseeker ? currentUser.getMetaData("id") : otherPart.getMetaData("id"));
            }
        });
    }

    // recruiter mode
    private void onReResumeDeclineResult(GroupChatAdapter adapter, GroupChannel channel, Context context, UserMessage userMessage, SendBirdException e) {
        if (e == null) {
            adapter.prependMessage(userMessage);
            updateChannelResumeState(channel, adapter, false, userMessage, context);
        } else {
            ToastUtils.showToastMessage("Error " + e.getCode() + ": " + e.getMessage());
        }
    }

    // update channel resume state when recruiter agree/decline resume
    private void updateChannelResumeState(GroupChannel channel, GroupChatAdapter adapter, boolean isAgree, UserMessage userMessage, Context context) {
        // get channel custom data
        String custom = channel.getData();
        // Without custom data nothing is written and no adapter refresh is requested here, so the
        // card keeps its pending state.
        if (TextUtils.isEmpty(custom)) {
            return;
        }
        JsonParser parser = new JsonParser();
        JsonObject customData = parser.parse(custom).getAsJsonObject();
        if (customData == null) {
            return;
        }
        // Copying the candidate's latest request time into b_handle_c_request_send_resume_time is
        // what ends the pending state. With a latest time of "9000", a request message created at
        // or before 9000 passes createdAt <= 9000 on the next bind. The request fields are then
        // reset to "0" and "".
        Pair<Boolean, JsonElement> pairs = JsonFieldUtils.getJsonElementPair(customData, "c_request_send_resume_latest_time");
        if (pairs.first) {
            customData.addProperty("b_handle_c_request_send_resume_time", pairs.second.getAsString());
        }
        customData.addProperty("c_request_send_resume_latest_time", "0");
        customData.addProperty("c_request_send_resume_id", "");
        customData.addProperty("c_request_send_resume_name", "");
        // Agreeing also sets ever_agreed_resume_request and stores the reply's creation time as a
        // number, while the copied handle time above is stored as a string.
        if (isAgree) {
            customData.addProperty("ever_agreed_resume_request", true);
            customData.addProperty("c_handle_email_request_time", userMessage.getCreatedAt());
        }
        // Name and cover URL are passed back unchanged, so only the custom data changes.
        channel.updateChannel(channel.getName(), channel.getCoverUrl(), customData.toString(), (data, e) -> onDeclineUpdated(adapter, isAgree, context, data, e));
    }

    // recruiter mode
    private static void onDeclineUpdated(GroupChatAdapter adapter, boolean isAgree, Context context, GroupChannel data, SendBirdException e) {
        // An update error is shown, but the adapter is still refreshed and updateEmailState still
        // runs after an agree.
        if (e != null) {
            ToastUtils.showToastMessage("Error " + e.getCode() + ": " + e.getMessage());
        }
        adapter.notifyDataSetChanged();
        if (isAgree) {
            ((GroupChatActivity) context).updateEmailState();
        }
    }

    /**
     * Mirrors updateChannelResumeState for the recruiter's request. It copies
     * b_request_c_send_resume_latest_time into c_handle_b_request_send_resume_time, which ends the
     * jobseeker's pending state by the same createdAt <= time test, and resets the latest time to
     * "0". time is used only when isAgree is true; the reject path passes false and 0.
     */
    public void markResumeHandled(GroupChannel channel, GroupChatAdapter adapter, boolean isAgree, long time, Context context) {
        // get channel custom data
        String custom = channel.getData();
        if (TextUtils.isEmpty(custom)) {
            return;
        }
        JsonParser parser = new JsonParser();
        JsonObject customData = parser.parse(custom).getAsJsonObject();
        if (customData == null) {
            return;
        }
        Pair<Boolean, JsonElement> pair = JsonFieldUtils.getJsonElementPair(customData, "b_request_c_send_resume_latest_time");
        if (pair.first) {
            customData.addProperty("c_handle_b_request_send_resume_time", pair.second.getAsString());
        }
        customData.addProperty("b_request_c_send_resume_latest_time", "0");
        if (isAgree) {
            customData.addProperty("ever_agreed_resume_request", true);
            customData.addProperty("c_handle_email_request_time", time);
        }
        channel.updateChannel(channel.getName(), channel.getCoverUrl(), customData.toString(), (data, e) -> onAcceptUpdated(adapter, isAgree, context, data, e));
    }

    /**
     * The update result is not checked: errors are not shown here, and the adapter refreshes
     * either way.
     */
    private static void onAcceptUpdated(GroupChatAdapter adapter, boolean isAgree, Context context, GroupChannel data, SendBirdException e) {
        adapter.notifyDataSetChanged();
        if (isAgree) {
            ((GroupChatActivity) context).updateEmailState();
        }
    }

    /**
     * Runs the recruiter decline on the given holder, including the message send and the event
     * log, as if its No button were tapped.
     */
    public static void performReResumeDecline(ChatReceiveRequestResumeViewHolder viewHolder, GroupChannel channel, GroupChatAdapter adapter,
                                              Context context, Member otherPart, Member currentUser, View v) {
        viewHolder.onReResumeDeclineClick(channel, adapter, context, otherPart, currentUser, v);
    }

    /**
     * Shared between bind and the click handlers: bind fills them from channel and message data,
     * and onReResumeAgreeClick sends resumeId and resumeName. The time fields hold digit strings
     * when set, and "" means no handle time, which keeps the card pending.
     */
    String resumeId = "";
    String resumeName = "";
    String recruiterHandleTime = "";
    String candidateHandleTime = "";
}
