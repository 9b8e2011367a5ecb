/*
 * Holds the content of a purchase page as Gson-style fields: titles and texts, benefit lists,
 * purchase options, agreements, a scrolling consumer section and a nested CancelPage. There is no
 * logic here, only accessors. Two fields use SerializedName to map capitalised JSON keys, and
 * every other field is matched by its own name. Any list or object missing from the data stays
 * null, and the int discountCode stays 0.
 */
package in.obtelin.common.bean;

import com.google.gson.annotations.SerializedName;

import in.obtelin.recruiter.bean.Agreements;
import in.obtelin.recruiter.bean.ConsumerScrollBean;
import in.obtelin.recruiter.bean.PurchaseOptions;

import java.util.List;

public class HotJobBean {
    private List<Agreements> agreements;
    /**
     * The JSON key starts with a capital letter. Without this annotation Gson would look for
     * "benefitContents", and the list would stay null.
     */
    @SerializedName("BenefitContents")
    private List<String> benefitContents;
    /**
     * Like benefitContents, this maps the capitalised key "BenefitTitle" onto a lowercase field.
     */
    @SerializedName("BenefitTitle")
    private String benefitTitle;
    private CancelPage cancelPage;
    private ConsumerScrollBean consumerScroll;
    /**
     * discountCode is a plain int, so a missing value reads as 0 and cannot be told apart from an
     * explicit 0.
     */
    private int discountCode;
    private String highLightTitle;
    private String learnMore;
    private String mainContent;
    private String mainTitle;
    private String middleText;
    /**
     * The list is kept as given, with no copy or empty default, so callers must check for null
     * before iterating.
     */
    private List<PurchaseOptions> purchaseOptions;
    private String tips;

    public List<Agreements> getAgreements() {
        return agreements;
    }

    public List<String> getBenefitContents() {
        return benefitContents;
    }

    public String getBenefitTitle() {
        return benefitTitle;
    }

    public CancelPage getCancelPage() {
        return cancelPage;
    }

    public ConsumerScrollBean getConsumerScroll() {
        return consumerScroll;
    }

    public int getDiscountCode() {
        return discountCode;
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

    public List<PurchaseOptions> getPurchaseOptions() {
        return purchaseOptions;
    }

    public String getTips() {
        return tips;
    }

    public void setAgreements(List<Agreements> agreements) {
        this.agreements = agreements;
    }

    public void setBenefitContents(List<String> benefitContents) {
        this.benefitContents = benefitContents;
    }

    public void setBenefitTitle(String benefitTitle) {
        this.benefitTitle = benefitTitle;
    }

    public void setCancelPage(CancelPage cancelPage) {
        this.cancelPage = cancelPage;
    }

    public void setConsumerScroll(ConsumerScrollBean consumerScroll) {
        this.consumerScroll = consumerScroll;
    }

    public void setDiscountCode(int discountCode) {
        this.discountCode = discountCode;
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

    public void setPurchaseOptions(List<PurchaseOptions> purchaseOptions) {
        this.purchaseOptions = purchaseOptions;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    /**
     * CancelPage is a static nested class, so it can be built without an outer HotJobBean; it
     * carries the title, description and two button labels of a cancel prompt.
     */
    public static class CancelPage {
        private String cancelBtnMsg;
        private String confirmBtnMsg;
        private String description;
        /**
         * headPicUrl is typed Object, so Gson fills it with whatever JSON type arrives: a String
         * for a string, a map for an object, or a Double for a number.
         */
        private Object headPicUrl;
        private String title;

        public String getCancelBtnMsg() {
            return cancelBtnMsg;
        }

        public String getConfirmBtnMsg() {
            return confirmBtnMsg;
        }

        public String getDescription() {
            return description;
        }

        /**
         * Callers must check the runtime type before treating this value as a String.
         */
        public Object getHeadPicUrl() {
            return headPicUrl;
        }

        public String getTitle() {
            return title;
        }

        public void setCancelBtnMsg(String cancelBtnMsg) {
            this.cancelBtnMsg = cancelBtnMsg;
        }

        public void setConfirmBtnMsg(String confirmBtnMsg) {
            this.confirmBtnMsg = confirmBtnMsg;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setHeadPicUrl(Object headPicUrl) {
            this.headPicUrl = headPicUrl;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
