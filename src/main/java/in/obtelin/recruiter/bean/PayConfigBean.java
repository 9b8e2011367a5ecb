/*
 * Holds payment settings as four plain values: a key id, a key secret, a default channel and a
 * list of channel ids, each read and written through its own getter and setter with no checks.
 */
package in.obtelin.recruiter.bean;

import java.util.List;

public class PayConfigBean {

    private String keyId;
    private String keySecret;
    private String defaultChannel;
    /**
     * The list is kept by reference and is null until set.
     */
    private List<String> channelIds;

    public List<String> getChannelIds() {
        return channelIds;
    }

    public String getDefaultChannel() {
        return defaultChannel;
    }

    public String getKeyId() {
        return keyId;
    }

    public String getKeySecret() {
        return keySecret;
    }

    public void setChannelIds(List<String> channelIds) {
        this.channelIds = channelIds;
    }

    public void setDefaultChannel(String defaultChannel) {
        this.defaultChannel = defaultChannel;
    }

    public void setKeyId(String keyId) {
        this.keyId = keyId;
    }

    public void setKeySecret(String keySecret) {
        this.keySecret = keySecret;
    }

}
