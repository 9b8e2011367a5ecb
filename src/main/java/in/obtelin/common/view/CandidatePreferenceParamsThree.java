/*
 * A request parameter map preset with the job seeker role id and the stored preference id, plus a
 * reference to the referral dialog it serves.
 */
package in.obtelin.common.view;

import in.obtelin.app.AppController;
import in.obtelin.utils.UserUtils;

import java.util.HashMap;

class CandidatePreferenceParamsThree extends HashMap<String, String> {
    final ReferralDialogIn referralDialog;

    CandidatePreferenceParamsThree(ReferralDialogIn referralDialogIn) {
        super();
        put("candidate_id", AppController.jobseekerRoleId);
        put("preference_id", UserUtils.getJsPreference());
        referralDialog = referralDialogIn;
    }
}
