package in.obtelin.common.view;

import in.obtelin.chat.ChatUtils;

import java.util.HashMap;

/**
 * Same role value as the page-view event: "2" in job seeker mode, "1" in recruiter mode.
 */
class GuideEvaluationParams extends HashMap<String, String> {
    final GuideRateDialog dialog;

    GuideEvaluationParams(GuideRateDialog guideRateDialog) {
        dialog = guideRateDialog;
        put("role", ChatUtils.isJobseekerMode() ? "2" : "1");
    }
}
