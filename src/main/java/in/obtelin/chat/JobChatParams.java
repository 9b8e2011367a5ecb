/*
 * Same role-based recruiter and candidate ids as IdParams, plus preference and job ids. Its key
 * spellings differ from those in ChannelParams.
 */
package in.obtelin.chat;

import java.util.HashMap;

class JobChatParams extends HashMap<String, String> {
    final GroupChatActivity chatActivity;

    JobChatParams(GroupChatActivity chatActivity) {
        this.chatActivity = chatActivity;
        put("recruiterid", (chatActivity.isCandidate ? chatActivity.otherMember : chatActivity.selfMember).getMetaData("id"));
        put("candidateid", (chatActivity.isCandidate ? chatActivity.selfMember : chatActivity.otherMember).getMetaData("id"));
        put("preferenceId", chatActivity.preferenceId);
        put("JobId", chatActivity.jobId);
    }
}
