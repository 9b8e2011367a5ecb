/*
 * Maps recruiter and candidate ids taken from the chat's two members.
 */
package in.obtelin.chat;

import java.util.HashMap;

class IdParams extends HashMap<String, String> {
    final GroupChatActivity chatActivity;

    IdParams(GroupChatActivity chatActivity) {
        this.chatActivity = chatActivity;
        // The local user's role picks the member: for a candidate, the other member is the
        // recruiter, and the reverse otherwise.
        put("recruiterid", (chatActivity.isCandidate ? chatActivity.otherMember : chatActivity.selfMember).getMetaData("id"));
        put("candidateid", (chatActivity.isCandidate ? chatActivity.selfMember : chatActivity.otherMember).getMetaData("id"));
    }
}
