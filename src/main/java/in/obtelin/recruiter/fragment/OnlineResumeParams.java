/*
 * Builds the tracking map for an online resume: job and recruiter ids come from app-wide state,
 * and candidate, preference and trace ids come from the fragment at construction.
 */
package in.obtelin.recruiter.fragment;

import in.obtelin.app.AppController;
import in.obtelin.utils.UserUtils;

import java.util.HashMap;

class OnlineResumeParams extends HashMap<String, String> {
    final OnlineResumeFragment owner;

    OnlineResumeParams(OnlineResumeFragment outer) {
        this.owner = outer;
        put("job_id", UserUtils.getJobId());
        put("recruiter_id", AppController.recruiterRoleId);
        put("candidate_id", owner.candidateId);
        put("preference_id", owner.preferenceId);
        put("alg_trace_id", owner.traceId);
    }
}
