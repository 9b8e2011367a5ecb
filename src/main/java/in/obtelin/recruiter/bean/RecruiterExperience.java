/*
 * Holds one entry of a recruiter's work history: a numeric id, company and designation, start and
 * end dates kept as strings, and free-text detail. The constructor sets all six fields at once,
 * setters replace them one at a time without checks, and toString prints each in declaration
 * order.
 */
package in.obtelin.recruiter.bean;

public class RecruiterExperience {

    private long id;
    private String companyName;
    private String designation;
    /**
     * Both dates stay unparsed strings in whatever format the caller supplies, and no ordering is
     * enforced, so an end date before the start date is accepted.
     */
    private String startDate;
    private String endDate;
    private String detail;

    public RecruiterExperience(long id, String companyName, String designation, String startDate, String endDate, String detail) {
        this.id = id;
        this.companyName = companyName;
        this.designation = designation;
        this.startDate = startDate;
        this.endDate = endDate;
        this.detail = detail;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getDesignation() {
        return designation;
    }

    public String getDetail() {
        return detail;
    }

    public String getEndDate() {
        return endDate;
    }

    public long getId() {
        return id;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    /**
     * Null strings print inside quotes, so an empty end date passed as null shows endDate='null'.
     */
    @Override
    public String toString() {
        return "RecruiterExperience{" +
                "id=" + id +
                ", companyName='" + companyName + '\'' +
                ", designation='" + designation + '\'' +
                ", startDate='" + startDate + '\'' +
                ", endDate='" + endDate + '\'' +
                ", detail='" + detail + '\'' +
                '}';
    }
}
