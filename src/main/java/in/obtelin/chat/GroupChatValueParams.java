/*
 * Single-entry parameter map whose "Value" is the job seeker role id when the GroupChatActivity is
 * a candidate, and the recruiter role id otherwise.
 */
package in.obtelin.chat;

import in.obtelin.app.AppController;

import java.util.HashMap;

class GroupChatValueParams extends HashMap<String, String> {
    final GroupChatActivity activity;

    GroupChatValueParams(GroupChatActivity activity) {
        super();
        this.activity = activity;
        put("Value", activity.isCandidate ? AppController.jobseekerRoleId : AppController.recruiterRoleId);
    }
}
