/*
 * Fills the same keys as SaveCandidateParams: channel_url, job_id and preference_id from
 * ChatSettingActiivity, recruiter and candidate ids from AppController, and is_saved set to "0"
 * while blockCheckbox is checked and "1" otherwise.
 */
package in.obtelin.chat;

import in.obtelin.app.AppController;

import java.util.HashMap;

class SaveCandidateRequestParams extends HashMap<String, String> {
    final ChatSettingActiivity activity;

    SaveCandidateRequestParams(ChatSettingActiivity activity) {
        super();
        this.activity = activity;
        put("channel_url", activity.channelUrl);
        put("recruiter_id", AppController.recruiterRoleId);
        put("job_id", activity.jobId);
        put("preference_id", activity.preferenceId);
        put("candidate_id", AppController.jobseekerRoleId);
        put("is_saved", activity.blockCheckbox.isChecked() ? "0" : "1");

    }
}
