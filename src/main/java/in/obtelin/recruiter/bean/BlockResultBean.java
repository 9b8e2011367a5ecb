/*
 * Holds two integers, reason and result, mapped by Gson from keys of the same names.
 */
package in.obtelin.recruiter.bean;

import com.google.gson.annotations.SerializedName;

public class BlockResultBean {

    /**
     * Pins the JSON key, so renaming the field keeps the mapping.
     */
    @SerializedName("reason")
    private int reason;

    @SerializedName("result")
    private int result;

    public int getReason() {
        return reason;
    }

    public int getResult() {
        return result;
    }

    public void setReason(int reason) {
        this.reason = reason;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
