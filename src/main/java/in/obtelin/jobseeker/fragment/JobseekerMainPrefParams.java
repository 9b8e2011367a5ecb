/*
 * Builds the same two entries as JobseekerMainParams, candidate_id and preference_id, captured
 * when the constructor runs, and keeps the fragment in a final field.
 */
package in.obtelin.jobseeker.fragment;

import in.obtelin.app.AppController;
import in.obtelin.utils.UserUtils;

import java.util.HashMap;

class JobseekerMainPrefParams extends HashMap<String, String> {
    final JobseekerMainFragment jobseekerMainFragment;

    JobseekerMainPrefParams(JobseekerMainFragment jobseekerMainFragment) {
        this.jobseekerMainFragment = jobseekerMainFragment;

        put("candidate_id", AppController.jobseekerRoleId);
        put("preference_id", UserUtils.getJsPreference());
    }
}
