/*
 * Holds one eligibility flag; the Gson annotation fixes its JSON key as "eligibility" even if the
 * field is renamed.
 */
package in.obtelin.recruiter.bean;

import com.google.gson.annotations.SerializedName;

public class ReferResultBean {

    @SerializedName("eligibility")
    private boolean eligibility;

    public boolean isEligibility() {
        return eligibility;
    }

    public void setEligibility(boolean eligibility) {
        this.eligibility = eligibility;
    }
}
