/*
 * Data holder for one purchasable product offer: prices, discount, duration, usage counts and
 * display strings. Fields typed Object accept any value, so callers must check the runtime type
 * before using them. The class does no arithmetic between its price fields.
 */
package in.obtelin.jobseeker.bean;

public class CandidatePayBean {

    /**
     * commonJobNum, configType, hotJobNum, metadata, period, productName, promotedJobNum and
     * stateCode hold whatever is assigned and are null by default. A number stored here could be
     * an Integer, a Double or another type, so casting without an instanceof check can throw
     * ClassCastException.
     */
    private Object commonJobNum;

    private Object configType;

    /**
     * A double, so fractional rates are kept; how it relates to price and originalPrice is not
     * computed here.
     */
    private double discount;

    /**
     * Defaults to false when never set.
     */
    private boolean firstOrder;

    private Object hotJobNum;

    private Object metadata;

    private int orderType;

    /**
     * originalPrice and price are ints, while trueOriginalPrice and truePrice are doubles. Each
     * pair is set independently, so price is not derived from truePrice here. For example,
     * truePrice 99.5 may sit beside price 99 or 100.
     */
    private int originalPrice;

    private int outboundChatNum;

    private Object period;

    private int price;

    private String productCode;

    private Object productName;

    private Object promotedJobNum;

    /**
     * purchaseButton and saveItem are plain text held as given, not built from the numbers in this
     * class.
     */
    private String purchaseButton;

    private int region;

    private String saveItem;

    private Object stateCode;

    /**
     * A count of whole days; 0 when unset.
     */
    private int totalDays;

    private double trueOriginalPrice;

    private double truePrice;

    public Object getCommonJobNum() {
        return commonJobNum;
    }

    public Object getConfigType() {
        return configType;
    }

    public double getDiscount() {
        return discount;
    }

    public Object getHotJobNum() {
        return hotJobNum;
    }

    public Object getMetadata() {
        return metadata;
    }

    public int getOrderType() {
        return orderType;
    }

    public int getOriginalPrice() {
        return originalPrice;
    }

    public int getOutboundChatNum() {
        return outboundChatNum;
    }

    public Object getPeriod() {
        return period;
    }

    public int getPrice() {
        return price;
    }

    public String getProductCode() {
        return productCode;
    }

    public Object getProductName() {
        return productName;
    }

    public Object getPromotedJobNum() {
        return promotedJobNum;
    }

    public String getPurchaseButton() {
        return purchaseButton;
    }

    public int getRegion() {
        return region;
    }

    public String getSaveItem() {
        return saveItem;
    }

    public Object getStateCode() {
        return stateCode;
    }

    public int getTotalDays() {
        return totalDays;
    }

    public double getTrueOriginalPrice() {
        return trueOriginalPrice;
    }

    public double getTruePrice() {
        return truePrice;
    }

    public boolean isFirstOrder() {
        return firstOrder;
    }

    public void setCommonJobNum(Object commonJobNum) {
        this.commonJobNum = commonJobNum;
    }

    public void setConfigType(Object configType) {
        this.configType = configType;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public void setFirstOrder(boolean firstOrder) {
        this.firstOrder = firstOrder;
    }

    public void setHotJobNum(Object hotJobNum) {
        this.hotJobNum = hotJobNum;
    }

    public void setMetadata(Object metadata) {
        this.metadata = metadata;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public void setOriginalPrice(int originalPrice) {
        this.originalPrice = originalPrice;
    }

    public void setOutboundChatNum(int outboundChatNum) {
        this.outboundChatNum = outboundChatNum;
    }

    public void setPeriod(Object period) {
        this.period = period;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public void setProductName(Object productName) {
        this.productName = productName;
    }

    public void setPromotedJobNum(Object promotedJobNum) {
        this.promotedJobNum = promotedJobNum;
    }

    public void setPurchaseButton(String purchaseButton) {
        this.purchaseButton = purchaseButton;
    }

    public void setRegion(int region) {
        this.region = region;
    }

    public void setSaveItem(String saveItem) {
        this.saveItem = saveItem;
    }

    public void setStateCode(Object stateCode) {
        this.stateCode = stateCode;
    }

    public void setTotalDays(int totalDays) {
        this.totalDays = totalDays;
    }

    public void setTrueOriginalPrice(double trueOriginalPrice) {
        this.trueOriginalPrice = trueOriginalPrice;
    }

    public void setTruePrice(double truePrice) {
        this.truePrice = truePrice;
    }
}
