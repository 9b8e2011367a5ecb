/*
 * Holds a single remainDays value, kept as text rather than a number.
 */
package in.obtelin.jobseeker.bean;

public class RemainDaysBean {
    private String remainDays;

    public String getRemainDays() {
        return remainDays;
    }

    public void setRemainDays(String remainDays) {
        this.remainDays = remainDays;
    }
}
