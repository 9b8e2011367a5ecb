/*
 * Runs the recruiter side of a voice call on top of BaseVoiceActivity by filling in its hooks for
 * the outgoing invite, connection, hang-up, ring timeout and the remote user's card. The repeating
 * call that showInviteUi starts is stopped on connect, on cancel or on timeout. Each way out sends
 * an interview event into groupChannel, and the screen closes only from that send's callback. A
 * connected hang-up reports the elapsed time and then calls endCall. An unconnected hang-up or a
 * timeout leaves the RTC channel and finishes.
 */
package in.obtelin.chat.voice;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sendbird.android.SendBirdException;
import com.sendbird.android.UserMessage;

import in.obtelin.R;
import in.obtelin.chat.ChatMessageUtils;
import in.obtelin.chat.JsonFieldUtils;
import in.obtelin.chat.video.CallInviteHandler;

public class RecruiterVoiceCallActivity extends BaseVoiceActivity {

    /**
     * The channel URL goes under the "channel_id" extra and no intent flags are added.
     */
    public static void start(Context context, String channelUrl) {
        Intent intent = new Intent();
        intent.setClass(context, RecruiterVoiceCallActivity.class);
        intent.putExtra("channel_id", channelUrl);
        context.startActivity(intent);
    }

    /**
     * Runs after the "hand_up_audio" event is sent. e is not checked, so the call is left and the
     * screen closes even if the send failed.
     */
    private void onHangUpDone(UserMessage message, SendBirdException e) {
        leaveRtcChannel();
        finish();
    }

    /**
     * The repeating call is stopped before leaving the channel, so no further call goes out after
     * the timeout event.
     */
    private void onCallTimedOut(UserMessage message, SendBirdException e) {
        stopKeepCalling();
        leaveRtcChannel();
        finish();
    }

    /**
     * The send error is ignored and endCall runs either way.
     */
    private void onFinishInterviewSent(UserMessage message, SendBirdException e) {
        endCall();
    }

    @Override
    public void showInviteUi() {
        acceptLayout.setVisibility(View.VISIBLE);
        jobseekerInfoLayout.setVisibility(View.GONE);
        hangUpLayout.setVisibility(View.VISIBLE);
        hangUpText.setText(this.getString(R.string.cancel));
        callStatusText.setText(this.getString(R.string.wait_for_reponse));
        // Kept going until onCallConnected, an unconnected hang-up or onCallTimedOut stops it.
        startKeepCalling();
    }

    @Override
    public void onCallConnected() {
        muteLayout.setVisibility(View.VISIBLE);
        speakerLayout.setVisibility(View.VISIBLE);
        infoText.setVisibility(View.VISIBLE);
        hangUpText.setText(this.getString(R.string.hang_up));
        callStatusText.setVisibility(View.GONE);
        CallInviteHandler.vibrate2(this, 1000L);

        stopKeepCalling();
    }

    @Override
    public void onHangUpAction() {
        // connected decides which event is sent: finish-with-duration once the call is up,
        // otherwise the cancel event that carries channelUrl.
        if (connected) {
            JsonObject interviewInfo = new JsonObject();
            interviewInfo.addProperty("time", ChatMessageUtils.formatDuration(elapsedSeconds));
            CallInviteHandler.sendInterviewEventWithData(groupChannel, "recruiter_finish_interview_audio", "", interviewInfo.toString(), (message, e) -> onFinishInterviewSent(message, e));
        } else {
            stopKeepCalling();

            JsonObject interviewInfo = new JsonObject();
            interviewInfo.addProperty("channel_url", channelUrl);
            CallInviteHandler.sendInterviewEventWithData(groupChannel, "hand_up_audio", "", interviewInfo.toString(), (message, e) -> onHangUpDone(message, e));
        }
    }

    /**
     * Does nothing on this side.
     */
    @Override
    public void onAccept() {

    }

    @Override
    public void bindRemoteUser() {
        RequestOptions requestOptions = new RequestOptions().centerCrop().placeholder(R.drawable.ic_avatar_default)
                .error(R.drawable.ic_avatar_default);
        Glide.with(this).load(remoteMember.getProfileUrl()).apply(requestOptions).into(jobseekerAvatar);
        String jobTitle = "";
        // The JSON from groupChannel.getData() may lack "jobseeker_job_title". The name is then shown
        // with an empty title after the separator.
        if (!TextUtils.isEmpty(groupChannel.getData())) {
            String json = groupChannel.getData();
            // Gson throws here if the data is not a JSON object.
            JsonObject jsonObject = new JsonParser().parse(json).getAsJsonObject();
            Pair<Boolean, JsonElement> result;
            result = JsonFieldUtils.getJsonElementPair(jsonObject, "jobseeker_job_title");
            if (result.first) {
                jobTitle = result.second.getAsString();
            }
        }
        jobseekerNameText.setText(remoteMember.getNickname() + " · " + jobTitle);
        // The hang-up button only takes clicks once the remote user's card is bound.
        hangUpLayout.setClickable(true);
    }

    @Override
    public void onRingTimeout() {
        // Only the event is sent here; leaving and finishing wait for its callback.
        CallInviteHandler.sendInterviewEvent(groupChannel, "call_time_out_audio", "", (message, e) -> onCallTimedOut(message, e));
    }
}
