/*
 * Builds the string map of tracking fields for the share event, taken from the current job, the
 * recruiter role and the listener's activity; shareWay is always fixed.
 */
package in.obtelin.recruiter.activity.details;

import in.obtelin.app.AppController;
import in.obtelin.utils.UserUtils;

import java.util.HashMap;

class ShareTrackingParams extends HashMap<String, String> {

    final ShareActionListener listener;

    ShareTrackingParams(ShareActionListener listener) {
        this.listener = listener;

        put("job_id", UserUtils.getJobId());
        put("recruiter_id", AppController.recruiterRoleId);
        put("candidate_id", listener.activity.currentCandidateId);
        put("preference_id", listener.activity.preferenceId);
        put("shareWay", "screenShotPopup");
        put("alg_trace_id", listener.activity.traceId);
    }
}
