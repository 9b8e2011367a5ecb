/*
 * Map holding only the recruiter id read from AppController; the fragment reference is stored, but
 * no other keys are added.
 */
package in.obtelin.recruiter.fragment;

import in.obtelin.app.AppController;

import java.util.HashMap;

class RecruiterMessageParams extends HashMap<String, String> {
    final RecruiterMessageFragment owner;

    RecruiterMessageParams(RecruiterMessageFragment outer) {
        this.owner = outer;
        put("recruiter_id", AppController.recruiterRoleId);
    }
}
