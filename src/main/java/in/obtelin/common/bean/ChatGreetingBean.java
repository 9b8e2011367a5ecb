/*
 * Holds one greeting message with its id and a selection flag; isChoose starts false and changes
 * only through setChoose, so choosing one greeting does not clear the others.
 */
package in.obtelin.common.bean;

public class ChatGreetingBean {
    private String greetingId;
    private String message;
    private boolean isChoose;

    public String getGreetingId() {
        return greetingId;
    }

    public String getMessage() {
        return message;
    }

    public boolean isChoose() {
        return isChoose;
    }

    public void setChoose(boolean choose) {
        isChoose = choose;
    }

    public void setGreetingId(String greetingId) {
        this.greetingId = greetingId;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
