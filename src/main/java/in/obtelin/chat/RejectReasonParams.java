/*
 * Properties for the reject-reason log: the reason name or null, preference, recruiter and
 * candidate ids, and the job id from UserUtils rather than the dialog. They also hold the channel
 * URL, or an empty string without a channel, and the trace id.
 */
package in.obtelin.chat;

import in.obtelin.app.AppController;
import in.obtelin.common.bean.ReasonItem;
import in.obtelin.utils.UserUtils;

import java.util.HashMap;

class RejectReasonParams extends HashMap<String, String> {
    final ChatMarkDialog chatMarkDialog;
    final ReasonItem reasonItem;

    RejectReasonParams(ChatMarkDialog chatMarkDialog, ReasonItem reasonItem) {
        super();

        this.chatMarkDialog = chatMarkDialog;
        this.reasonItem = reasonItem;
        put("reject_reason", reasonItem != null ? reasonItem.getDictItemName() : null);
        put("preference_id", this.chatMarkDialog.preferenceId);
        put("recruiter_id", AppController.recruiterRoleId);
        put("candidate_id", this.chatMarkDialog.candidateId);
        put("job_id", UserUtils.getJobId());
        put("channel_url", this.chatMarkDialog.channel != null ? this.chatMarkDialog.channel.getUrl() : "");
        put("alg_trace_id", this.chatMarkDialog.algTraceId);
    }
}
