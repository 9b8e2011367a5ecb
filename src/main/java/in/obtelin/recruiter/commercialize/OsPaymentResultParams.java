/*
 * Builds the property map for the "reChatOsPaymentResult" tracking event, copying job, candidate
 * and preference ids from the paying activity and setting the store payment result to "1".
 */
package in.obtelin.recruiter.commercialize;

import in.obtelin.app.AppController;

import java.util.HashMap;

class OsPaymentResultParams extends HashMap<String, String> {
    final ConsumeSuccessTask consumeSuccessTask;

OsPaymentResultParams(ConsumeSuccessTask consumeSuccessTask) {
    super();
    this.consumeSuccessTask = consumeSuccessTask;
    // The recruiter id comes from app-wide state rather than the activity.
    put("recruiter_id", AppController.recruiterRoleId);
    put("job_id", consumeSuccessTask.consumeCallback.activity.jobId);
    put("candidate_id", consumeSuccessTask.consumeCallback.activity.candidateId);
    put("preference_id", consumeSuccessTask.consumeCallback.activity.preferenceId);
    put("os_pay_result", "1");
}
}
