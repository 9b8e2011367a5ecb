/*
 * Event properties for closing the referral reminder, holding only the recruiter id read from
 * AppController at construction.
 */
package in.obtelin.recruiter.fragment;

import in.obtelin.app.AppController;

import java.util.HashMap;

class ReferralRemindParams extends HashMap<String, String> {
    final ReferralRemindCallback callback;

    ReferralRemindParams(ReferralRemindCallback outer) {
        this.callback = outer;
        put("recruiter_id", AppController.recruiterRoleId);
    }
}
