/*
 * Map of error properties, filled entirely in the constructor, that records the error name and the
 * ids from the given list.
 */
package in.obtelin.jobseeker.fragment;

import java.util.HashMap;
import java.util.List;

class ChatStartErrorParams extends HashMap<String, String> {
    final JobDetailFragment jobDetailFragment;
    final List userIds;

    ChatStartErrorParams(JobDetailFragment jobDetailFragment, List userIds) {
        this.jobDetailFragment = jobDetailFragment;
        this.userIds = userIds;
        put("errorName", "errorClickStartingChatting");
        // Two ids give "ids: a/b", one id gives "ids: a", and any other size gives just "ids: ".
        put("errorDetail", "ids: " + (userIds.size() == 2 ? userIds.get(0) + "/" + userIds.get(1) : (userIds.size() == 1 ? (String) userIds.get(0) : "")));
    }
}
