/*
 * Describes one purchasable membership option for display. Prices, the discount, button and saving
 * labels are held as preformatted strings next to a product code and an optional list of benefit
 * lines. The constructor fills nine fields. orderType and highlightOptionIndex start at 0, and
 * benefits and totalDaysStr start at null, until their setters run. No field is checked or derived
 * from another.
 */
package in.obtelin.recruiter.bean;

import java.util.List;

public class PurchaseOptions {
    private String membershipName;
    private String discountCost;
    private String originalCost;
    private String discount;
    /**
     * Stored on its own, apart from discount, discountCost and originalCost. The class never
     * compares the two costs, so the caller has to keep this flag consistent with them.
     */
    private boolean hasDiscount;
    private boolean defaultShow;
    private int orderType;
    private String productCode;
    private String purchaseButton;
    private String saveItem;
    private List<String> benefits;
    private String totalDaysStr;
    /**
     * A plain int defaulting to 0 with no bounds check, so any value the caller sets is kept as
     * is.
     */
    private int highlightOptionIndex;
    public PurchaseOptions(String membershipName, String discountCost, String originalCost, String discount, boolean hasDiscount, boolean defaultShow, String productCode, String purchaseButton, String saveItem) {
        this.membershipName = membershipName;
        this.discountCost = discountCost;
        this.originalCost = originalCost;
        this.discount = discount;
        this.hasDiscount = hasDiscount;
        this.defaultShow = defaultShow;
        this.productCode = productCode;
        this.purchaseButton = purchaseButton;
        this.saveItem = saveItem;
    }

    /**
     * Returns null, not an empty list, until setBenefits has been called, and afterwards returns
     * the very list that was passed in.
     */
    public List<String> getBenefits() {
        return benefits;
    }

    public void setBenefits(List<String> benefits) {
        this.benefits = benefits;
    }

    public String getTotalDaysStr() {
        return totalDaysStr;
    }

    public void setTotalDaysStr(String totalDaysStr) {
        this.totalDaysStr = totalDaysStr;
    }

    /**
     * Reads the same field as isDefaultShow below; the two names exist side by side and always
     * agree.
     */
    public boolean getDefaultShow() {
        return defaultShow;
    }

    public boolean isDefaultShow() {
        return defaultShow;
    }

    public void setDefaultShow(boolean defaultShow) {
        this.defaultShow = defaultShow;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    /**
     * Reads the same field as isHasDiscount below, so either name gives the same value.
     */
    public boolean getHasDiscount() {
        return hasDiscount;
    }

    public boolean isHasDiscount() {
        return hasDiscount;
    }

    public void setHasDiscount(boolean hasDiscount) {
        this.hasDiscount = hasDiscount;
    }

    /**
     * Not set by the constructor, so it reads 0 unless setOrderType has run.
     */
    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public int getHighlightOptionIndex() {
        return highlightOptionIndex;
    }

    public void setHighlightOptionIndex(int highlightOptionIndex) {
        this.highlightOptionIndex = highlightOptionIndex;
    }

    public String getDiscountCost() {
        return discountCost;
    }

    public void setDiscountCost(String discountCost) {
        this.discountCost = discountCost;
    }

    public String getMembershipName() {
        return membershipName;
    }

    public void setMembershipName(String membershipName) {
        this.membershipName = membershipName;
    }

    public String getOriginalCost() {
        return originalCost;
    }

    public void setOriginalCost(String originalCost) {
        this.originalCost = originalCost;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getPurchaseButton() {
        return purchaseButton;
    }

    public void setPurchaseButton(String purchaseButton) {
        this.purchaseButton = purchaseButton;
    }

    public String getSaveItem() {
        return saveItem;
    }

    public void setSaveItem(String saveItem) {
        this.saveItem = saveItem;
    }
}
