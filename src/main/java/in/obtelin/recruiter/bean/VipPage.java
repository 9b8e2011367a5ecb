/*
 * Holds the content of a VIP page: agreement and purchase-option lists, the VIP state, a discount
 * code, badge text and many title and body strings, including tab texts and tips. Each field has a
 * plain getter and setter, with no checks and no defaults beyond Java's own.
 */
package in.obtelin.recruiter.bean;

import java.util.List;

public class VipPage {
    /**
     * Both lists are kept and returned by reference and are null until set.
     */
    private List<Agreements> agreements;
    private List<PurchaseOptions> purchaseOptions;
    /**
     * The field is named isVip and its accessors are isVip() and setVip(), so any mapping by field
     * name sees isVip.
     */
    private boolean isVip;
    /**
     * An int code that defaults to 0; nothing here checks its range.
     */
    private int discountCode;
    /**
     * The field name is capitalised as VipBadge, with accessors getVipBadge and setVipBadge, so
     * any mapping by field name sees VipBadge with the capital.
     */
    private String VipBadge;
    private String foot;
    private String purchaseOptionTitle;
    private String highLightTitle;
    private String learnMore;
    private String middleText;
    private String mainContent;
    private String mainTitle;
    private String tips;
    /**
     * The three tab strings and tips have no counterpart in VipPayBean, which otherwise carries
     * most of the same fields.
     */
    private String tabBtnContent;
    private String tabContent;
    private String tabTitle;
    private String filterAndSearch;

    public List<Agreements> getAgreements() {
        return agreements;
    }

    public int getDiscountCode() {
        return discountCode;
    }

    public String getFilterAndSearch() {
        return filterAndSearch;
    }

    public String getFoot() {
        return foot;
    }

    public String getHighLightTitle() {
        return highLightTitle;
    }

    public String getLearnMore() {
        return learnMore;
    }

    public String getMainContent() {
        return mainContent;
    }

    public String getMainTitle() {
        return mainTitle;
    }

    public String getMiddleText() {
        return middleText;
    }

    public String getPurchaseOptionTitle() {
        return purchaseOptionTitle;
    }

    public List<PurchaseOptions> getPurchaseOptions() {
        return purchaseOptions;
    }

    public String getTabBtnContent() {
        return tabBtnContent;
    }

    public String getTabContent() {
        return tabContent;
    }

    public String getTabTitle() {
        return tabTitle;
    }

    public String getTips() {
        return tips;
    }

    public String getVipBadge() {
        return VipBadge;
    }

    public boolean isVip() {
        return isVip;
    }

    public void setAgreements(List<Agreements> agreements) {
        this.agreements = agreements;
    }

    public void setDiscountCode(int discountCode) {
        this.discountCode = discountCode;
    }

    public void setFilterAndSearch(String filterAndSearch) {
        this.filterAndSearch = filterAndSearch;
    }

    public void setFoot(String foot) {
        this.foot = foot;
    }

    public void setHighLightTitle(String highLightTitle) {
        this.highLightTitle = highLightTitle;
    }

    public void setLearnMore(String learnMore) {
        this.learnMore = learnMore;
    }

    public void setMainContent(String mainContent) {
        this.mainContent = mainContent;
    }

    public void setMainTitle(String mainTitle) {
        this.mainTitle = mainTitle;
    }

    public void setMiddleText(String middleText) {
        this.middleText = middleText;
    }

    public void setPurchaseOptionTitle(String purchaseOptionTitle) {
        this.purchaseOptionTitle = purchaseOptionTitle;
    }

    public void setPurchaseOptions(List<PurchaseOptions> purchaseOptions) {
        this.purchaseOptions = purchaseOptions;
    }

    public void setTabBtnContent(String tabBtnContent) {
        this.tabBtnContent = tabBtnContent;
    }

    public void setTabContent(String tabContent) {
        this.tabContent = tabContent;
    }

    public void setTabTitle(String tabTitle) {
        this.tabTitle = tabTitle;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public void setVip(boolean vip) {
        // Writes the isVip field; the parameter is named vip, so the assignment needs no this.
        // prefix.
        isVip = vip;
    }

    public void setVipBadge(String vipBadge) {
        VipBadge = vipBadge;
    }
}
