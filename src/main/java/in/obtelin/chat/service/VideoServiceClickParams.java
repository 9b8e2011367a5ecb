/*
 * Builds a string map of click parameters for a button: a role id and the page name of the
 * button's activity.
 */
package in.obtelin.chat.service;

import in.obtelin.app.AppController;
import in.obtelin.chat.ChatUtils;

import java.util.HashMap;

class VideoServiceClickParams extends HashMap<String, String> {
    final RegiterVideoFloatingButton button;

    VideoServiceClickParams(RegiterVideoFloatingButton button) {
        super();
        this.button = button;
        put("recruiter_id", ChatUtils.isJobseekerMode() ? AppController.jobseekerRoleId : AppController.recruiterRoleId);
        // The page name comes from the button's activity, so the button must already hold one when
        // this map is built.
        put("page_name", VideoServiceHelper.getPageName(this.button.activity));
    }

}
