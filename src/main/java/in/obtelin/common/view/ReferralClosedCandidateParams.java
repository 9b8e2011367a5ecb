/*
 * Candidate parameters for the popup-closed event: the current job-seeker role ID and preference,
 * captured when ReferralDialogUs builds the map.
 */
package in.obtelin.common.view;

import in.obtelin.app.AppController;
import in.obtelin.utils.UserUtils;

import java.util.HashMap;

class ReferralClosedCandidateParams extends HashMap<String, String> {
    final ReferralDialogUs dialog;

    ReferralClosedCandidateParams(ReferralDialogUs referralDialogUs) {
        dialog = referralDialogUs;
        put("candidate_id", AppController.jobseekerRoleId);
        put("preference_id", UserUtils.getJsPreference());
    }
}
