/*
 * Callee side of a voice call, opened by CallInviteHandler when a recruiter's invite arrives.
 * While the base class rings, it shows the recruiter's avatar, name, company and job title with
 * accept and decline buttons. Accepting checks the microphone permission before joining the Agora
 * channel. Hanging up sends a finish event with the call length when connected, or a reject event
 * otherwise, and the screen closes from the send callback.
 */
package in.obtelin.chat.voice;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;

import app.common.screen.PermissionUtils;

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
import in.obtelin.common.view.AppSettingsDialog;

public class JobseekerVoiceCallActivity extends BaseVoiceActivity {
    private String[] requiredPermissions = { Manifest.permission.RECORD_AUDIO };

    /**
     * Started from the application context, which has no task of its own, hence
     * FLAG_ACTIVITY_NEW_TASK; "channel_id" is the key BaseVoiceActivity.onCreate reads.
     */
    public static void launch(Context context, String channelUrl) {
        Intent callIntent = new Intent();
        callIntent.setClass(context, JobseekerVoiceCallActivity.class);
        callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        callIntent.putExtra("channel_id", channelUrl);
        context.startActivity(callIntent);
    }

    /**
     * Ends the call whether or not the finish event was sent.
     */
    private void onFinishDone(UserMessage userMessage, SendBirdException e) {
        endCall();
    }

    /**
     * channelName was set in onChannelLoaded, before the buttons were enabled.
     */
    private void joinCall() {
        CallInviteHandler.stopVibration(this);
        joinAgoraChannel(channelName);
    }

    /**
     * Finishing leads to onDestroy, which stops the timers and destroys the engine.
     */
    private void onDeclineDone(UserMessage userMessage, SendBirdException e) {
        CallInviteHandler.stopVibration(this);
        finish();
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private boolean isPermissionPermanentlyDenied(String[] permissions) {
        boolean isPermanent = false;
        // Runs after a denial, where a missing rationale for any permission means the user chose
        // not to be asked again.
        for (String permission : permissions) {
            // shouldShowRequestPermissionRationale returns false once the user asked not to be asked again
            if (!shouldShowRequestPermissionRationale(permission)) {
                isPermanent = true;
                break;
            }
        }
        return isPermanent;
    }

    @Override
    public void showInviteUi() {
        jobseekerInfoLayout.setVisibility(View.GONE);
        recruiterInfoLayout.setVisibility(View.VISIBLE);
        hangUpLayout.setVisibility(View.VISIBLE);
        acceptLayout.setVisibility(View.VISIBLE);
        callStatusText.setText(getString(R.string.invite_you_phone_interview));
    }

    @Override
    public void onAccept() {
        // Microphone permission is needed before joining
        if (PermissionUtils.hasAllPermissions(requiredPermissions, this)) {
            joinCall();
        } else {
            // Request code 10 must match the check in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, requiredPermissions, 10);
        }
    }

    /**
     * Swaps the invite controls for in-call controls; infoText then shows the running duration.
     */
    @Override
    public void onCallConnected() {
        muteLayout.setVisibility(View.VISIBLE);
        speakerLayout.setVisibility(View.VISIBLE);
        acceptLayout.setVisibility(View.GONE);
        infoText.setVisibility(View.VISIBLE);
        callStatusText.setVisibility(View.GONE);
    }

    @Override
    public void onHangUpAction() {
        // Connected: sends jobseeker_finish_interview_audio with the length, e.g. {"time":
        // formatDuration(65)} after 65 ticks, then ends the call. Otherwise it sends
        // reject_interview_audio, which closes the caller's screen with a toast.
        if (connected) {
            JsonObject data = new JsonObject();
            data.addProperty("time", ChatMessageUtils.formatDuration(elapsedSeconds));
            CallInviteHandler.sendInterviewEventWithData(groupChannel, "jobseeker_finish_interview_audio", "", data.toString(), this::onFinishDone);
        } else {
            CallInviteHandler.sendInterviewEvent(groupChannel, "reject_interview_audio","", this::onDeclineDone);
        }
    }

    @Override
    public void bindRemoteUser() {
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.ic_avatar_default)
                .error(R.drawable.ic_avatar_default);

        Glide.with(this)
                .load(remoteMember.getProfileUrl())
                .apply(options)
                .into(avatarImage);

        nameText.setText(remoteMember.getNickname());
        // Company and job title come from the channel's JSON data and are shown only when present.
        if (!TextUtils.isEmpty(groupChannel.getData())) {
            JsonObject json = new JsonParser().parse(groupChannel.getData()).getAsJsonObject();
            Pair<Boolean, JsonElement> companyPair = JsonFieldUtils.getJsonElementPair(json, "recruiter_company");
            if (companyPair.first) {
                companyText.setText(companyPair.second.getAsString());
                companyText.setVisibility(View.VISIBLE);
            }

            Pair<Boolean, JsonElement> jobTitlePair = JsonFieldUtils.getJsonElementPair(json, "recruiter_job_title");
            if (jobTitlePair.first) {
                jobTitleText.setText(jobTitlePair.second.getAsString());
                jobTitleText.setVisibility(View.VISIBLE);
            }
        }

        // Enabled last, so accept and decline can only run once groupChannel, the members and
        // channelName are set.
        acceptLayout.setClickable(true);
        hangUpLayout.setClickable(true);
    }

    @Override
    public void onRingTimeout() {
        // An unanswered invite just closes; no event is sent to the caller.
        finish();
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // After a grant the call is joined; after a denial the user is sent to the settings if
        // asking again is blocked, and is otherwise told the permission was refused.
        if (requestCode == 10) {
            if (PermissionUtils.hasAllPermissions(requiredPermissions, JobseekerVoiceCallActivity.this)) {
                joinCall();
            } else {
                if (isPermissionPermanentlyDenied(requiredPermissions)) {
                    // Permission can no longer be requested: point the user to the app settings
                    new AppSettingsDialog(this, getString(R.string.phone_to_setting)).show();
                } else {
                    Toast.makeText(this, R.string.permissions_rejected, Toast.LENGTH_LONG).show();
                }
            }
        }
    }
}
