/*
 * Parameter map seeded with the filter value under the "chatFilter" key, and also holding its
 * activity.
 */
package in.obtelin.chat.search;

import java.util.HashMap;

// 带有筛选条件的参数表
class ChatFilterMap extends HashMap<String, String> {
    final ChatFilterActivity activity;
    final String value;

    ChatFilterMap(ChatFilterActivity activity, String value) {
        super();
        this.activity = activity;
        this.value = value;
        // Later puts may replace this entry, while the value field keeps the original.
        put("chatFilter", value);
    }
}
