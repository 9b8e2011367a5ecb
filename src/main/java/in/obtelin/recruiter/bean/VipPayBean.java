/*
 * Holds VIP payment page content: the same title, body, badge, discount and list fields as
 * VipPage, plus a ConsumerScrollBean and a CancelPageBean. Each field has plain accessors. The VIP
 * flag has two getters and two setters, and all of them read or write the one isVip field.
 */
package in.obtelin.recruiter.bean;

import java.util.List;

public class VipPayBean {

    /**
     * Null until set, and returned by reference.
     */
    private ConsumerScrollBean consumerScroll;
    private String filterAndSearch;
    private String purchaseOptionTitle;
    private String learnMore;
    private String mainContent;
    private String mainTitle;
    private String middleText;
    private String foot;
    private boolean isVip;
    /**
     * An int code that defaults to 0 until set.
     */
    private int discountCode;
    /**
     * Capitalised field name, so any mapping by field name sees VipBadge.
     */
    private String VipBadge;
    private CancelPageBean cancelPage;
    /**
     * Both lists are kept by reference, and the getters return these same list objects.
     */
    private List<PurchaseOptions> purchaseOptions;
    private List<Agreements> agreements;

    public List<Agreements> getAgreements() {
        return agreements;
    }

    public CancelPageBean getCancelPage() {
        return cancelPage;
    }


    public ConsumerScrollBean getConsumerScroll() {
        return consumerScroll;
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

    public String getVipBadge() {
        return VipBadge;
    }

    /**
     * Declared among the getters, which has no effect; it is an ordinary private field used by
     * getHighLightTitle and setHighLightTitle.
     */
    private String highLightTitle;

    /**
     * Returns the same value as isVip(), so code can call either name and read the one field.
     */
    public boolean isIsVip() {
        return isVip;
    }

    public boolean isVip() {
        return isVip;
    }


    public void setAgreements(List<Agreements> agreements) {
        this.agreements = agreements;
    }

    public void setCancelPage(CancelPageBean cancelPage) {
        this.cancelPage = cancelPage;
    }

    public void setConsumerScroll(ConsumerScrollBean consumerScroll) {
        this.consumerScroll = consumerScroll;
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

    /**
     * setIsVip and setVip both write isVip, so whichever is called last decides the value.
     */
    public void setIsVip(boolean vip) {
        isVip = vip;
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

    public void setVip(boolean vip) {
        isVip = vip;
    }

    public void setVipBadge(String vipBadge) {
        VipBadge = vipBadge;
    }
}
