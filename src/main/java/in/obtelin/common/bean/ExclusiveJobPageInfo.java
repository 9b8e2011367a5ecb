/*
 * Models a page's content mapped by Gson: title and tip texts, a learn-more link, a state string,
 * and lists of benefits, purchasable pay items and agreements, plus a cancel page object. Gson
 * fills the annotated fields from their JSON keys and builds a PayItemsDTO for each element of
 * payItems, while the getters and setters only pass references through. Any key absent from the
 * JSON leaves its field null, so list and string getters can return null and callers must check.
 */
package in.obtelin.common.bean;

import com.google.gson.annotations.SerializedName;

import in.obtelin.recruiter.bean.CancelPageBean;

import java.util.List;

public class ExclusiveJobPageInfo {

    @SerializedName("title")
    private String title;
    @SerializedName("tips")
    private String tips;
    @SerializedName("highLightTitle")
    private String highLightTitle;
    @SerializedName("learnMoreUrl")
    private String learnMoreUrl;
    @SerializedName("state")
    private String state;
    /**
     * The three lists are stored and returned as the same references with no copying, so edits
     * through a returned list change this object.
     */
    @SerializedName("benefits")
    private List<String> benefits;
    @SerializedName("payItems")
    private List<PayItemsDTO> payItems;
    @SerializedName("agreements")
    private List<AgreementInfo> agreements;
    private CancelPageBean cancelPage;

    public List<AgreementInfo> getAgreements() {
        return agreements;
    }

    public List<String> getBenefits() {
        return benefits;
    }

    public CancelPageBean getCancelPage() {
        return cancelPage;
    }

    public String getHighLightTitle() {
        return highLightTitle;
    }

    public String getLearnMoreUrl() {
        return learnMoreUrl;
    }

    public List<PayItemsDTO> getPayItems() {
        return payItems;
    }

    public String getState() {
        return state;
    }

    public String getTips() {
        return tips;
    }

    public String getTitle() {
        return title;
    }

    public void setAgreements(List<AgreementInfo> agreements) {
        this.agreements = agreements;
    }

    public void setBenefits(List<String> benefits) {
        this.benefits = benefits;
    }

    public void setCancelPage(CancelPageBean cancelPage) {
        this.cancelPage = cancelPage;
    }

    public void setHighLightTitle(String highLightTitle) {
        this.highLightTitle = highLightTitle;
    }

    public void setLearnMoreUrl(String learnMoreUrl) {
        this.learnMoreUrl = learnMoreUrl;
    }

    public void setPayItems(List<PayItemsDTO> payItems) {
        this.payItems = payItems;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Static so Gson can build it without an enclosing ExclusiveJobPageInfo. Each element of
     * payItems is one of these.
     */
    public static class PayItemsDTO {

        /**
         * An int, not a boolean; nothing in this class interprets its value.
         */
        @SerializedName("defaultShow")
        private int defaultShow;
        /**
         * Kept as a String, unlike the double prices, so a numeric JSON value here is stored as
         * its text form.
         */
        @SerializedName("discount")
        private String discount;
        @SerializedName("discountStr")
        private String discountStr;
        /**
         * id, regionId, totalDays and type are primitive ints. An absent key leaves 0, and a
         * fractional or out-of-range JSON number makes Gson throw during parsing.
         */
        @SerializedName("id")
        private int id;
        @SerializedName("ifDiscount")
        private boolean ifDiscount;
        /**
         * Each price comes twice, as a double in newPrice and oldPrice and as preformatted text in
         * the Str fields. The two forms are parsed separately, so nothing in this class keeps them
         * consistent.
         */
        @SerializedName("newPrice")
        private double newPrice;
        @SerializedName("newPriceStr")
        private String newPriceStr;
        @SerializedName("oldPrice")
        private double oldPrice;
        @SerializedName("oldPriceStr")
        private String oldPriceStr;
        @SerializedName("payBtn")
        private String payBtn;
        @SerializedName("productCode")
        private String productCode;
        @SerializedName("regionId")
        private int regionId;
        @SerializedName("totalDays")
        private int totalDays;
        @SerializedName("totalDaysStr")
        private String totalDaysStr;
        @SerializedName("type")
        private int type;
        /**
         * webPrice and webValidity are plain strings with no numeric counterpart in this class.
         */
        @SerializedName("webPrice")
        private String webPrice;
        @SerializedName("webValidity")
        private String webValidity;

        public int getDefaultShow() {
            return defaultShow;
        }

        public String getDiscount() {
            return discount;
        }

        public String getDiscountStr() {
            return discountStr;
        }

        public int getId() {
            return id;
        }

        public double getNewPrice() {
            return newPrice;
        }

        public String getNewPriceStr() {
            return newPriceStr;
        }

        public double getOldPrice() {
            return oldPrice;
        }

        public String getOldPriceStr() {
            return oldPriceStr;
        }

        public String getPayBtn() {
            return payBtn;
        }

        public String getProductCode() {
            return productCode;
        }

        public int getRegionId() {
            return regionId;
        }

        public int getTotalDays() {
            return totalDays;
        }

        public String getTotalDaysStr() {
            return totalDaysStr;
        }

        public int getType() {
            return type;
        }

        public String getWebPrice() {
            return webPrice;
        }

        public String getWebValidity() {
            return webValidity;
        }

        /**
         * Reports only the parsed ifDiscount flag; it does not compare oldPrice with newPrice.
         */
        public boolean isIfDiscount() {
            return ifDiscount;
        }

        public void setDefaultShow(int defaultShow) {
            this.defaultShow = defaultShow;
        }

        public void setDiscount(String discount) {
            this.discount = discount;
        }

        public void setDiscountStr(String discountStr) {
            this.discountStr = discountStr;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setIfDiscount(boolean ifDiscount) {
            this.ifDiscount = ifDiscount;
        }

        public void setNewPrice(double newPrice) {
            this.newPrice = newPrice;
        }

        public void setNewPriceStr(String newPriceStr) {
            this.newPriceStr = newPriceStr;
        }

        public void setOldPrice(double oldPrice) {
            this.oldPrice = oldPrice;
        }

        public void setOldPriceStr(String oldPriceStr) {
            this.oldPriceStr = oldPriceStr;
        }

        public void setPayBtn(String payBtn) {
            this.payBtn = payBtn;
        }

        public void setProductCode(String productCode) {
            this.productCode = productCode;
        }

        public void setRegionId(int regionId) {
            this.regionId = regionId;
        }

        public void setTotalDays(int totalDays) {
            this.totalDays = totalDays;
        }

        public void setTotalDaysStr(String totalDaysStr) {
            this.totalDaysStr = totalDaysStr;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setWebPrice(String webPrice) {
            this.webPrice = webPrice;
        }

        public void setWebValidity(String webValidity) {
            this.webValidity = webValidity;
        }
    }
}
