/*
 * Recruiter side of the call. It shows its own preview at once, joins the Agora channel when the
 * SendBird channel loads, and re-sends the invitation every 5 seconds while waiting. When the
 * candidate's video arrives, it stops re-sending and shows the remote stream. Cancel, timeout and
 * hang-up each post an event to the channel, and the screen closes from that send's callback.
 */
package in.obtelin.chat.video;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.sendbird.android.SendBirdException;
import com.sendbird.android.UserMessage;

import in.obtelin.R;
import in.obtelin.chat.ChatMessageUtils;
import in.obtelin.utils.EventRecorder;

import java.util.HashMap;

public class RecruiterVideoCallActivity extends BaseVideoCallActivity {

    public static void launch(Context context, String channelId) {
        Intent intent = new Intent();
        intent.setClass(context, RecruiterVideoCallActivity.class);
        intent.putExtra("channel_id", channelId);
        context.startActivity(intent);
    }

    private void finishOnTimeoutAck(UserMessage message, SendBirdException e) {
        // The keep-alive is still running at timeout, so it is cancelled here; the call never
        // connected, so only the local preview is removed.
        cancelKeepAlive();
        removeLocalVideo();
        leaveAgoraChannel();
        finish();
    }

    private void finishAfterCancel(UserMessage message, SendBirdException e) {
        // onHangUpClicked has already stopped the keep-alive before sending the cancel event.
        removeLocalVideo();
        leaveAgoraChannel();
        finish();
    }

    @Override
    public void showCallState() {
        // Runs from initViews during onCreate, so the keep-alive starts before the channel has
        // loaded; its first send comes 5 seconds later.
        localVideoContainer.setVisibility(View.VISIBLE);
        infoText.setText(getString(R.string.wait_for_reponse));
        startKeepAlive();
        hangUpText.setText(getString(R.string.cancel));
    }

    @Override
    public void onRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
        // The button label changes from cancel to hang up, a one-second vibration marks the
        // answer, and the invitation stops repeating.
        hangUpText.setText(getString(R.string.hang_up));
        CallInviteHandler.vibrate2(this, 1000L);
        cancelKeepAlive();
        addRemoteVideo(uid);
    }

    @Override
    public void onAcceptClicked() {

    }

    @Override
    public void onHangUpClicked() {
        if (remoteConnected) {
            EventRecorder.logUserEvent("Video-HangUp", new HashMap<String, String>() {
                {
                    put("Video-Duration", "" + elapsedSeconds);
                }
            });
            CallInviteHandler.sendInterviewEvent(groupChannel,
                    "recruiter_finish_interview_video", ChatMessageUtils.formatDuration(elapsedSeconds),
                    (message, e) -> endCallAfterInterview(message, e));
        } else {
            EventRecorder.logSimpleUserEvent("B-HangUp");
            cancelKeepAlive();
            CallInviteHandler.sendInterviewEvent(groupChannel, "hand_up_video", channelId,
                    (message, e) -> finishAfterCancel(message, e));
        }
    }

    @Override
    public void showPeerInfo() {
        RequestOptions options = new RequestOptions().centerCrop().placeholder(R.drawable.ic_avatar_default)
                .error(R.drawable.ic_avatar_default);
        Glide.with(this)
                .load(remoteMember.getProfileUrl()).apply(options).into(avatarView);
        nameText.setText(remoteMember.getNickname());
        hangUpLayout.setClickable(true);
        roleText.setText(getString(R.string.candidate));
    }

    private void endCallAfterInterview(UserMessage message, SendBirdException e) {
        endCall();
    }

    @Override
    public void onCallTimeout() {
        // Runs on the UI thread from the base timeout tick; the screen closes only when the
        // timeout event's send returns.
        CallInviteHandler.sendInterviewEvent(groupChannel, "call_time_out", "",
                (message, e) -> finishOnTimeoutAck(message, e));
    }

    @Override
    public void onCallReady() {
        // The preview starts before the channel is fetched, because the recruiter joins as soon as
        // the channel loads.
        addLocalVideo();
    }
}
