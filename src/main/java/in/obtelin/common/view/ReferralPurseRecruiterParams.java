package in.obtelin.common.view;

import in.obtelin.app.AppController;
import in.obtelin.utils.UserUtils;

import java.util.HashMap;

/**
 * Properties for the recruiter purse-viewed event, captured when the map is built.
 */
class ReferralPurseRecruiterParams extends HashMap<String, String> {
    final ReferralDialogUs dialog;

    ReferralPurseRecruiterParams(ReferralDialogUs referralDialogUs) {
        dialog = referralDialogUs;
        put("recruiter_id", AppController.recruiterRoleId);
        put("job_id", UserUtils.getJobId());
    }
}
