/*
 * Builds a string map of tracking parameters, filled once at construction from app-wide candidate
 * and preference ids and from the given adapter's referral URL and page type.
 */
package in.obtelin.jobseeker.adapter;

import in.obtelin.app.AppController;
import in.obtelin.utils.UserUtils;

import java.util.HashMap;

/**
 * Params for tracking.
 */
class TrackingParams extends HashMap<String, String> {

    final JobseekerMainListAdapter adapter;

    TrackingParams(JobseekerMainListAdapter adapter) {
        super();
        this.adapter = adapter;
        put("candidate_id", AppController.jobseekerRoleId);
        put("preference_id", UserUtils.getJsPreference());
        put("referral_url", this.adapter.referralUrl);

        // Only page types 1, 3 and 5 set page_from; any other value leaves the key absent.
        if (this.adapter.pageType == 1) {
            put("page_from", "foryou");
        } else if (this.adapter.pageType == 3) {
            put("page_from", "new");
        } else if (this.adapter.pageType == 5) {
            put("page_from", "nearby");
        }
    }
}
