/*
 * Carries whether a red dot should show and which one, COMPANY or GREETING. The no-argument
 * constructor leaves needShow false and redpoint null until the setters run.
 */
package in.obtelin.common.bean;

public class RecruiterMeRedDotEvent {

    private boolean needShow;
    private REDPOINT redpoint;

    public enum REDPOINT {
        COMPANY, GREETING
    }

    public RecruiterMeRedDotEvent() {
    }

    public RecruiterMeRedDotEvent(boolean needShow, REDPOINT redpoint) {
        this.needShow = needShow;
        this.redpoint = redpoint;
    }

    public boolean isNeedShow() {
        return needShow;
    }

    public void setNeedShow(boolean needShow) {
        this.needShow = needShow;
    }

    public REDPOINT getRedpoint() {
        return redpoint;
    }

    public void setRedpoint(REDPOINT redpoint) {
        this.redpoint = redpoint;
    }
}
