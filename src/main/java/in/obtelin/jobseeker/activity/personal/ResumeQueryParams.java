/*
 * Query-parameter map naming the current candidate and their preference, filled once at
 * construction.
 */
package in.obtelin.jobseeker.activity.personal;

import in.obtelin.app.AppController;
import in.obtelin.utils.UserUtils;

import java.util.HashMap;

class ResumeQueryParams extends HashMap<String, String> {
    final MyOnlineResumeActivity activity;
    ResumeQueryParams(MyOnlineResumeActivity activity) {
        this.activity = activity;
        // Values are read only here, so later changes need a new instance.
        put("candidate_id", AppController.jobseekerRoleId);
        put("preference_id", UserUtils.getJsPreference());
    }
}
