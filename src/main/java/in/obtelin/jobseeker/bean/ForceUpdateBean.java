/*
 * Carries one flag, false until setIsLatest sets it, read back through getIsLatest.
 */
package in.obtelin.jobseeker.bean;

public class ForceUpdateBean {
    private boolean isLatest;

    public boolean getIsLatest() {
        return isLatest;
    }

    public void setIsLatest(boolean isLatest) {
        this.isLatest = isLatest;
    }
}
