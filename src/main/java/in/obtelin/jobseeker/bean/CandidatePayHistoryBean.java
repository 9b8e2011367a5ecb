/*
 * Read-only pay history row. All four values are kept as strings, so any number or date formatting
 * is left to the source and to the display.
 */
package in.obtelin.jobseeker.bean;

public class CandidatePayHistoryBean {

    private String title;
    private String days;
    private String dateTime;
    private String amount;

    public String getTitle() {
        return title;
    }

    public String getDays() {
        return days;
    }

    public String getDateTime() {
        return dateTime;
    }

    public String getAmount() {
        return amount;
    }
}
