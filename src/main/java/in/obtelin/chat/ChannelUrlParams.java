/*
 * Holds a one-entry map with the activity's channel URL, reached through the voice listener and
 * sent as tracking-event properties.
 */
package in.obtelin.chat;

import java.util.HashMap;

class ChannelUrlParams extends HashMap<String, String> {
    final VoiceInterviewListener voiceInterviewListener;

    ChannelUrlParams(VoiceInterviewListener voiceInterviewListener) {
        this.voiceInterviewListener = voiceInterviewListener;
        put("channel_url", voiceInterviewListener.activity.channelUrl);
    }
}
