/*
 * Holds one product entry as a plain mutable value with fourteen fields. It is built either all at
 * once through the positional constructor, or empty and then filled through setters, and it is
 * read back through the matching getters. No method checks or transforms a value, so whatever a
 * caller stores, null included, is what the getter hands back.
 */
package in.obtelin.recruiter.bean;

public class ChatsProductList {
    private String item1;
    private String item2;
    /**
     * Declared as Object, like dateTime, productMsg and originalItem4, so readers must test the
     * runtime type before casting; the compiler cannot catch a wrong cast.
     */
    private Object item3;
    private String payBtn;
    private String productCode;
    private String order;
    private Object dateTime;
    private Object productMsg;
    /**
     * A String, while item3 is an Object, so a value cannot move between the two without a cast or
     * conversion.
     */
    private String originalItem3;
    private Object originalItem4;
    private String saveItem;
    /**
     * An int, so it reads 0 after the empty constructor, while the object fields read null and
     * ifUpgrade reads false.
     */
    private int defaultShow;
    private boolean ifUpgrade;
    private String discountTag;

    /**
     * Copies each argument into the field of the same name. Many neighbouring parameters share the
     * String type, so swapping two of them still compiles; arguments must follow the declared
     * order exactly.
     */
    public ChatsProductList(String item1, String item2, Object item3, String payBtn, String productCode, String order, Object dateTime, Object productMsg, String originalItem3, Object originalItem4, String saveItem, int defaultShow, boolean ifUpgrade, String discountTag) {
        this.item1 = item1;
        this.item2 = item2;
        this.item3 = item3;
        this.payBtn = payBtn;
        this.productCode = productCode;
        this.order = order;
        this.dateTime = dateTime;
        this.productMsg = productMsg;
        this.originalItem3 = originalItem3;
        this.originalItem4 = originalItem4;
        this.saveItem = saveItem;
        this.defaultShow = defaultShow;
        this.ifUpgrade = ifUpgrade;
        this.discountTag = discountTag;
    }

    /**
     * Leaves every field at its default, so getters return null, 0 or false until the matching
     * setters run.
     */
    public ChatsProductList() {
    }

    public Object getDateTime() {
        return dateTime;
    }

    public int getDefaultShow() {
        return defaultShow;
    }

    public String getDiscountTag() {
        return discountTag;
    }

    public String getItem1() {
        return item1;
    }

    public String getItem2() {
        return item2;
    }

    public Object getItem3() {
        return item3;
    }

    public String getOrder() {
        return order;
    }

    public String getOriginalItem3() {
        return originalItem3;
    }

    public Object getOriginalItem4() {
        return originalItem4;
    }

    public String getPayBtn() {
        return payBtn;
    }

    public String getProductCode() {
        return productCode;
    }

    public Object getProductMsg() {
        return productMsg;
    }

    public String getSaveItem() {
        return saveItem;
    }

    /**
     * The is prefix on a field already named ifUpgrade gives isIfUpgrade; bean tools that follow
     * JavaBeans naming see a boolean property called ifUpgrade.
     */
    public boolean isIfUpgrade() {
        return ifUpgrade;
    }

    public void setDateTime(Object dateTime) {
        this.dateTime = dateTime;
    }

    public void setDefaultShow(int defaultShow) {
        this.defaultShow = defaultShow;
    }

    public void setDiscountTag(String discountTag) {
        this.discountTag = discountTag;
    }

    public void setIfUpgrade(boolean ifUpgrade) {
        this.ifUpgrade = ifUpgrade;
    }

    public void setItem1(String item1) {
        this.item1 = item1;
    }

    public void setItem2(String item2) {
        this.item2 = item2;
    }

    public void setItem3(Object item3) {
        this.item3 = item3;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public void setOriginalItem3(String originalItem3) {
        this.originalItem3 = originalItem3;
    }

    public void setOriginalItem4(Object originalItem4) {
        this.originalItem4 = originalItem4;
    }

    public void setPayBtn(String payBtn) {
        this.payBtn = payBtn;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public void setProductMsg(Object productMsg) {
        this.productMsg = productMsg;
    }

    public void setSaveItem(String saveItem) {
        this.saveItem = saveItem;
    }
}
