/*
 * A single popup flag, which is false when the reply leaves it out.
 */
package in.obtelin.recruiter.bean;

public class PostJobPopup {

    private boolean popup;

    public boolean isPopup() {
        return popup;
    }
}
