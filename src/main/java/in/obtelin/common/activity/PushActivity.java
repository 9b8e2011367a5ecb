/*
 * Routes a tapped push notification to the right screen. It copies the String extras into a map
 * for tracking, then picks a target by the stored role ("R" or "U"), the AppController readiness
 * flags and the "eventType" extra. Each matching case logs a startup detail, starts its target
 * with all extras forwarded and finishes. "FromSendbird" opens a group chat or the assistant chat.
 * Anything unmatched restarts through SplashActivity.
 */
package in.obtelin.common.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;

import androidx.annotation.Nullable;

import in.obtelin.app.AppController;
import in.obtelin.app.BaseActivity;
import app.data.AppConfig;
import in.obtelin.chat.ChatSecretActivity;
import in.obtelin.chat.GroupChatActivity;
import in.obtelin.jobseeker.activity.details.CandidateJobDetailActivity;
import in.obtelin.jobseeker.activity.home.JobseekerMainActivity;
import in.obtelin.login.activity.SplashActivity;
import in.obtelin.recruiter.activity.details.OnlineResumeActivity;
import in.obtelin.recruiter.activity.home.RecruiterMainActivity;
import in.obtelin.utils.RecordUtils;
import in.obtelin.utils.LogUtils;
import in.obtelin.utils.UserUtils;
import in.obtelin.utils.PreferenceStore;

import java.util.HashMap;
import java.util.Map;

public class PushActivity extends BaseActivity {

    private String message;
    private String entryTypeUrl;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // launchState is set to 1 before super.onCreate runs, and processPush does all the routing
        // during onCreate.
        AppController.launchState = 1;
        LogUtils.logInfoArgs("PushActivity", "onCreate");
        super.onCreate(savedInstanceState);
        // setStatusBarColor exists only from API 21 (Lollipop), so the status bar stays as it is
        // on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        processPush();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Only logs. processPush is not run again, so an intent delivered to an existing instance
        // is not routed.
        LogUtils.logInfoArgs("PushActivity", "onNewIntent");
        super.onNewIntent(intent);
    }

    @Override
    protected void onDestroy() {
        LogUtils.logInfoArgs("PushActivity", "onDestroy");
        super.onDestroy();
    }

    private void processPush() {
        // Null when the notification intent has no extras. The bundle != null checks below then
        // send every case to the splash fallback.
        Bundle bundle = getIntent().getExtras();
        message = getIntent().getStringExtra("message");
        entryTypeUrl = getIntent().getStringExtra("entry_type_url");
        String scenarioName = getIntent().getStringExtra("scenarioName");
        String eventType = null;

        Map<String, String> extras = new HashMap<>();
        if (message != null) {
            extras.put("message", message);
        }
        if (bundle != null) {
            eventType = bundle.getString("eventType");
            for (String key : bundle.keySet()) {
                // getString returns null for keys whose value is not a String, so those keys are
                // left out of the tracking map. An int extra, for example, is skipped.
                Object value = bundle.getString(key);
                LogUtils.logInfoArgs("PushActivity", "PushActivity key : " + key + " , value : " + value);
                if (key != null && value != null) {
                    extras.put(key, (String) value);
                }
            }
        }

        // Cases for role "R" require profileLoaded, and cases for role "U" require chatReady. Any
        // other role can match only the "FromSendbird" case or the fallback.
        String role = PreferenceStore.getUserTypeKey();
        // For a profile recommendation, the resume opens only when both preferenceId and
        // candidateId are non-empty. Even when it does not open, the activity finishes without
        // going to the splash screen.
        if ("R".equals(role) && AppController.profileLoaded && bundle != null && "profile_recommendation".equals(eventType)) {
            RecordUtils.logStartupDetail("AS", AppConfig.sessionId, 1,
                    0, 0, "app_push", entryTypeUrl, null, scenarioName);
            RecordUtils.trackEventWithProps("pushClicked", extras);
            RecordUtils.trackEventWithProps("reBackObtelinViaNotification", new HashMap<String, String>() {{
                put("Value", "CV");
            }});
            String preferenceId = bundle.getString("preferenceId");
            String candidateId = bundle.getString("candidateId");
            if (!TextUtils.isEmpty(preferenceId) && !TextUtils.isEmpty(candidateId)) {
                // Started without passing this activity, so launchWithCandidate supplies its own
                // context.
                OnlineResumeActivity.launchWithCandidate(candidateId, preferenceId, UserUtils.getJobId(), UserUtils.getChannelTitle(), "recruiterNotificationCvOrigin", "");
            }
            finish();
            return;
        }
        if ("U".equals(role) && AppController.chatReady && bundle != null && "job_recommendation".equals(eventType)) {
            // Logs null as the event type here, while the chat and other later cases pass
            // eventType in the same position.
            RecordUtils.logStartupDetail("AS", AppConfig.sessionId, 1,
                    0, 0, "app_push", entryTypeUrl, null, scenarioName);
            RecordUtils.trackEventWithProps("pushClicked", extras);
            RecordUtils.trackEventWithProps("caBackObtelinViaNotification", new HashMap<String, String>() {{
                put("Value", "JD");
            }});
            Intent intent = new Intent(this, CandidateJobDetailActivity.class);
            // The whole notification bundle is forwarded, so the job detail screen reads its own
            // ids from these extras.
            intent.putExtras(bundle);
            startActivity(intent);
            finish();
            return;
        }
        // Unread chat pushes open the role's main screen with the bundle. That screen, not this
        // one, decides which chat to show.
        if ("U".equals(role) && AppController.chatReady && bundle != null && "chat_unread_candidate".equals(eventType)) {
            RecordUtils.logStartupDetail("AS", AppConfig.sessionId, 1,
                    0, 0, "app_push", entryTypeUrl, eventType, scenarioName);
            RecordUtils.trackEventWithProps("pushClicked", extras);
            Intent intent = new Intent(this, JobseekerMainActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
            finish();
            return;
        }
        if ("R".equals(role) && AppController.profileLoaded && bundle != null && "chat_unread_recruiter".equals(eventType)) {
            RecordUtils.logStartupDetail("AS", AppConfig.sessionId, 1,
                    0, 0, "app_push", entryTypeUrl, eventType, scenarioName);
            RecordUtils.trackEventWithProps("pushClicked", extras);
            Intent intent = new Intent(this, RecruiterMainActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
            finish();
            return;
        }
        // From this case on, only the startup detail is logged; no "pushClicked" event is sent.
        if ("U".equals(role) && AppController.chatReady && bundle != null && "resume_saved_by_recruiter".equals(eventType)) {
            RecordUtils.logStartupDetail("AS", AppConfig.sessionId, 1,
                    0, 0, "app_push", entryTypeUrl, eventType, scenarioName);
            Intent intent = new Intent(this, JobseekerMainActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
            finish();
            return;
        }
        if ("R".equals(role) && AppController.profileLoaded && bundle != null && "job_favorited_by_candidate".equals(eventType)) {
            RecordUtils.logStartupDetail("AS", AppConfig.sessionId, 1,
                    0, 0, "app_push", entryTypeUrl, eventType, scenarioName);
            Intent intent = new Intent(this, RecruiterMainActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
            finish();
            return;
        }
        if ("R".equals(role) && AppController.profileLoaded && bundle != null && "job_viewed_by_candidate".equals(eventType)) {
            RecordUtils.logStartupDetail("AS", AppConfig.sessionId, 1,
                    0, 0, "app_push", entryTypeUrl, eventType, scenarioName);
            Intent intent = new Intent(this, RecruiterMainActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
            finish();
            return;
        }
        if ("R".equals(role) && AppController.profileLoaded && bundle != null && "recruiter_saved_profiles".equals(eventType)) {
            RecordUtils.logStartupDetail("AS", AppConfig.sessionId, 1,
                    0, 0, "app_push", entryTypeUrl, eventType, scenarioName);
            Intent intent = new Intent(this, RecruiterMainActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
            finish();
            return;
        }
        if ("U".equals(role) && AppController.chatReady && bundle != null && "resume_viewed_by_recruiter".equals(eventType)) {
            RecordUtils.logStartupDetail("AS", AppConfig.sessionId, 1,
                    0, 0, "app_push", entryTypeUrl, eventType, scenarioName);
            Intent intent = new Intent(this, JobseekerMainActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
            finish();
            return;
        }
        if ("U".equals(role) && AppController.chatReady && bundle != null && "candidate_saved_jobs".equals(eventType)) {
            RecordUtils.logStartupDetail("AS", AppConfig.sessionId, 1,
                    0, 0, "app_push", entryTypeUrl, eventType, scenarioName);
            Intent intent = new Intent(this, JobseekerMainActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
            finish();
            return;
        }
        // Needs only one of the two readiness flags and does not check the role.
        if ((AppController.profileLoaded || AppController.chatReady) && bundle != null && "FromSendbird".equals(eventType)) {
            String sendbirdData = bundle.getString("sendbird_data");
            RecordUtils.logStartupDetail("AS", AppConfig.sessionId, 1,
                    0, 0, "sendbird_push", sendbirdData, eventType, scenarioName);
            RecordUtils.trackEventWithProps("caBackObtelinViaNotification", new HashMap<String, String>() {{
                put("Value", "SendBirdChatList");
            }});
            // Read straight from the intent. When they are missing, the checks below open nothing
            // and the activity just finishes.
            String channel_type = this.getIntent().getStringExtra("channel_type");
            String channel_url = this.getIntent().getStringExtra("channel_url");
            String other_avatar = this.getIntent().getStringExtra("other_avatar");
            // An empty channel_type opens the group chat only when channel_url is present.
            // "channel_type_assistant" opens the assistant chat. Any other type opens nothing.
            if (TextUtils.isEmpty(channel_type)) {
                // 群聊
                if (!TextUtils.isEmpty(channel_url)) {
                    Intent intent = new Intent(this, GroupChatActivity.class);
                    intent.putExtra("channel_url_data", channel_url);
                    startActivity(intent);
                }
            } else if (TextUtils.equals(channel_type, "channel_type_assistant")) {
                // 跳转到秘书
                Intent intent = new Intent(this, ChatSecretActivity.class);
                intent.putExtra("avatar", other_avatar);
                startActivity(intent);
            }
        } else {
            // The fallback for every unmatched case, including a matching event whose readiness
            // flag is not yet set. The extras are carried along when a bundle exists.
            Intent intent = new Intent(this, SplashActivity.class);
            if(bundle != null) {
                intent.putExtras(bundle);
            }
            startActivity(intent);
        }
        // Runs after both branches, so the activity always closes once processPush has started its
        // target.
        finish();
    }
}
