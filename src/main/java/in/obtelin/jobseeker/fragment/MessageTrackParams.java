/*
 * String map with a single candidate_id entry, taken from the jobseeker role id when the
 * constructor runs.
 */
package in.obtelin.jobseeker.fragment;

import in.obtelin.app.AppController;

import java.util.HashMap;

class MessageTrackParams extends HashMap<String, String> {
    final JobseekerMessageFragment jobseekerMessageFragment;

    MessageTrackParams(JobseekerMessageFragment jobseekerMessageFragment) {
        this.jobseekerMessageFragment = jobseekerMessageFragment;
        put("candidate_id", AppController.jobseekerRoleId);
    }
}
