/*
 * Map seeded at construction with one entry pairing channel_url with the activity's channelUrl
 * value.
 */
package in.obtelin.chat.voice;

import java.util.HashMap;

class ChannelUrlParams extends HashMap<String, String> {
    final BaseVoiceActivity activity;

    ChannelUrlParams(BaseVoiceActivity activity) {
        this.activity = activity;
        put("channel_url", activity.channelUrl);
    }
}
