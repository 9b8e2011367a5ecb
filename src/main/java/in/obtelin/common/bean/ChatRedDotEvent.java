/*
 * Carries one show flag, fixed when the object is created.
 */
package in.obtelin.common.bean;

public class ChatRedDotEvent {

    private boolean show;

    public ChatRedDotEvent(boolean show) {
        this.show = show;
    }

    public boolean isShow() {
        return show;
    }
}
