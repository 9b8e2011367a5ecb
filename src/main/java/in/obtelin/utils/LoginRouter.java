/*
 * Decides which screen a user lands on after login or when their profile is rechecked. The two
 * login entry points store the tokens, mobile number and video-button flag in AppConfig and
 * PreferenceStore, register the login result with AppController, then hand the role info to a
 * router. The router walks an ordered list of checks and starts the first matching activity. Job
 * seekers are routed by which profile parts are still missing; recruiters by profile, posted jobs
 * and a numeric verification process code. handleVerification maps a subset of those codes on its
 * own and reports whether it opened a screen.
 */
package in.obtelin.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import app.data.AppConfig;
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

public class LoginRouter {

    public static void onJobseekerLogin(Activity context, JobseekerLoginResult loginResult, Bundle bundle) {
        // Tokens go to AppConfig for the running process and to preferences under refreshToken and
        // token so they outlive it; the id token is stored as the access token.
        AppConfig.refreshToken = loginResult.getRefreshToken();
        AppConfig.accessToken = loginResult.getIdToken();
        PreferenceStore.putString2("refreshToken", loginResult.getRefreshToken());
        PreferenceStore.putString2("token", loginResult.getIdToken());
        PreferenceStore.setMobileNumber(loginResult.getMobile());
        PreferenceStore.putBoolean2("show_video_service_button", loginResult.isShowVideoButton());
        // Registered before routing because the activation-email branch reads
        // AppController.jobseekerLogin for the email.
        AppController.setJobseekerLogin(loginResult);
        routeJobseekerScreen(loginResult.getRoleInfo(), context, bundle);
    }

    public static void routeJobseeker(Activity mContext, JobseekerInfo info) {
        routeJobseekerScreen(info, mContext, null);
    }

    /**
     * Checks run in order and the first match starts its screen and returns, so the order sets
     * which missing step the user fixes first; jobseeker must not be null. The bundle reaches only
     * the main screen.
     */
    public static void routeJobseekerScreen(JobseekerInfo jobseeker, Activity context, Bundle bundle) {
        // Reached only when both the preference id and the jobseeker id are missing; with no
        // preference but a set jobseeker id, routing moves on to the next checks.
        if (jobseeker.getPreference() == null || jobseeker.getPreference().getId() == null) {
            if (jobseeker.getId() == null) {
                Intent intent = new Intent(context, CreateJobPreferenceActivity.class);
                context.startActivity(intent);
                return;
            }
        }
        // Catches a saved preference that has an id while the jobseeker id is still null; such a
        // user lands on the card screen, not the preference creation screen.
        if (jobseeker.getPreference() != null && jobseeker.getId() == null) {
            Intent intent = new Intent(context, JobSeekerCardActivity.class);
            context.startActivity(intent);
            return;
        }
        // Work experience is demanded only when identity equals 1; any other identity skips
        // straight to the education check.
        if (jobseeker.getExperience() == null && jobseeker.getIdentity() == 1) {
            Intent intent = new Intent(context, RecentWorkExperienceActivity.class);
            context.startActivity(intent);
            return;
        }
        if (jobseeker.getEducation() == null) {
            Intent intent = new Intent(context, RegistrationHighestEducationActivity.class);
            context.startActivity(intent);
            return;
        }
        if (TextUtils.isEmpty(jobseeker.getAdvantage())) {
            Intent intent = new Intent(context, MyAdvantageActivity.class);
            context.startActivity(intent);
            return;
        }
        // An intercepted account goes to email activation; the email extra is null when
        // AppController holds no job seeker login, e.g. when routeJobseeker runs without a fresh
        // login.
        if (jobseeker.isIntercept()) {
            Intent intent = new Intent(context, ActivationEmailActivity.class);
            intent.putExtra("email", AppController.jobseekerLogin != null ? AppController.jobseekerLogin.getEmail() : null);
            context.startActivity(intent);
            return;
        }

        Intent intent = new Intent(context, JobseekerMainActivity.class);
        if (bundle != null)
            intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void routeRecruiter(Activity mContext, RecruiterInfo info) {
        routeRecruiterScreen(info, mContext, null);
    }

    /**
     * Profile and first job come before any verification state: a recruiter with no jobs posted
     * goes to PostJobActivity whatever the process code. A code matching none of the branches
     * below starts no activity.
     */
    public static void routeRecruiterScreen(RecruiterInfo recruiter, Activity context, Bundle bundle) {
        if (TextUtils.isEmpty(recruiter.getId())) {
            Intent intent = new Intent(context, CreateRecruiterProfileActivity.class);
            context.startActivity(intent);
            return;
        }
        if (recruiter.getPostJobCount() == 0) {
            PostJobActivity.start(context, true);
            return;
        }
        // 400 and 500 are the only codes that reach the main screen, unless the account is
        // intercepted for email activation; only this path forwards the bundle.
        if (recruiter.getVerificationProcess() == 400 || recruiter.getVerificationProcess() == 500) {
            if (recruiter.isIntercept()) {
                Intent intent = new Intent(context, ActivationEmailActivity.class);
                intent.putExtra("email", AppController.recruiterLogin != null ? AppController.recruiterLogin.getEmail() : null);
                context.startActivity(intent);
                return;
            }

            Intent intent = new Intent(context, RecruiterMainActivity.class);
            if (bundle != null)
                intent.putExtras(bundle);
            context.startActivity(intent);
            return;
        }
        if (recruiter.getVerificationProcess() == -1) {
            context.startActivity(new Intent(context, VerifiedProhibitActivity.class));
            return;
        }
        // 101, 201 and 202 open the refusal screen with the recruiter's own certificate type.
        if (recruiter.getVerificationProcess() == 101 || recruiter.getVerificationProcess() == 201) {
            VerifiedRefuseActivity.start(context, recruiter.getVerificationProcess(), recruiter.getCertificateType());
            return;
        }
        if (recruiter.getVerificationProcess() == 700) {
            VerifiedRefuseActivity.startRejectedJob(context);
            return;
        }
        if (recruiter.getVerificationProcess() == 202) {
            VerifiedRefuseActivity.start(context, recruiter.getVerificationProcess(), recruiter.getCertificateType());
            return;
        }
        if (recruiter.getVerificationProcess() == 100) {
            VerifyChooseActivity.start(context, true);
            return;
        }
        if (recruiter.getVerificationProcess() == 200) {
            VerifyChooseActivity.start(context, false);
            return;
        }
        if (recruiter.getVerificationProcess() == 300) {
            // Intercepted accounts need email activation before the waiting screen, the same as
            // for 400 and 500.
            if (recruiter.isIntercept()) {
                Intent intent = new Intent(context, ActivationEmailActivity.class);
                intent.putExtra("email", AppController.recruiterLogin != null ? AppController.recruiterLogin.getEmail() : null);
                context.startActivity(intent);
                return;
            }
            context.startActivity(new Intent(context, VerifiedWaitingActivity.class));
            return;
        }
        if (recruiter.getVerificationProcess() == 600 || recruiter.getVerificationProcess() == 601) {
            // The flag passed is true only for 601; 600 passes false.
            VideoVerifyActivity.start(context, recruiter.getVerificationProcess() == 601);
            return;
        }
    }

    public static void onRecruiterLogin(Activity context, RecruiterLoginResult loginResult, Bundle bundle) {
        AppConfig.refreshToken = loginResult.getRefreshToken();
        AppConfig.accessToken = loginResult.getIdToken();
        PreferenceStore.putString2("refreshToken", loginResult.getRefreshToken());
        PreferenceStore.putString2("token", loginResult.getIdToken());
        PreferenceStore.setMobileNumber(loginResult.getMobile());
        PreferenceStore.putBoolean2("show_video_service_button", loginResult.isShowVideoButton());
        // Registered before routing so the activation-email branches can read
        // AppController.recruiterLogin.
        AppController.setRecruiterLogin(loginResult);
        routeRecruiterScreen(loginResult.getRoleInfo(), context, bundle);
    }

    //Opens the screen for the given verification process; returns false if none applies
    public static boolean handleVerification(Activity context, int process) {
        // Returns true only when one of the codes 100, 101, 200, 201, 202, 300 or 700 started a
        // screen; any other code, including -1, 400, 500, 600 and 601, returns false and starts
        // nothing.
        boolean isIntercept = false;
        if (process == 101) {//Verification rejected
            // Unlike routeRecruiterScreen, the certificate type here is always "document" because
            // no recruiter info is passed in.
            VerifiedRefuseActivity.start(context, process, "document");
            isIntercept = true;
        } else if (process == 700) {
            //The position is rejected
            VerifiedRefuseActivity.startRejectedJob(context);
            isIntercept = true;
        } else if (process == 201) {//Verification rejected
            VerifiedRefuseActivity.start(context, process, "document");
            isIntercept = true;
        } else if (process == 202) {//Verification rejected
            VerifiedRefuseActivity.start(context, process, "document");
            isIntercept = true;
        } else if (process == 300) {//Under review
            Intent intent = new Intent(context, VerifiedWaitingActivity.class);
            // The fromPrompt extra is set only on this path, and no intercept check runs first as
            // it does in routeRecruiterScreen.
            intent.putExtra("fromPrompt", true);
            context.startActivity(intent);
            isIntercept = true;
        } else if (process == 100) {
            //Go to company verification selection page
            VerifyChooseActivity.start(context, true);
            isIntercept = true;
        } else if (process == 200) {
            //Go to company verification selection page
            VerifyChooseActivity.start(context, false);
            isIntercept = true;
        }
        return isIntercept;
    }
}
