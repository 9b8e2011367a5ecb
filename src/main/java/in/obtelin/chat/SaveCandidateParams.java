/*
 * Parameter map for a saved-candidate request. It takes the channel, job and preference ids from
 * ChatSettingActiivity and both role ids from AppController. is_saved is "0" when blockCheckbox is
 * checked and "1" otherwise.
 */
package in.obtelin.chat;

import in.obtelin.app.AppController;

import java.util.HashMap;

class SaveCandidateParams extends HashMap<String, String> {
    final ChatSettingActiivity activity;

    SaveCandidateParams(ChatSettingActiivity activity) {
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
