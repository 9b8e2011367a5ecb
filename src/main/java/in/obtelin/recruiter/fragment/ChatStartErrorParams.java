/*
 * Builds an error-event map whose detail text lists up to two user ids from the given list.
 */
package in.obtelin.recruiter.fragment;

import java.util.HashMap;
import java.util.List;

class ChatStartErrorParams extends HashMap<String, String> {
    final OnlineResumeFragment owner;
    final List userIds;

    ChatStartErrorParams(OnlineResumeFragment outer, List list) {
        this.owner = outer;
        this.userIds = list;
        put("errorName", "errorClickStartingChatting");
        // Two ids give "ids: a/b" and one gives "ids: a"; any other size, including empty, leaves
        // just "ids: ".
        put("errorDetail", "ids: " + (userIds.size() == 2 ? ((String) userIds.get(0)) + "/" + ((String) userIds.get(1)) : userIds.size() == 1 ? (String) userIds.get(0) : ""));
    }
}
