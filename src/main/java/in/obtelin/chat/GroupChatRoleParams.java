/*
 * Request parameter map built from a GroupChatActivity: "role" is "2" for a candidate and "1"
 * otherwise, plus the activity's channel_url.
 */
package in.obtelin.chat;

import java.util.HashMap;

class GroupChatRoleParams extends HashMap<String, String> {
    final GroupChatActivity activity;

    GroupChatRoleParams(GroupChatActivity activity) {
        super();
        this.activity = activity;
        put("role", activity.isCandidate ? "2" : "1");
        put("channel_url", activity.channelUrl);
    }
}
