/*
 * Builds an ordered two-entry id list for a channel from a service activity, holding the
 * activity's own id and then an app-wide id chosen by role.
 */
package in.obtelin.chat.service;

import in.obtelin.app.AppController;

import java.util.ArrayList;

class ServiceChannelUserIds extends ArrayList<String> {
    final RegisterVideoServiceActivity activity;

    ServiceChannelUserIds(RegisterVideoServiceActivity activity) {
        super();
        this.activity = activity;
        add(this.activity.sendbirdId);
        // Recruiters get the recruiter id and everyone else the candidate id.
        add(this.activity.isRecruiter ? AppController.recruiterSid : AppController.candidateSid);
    }
}
