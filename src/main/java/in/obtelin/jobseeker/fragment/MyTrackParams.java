/*
 * String map with one candidate_id entry, set from the jobseeker role id when it is constructed
 * for the given fragment.
 */
package in.obtelin.jobseeker.fragment;

import in.obtelin.app.AppController;

import java.util.HashMap;

class MyTrackParams extends HashMap<String, String> {
    final JobseekerMyFragment jobseekerMyFragment;

    MyTrackParams(JobseekerMyFragment jobseekerMyFragment) {
        this.jobseekerMyFragment = jobseekerMyFragment;
        put("candidate_id", AppController.jobseekerRoleId);
    }
}
