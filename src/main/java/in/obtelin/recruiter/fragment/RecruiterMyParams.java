/*
 * Map holding just the recruiter id, read from AppController when constructed; the owning fragment
 * is only kept as a field.
 */
package in.obtelin.recruiter.fragment;

import in.obtelin.app.AppController;

import java.util.HashMap;

class RecruiterMyParams extends HashMap<String, String> {
    final RecruiterMyFragment owner;

    RecruiterMyParams(RecruiterMyFragment outer) {
        this.owner = outer;
        put("recruiter_id", AppController.recruiterRoleId);
    }
}
