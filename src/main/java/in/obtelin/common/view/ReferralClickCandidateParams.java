/*
 * Event parameters for a candidate's referral-popup click: candidate_id and preference_id, both
 * read when the map is built, i.e. at click time.
 */
package in.obtelin.common.view;

import in.obtelin.app.AppController;
import in.obtelin.utils.UserUtils;

import java.util.HashMap;

class ReferralClickCandidateParams extends HashMap<String, String> {
    final ReferralDialogUs dialog;

    ReferralClickCandidateParams(ReferralDialogUs referralDialogUs) {
        dialog = referralDialogUs;
        put("candidate_id", AppController.jobseekerRoleId);
        put("preference_id", UserUtils.getJsPreference());
    }
}
