/*
 * Decides which screen to open after a jobseeker or recruiter signs in, or when a caller reroutes
 * with known profile data. The login entry points store tokens in AppConfig and PreferenceStore,
 * record the login result in AppController, then pass the role info to the matching route method.
 * Each route method checks profile fields in a fixed order and starts the first screen whose field
 * is missing or whose status code matches, so earlier checks take priority. Notification extras
 * are either forwarded to the started screen or handled by handleRecallIntent once it has started.
 */
package in.obtelin.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import in.obtelin.app.AppController;
import in.obtelin.common.bean.JobseekerInfo;
import in.obtelin.common.bean.RecruiterInfo;
import in.obtelin.jobseeker.activity.home.JobseekerMainActivity;
import in.obtelin.jobseeker.activity.personal.JobSeekerCardActivity;
import in.obtelin.jobseeker.activity.personal.MyAdvantageActivity;
import in.obtelin.jobseeker.activity.personal.RecentWorkExperienceActivity;
import in.obtelin.jobseeker.activity.personal.RegistrationHighestEducationActivity;
import in.obtelin.jobseeker.activity.register.CreateJobPreferenceActivity;
import in.obtelin.login.activity.ActivationEmailActivity;
import in.obtelin.login.bean.JobseekerLoginResult;
import in.obtelin.login.bean.RecruiterLoginResult;
import in.obtelin.recruiter.activity.home.RecruiterMainActivity;
import in.obtelin.recruiter.activity.personal.CreateRecruiterProfileActivity;
import in.obtelin.recruiter.activity.personal.PostJobActivity;
import in.obtelin.recruiter.activity.personal.VerifyChooseActivity;
import in.obtelin.recruiter.activity.personal.VideoVerifyActivity;
import in.obtelin.recruiter.activity.verication.VerifiedProhibitActivity;
import in.obtelin.recruiter.activity.verication.VerifiedRefuseActivity;
import in.obtelin.recruiter.activity.verication.VerifiedWaitingActivity;
import app.data.AppConfig;

public class RoleRouter {

    /**
     * Tokens go into AppConfig for the running process and into PreferenceStore under
     * "refreshToken" and "token". onRecruiterLogin writes the same keys, so the latest login of
     * either role wins.
     */
    public static void onJobseekerLogin(Activity activity, JobseekerLoginResult loginResult, Bundle extras) {
        AppConfig.refreshToken = loginResult.getRefreshToken();
        AppConfig.accessToken = loginResult.getIdToken();
        PreferenceStore.putString2("refreshToken", loginResult.getRefreshToken());
        PreferenceStore.putString2("token", loginResult.getIdToken());
        PreferenceStore.setMobileNumber(loginResult.getMobile());
        PreferenceStore.putBoolean2("show_video_service_button", loginResult.isShowVideoButton());

        // Must run before routing, because the email activation branch in routeJobseeker reads
        // AppController.jobseekerLogin for the address.
        AppController.setJobseekerLogin(loginResult); // 更新登录信息
        routeJobseeker(loginResult.getRoleInfo(), activity, extras);
    }

    public static void onRecruiterLogin(Activity activity, RecruiterLoginResult loginResult, Bundle extras) {
        AppConfig.refreshToken = loginResult.getRefreshToken();
        AppConfig.accessToken = loginResult.getIdToken();
        PreferenceStore.putString2("refreshToken", loginResult.getRefreshToken());
        PreferenceStore.putString2("token", loginResult.getIdToken());
        PreferenceStore.setMobileNumber(loginResult.getMobile());
        PreferenceStore.putBoolean2("show_video_service_button", loginResult.isShowVideoButton());

        // Needed before routing for the same reason: the activation branches in routeRecruiter
        // read AppController.recruiterLogin.
        AppController.setRecruiterLogin(loginResult); // 更新登录信息
        routeRecruiter(loginResult.getRoleInfo(), activity, extras);
    }

    /**
     * Routes with no extras, so nothing from a notification is passed on.
     */
    public static void routeJobseekerDefault(Activity activity, JobseekerInfo info) {
        routeJobseeker(info, activity, null);
    }

    public static void routeJobseeker(JobseekerInfo info, Activity activity, Bundle extras) {
        // A profile counts as started when its preference has an id or the info itself has an id;
        // otherwise the user goes to create a job preference.
        if ((info.getPreference() != null && info.getPreference().getId() != null) || info.getId() != null) {
            // This is reached only when the preference has an id but the info has none, and it
            // opens the job seeker card.
            if (info.getPreference() != null && info.getId() == null) {
                Intent intent = new Intent(activity, JobSeekerCardActivity.class);
                if (extras != null) {
                    intent.putExtras(extras);
                }
                activity.startActivity(intent);
                return;
            }

            //经验
            if (info.getExperience() == null && info.getIdentity() == 1) {
                // Experience is required only when identity equals 1; other identities skip
                // straight to the education check.
                Intent intent = new Intent(activity, RecentWorkExperienceActivity.class);
                if (extras != null) {
                    intent.putExtras(extras);
                }
                activity.startActivity(intent);
                return;
            }

            if (info.getEducation() == null) {
                Intent intent = new Intent(activity, RegistrationHighestEducationActivity.class);
                if (extras != null) {
                    intent.putExtras(extras);
                }
                activity.startActivity(intent);
                return;
            }

            if (TextUtils.isEmpty(info.getAdvantage())) {
                Intent intent = new Intent(activity, MyAdvantageActivity.class);
                if (extras != null) {
                    intent.putExtras(extras);
                }
                activity.startActivity(intent);
                return;
            }

            // Extras are not forwarded to the activation screen. The email comes from the stored
            // login and is null if no login was recorded.
            if (info.isIntercept()) {
                Intent intent = new Intent(activity, ActivationEmailActivity.class);
                JobseekerLoginResult loginResult = AppController.jobseekerLogin;
                String email = loginResult != null ? loginResult.getEmail() : null;
                intent.putExtra("email", email);
                activity.startActivity(intent);
                return;
            }

            Intent intent = new Intent(activity, JobseekerMainActivity.class);
            if (extras != null) {
                intent.putExtras(extras);
            }
            activity.startActivity(intent);
        } else {
            // Reached when neither the preference id nor the info id is set; extras are forwarded.
            Intent intent = new Intent(activity, CreateJobPreferenceActivity.class);
            if (extras != null) {
                intent.putExtras(extras);
            }
            activity.startActivity(intent);
        }
    }

    public static void routeRecruiterDefault(Activity activity, RecruiterInfo info) {
        routeRecruiter(info, activity, null);
    }

    /**
     * Checks run in order: missing company id, then zero posted jobs, then the verification
     * process code. A code that matches no branch starts no screen.
     */
    public static void routeRecruiter(RecruiterInfo info, Activity activity, Bundle extras) {
        String companyId = info.getId();

        // Screens opened on this path get no extras; instead handleRecallIntent may open a recall
        // page on top after the screen starts.
        if (TextUtils.isEmpty(companyId)) {
            Intent intent = new Intent(activity, CreateRecruiterProfileActivity.class);
            activity.startActivity(intent);
            handleRecallIntent(activity, extras);
        } else if (info.getPostJobCount() == 0) {
            PostJobActivity.start(activity, true);
            handleRecallIntent(activity, extras);
        } else if (info.getVerificationProcess() == 400 || info.getVerificationProcess() == 500) {
            // For codes 400 and 500 the intercept flag sends the user to email activation first.
            // Only without it does the main screen open, with the extras forwarded.
            if (info.isIntercept()) {
                Intent activationIntent = new Intent(activity, ActivationEmailActivity.class);
                RecruiterLoginResult loginResult = AppController.recruiterLogin;
                String email = loginResult != null ? loginResult.getEmail() : null;
                activationIntent.putExtra("email", email);
                activity.startActivity(activationIntent);
                return;
            }

            Intent intent = new Intent(activity, RecruiterMainActivity.class);
            if (extras != null) {
                intent.putExtras(extras);
            }
            activity.startActivity(intent);
        } else if (info.getVerificationProcess() == -1) {
            Intent intent = new Intent(activity, VerifiedProhibitActivity.class);
            activity.startActivity(intent);
            handleRecallIntent(activity, extras);
        } else if (info.getVerificationProcess() == 101) {
            VerifiedRefuseActivity.start(activity, info.getVerificationProcess(), info.getCertificateType());
            handleRecallIntent(activity, extras);
        } else if (info.getVerificationProcess() == 201) {
            VerifiedRefuseActivity.start(activity, info.getVerificationProcess(), info.getCertificateType());
            handleRecallIntent(activity, extras);
        } else if (info.getVerificationProcess() == 700) {
            // Code 700 uses startRejectedJob, with no process or certificate type.
            VerifiedRefuseActivity.startRejectedJob(activity);
            handleRecallIntent(activity, extras);
        } else if (info.getVerificationProcess() == 202) {
            VerifiedRefuseActivity.start(activity, info.getVerificationProcess(), info.getCertificateType());
            handleRecallIntent(activity, extras);
        } else if (info.getVerificationProcess() == 100) {
            VerifyChooseActivity.start(activity, true);
            handleRecallIntent(activity, extras);
        } else if (info.getVerificationProcess() == 200) {
            VerifyChooseActivity.start(activity, false);
            handleRecallIntent(activity, extras);
        } else if (info.getVerificationProcess() == 300) {
            if (info.isIntercept()) {
                Intent activationIntent = new Intent(activity, ActivationEmailActivity.class);
                RecruiterLoginResult loginResult = AppController.recruiterLogin;
                String email = loginResult != null ? loginResult.getEmail() : null;
                activationIntent.putExtra("email", email);
                activity.startActivity(activationIntent);
                return;
            }

            Intent intent = new Intent(activity, VerifiedWaitingActivity.class);
            activity.startActivity(intent);
            handleRecallIntent(activity, extras);
        } else if (info.getVerificationProcess() == 600 || info.getVerificationProcess() == 601) {
            // Code 601 passes true and code 600 passes false.
            VideoVerifyActivity.start(activity, info.getVerificationProcess() == 601);
            handleRecallIntent(activity, extras);
        }
    }

    /**
     * Opens the recruiter recall web view only when all of these hold: extras exist, "region"
     * equals the default role as a string, the scene is "recall" or the event type is
     * "recruiter_recall", and both candidateId and preferenceId are non-empty. pushId may be null.
     */
    private static void handleRecallIntent(Activity activity, Bundle extras) {
        if (extras != null && extras.getString("region") != null &&
                extras.getString("region").equals(String.valueOf(UserSessionManager.getDefaultRole()))) {
            if ("recall".equals(extras.getString("scene")) || "recruiter_recall".equals(extras.getString("eventType"))) {
                String candidateId = extras.getString("candidateId");
                String preferenceId = extras.getString("preferenceId");
                String pushId = extras.getString("pushId");

                if (!TextUtils.isEmpty(candidateId) && !TextUtils.isEmpty(preferenceId)) {
                    ShareUtils.openRecruiterRecallWebView(activity, candidateId, preferenceId, pushId);
                }
            }
        }
    }

    /**
     * Returns true when it started a screen for the code and false otherwise, so callers can fall
     * back. Codes such as 400, 500, -1, 600 and 601 return false here.
     */
    public static boolean handleVerificationStatus(Activity activity, int process) {
        if (process == 101) {
            // The certificate type is always "document" here, unlike routeRecruiter, which passes
            // the type stored on the profile.
            VerifiedRefuseActivity.start(activity, process, "document");
        } else if (process == 700) {
            VerifiedRefuseActivity.startRejectedJob(activity);
        } else if (process == 201) {
            VerifiedRefuseActivity.start(activity, process, "document");
        } else if (process == 202) {
            VerifiedRefuseActivity.start(activity, process, "document");
        } else if (process == 300) {
            Intent intent = new Intent(activity, VerifiedWaitingActivity.class);
            // Only this path sets the fromPrompt flag; routeRecruiter opens the same screen
            // without it.
            intent.putExtra("fromPrompt", true);
            activity.startActivity(intent);
        } else if (process == 100) {
            VerifyChooseActivity.start(activity, true);
        } else if (process == 200) {
            VerifyChooseActivity.start(activity, false);
        } else {
            return false;
        }
        return true;
    }
}
