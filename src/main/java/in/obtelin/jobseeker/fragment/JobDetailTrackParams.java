/*
 * String map of job detail properties, filled in the constructor from the fragment's recruiter,
 * job and trace ids plus the jobseeker role id and preference.
 */
package in.obtelin.jobseeker.fragment;

import in.obtelin.app.AppController;
import in.obtelin.utils.UserUtils;

import java.util.HashMap;

class JobDetailTrackParams extends HashMap<String, String> {
    final JobDetailFragment jobDetailFragment;

    JobDetailTrackParams(JobDetailFragment jobDetailFragment) {
        this.jobDetailFragment = jobDetailFragment;
        put("recruiter_id", jobDetailFragment.recruiterId);
        put("job_id", jobDetailFragment.jobId);
        put("candidate_id", AppController.jobseekerRoleId);
        // The preference always comes from UserUtils, and the fragment's preferenceId field is not
        // consulted.
        put("preference_id", UserUtils.getJsPreference());
        put("alg_trace_id", jobDetailFragment.traceId);
    }
}
