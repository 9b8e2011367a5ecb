/*
 * Holds invite data: a contact mobile, two ints called profit and unitPrice, and separate lists of
 * verified and unverified mobile numbers. Nothing in the class computes profit from unitPrice or
 * keeps the two lists apart. Each value is stored and returned as given, and the lists stay null
 * until they are set.
 */
package in.obtelin.common.bean;

import java.util.List;

public class InviteBean {
    private String contactMobile;
    private int profit;
    /**
     * unitPrice is an int with no unit or range enforced here; the setters accept any value,
     * including negatives.
     */
    private int unitPrice;
    private List<String> unverifiedMobiles;
    private List<String> verifiedMobiles;

    public String getContactMobile() {
        return contactMobile;
    }

    public int getProfit() {
        return profit;
    }

    public int getUnitPrice() {
        return unitPrice;
    }

    public List<String> getUnverifiedMobiles() {
        return unverifiedMobiles;
    }

    public List<String> getVerifiedMobiles() {
        return verifiedMobiles;
    }

    public void setContactMobile(String contactMobile) {
        this.contactMobile = contactMobile;
    }

    public void setProfit(int profit) {
        this.profit = profit;
    }

    public void setUnitPrice(int unitPrice) {
        this.unitPrice = unitPrice;
    }

    public void setUnverifiedMobiles(List<String> unverifiedMobiles) {
        this.unverifiedMobiles = unverifiedMobiles;
    }

    public void setVerifiedMobiles(List<String> verifiedMobiles) {
        this.verifiedMobiles = verifiedMobiles;
    }
}
