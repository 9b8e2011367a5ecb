/*
 * Holds the data for a screen that offers paid job postings; the ExclusiveJob default texts ask
 * the user to pay to open an exclusive job. A top-level bean groups four parts. Of these,
 * ExclusiveJob is spelled out here with its display texts, link and PayItems price list.
 * Everything is plain state behind getters and setters with no checks, so values that belong
 * together, such as a numeric price and its display string, must be kept in step by whoever fills
 * them. Default English texts and an empty link mean a reader sees wording rather than null before
 * any data is set.
 */
package in.obtelin.recruiter.bean;

import java.util.List;

public class HotJobAndVipBean {

    private ConsumerScrollBean consumerScroll;

    private String defaultPage;

    private ExclusiveJob exclusiveJob;

    private VipPage vipPage;

    public ConsumerScrollBean getConsumerScroll() {
        return consumerScroll;
    }

    public void setConsumerScroll(ConsumerScrollBean consumerScroll) {
        this.consumerScroll = consumerScroll;
    }

    public String getDefaultPage() {
        return defaultPage;
    }

    public void setDefaultPage(String defaultPage) {
        this.defaultPage = defaultPage;
    }

    public ExclusiveJob getExclusiveJob() {
        return exclusiveJob;
    }

    public void setExclusiveJob(ExclusiveJob exclusiveJob) {
        this.exclusiveJob = exclusiveJob;
    }

    public VipPage getVipPage() {
        return vipPage;
    }

    public void setVipPage(VipPage vipPage) {
        this.vipPage = vipPage;
    }

    /**
     * Groups the texts, link and price options of one offer. It has only the implicit no-argument
     * constructor, so every new instance starts with the default values below.
     */
    public static class ExclusiveJob {

        private List<Agreements> agreements;

        /**
         * Fields with initializers keep these texts from construction until a setter replaces
         * them. Fields without one start as null, or 0 for discountCode.
         */
        private String highLightTitle = "Exclusive Job";
        private List<String> benefits;

        private CancelPageBean cancelPage;

        private int discountCode;

        /**
         * Starts as an empty string rather than null, so string methods can be called on it
         * without a null check, unless null is later stored through setLearnMoreUrl.
         */
        private String learnMoreUrl = "";

        private String middleText;

        private List<PayItems> payItems;

        private List<PurchaseOptions> purchaseOptions;

        private String saveItem;

        private String state = "To get access to 1000+ candidates, you need to pay to open an Exclusive job.";

        private String tabContent = "Only includes this Exclusive Job";

        private String tabTitle = "Exclusive Job";

        private String tips = "Exclusive job helps you stand out amongst the most relevant candidates and increases your chances of getting the right candidate by 400%.";

        private String title = "Post an Exclusive Job";

        /**
         * Returns the stored list itself, not a copy. The same holds for every list getter in this
         * class.
         */
        public List<Agreements> getAgreements() {
            return agreements;
        }

        public void setAgreements(List<Agreements> agreements) {
            this.agreements = agreements;
        }

        public List<String> getBenefits() {
            return benefits;
        }

        public void setBenefits(List<String> benefits) {
            this.benefits = benefits;
        }

        public CancelPageBean getCancelPage() {
            return cancelPage;
        }

        public void setCancelPage(CancelPageBean cancelPage) {
            this.cancelPage = cancelPage;
        }

        public int getDiscountCode() {
            return discountCode;
        }

        public void setDiscountCode(int discountCode) {
            this.discountCode = discountCode;
        }

        public String getHighLightTitle() {
            return highLightTitle;
        }

        public void setHighLightTitle(String highLightTitle) {
            this.highLightTitle = highLightTitle;
        }

        public String getLearnMoreUrl() {
            return learnMoreUrl;
        }

        public void setLearnMoreUrl(String learnMoreUrl) {
            this.learnMoreUrl = learnMoreUrl;
        }

        public String getMiddleText() {
            return middleText;
        }

        public void setMiddleText(String middleText) {
            this.middleText = middleText;
        }

        public List<PayItems> getPayItems() {
            return payItems;
        }

        /**
         * Keeps the caller's list reference, so later edits to that list show here. A null
         * argument is stored as null.
         */
        public void setPayItems(List<PayItems> payItems) {
            this.payItems = payItems;
        }

        public List<PurchaseOptions> getPurchaseOptions() {
            return purchaseOptions;
        }

        public void setPurchaseOptions(List<PurchaseOptions> purchaseOptions) {
            this.purchaseOptions = purchaseOptions;
        }

        public String getSaveItem() {
            return saveItem;
        }

        public void setSaveItem(String saveItem) {
            this.saveItem = saveItem;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getTabContent() {
            return tabContent;
        }

        public void setTabContent(String tabContent) {
            this.tabContent = tabContent;
        }

        public String getTabTitle() {
            return tabTitle;
        }

        public void setTabTitle(String tabTitle) {
            this.tabTitle = tabTitle;
        }

        public String getTips() {
            return tips;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
        /**
         * One price option. Only the full constructor below is declared, so there is no
         * no-argument constructor, and any instance created in code must supply all seventeen
         * values.
         */
        public static class PayItems {
            private int defaultShow;
            private String discount;
            private String discountStr;
            private int id;
            private boolean ifDiscount;
            private double newPrice;
            private String newPriceStr;
            private double oldPrice;
            private String oldPriceStr;
            private String payBtn;
            private String productCode;
            private int regionId;
            private int totalDays;
            private String totalDaysStr;
            private int type;
            private String webPrice;
            private String webValidity;

            /**
             * Parameters come in a different order from the field declarations. The order is id,
             * productCode, type, totalDays, totalDaysStr, oldPrice, oldPriceStr, newPrice,
             * newPriceStr, discount, discountStr, regionId, defaultShow, ifDiscount, webValidity,
             * webPrice, payBtn. Several neighbours share a type; for example, webValidity,
             * webPrice and payBtn are three Strings. A swapped argument therefore still compiles
             * but lands in the wrong field.
             */
            public PayItems(int id, String productCode, int type, int totalDays, String totalDaysStr, double oldPrice, String oldPriceStr, double newPrice, String newPriceStr, String discount, String discountStr, int regionId, int defaultShow, boolean ifDiscount, String webValidity, String webPrice, String payBtn) {

                this.id = id;
                this.productCode = productCode;
                this.type = type;
                this.totalDays = totalDays;
                this.totalDaysStr = totalDaysStr;
                // Each number is stored apart from its display string, with no conversion or
                // check. Passing oldPrice 499.0 with oldPriceStr "399" keeps both exactly as
                // given.
                this.oldPrice = oldPrice;
                this.oldPriceStr = oldPriceStr;
                this.newPrice = newPrice;
                this.newPriceStr = newPriceStr;
                this.discount = discount;
                this.discountStr = discountStr;
                this.regionId = regionId;
                this.defaultShow = defaultShow;
                this.ifDiscount = ifDiscount;
                this.webValidity = webValidity;
                this.webPrice = webPrice;
                this.payBtn = payBtn;
            }

            public int getDefaultShow() {
                return defaultShow;
            }

            public void setDefaultShow(int defaultShow) {
                this.defaultShow = defaultShow;
            }

            public String getDiscount() {
                return discount;
            }

            public void setDiscount(String discount) {
                this.discount = discount;
            }

            public String getDiscountStr() {
                return discountStr;
            }

            public void setDiscountStr(String discountStr) {
                this.discountStr = discountStr;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public boolean isIfDiscount() {
                return ifDiscount;
            }

            public void setIfDiscount(boolean ifDiscount) {
                this.ifDiscount = ifDiscount;
            }

            public double getNewPrice() {
                return newPrice;
            }

            /**
             * Changes only the double. newPriceStr keeps its old text, so callers that display the
             * string must update it as well.
             */
            public void setNewPrice(double newPrice) {
                this.newPrice = newPrice;
            }

            public String getNewPriceStr() {
                return newPriceStr;
            }

            public void setNewPriceStr(String newPriceStr) {
                this.newPriceStr = newPriceStr;
            }

            public double getOldPrice() {
                return oldPrice;
            }

            /**
             * Like setNewPrice, this leaves oldPriceStr untouched.
             */
            public void setOldPrice(double oldPrice) {
                this.oldPrice = oldPrice;
            }

            public String getOldPriceStr() {
                return oldPriceStr;
            }

            public void setOldPriceStr(String oldPriceStr) {
                this.oldPriceStr = oldPriceStr;
            }

            public String getPayBtn() {
                return payBtn;
            }

            public void setPayBtn(String payBtn) {
                this.payBtn = payBtn;
            }

            public String getProductCode() {
                return productCode;
            }

            public void setProductCode(String productCode) {
                this.productCode = productCode;
            }

            public int getRegionId() {
                return regionId;
            }

            public void setRegionId(int regionId) {
                this.regionId = regionId;
            }

            public int getTotalDays() {
                return totalDays;
            }

            /**
             * Changes only the int. totalDaysStr keeps its old text, so a value of 30 may still be
             * shown with an older string until setTotalDaysStr is called.
             */
            public void setTotalDays(int totalDays) {
                this.totalDays = totalDays;
            }

            public String getTotalDaysStr() {
                return totalDaysStr;
            }

            public void setTotalDaysStr(String totalDaysStr) {
                this.totalDaysStr = totalDaysStr;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getWebPrice() {
                return webPrice;
            }

            public void setWebPrice(String webPrice) {
                this.webPrice = webPrice;
            }

            public String getWebValidity() {
                return webValidity;
            }

            public void setWebValidity(String webValidity) {
                this.webValidity = webValidity;
            }
        }
    }
}
