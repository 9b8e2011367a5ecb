/*
 * Pairs a Sendbird message with a Sendbird channel in one object. Both references are set once in
 * the constructor, and nothing checks them for null.
 */
package in.obtelin.common.bean;

import com.sendbird.android.BaseChannel;
import com.sendbird.android.BaseMessage;

public class ReplyChatBean {

    private BaseMessage baseMessage;
    private BaseChannel baseChannel;

    public ReplyChatBean(BaseMessage baseMessage, BaseChannel baseChannel) {
        this.baseMessage = baseMessage;
        this.baseChannel = baseChannel;
    }

    public BaseMessage getBaseMessage() {
        return baseMessage;
    }

    public BaseChannel getBaseChannel() {
        return baseChannel;
    }
}
