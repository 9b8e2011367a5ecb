/*
 * Builds a string map holding the activity's feedback page, under a key chosen by the activity's
 * isJobseeker flag.
 */
package in.obtelin.common.activity;

import java.util.HashMap;

class FeedbackParams extends HashMap<String, String> {
    final NeedHelpActivity activity;

    FeedbackParams(NeedHelpActivity activity) {
        this.activity = activity;
        put(activity.isJobseeker ? "caFeedback" : "reFeedback", activity.feedbackPage);
    }
}
