/*
 * String map of properties describing a chat started from a job detail screen, filled in the
 * constructor from fields of the fragment and the channel.
 */
package in.obtelin.jobseeker.fragment;

import com.sendbird.android.GroupChannel;

import in.obtelin.app.AppController;
import in.obtelin.utils.UserUtils;

import java.util.HashMap;

class ChatStartTrackParams extends HashMap<String, String> {
    final JobDetailFragment jobDetailFragment;
    final GroupChannel groupChannel;

    ChatStartTrackParams(JobDetailFragment jobDetailFragment, GroupChannel groupChannel) {
        this.jobDetailFragment = jobDetailFragment;
        this.groupChannel = groupChannel;
        put("recruiter_id", jobDetailFragment.recruiterId);
        put("job_id", jobDetailFragment.jobId);
        // "1" when getLastMessage() returns null, otherwise "0".
        put("if_new_chat", groupChannel.getLastMessage() == null ? "1" : "0");
        // The fragment's own preference id takes priority, and UserUtils.getJsPreference() is used
        // only when that field is null.
        put("preference_id", jobDetailFragment.preferenceId != null ? jobDetailFragment.preferenceId : UserUtils.getJsPreference());
        put("candidate_id", AppController.jobseekerRoleId);
        put("channel_url", groupChannel.getUrl());
        put("origin", jobDetailFragment.whereFrom);
        // Values are stored as they are, so a null fragment field becomes a null value, which
        // HashMap accepts.
        put("alg_trace_id", jobDetailFragment.traceId);
    }
}
