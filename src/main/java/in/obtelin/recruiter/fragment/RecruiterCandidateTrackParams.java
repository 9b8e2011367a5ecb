/*
 * Builds tracking properties for one candidate list entry. The recruiter id comes from the app,
 * and the preference, candidate and trace ids come from the entry.
 */
package in.obtelin.recruiter.fragment;

import in.obtelin.app.AppController;
import in.obtelin.recruiter.bean.CandidateList;

import java.util.HashMap;

class RecruiterCandidateTrackParams extends HashMap<String, String> {
    final RecruiterMainListFragment fragment;
    final CandidateList.ListBean listBean;

    RecruiterCandidateTrackParams(RecruiterMainListFragment fragment, CandidateList.ListBean listBean) {
        this.fragment = fragment;
        this.listBean = listBean;
        put("recruiter_id", AppController.recruiterRoleId);
        // When the fragment has no channels object, job_id is left out of the map entirely rather
        // than stored as null.
        if (fragment.channels != null) {
            put("job_id", String.valueOf(fragment.channels.getJobId()));
        }
        put("preference_id", listBean.getPreferenceId());
        put("candidate_id", listBean.getId());
        put("alg_trace_id", listBean.getAlg_trace_id());
    }
}
