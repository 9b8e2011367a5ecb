/*
 * Snapshots a GroupChatActivity's job, channel and trace values into a string map when
 * constructed, filling the same six keys as AltChannelTrackingParams with the roles swapped.
 */
package in.obtelin.chat;

import in.obtelin.app.AppController;
import in.obtelin.utils.UserUtils;

import java.util.HashMap;

class ChannelTrackingParams extends HashMap<String, String> {
    final GroupChatActivity groupChatActivity;

    ChannelTrackingParams(GroupChatActivity groupChatActivity) {
        super();
        this.groupChatActivity = groupChatActivity;
        put("job_id", groupChatActivity.jobId);
        // Here the other member supplies the recruiter id, and the candidate and preference ids
        // come from app-wide state.
        put("recruiter_id", groupChatActivity.otherMember.getMetaData("id"));
        put("candidate_id", AppController.jobseekerRoleId);
        put("preference_id", UserUtils.getJsPreference());
        put("channel_url", groupChatActivity.channelUrl);
        put("alg_trace_id", groupChatActivity.traceId);
    }
}
