/*
 * Builds an ordered two-entry id list for a channel from a verify activity, holding its servicer
 * id and then an app-wide id chosen by role.
 */
package in.obtelin.chat.service;

import in.obtelin.app.AppController;

import java.util.ArrayList;

class VerifyChannelUserIds extends ArrayList<String> {
    final RegisterVideoVerifyActivity activity;

    VerifyChannelUserIds(RegisterVideoVerifyActivity activity) {
        super();
        this.activity = activity;
        add(this.activity.servicerSendbirdId);
        // Recruiters get the recruiter id and everyone else the candidate id.
        add(this.activity.isRecruiter ? AppController.recruiterSid : AppController.candidateSid);
    }
}
