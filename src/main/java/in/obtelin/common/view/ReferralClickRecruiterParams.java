/*
 * Event parameters for a recruiter's referral-popup click, filled at construction with
 * recruiter_id from AppController and job_id from UserUtils.getJobId().
 */
package in.obtelin.common.view;

import in.obtelin.app.AppController;
import in.obtelin.utils.UserUtils;

import java.util.HashMap;

class ReferralClickRecruiterParams extends HashMap<String, String> {
    final ReferralDialogUs dialog;

    ReferralClickRecruiterParams(ReferralDialogUs referralDialogUs) {
        dialog = referralDialogUs;
        put("recruiter_id", AppController.recruiterRoleId);
        put("job_id", UserUtils.getJobId());
    }
}
