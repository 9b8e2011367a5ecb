/*
 * Recruiter parameters for the popup-closed event, holding the recruiter role ID and job ID as
 * they stand when the close button is tapped.
 */
package in.obtelin.common.view;

import in.obtelin.app.AppController;
import in.obtelin.utils.UserUtils;

import java.util.HashMap;

class ReferralClosedRecruiterParams extends HashMap<String, String> {
    final ReferralDialogUs dialog;

    ReferralClosedRecruiterParams(ReferralDialogUs referralDialogUs) {
        dialog = referralDialogUs;
        put("recruiter_id", AppController.recruiterRoleId);
        put("job_id", UserUtils.getJobId());
    }
}
