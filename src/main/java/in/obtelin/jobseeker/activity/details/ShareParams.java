/*
 * Builds the analytics parameters for a screenshot share, read from the listener's activity once
 * at construction. Later changes to the activity's fields are not reflected in the map.
 */
package in.obtelin.jobseeker.activity.details;

import in.obtelin.app.AppController;
import in.obtelin.utils.UserUtils;

import java.util.HashMap;

/**
 * 职位详情截图分享的埋点参数
 */
class ShareParams extends HashMap<String, String> {

    final ScreenShotShareListener listener;

    ShareParams(ScreenShotShareListener listener) {
        this.listener = listener;
        // recruiter_id is null while no job page is shown. HashMap accepts null values.
        put("recruiter_id", listener.activity.currentFragment != null ? listener.activity.currentFragment.getRecruiterId() : null);
        put("job_id", listener.activity.jobId);

        put("candidate_id", AppController.jobseekerRoleId);
        put("preference_id", UserUtils.getJsPreference());
        // Fixed value marking the screenshot popup as the share source.
        put("shareWay", "screenShotPopup");
        put("alg_trace_id", listener.activity.traceId);
    }
}
