/*
 * Builds a string map of recruiter, candidate, preference and channel values, filled once from the
 * chat activity when the map is constructed.
 */
package in.obtelin.chat;

import in.obtelin.app.AppController;

import java.util.HashMap;

class ChannelParams extends HashMap<String, String> {
    final GroupChatActivity chatActivity;

    ChannelParams(GroupChatActivity chatActivity) {
        this.chatActivity = chatActivity;
        // The recruiter value comes from a static on AppController. It is not taken from the chat
        // members, as IdParams does.
        put("recruiter_id", AppController.recruiterRoleId);
        put("candidate_id", chatActivity.otherMember.getMetaData("id"));
        put("preference_id", chatActivity.preferenceId);
        put("channel_url", chatActivity.channelUrl);
    }
}
