/*
 * Sends the user back to splash unless the app has launched normally; otherwise it may add a
 * floating video-service button keyed by getChannelKey. Each screen owns a non-cancelable loading
 * dialog for its lifetime. It listens on EventBus only while resumed and turns push events into
 * dialogs that subclasses can block through the canShow hooks.
 */
package in.obtelin.app;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.sendbird.android.BaseMessage;

import in.obtelin.chat.bean.AssistantUploadResumeBean;
import in.obtelin.chat.push.EmailUploadResumeStatusDialog;
import in.obtelin.chat.push.MatchJobOrPreferenceDialog;
import in.obtelin.chat.push.ReplyChatDialog;
import in.obtelin.chat.service.RegisterVideoServiceActivity;
import in.obtelin.chat.service.RegiterVideoFloatingButton;
import in.obtelin.chat.service.FloatingButtonManager;
import in.obtelin.chat.service.VideoServiceHelper;
import in.obtelin.common.bean.MatchJobOrPreferencePushBean;
import in.obtelin.common.bean.ReplyChatBean;
import in.obtelin.common.view.LoadingDialog;
import in.obtelin.utils.StringUtils;
import in.obtelin.utils.LogUtils;
import in.obtelin.utils.PreferenceStore;

import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BaseActivity extends AppCompatActivity {
    public long lastActiveTime;
    public String sourceName;

    /**
     * Created in onCreate and set to null in onDestroy; the null checks make show and dismiss do
     * nothing after destroy.
     */
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadingDialog = new LoadingDialog(this);
        // Back presses cannot dismiss the dialog; only dismissLoading closes it.
        loadingDialog.setCancelable(false);

        // Any launchState other than 1, including the default 0 in a fresh process, restarts at
        // splash and finishes this screen, skipping the button setup.
        if (AppController.launchState != 1) {
            AppController.restartAtSplash();
            finish();
        } else {
            showVideoServiceButton();
            LogUtils.logInfoArgs("BaseActivity", getLocalClassName() + "");
        }
    }

    public String channelUrl = null;
    public Map<String, String> extras = null;

    public void setChannelAndExtras(String channelUrl, Map<String, String> extras) {
        this.extras = extras;
        this.channelUrl = channelUrl;
    }

    /**
     * Shows only when not already visible, so repeated calls leave a single dialog showing.
     */
    public void showLoading2() {
        if (loadingDialog != null && !loadingDialog.isShowing())
            loadingDialog.show();
    }


    public void showLoading() {
        showLoading2();
    }

    public void hideLoading() {
        dismissLoading();
    }

    /**
     * Any exception from dismiss is printed, not rethrown, so callers such as onDestroy carry on.
     */
    public void dismissLoading() {
        try {
            if (loadingDialog != null && loadingDialog.isShowing())
                loadingDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onRestart() {
        Log.d(getLocalClassName(), "onRestart");
        // On return to this screen, when the overlay flag is set and no call is in progress, the
        // register screen is opened again.
        if (VideoServiceHelper.overlayShown) {
            if (!VideoServiceHelper.isCallInProgress) {
                Intent intent = new Intent(this, RegisterVideoServiceActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        dismissLoading();
        loadingDialog = null;
        // Removes this screen's button by its key; with the default key this is the empty tag.
        FloatingButtonManager.getInstance().removeByTag(this.getChannelKey());
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with register in onResume, so each screen receives events only while resumed and
        // is never registered twice.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        String channel = getChannelKey();
        // Screens without a key skip the dispatch.
        if (!StringUtils.isEmpty(channel))
            FloatingButtonManager.getInstance().dispatchPermissionResult(requestCode, channel);
    }

    /**
     * Runs on the main thread; the hook below decides whether the dialog shows.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showMatchJobOrPreferenceWindow(MatchJobOrPreferencePushBean matchJobOrPreferencePushBean) {
        if (canShowMatchJobDialog(matchJobOrPreferencePushBean.getBaseMessage()))
            MatchJobOrPreferenceDialog.showDialog(matchJobOrPreferencePushBean.isToJobseeker(),
                    matchJobOrPreferencePushBean.getBaseMessage(), this);
    }

    /*
     * Can Show dialog here
     * */
    protected boolean canShowMatchJobDialog(BaseMessage message) {
        // Subclasses override this to hide the dialog for a given message; the base class shows it
        // for every message.
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showReplyChatDialog(ReplyChatBean replayChatBean) {
        if (canShowReplyDialog(replayChatBean.getBaseMessage())) {
            ReplyChatDialog.showDialog(replayChatBean.getBaseMessage(),
                    this, replayChatBean.getBaseChannel());
        }
    }

    /*
     * Can Show dialog here
     * */
    protected boolean canShowReplyDialog(BaseMessage message) {
        // Subclasses override this to hide the reply dialog for a given message.
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showUploadResumeStatusDialog(AssistantUploadResumeBean assistantUploadResumeBean) {
        if (canShowUploadResumeStatus()) {
            EmailUploadResumeStatusDialog.show(
                    assistantUploadResumeBean.getGroupChannel(),
                    this,
                    assistantUploadResumeBean.isSuccess());
        }
    }

    /*
     * Can Show dialog here
     * */
    protected boolean canShowUploadResumeStatus() {
        return true;
    }

    /**
     * Shows the register video service button for this screen when enabled
     */
    private void showVideoServiceButton() {
        // The preference defaults to false, so no button appears unless it was stored as true.
        if (!PreferenceStore.getBooleanPref("show_video_service_button", false))
            return;
        String channelKey = getChannelKey();
        // isTagUnused keeps one button per key; the new button starts at the manager's shared
        // windowY.
        if (!StringUtils.isEmpty(channelKey) && FloatingButtonManager.getInstance().isTagUnused(channelKey)) {
            RegiterVideoFloatingButton button = new RegiterVideoFloatingButton(this,
                    FloatingButtonManager.getInstance().windowY);
            button.setTag(channelKey);
            FloatingButtonManager.getInstance().addButton(button);
        }
    }

    /*
     * Tag of this screen's floating button; empty when it has none
     * Used in onRequestPermissionsResult, onDestroy and isTagUnused
     **/
    protected String getChannelKey() {
        // Base screens return an empty key, so they get no button and skip the permission
        // dispatch.
        return "";
    }
}
