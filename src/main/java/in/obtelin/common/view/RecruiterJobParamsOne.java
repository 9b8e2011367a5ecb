/*
 * A parameter map preset with the recruiter role id and the stored job id, plus a reference to the
 * referral dialog it serves.
 */
package in.obtelin.common.view;

import in.obtelin.app.AppController;
import in.obtelin.utils.UserUtils;

import java.util.HashMap;

class RecruiterJobParamsOne extends HashMap<String, String> {
    final ReferralDialogIn referralDialog;

    RecruiterJobParamsOne(ReferralDialogIn referralDialogIn) {
        super();
        put("recruiter_id", AppController.recruiterRoleId);
        put("job_id", UserUtils.getJobId());
        referralDialog = referralDialogIn;
    }
}
