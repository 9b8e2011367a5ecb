/*
 * Holds a single flag, popup, read through isPopup; it is false when unset.
 */
package in.obtelin.recruiter.bean;

public class SaveCandidateProfile {

    private boolean popup;

    public boolean isPopup() {
        return popup;
    }
}
