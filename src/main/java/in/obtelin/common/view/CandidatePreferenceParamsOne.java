/*
 * A string-to-string request parameter map seeded with the job seeker role id and the stored
 * preference id, which also keeps the referral dialog that built it.
 */
package in.obtelin.common.view;

import in.obtelin.app.AppController;
import in.obtelin.utils.UserUtils;

import java.util.HashMap;

class CandidatePreferenceParamsOne extends HashMap<String, String> {
    final ReferralDialogIn referralDialog;

    CandidatePreferenceParamsOne(ReferralDialogIn referralDialogIn) {
        super();
        put("candidate_id", AppController.jobseekerRoleId);
        put("preference_id", UserUtils.getJsPreference());
        referralDialog = referralDialogIn;
    }
}
