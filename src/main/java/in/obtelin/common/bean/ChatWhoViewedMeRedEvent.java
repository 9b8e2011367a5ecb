/*
 * Carries one show flag, fixed when the object is created.
 */
package in.obtelin.common.bean;

public class ChatWhoViewedMeRedEvent {

    private boolean show;

    public ChatWhoViewedMeRedEvent(boolean show) {
        this.show = show;
    }
}
