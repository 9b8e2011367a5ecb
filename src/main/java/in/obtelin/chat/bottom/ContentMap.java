/*
 * A string map preloaded with one "content" entry holding the message, with its word holder kept
 * alongside.
 */
package in.obtelin.chat.bottom;

import java.util.HashMap;

class ContentMap extends HashMap<String, String> {
    final ChatBottomCommonWords.CommonWordsAdapter.WordViewHolder owner;
    final String message;

    ContentMap(ChatBottomCommonWords.CommonWordsAdapter.WordViewHolder owner, String message) {
        super();
        this.owner = owner;
        this.message = message;
        // A null message is still stored, since HashMap accepts null values.
        this.put("content", message);
    }
}
