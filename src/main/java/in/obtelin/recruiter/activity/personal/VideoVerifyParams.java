/*
 * String map for VideoVerifyActivity, filled at construction with the user uid and recruiter role
 * id read from AppController's static fields.
 */
package in.obtelin.recruiter.activity.personal;

import in.obtelin.app.AppController;

import java.util.HashMap;

class VideoVerifyParams extends HashMap<String, String> {
    private final VideoVerifyActivity activity;

    VideoVerifyParams(VideoVerifyActivity activity) {
        this.activity = activity;
        this.put("uid", AppController.userUid);
        this.put("recruiter_id", AppController.recruiterRoleId);
    }
}
