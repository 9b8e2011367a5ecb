/*
 * Candidate side of the call. The screen opens on an incoming invitation, waits for the user to
 * accept or reject, and closes itself after about 90 seconds with no answer. Accepting first
 * checks for camera and microphone permissions; if either is missing, it requests them with code
 * 11 and resumes in onRequestPermissionsResult, then joins the Agora channel built by the base
 * class. Peer name, avatar and the recruiter's company and job title come from the loaded SendBird
 * channel. Hang-up sends either a finish event with the call length or a reject event, and the
 * screen ends in that send's callback.
 */
package in.obtelin.chat.video;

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
import in.obtelin.app.AppController;
import in.obtelin.chat.ChatMessageUtils;
import in.obtelin.chat.JsonFieldUtils;
import in.obtelin.common.view.AppSettingsDialog;
import in.obtelin.utils.EventRecorder;

import java.util.HashMap;

public class JobseekerVideoCallActivity extends BaseVideoCallActivity {
    public static void launch(Context context, String channelId) {
        Intent intent = new Intent();
        intent.setClass(context, JobseekerVideoCallActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets the screen start from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("channel_id", channelId);
        context.startActivity(intent);
    }

    private String[] requiredPermissions = {
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA
    };

    private void acceptCall() {
        // Stops the ring vibration and hides the accept button before joining; candidateAid
        // reaches joinAgoraChannel, which only logs it.
        EventRecorder.logSimpleUserEvent("C-Accept");
        CallInviteHandler.stopVibration(this);
        acceptLayout.setVisibility(View.GONE);
        joinAgoraChannel(agoraChannel, AppController.candidateAid);
    }

    private void finishAfterReject(UserMessage message, SendBirdException e) {
        // Any send error is ignored; the screen closes either way.
        CallInviteHandler.stopVibration(this);
        finish();
    }

    /**
     * Returns true if any listed permission can no longer show a rationale. A permission that is
     * already granted also returns false from shouldShowRequestPermissionRationale, so granted
     * entries are skipped.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private boolean isPermissionPermanentlyDenied(String[] deniedPermissions) {
        for (String deniedPermission : deniedPermissions) {
            if (!PermissionUtils.hasPermission(deniedPermission, this)
                    && !shouldShowRequestPermissionRationale(deniedPermission)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void showCallState() {
        // Runs from initViews during onCreate, before the channel has loaded, so it uses only
        // views and resources.
        infoText.setText(getString(R.string.invite_you_interview));
        acceptLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAcceptClicked() {
        // With both permissions already granted the call is accepted at once; otherwise request
        // code 11 routes the answer to onRequestPermissionsResult.
        if (PermissionUtils.hasAllPermissions(requiredPermissions, this)) {
            acceptCall();
        } else {
            ActivityCompat.requestPermissions(
                    this,
                    requiredPermissions,
                    11);
        }
    }

    @Override
    public void onRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
        // Unlike the recruiter, the candidate adds its own preview only once the remote video
        // arrives.
        localVideoContainer.setVisibility(View.VISIBLE);
        addRemoteVideo(uid);
        addLocalVideo();
    }

    @Override
    public void onHangUpClicked() {
        // When connected, analytics gets the duration in raw seconds and the channel gets it
        // formatted, and endCall runs in the send callback. Otherwise a reject event is sent and
        // the screen closes in its callback.
        if (remoteConnected) {
            EventRecorder.logUserEvent("Video-HangUp", new HashMap<String, String>() {
                {
                    put("Video-Duration", "" + elapsedSeconds);
                }
            });
            CallInviteHandler.sendInterviewEvent(groupChannel, "jobseeker_finish_interview_video",
                    ChatMessageUtils.formatDuration(elapsedSeconds),
                    (message, e) -> endCallAfterInterview(message, e));
        } else {
            EventRecorder.logSimpleUserEvent("C-HangUp");
            CallInviteHandler.sendInterviewEvent(groupChannel, "reject_interview_video", "",
                    (message, e) -> finishAfterReject(message, e));
        }
    }

    @Override
    public void showPeerInfo() {
        // Runs from onChannelReceived, so remoteMember and groupChannel are set; Glide shows the
        // default avatar while the image loads and when it fails.
        RequestOptions options = new RequestOptions().centerCrop().placeholder(R.drawable.ic_avatar_default)
                .error(R.drawable.ic_avatar_default);
        Glide.with(this)
                .load(remoteMember.getProfileUrl()).apply(options).into(avatarView);
        nameText.setText(remoteMember.getNickname());
        // The channel's getData() is parsed as a JSON object only when it is non-empty. Company and
        // title are shown only when those fields are present.
        if (!TextUtils.isEmpty(groupChannel.getData())) {
            JsonObject data = new JsonParser().parse(groupChannel.getData()).getAsJsonObject();
            Pair<Boolean, JsonElement> companyPair =
                    JsonFieldUtils.getJsonElementPair(data, "recruiter_company");
            if (companyPair.first) {
                companyText.setText(companyPair.second.getAsString());
                companyText.setVisibility(View.VISIBLE);
            }
            Pair<Boolean, JsonElement> titlePair =
                    JsonFieldUtils.getJsonElementPair(data, "recruiter_job_title");
            if (titlePair.first) {
                jobTitleText.setText(titlePair.second.getAsString());
                jobTitleText.setVisibility(View.VISIBLE);
            }
        }
        acceptLayout.setClickable(true);
        hangUpLayout.setClickable(true);
        roleText.setText(R.string.recruiter);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 11) {
            // Checks the actual permission state rather than grantResults. If a permission is
            // still missing and one can no longer show a rationale, a settings dialog opens;
            // otherwise a toast is shown.
            if (PermissionUtils.hasAllPermissions(requiredPermissions, this)) {
                acceptCall();
            } else {
                if (isPermissionPermanentlyDenied(requiredPermissions)) {
                    boolean cameraPermissionDenied =
                            !PermissionUtils.hasPermission(Manifest.permission.CAMERA, this);
                    boolean audioPermissionDenied =
                            !PermissionUtils.hasPermission(Manifest.permission.RECORD_AUDIO, this);
                    String toSettingMsg = "";
                    if (cameraPermissionDenied) {
                        toSettingMsg = getString(R.string.camera_to_setting);
                    }
                    // When both are missing, the audio message overwrites the camera one: camera
                    // and audio both denied gives audio_to_setting.
                    if (audioPermissionDenied) {
                        toSettingMsg = getString(R.string.audio_to_setting);
                    }
                    AppSettingsDialog dialog = new AppSettingsDialog(this, toSettingMsg);
                    dialog.show();
                } else {
                    Toast.makeText(this, R.string.permissions_rejected,
                            Toast.LENGTH_LONG).show();
                }
            }

        }
    }

    private void endCallAfterInterview(UserMessage message, SendBirdException e) {
        endCall();
    }

    @Override
    public void onCallTimeout() {
        // Closing leads to onDestroy, which cancels the timers, stops the vibration and destroys
        // the engine.
        finish();
    }

    @Override
    public void onCallReady() {
    }
}
