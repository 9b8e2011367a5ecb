/*
 * Handles opened links, usually from notifications: it reads the data URI, starts a new analytics
 * session and uses the "type" query parameter to pick a handler. Each handler either opens the
 * target screen directly, when a readiness flag on AppController says the app is already loaded,
 * or calls enterApp. enterApp clears the task and restarts from SplashActivity with a "myPush"
 * bundle that describes where to go. The job-seeker handlers check chatReady, the recruiter list
 * handlers and openRecruiterProfile check profileLoaded, and openGroupChat checks both. Any
 * exception while reading parameters or dispatching falls back to enterApp(null).
 */
package in.obtelin.common.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.sendbird.android.GroupChannel;
import com.sendbird.android.SendBirdException;

import in.obtelin.R;
import in.obtelin.app.AppController;
import in.obtelin.app.BaseActivity;
import in.obtelin.chat.GroupChatActivity;
import in.obtelin.jobseeker.activity.details.CandidateJobDetailActivity;
import in.obtelin.jobseeker.activity.home.JobseekerMainActivity;
import in.obtelin.login.activity.SplashActivity;
import in.obtelin.recruiter.activity.details.OnlineResumeActivity;
import in.obtelin.recruiter.activity.home.RecruiterMainActivity;
import in.obtelin.utils.EventRecorder;
import in.obtelin.utils.StringHelper;
import in.obtelin.utils.ToastUtils;
import in.obtelin.utils.LogUtils;
import in.obtelin.utils.UserSessionManager;
import in.obtelin.utils.PreferenceStore;

import java.util.HashMap;

import app.data.AppConfig;

public class MyPushActivity extends BaseActivity {
    /**
     * Set in onCreate from the intent data; every handler reads its query parameters from it, so
     * handlers only run once it is non-null.
     */
    private Uri pushUri;
    /**
     * Stays 0 when the link has no "type" parameter, which sends the switch to its default branch,
     * enterApp(null).
     */
    private int pushType;

    private void openRecruiterProfile() {
        String preferenceId = pushUri.getQueryParameter("preferenceId");
        String candidateId = pushUri.getQueryParameter("candidateId");
        int regionId = -1;
        if (pushUri.getQueryParameter("regionId") != null) {
            // A non-numeric regionId throws NumberFormatException, which the catch in onCreate
            // turns into enterApp(null).
            regionId = Integer.parseInt(pushUri.getQueryParameter("regionId"));
        }
        Bundle eventBundle = new Bundle();
        eventBundle.putString("preferenceId", preferenceId);
        eventBundle.putString("candidateId", candidateId);
        eventBundle.putString("eventType", "profile_recommendation");

        // A direct open needs a loaded profile and a region in the link; for example, regionId 3
        // with default role 2 shows a toast and restarts the recruiter home, while a match opens
        // the resume.
        if (AppController.profileLoaded && regionId != -1) {
            if (UserSessionManager.getDefaultRole() != regionId) {
                ToastUtils.showCenterToast("Please switch to the corresponding region");

                finishAffinity();
                Intent intent = new Intent(MyPushActivity.this, RecruiterMainActivity.class);
                startActivity(intent);
            } else {
                EventRecorder.logUserEvent("reBackObtelinViaLink", new HashMap<String, String>() {
                    {
                        put("Value", "CV");
                    }
                });
                // This screen finishes before the resume opens, and the launch helper is called
                // without this activity as a context.
                finish();
                OnlineResumeActivity.launchWithCandidate(candidateId, preferenceId, "", "", "recruiterNotificationCvOrigin", null);
            }
        } else {
            // Without a direct open, a toast may hint at the needed switch, then the link always
            // goes through the splash screen with the candidate and preference ids.
            if (AppController.chatReady && (UserSessionManager.getDefaultRole() != regionId) && regionId != -1) {
                ToastUtils.showCenterToast("Please switch to the corresponding region");
            } else {
                if ("U".equals(PreferenceStore.getUserTypeKey())) {
                    ToastUtils.showCenterToast("Please switch to recruiter status");
                }
            }
            enterApp(eventBundle);
        }
    }

    private void openGroupChat() {
        final String channelUrl = pushUri.getQueryParameter("channelUrl");
        final String sendBirdId = pushUri.getQueryParameter("sendBirdId");
        // Absent regionId and role default to 0 here; a role of 0 stops the handler below.
        int regionId = 0;
        if (pushUri.getQueryParameter("regionId") != null) {
            regionId = Integer.parseInt(pushUri.getQueryParameter("regionId"));
        }
        int role = 0;
        if (pushUri.getQueryParameter("role") != null) {
            role = Integer.parseInt(pushUri.getQueryParameter("role"));
        }
        final int finalRegionId = regionId;
        EventRecorder.logUserEvent("caWhatsAppUnreadLinkOpened", new HashMap<String, String>() {
            {
                put("candidate_id", AppController.jobseekerRoleId);
            }
        });
        LogUtils.logInfoArgs("MyPushActivity", "gotoSms");
        // Acts only when the link has a channel URL, a sender id and a non-zero role; otherwise
        // nothing is opened and the screen is not finished here.
        if (!TextUtils.isEmpty(channelUrl) && finalRegionId != -1
                && !TextUtils.isEmpty(sendBirdId) && role != 0) {
            // With neither flag set, all four values go through the splash screen so the chat can
            // be opened after startup.
            if (!AppController.chatReady && !AppController.profileLoaded) {
                Bundle eventBundle = new Bundle();
                eventBundle.putString("channelUrl", channelUrl);
                eventBundle.putString("sendBirdId", sendBirdId);
                eventBundle.putInt("regionId", finalRegionId);
                eventBundle.putInt("role", role);
                enterApp(eventBundle);
            } else {
                // The channel lookup is asynchronous, and this screen finishes inside the callback
                // whether or not the lookup failed.
                GroupChannel.getChannel(channelUrl, new GroupChannel.GroupChannelGetHandler() {
                    @Override
                    public void onResult(GroupChannel channel, SendBirdException e) {
                        if (e == null) {
                            // A channel with one member or fewer means the other side is gone;
                            // with more members, the chat opens only if the link's sender id is
                            // one of the current user's two ids.
                            if (channel.getMembers().size() > 1) {
                                if (sendBirdId.equals(AppController.candidateSid) || sendBirdId.equals(AppController.recruiterSid)) {
                                    GroupChatActivity.start(MyPushActivity.this, channelUrl);
                                }
                            } else {
                                ToastUtils.showCenterToast(getString(R.string.user_has_deleted));
                            }
                        }
                        MyPushActivity.this.finish();
                    }
                });
            }
        }
    }

    /**
     * extras may be null; finishAffinity clears this task before SplashActivity starts, so Back
     * cannot return to the old screens.
     */
    private void enterApp(Bundle extras) {
        LogUtils.logInfoArgs("MyPushActivity", "enterApp");
        Intent intent = new Intent(this, SplashActivity.class);
        intent.putExtra("myPush", extras);
        finishAffinity();
        startActivity(intent);
    }

    /**
     * The three job-seeker list handlers share this shape and differ only in the eventType they
     * put in the extras for JobseekerMainActivity or the splash flow.
     */
    private void goCandidateSaved() {
        LogUtils.logInfoArgs("MyPushActivity", "goCandidateSaved");
        Bundle eventBundle = new Bundle();
        eventBundle.putString("eventType", "candidate_saved_jobs");
        // This direct path starts the main screen without finishing this screen or clearing the
        // task, unlike enterApp.
        if (AppController.chatReady) {
            Intent intent = new Intent(this, JobseekerMainActivity.class);
            intent.putExtras(eventBundle);
            startActivity(intent);
        } else {
            enterApp(eventBundle);
        }
    }

    private void goCandidateWhoSaveMe() {
        LogUtils.logInfoArgs("MyPushActivity", "goCandidateWhoSaveMe");
        Bundle eventBundle = new Bundle();
        eventBundle.putString("eventType", "resume_saved_by_recruiter");
        if (AppController.chatReady) {
            Intent intent = new Intent(this, JobseekerMainActivity.class);
            intent.putExtras(eventBundle);
            startActivity(intent);
        } else {
            enterApp(eventBundle);
        }
    }

    private void goCandidateWhoSeeMe() {
        LogUtils.logInfoArgs("MyPushActivity", "goCandidateWhoSeeMe");
        Bundle eventBundle = new Bundle();
        eventBundle.putString("eventType", "resume_viewed_by_recruiter");
        if (AppController.chatReady) {
            Intent intent = new Intent(this, JobseekerMainActivity.class);
            intent.putExtras(eventBundle);
            startActivity(intent);
        } else {
            enterApp(eventBundle);
        }
    }

    /**
     * The three recruiter list handlers have the same shape but check profileLoaded and target
     * RecruiterMainActivity.
     */
    private void goRecruiterSaved() {
        LogUtils.logInfoArgs("MyPushActivity", "goRecruiterSaved");
        Bundle eventBundle = new Bundle();
        eventBundle.putString("eventType", "recruiter_saved_profiles");
        if (AppController.profileLoaded) {
            Intent intent = new Intent(this, RecruiterMainActivity.class);
            intent.putExtras(eventBundle);
            startActivity(intent);
        } else {
            enterApp(eventBundle);
        }
    }

    private void goRecruiterWhoSaveMe() {
        LogUtils.logInfoArgs("MyPushActivity", "goRecruiterWhoSaveMe");
        Bundle eventBundle = new Bundle();
        eventBundle.putString("eventType", "job_favorited_by_candidate");
        if (AppController.profileLoaded) {
            Intent intent = new Intent(this, RecruiterMainActivity.class);
            intent.putExtras(eventBundle);
            startActivity(intent);
        } else {
            enterApp(eventBundle);
        }
    }

    private void goRecruiterWhoSeeMe() {
        LogUtils.logInfoArgs("MyPushActivity", "goRecruiterWhoSeeMe");
        Bundle eventBundle = new Bundle();
        eventBundle.putString("eventType", "job_viewed_by_candidate");
        if (AppController.profileLoaded) {
            Intent intent = new Intent(this, RecruiterMainActivity.class);
            intent.putExtras(eventBundle);
            startActivity(intent);
        } else {
            enterApp(eventBundle);
        }
    }

    private void openJobDetail() {
        String jobId = pushUri.getQueryParameter("jobId");
        // -1 means no regionId in the link; such a link goes through the splash screen with its
        // jobId.
        int regionId = -1;
        if (pushUri.getQueryParameter("regionId") != null) {
            regionId = Integer.parseInt(pushUri.getQueryParameter("regionId"));
        }

        Bundle eventBundle = new Bundle();
        eventBundle.putString("jobId", jobId);
        eventBundle.putString("eventType", "job_recommendation");
        // Job detail opens directly only when chat is ready and the link names a region; a region
        // that differs from the default role restarts the job-seeker home instead.
        if (AppController.chatReady && regionId != -1) {
            if (UserSessionManager.getDefaultRole() != regionId) {
                ToastUtils.showCenterToast("Please switch to the corresponding region");

                finishAffinity();
                Intent intent = new Intent(MyPushActivity.this, JobseekerMainActivity.class);
                startActivity(intent);
            } else {
                EventRecorder.logUserEvent("caBackObtelinViaLink", new HashMap<String, String>() {
                    {
                        put("Value", "JD");
                    }
                });
                // Finishes first, as in openRecruiterProfile, then opens the job by id using the
                // stored job-seeker preference key.
                finish();
                CandidateJobDetailActivity.launchByJobId(jobId, UserSessionManager.
                        getJsPreferenceKey(), "candidateNotificationJdOrigin");
            }
        } else {
            // Here profileLoaded, the recruiter-side flag, decides the region hint, and a stored
            // "R" user type gets the "switch to job seeker" hint.
            if (AppController.profileLoaded && (UserSessionManager.getDefaultRole() != regionId) && regionId != -1) {
                ToastUtils.showCenterToast("Please switch to the corresponding region");
            } else {
                if ("R".equals(PreferenceStore.getUserTypeKey())) {
                    ToastUtils.showCenterToast("Please switch to job seeker status");
                }
            }
            enterApp(eventBundle);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        LogUtils.logInfoArgs("MyPushActivity", "onCreate");
        // Marks this launch as coming from a link before BaseActivity's onCreate runs.
        AppController.launchState = 1;
        super.onCreate(savedInstanceState);
        // Uses the splash layout so the screen looks like startup while the link is handled.
        setContentView(R.layout.activity_splash);

        pushUri = getIntent().getData();
        // Nothing is dispatched unless the intent carries a data URI.
        if (pushUri != null) {
            LogUtils.logInfoArgs("MyPushActivity", pushUri.toString());
            // Each opened link starts a fresh analytics session id and start time.
            AppConfig.sessionId = StringHelper.generateUuid();
            AppConfig.sessionStartTime = System.currentTimeMillis();

            // Logs the startup with source "link" and the full URI.
            EventRecorder.logStartUp("AS", AppConfig.sessionId, 1,
                    0L, 0L, "link",
                    pushUri.toString(), null);

            // Catches failures from number parsing and from the synchronous part of every handler;
            // the group-chat callback runs later, outside this try.
            try {
                if (pushUri.getQueryParameter("type") != null) {
                    pushType = Integer.parseInt(pushUri.getQueryParameter("type"));
                }
                LogUtils.logInfoArgs("MyPushActivity", "type : " + pushType);
                // Types 1, 2 and 7 open a chat, a resume and a job; 4 to 6 open recruiter lists
                // and 9 to 11 open job-seeker lists; any other value, including 3 and 8, goes to
                // the splash screen with no extras.
                switch (pushType) {
                    case 1:
                        openGroupChat();
                        break;
                    case 2:
                        openRecruiterProfile();
                        break;
                    case 4:
                        goRecruiterWhoSaveMe();
                        break;
                    case 5:
                        goRecruiterWhoSeeMe();
                        break;
                    case 6:
                        goRecruiterSaved();
                        break;
                    case 7:
                        openJobDetail();
                        break;
                    case 9:
                        goCandidateWhoSaveMe();
                        break;
                    case 10:
                        goCandidateWhoSeeMe();
                        break;
                    case 11:
                        goCandidateSaved();
                        break;
                    default:
                        enterApp(null);
                }
            } catch (Exception e) {
                LogUtils.logInfoArgs("MyPushActivity", e.toString());
                enterApp(null);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.logInfoArgs("MyPushActivity", "onDestroy()");
    }
}
