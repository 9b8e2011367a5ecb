/*
 * Builds a string map of request parameters for a recruiter list, filled once in the constructor
 * from app-wide values and the given adapter's fields.
 */
package in.obtelin.recruiter.adapter;

import in.obtelin.app.AppController;
import in.obtelin.utils.UserUtils;

import java.util.HashMap;

class RecruiterMainListParams extends HashMap<String, String> {
    final RecruiterMainListAdapter recruiterMainListAdapter;

    RecruiterMainListParams(RecruiterMainListAdapter recruiterMainListAdapter) {
        super();
        this.recruiterMainListAdapter = recruiterMainListAdapter;
        put("recruiter_id", AppController.recruiterRoleId);
        put("job_id", UserUtils.getJobId());
        put("referral_url", recruiterMainListAdapter.referralUrl);
        // The page_from key is added only for pageType 1 or 3, so any other page type sends no
        // page_from entry at all.
        if(recruiterMainListAdapter.pageType == 1){
            put("page_from", "foryou");
        } else if(recruiterMainListAdapter.pageType == 3) {
            put("page_from", "new");
        }
    }
}
