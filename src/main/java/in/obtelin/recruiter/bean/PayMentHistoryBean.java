/*
 * Holds one payment record with a title, days text, an amount, upgrade text and a long dateTime,
 * all plain values behind getters and setters.
 */
package in.obtelin.recruiter.bean;

import com.google.gson.annotations.SerializedName;

public class PayMentHistoryBean {

    private String title;
    private String days;
    /**
     * Gson maps this field to the JSON key amount while the Java side calls it money; the other
     * fields, having no annotation, use their own names as keys.
     */
    @SerializedName("amount")
    private String money;
    private String upgraded;
    private long dateTime;

    public long getDateTime() {
        return dateTime;
    }

    public String getDays() {
        return days;
    }

    public String getMoney() {
        return money;
    }

    public String getTitle() {
        return title;
    }

    public String getUpgraded() {
        return upgraded;
    }

    public void setDateTime(long dateTime) {
        this.dateTime = dateTime;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpgraded(String upgraded) {
        this.upgraded = upgraded;
    }
}
