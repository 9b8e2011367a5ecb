/*
 * Holds a list of message strings and a showScroll flag. The setters store them and the getters
 * return them unchanged; messages stays null and the flag false until set.
 */
package in.obtelin.recruiter.bean;

import java.util.List;

public class ConsumerScrollBean {
    private List<String> messages;
    private boolean showScroll;


    public List<String> getMessages() {
        return messages;
    }

    public boolean isShowScroll() {
        return showScroll;
    }

    public void setMessages(List<String> messages) {
        this.messages = messages;
    }

    public void setShowScroll(boolean showScroll) {
        this.showScroll = showScroll;
    }
}
