/*
 * Describes one payment history entry that Gson maps to and from JSON, with each field tied to a
 * key by @SerializedName. The no-argument constructor gives an empty entry, and the five-argument
 * one fills every field at once.
 */
package in.obtelin.recruiter.bean;

import com.google.gson.annotations.SerializedName;

public class PayHistoryBean {
    /**
     * Each key equals its field name, and the annotations pin those keys, so renaming a Java field
     * would not change its JSON key.
     */
    @SerializedName("item1")
    private String item1;
    @SerializedName("item2")
    private String item2;
    @SerializedName("productCode")
    private String productCode;
    @SerializedName("order")
    private String order;

    public PayHistoryBean() {
    }

    public PayHistoryBean(String item1, String item2, String productCode, String order, long dateTime) {
        this.item1 = item1;
        this.item2 = item2;
        this.productCode = productCode;
        this.order = order;
        this.dateTime = dateTime;
    }

    /**
     * Declared after the constructors, but with no initializer it still starts at 0 and is set by
     * the five-argument constructor.
     */
    @SerializedName("dateTime")
    private long dateTime;

    public long getDateTime() {
        return dateTime;
    }

    public String getItem1() {
        return item1;
    }

    public String getItem2() {
        return item2;
    }

    public String getOrder() {
        return order;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setDateTime(long dateTime) {
        this.dateTime = dateTime;
    }

    public void setItem1(String item1) {
        this.item1 = item1;
    }

    public void setItem2(String item2) {
        this.item2 = item2;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }
}
