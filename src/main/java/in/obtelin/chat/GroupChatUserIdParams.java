/*
 * Collects recruiter, candidate, preference and job ids for a group chat into a string map,
 * captured once when constructed.
 */
package in.obtelin.chat;

import java.util.HashMap;

class GroupChatUserIdParams extends HashMap<String, String> {
    final GroupChatActivity groupChatActivity;

    GroupChatUserIdParams(GroupChatActivity groupChatActivity) {
        super();
        this.groupChatActivity = groupChatActivity;
        // isCandidate picks the roles: when it is true, otherMember is the recruiter and
        // selfMember the candidate, and when it is false, the reverse.
        put("recruiterId", (groupChatActivity.isCandidate ? groupChatActivity.otherMember : groupChatActivity.selfMember).getMetaData("id"));
        put("candidateId", (groupChatActivity.isCandidate ? groupChatActivity.selfMember : groupChatActivity.otherMember).getMetaData("id"));
        put("preferenceId", groupChatActivity.preferenceId);
        put("JobId", groupChatActivity.jobId);
    }
}
