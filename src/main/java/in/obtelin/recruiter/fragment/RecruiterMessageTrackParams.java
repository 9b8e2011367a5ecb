/*
 * Tracking property map for the recruiter message screen; it holds only the recruiter role id,
 * read when constructed.
 */
package in.obtelin.recruiter.fragment;

import in.obtelin.app.AppController;

import java.util.HashMap;

class RecruiterMessageTrackParams extends HashMap<String, String> {
    final RecruiterMessageFragment fragment;

    RecruiterMessageTrackParams(RecruiterMessageFragment fragment) {
        this.fragment = fragment;

        put("recruiter_id", AppController.recruiterRoleId);
    }
}
