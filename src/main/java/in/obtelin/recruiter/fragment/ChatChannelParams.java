/*
 * Builds a string map of chat-start properties from an OnlineResumeFragment and a GroupChannel. It
 * is filled once in the constructor, from app-wide recruiter and job ids and from the fragment's
 * fields as they stand at that moment.
 */
package in.obtelin.recruiter.fragment;

import com.sendbird.android.GroupChannel;

import in.obtelin.app.AppController;
import in.obtelin.utils.UserUtils;

import java.util.HashMap;

class ChatChannelParams extends HashMap<String, String> {
    final OnlineResumeFragment owner;
    final GroupChannel groupChannel;

    ChatChannelParams(OnlineResumeFragment outer, GroupChannel channel) {
        this.owner = outer;
        this.groupChannel = channel;
        put("recruiter_id", AppController.recruiterRoleId);
        put("job_id", UserUtils.getJobId());
        // "1" exactly when groupChannel.getLastMessage() returns null, otherwise "0".
        put("if_new_chat", groupChannel.getLastMessage() == null ? "1" : "0");
        put("preference_id", owner.preferenceId);
        put("candidate_id", owner.candidateId);
        // The map keeps the values read at construction, so later changes to the fragment's fields
        // are not reflected here.
        put("channel_url", groupChannel.getUrl());
        put("origin", owner.whereFrom);
        put("alg_trace_id", owner.traceId);
    }
}
