/*
 * Holds static state shared by the video customer-service flow, plus helpers for checking and
 * requesting the overlay permission, mapping the current screen to a page label, and reporting
 * events. The floating button reads isCallInProgress and previewView to refuse a second call, and
 * staffId is sent with server-side event reports. Reports go either to EventRecorder as named
 * events with a string map or to the server as a JSON body whose errors are ignored.
 */
package in.obtelin.chat.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;

import com.google.gson.JsonObject;

import in.obtelin.network.ApiClient;
import app.rx2.ApiErrorObserver;
import app.rx2.ApiRequests;

import in.obtelin.app.AppController;
import in.obtelin.chat.ChatMessageUtils;
import in.obtelin.chat.bean.VideoServiceStatusBean;
import in.obtelin.common.activity.ClassificationActivity;
import in.obtelin.common.activity.SearchLocationActivity;
import in.obtelin.common.activity.SelectJobTitleActivity;
import in.obtelin.common.activity.SelectLocationActivity;
import in.obtelin.jobseeker.activity.personal.EditSkillActivity;
import in.obtelin.jobseeker.activity.register.IndustryActivity;
import in.obtelin.net.exception.ApiException;
import in.obtelin.recruiter.activity.EditInternshipBenefitsActivity;
import in.obtelin.recruiter.activity.personal.AddJobDescriptionActivity;
import in.obtelin.recruiter.activity.personal.CreateCompanyActivity;
import in.obtelin.recruiter.activity.personal.PostJobActivity;
import in.obtelin.recruiter.activity.personal.VerifyCompanyActivity;
import in.obtelin.recruiter.activity.personal.VerifyEmailActivity;
import in.obtelin.recruiter.activity.personal.VerifyEmailCodeActivity;
import in.obtelin.recruiter.activity.personal.VerifyRecruiterUploadActivity;
import in.obtelin.recruiter.activity.setting.SearchCompanyActivity;
import in.obtelin.recruiter.activity.verication.VerifiedRefuseActivity;
import in.obtelin.recruiter.activity.verication.VerifiedWaitingActivity;
import in.obtelin.utils.EventRecorder;

import java.util.HashMap;

public class VideoServiceHelper {
    public static boolean overlayShown;

    /**
     * Non-null while a call preview surface exists; the floating button chooses its "cannot call
     * again" text by this.
     */
    public static SurfaceView previewView;

    public static int callCount;

    public static int waitingCount;

    /**
     * 当前是否在通话中
     */
    public static boolean isCallInProgress;
    /**
     * Staff member of the current call, sent with every reportVideoServiceEvent.
     */
    public static long staffId;

    public static boolean hasOverlayPermission(Context context) {
        int sdkApi = Build.VERSION.SDK_INT;
        // Below API 23 overlay permission is granted at install, so the answer is true.
        if (sdkApi < Build.VERSION_CODES.M) { // 6.0才用动态权限
            return true;
        }
        if (sdkApi >= Build.VERSION_CODES.O_MR1) {// 8.1以上
            // From API 27 onward the answer comes from canDrawOverlays alone.
            return Settings.canDrawOverlays(context);
        }
        if (Settings.canDrawOverlays(context)) {
            return true;
        } else {
            // Between API 23 and 26, a false from canDrawOverlays is double-checked by adding and
            // removing a zero-sized, untouchable overlay view. If that works the result is true;
            // any exception gives false.
            try {
                WindowManager mgr = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                if (mgr == null) return false;//getSystemService might return null
                View viewToAdd = new View(context);
                WindowManager.LayoutParams layoutParams;
                // API 26 requires TYPE_APPLICATION_OVERLAY for app overlays; earlier releases use
                // TYPE_SYSTEM_ALERT.
                if (sdkApi >= Build.VERSION_CODES.O) {
                    layoutParams = new WindowManager.LayoutParams(0, 0,
                            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                            PixelFormat.TRANSPARENT);
                } else {
                    layoutParams = new WindowManager.LayoutParams(0, 0,
                            WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                            PixelFormat.TRANSPARENT);
                }
                viewToAdd.setLayoutParams(layoutParams);
                mgr.addView(viewToAdd, layoutParams);
                mgr.removeView(viewToAdd);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }
    }

    /**
     * Maps the activity's class to the page label used in analytics. Several screens share one
     * label, the first matching test wins, and a null or unlisted activity gives an empty string.
     */
    public static String getPageName(Activity activity) {
        if (activity == null) return "";
        if (activity instanceof PostJobActivity
                || activity instanceof SelectJobTitleActivity
                || activity instanceof AddJobDescriptionActivity)
            return "postJob";

        if (activity instanceof EditSkillActivity) return "requiredSkill";
        if (activity instanceof EditInternshipBenefitsActivity) return "internshipBenefits";
        if (activity instanceof ClassificationActivity) return "jobCategory";
        // The two location screens report their current search text instead of a fixed label, read
        // from static state on those classes.
        if (activity instanceof SelectLocationActivity) return SelectLocationActivity.searchKeyword;
        if (activity instanceof SearchLocationActivity) return SearchLocationActivity.launcher.getCurrentSearchText();

        if (activity instanceof CreateCompanyActivity
        || activity instanceof SearchCompanyActivity
        || activity instanceof IndustryActivity) return "companyRegister";

        if (activity instanceof VerifyEmailActivity
                || activity instanceof VerifyEmailCodeActivity) return "reConfirmEmail";

        if (activity instanceof VerifyCompanyActivity) return "verifyCompany";
        if (activity instanceof VerifyRecruiterUploadActivity) return "verifyRecruiter";
        if (activity instanceof VerifiedWaitingActivity
                || activity instanceof VerifiedRefuseActivity) return "waitingForVerified";

        return "";
    }

    /**
     * 跳转 系统设置-允许此APP“显示在其他app的上层”
     */
    public static void requestOverlayPermission(Activity activity, int requestCode) {
        // Opens the system screen where the user allows this app to draw over other apps, scoped
        // to this package by the package: URI. The outcome returns to the activity with
        // requestCode, and hasOverlayPermission is the way to read whether access was granted.
        Intent localIntent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION");
        localIntent.setData(Uri.parse("package:" + activity.getPackageName()));
        activity.startActivityForResult(localIntent, requestCode);
    }

    /**
     * 视频通话 业务埋点
     */
    public static void reportVideoServiceEvent(String eventName) {
        // Fire-and-forget: both the response body and any API error are ignored. appUserId follows
        // the current role mode.
        JsonObject params = new JsonObject();
        params.addProperty("appUserId", ChatMessageUtils.isJobseekerMode() ? AppController.jobseekerRoleId : AppController.recruiterRoleId);
        params.addProperty("eventName", eventName);
        params.addProperty("staffId", staffId);
        ApiClient.getInstance().getApiService().postStaffActivityEvent(params)
                .compose(ApiRequests.commonTransformer())
                .subscribe(new ApiErrorObserver<VideoServiceStatusBean>() {
                    @Override
                    public void onNext(VideoServiceStatusBean videoServiceStatusBean) {

                    }

                    @Override
                    protected void onApiError(ApiException e) {
                        //ignore
                    }
                });
    }

    /**
     * 视频通话结果 埋点
     */
    public static void reportVideoServiceResult(String servicerId, String fromPage, String result, String waiting, String talking) {
        // video_url joins the session id for the current role with the staff id; for example, sid
        // "ab12" and servicerId "7" give "ab12_7".
        EventRecorder.logUserEvent("reVideoServiceResult", new HashMap<String, String>(){{
            put("recruiter_id", ChatMessageUtils.isJobseekerMode() ? AppController.jobseekerRoleId : AppController.recruiterRoleId);
            put("video_url", (ChatMessageUtils.isJobseekerMode() ? AppController.candidateSid : AppController.recruiterSid) + "_" + servicerId);
            put("page_name", fromPage);
            put("result", result);
            put("waitingtime", waiting);
            put("callduration", talking);
        }});
    }

    /**
     * 视频通话结果 埋点
     */
    public static void reportReferralVerification(String servicerId, String result, String waiting, String talking) {
        // Unlike reportVideoServiceResult, recruiter_id here is always the recruiter role id,
        // while the session id in video_url still follows the current mode. uid is added and no
        // page name is sent.
        EventRecorder.logUserEvent("reReferralVideoVerification", new HashMap<String, String>(){{
            put("uid", AppController.userUid);
            put("recruiter_id", AppController.recruiterRoleId);
            put("video_url", (ChatMessageUtils.isJobseekerMode() ? AppController.candidateSid : AppController.recruiterSid) + "_" + servicerId);
            put("video_result", result);
            put("waitingtime", waiting);
            put("callduration", talking);
        }});
    }
}
