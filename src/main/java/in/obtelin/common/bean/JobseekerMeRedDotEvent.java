/*
 * Carries one needShow flag, fixed at construction and read through isNeedShow.
 */
package in.obtelin.common.bean;

public class JobseekerMeRedDotEvent {

    private boolean needShow;

    public JobseekerMeRedDotEvent(boolean needShow) {
        this.needShow = needShow;
    }

    public boolean isNeedShow() {
        return needShow;
    }
}
