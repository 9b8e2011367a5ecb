/*
 * Collects tracking properties for the online resume screen as a string map, filled entirely in
 * the constructor, so later changes to the fragment's ids do not reach it.
 */
package in.obtelin.recruiter.fragment;

import in.obtelin.app.AppController;
import in.obtelin.utils.UserUtils;

import java.util.HashMap;

class OnlineResumeTrackParams extends HashMap<String, String> {
    final OnlineResumeFragment fragment;

    /**
     * The fragment's ids must already be set when this runs; an id that is null is stored as a
     * null value.
     */
    OnlineResumeTrackParams(OnlineResumeFragment fragment) {
        this.fragment = fragment;

        put("recruiter_id", AppController.recruiterRoleId);
        //job_id
        put("job_id", UserUtils.getJobId());
        //candidate_id
        put("candidate_id", fragment.candidateId);
        //preference_id
        put("preference_id", fragment.preferenceId);
        //shareWay
        put("shareWay", "profileDetails");
        //算法
        put("alg_trace_id", fragment.traceId);
    }
}
