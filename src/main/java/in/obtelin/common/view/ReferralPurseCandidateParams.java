package in.obtelin.common.view;

import in.obtelin.app.AppController;
import in.obtelin.utils.UserUtils;

import java.util.HashMap;

/**
 * Properties for the candidate purse-viewed event; the ids are copied in at construction.
 */
class ReferralPurseCandidateParams extends HashMap<String, String> {
    final ReferralDialogUs dialog;

    ReferralPurseCandidateParams(ReferralDialogUs referralDialogUs) {
        dialog = referralDialogUs;
        put("candidate_id", AppController.jobseekerRoleId);
        put("preference_id", UserUtils.getJsPreference());
    }
}
