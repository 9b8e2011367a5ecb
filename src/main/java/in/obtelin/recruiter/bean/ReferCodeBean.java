/*
 * Result of checking a referral code: a validity flag and a message.
 */
package in.obtelin.recruiter.bean;

public class ReferCodeBean {

    private boolean valid;
    private String message;

    public boolean isValid() {
        return valid;
    }

    public String getMessage() {
        return message;
    }
}
