/*
 * Holds the channel string read from an APK's signing block, exposed read-only.
 */
package in.obtelin.buildReader;

import java.util.Map;

public class ChannelInfo {

    private final String channel;

    public ChannelInfo(String channel, Map<String, String> map) {
        this.channel = channel;
    }

    public String getChannel() {
        return channel;
    }

}
