/*
 * Snapshots a GroupChatActivity's preference, channel and trace values, plus app-wide job and
 * recruiter ids, into a string map of tracking fields when constructed.
 */
package in.obtelin.chat;

import in.obtelin.app.AppController;
import in.obtelin.utils.UserUtils;

import java.util.HashMap;

class AltChannelTrackingParams extends HashMap<String, String> {
    final GroupChatActivity groupChatActivity;

    AltChannelTrackingParams(GroupChatActivity groupChatActivity) {
        super();
        this.groupChatActivity = groupChatActivity;
        put("preference_id", groupChatActivity.preferenceId);
        put("recruiter_id", AppController.recruiterRoleId);
        // The candidate id comes from the other member's "id" metadata, while the recruiter id
        // comes from the app-wide role.
        put("candidate_id", groupChatActivity.otherMember.getMetaData("id"));
        put("job_id", UserUtils.getJobId());
        put("channel_url", groupChatActivity.channelUrl);
        put("alg_trace_id", groupChatActivity.traceId);
    }
}
