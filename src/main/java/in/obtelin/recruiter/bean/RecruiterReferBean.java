/*
 * Referral offer data: a show flag and two prices kept as strings. It is Serializable, so it can
 * be put into an Intent or Bundle whole.
 */
package in.obtelin.recruiter.bean;

import java.io.Serializable;

public class RecruiterReferBean implements Serializable {

    private boolean show;
    private String price;
    private String refereePrice;

    public boolean isShow() {
        return show;
    }

    public String getPrice() {
        return price;
    }

    public String getRefereePrice() {
        return refereePrice;
    }
}
