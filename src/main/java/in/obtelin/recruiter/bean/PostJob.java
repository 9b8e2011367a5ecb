/*
 * Collects the input fields of a job: numeric ids for channel, type, experience and degree, salary
 * bounds, detail text, a location and flags. It has only getters, setters and a toString. It keeps
 * none of the text labels, creator, status or nested company and recruiter that JobPreview and
 * PostJobResult carry.
 */
package in.obtelin.recruiter.bean;

import in.obtelin.common.bean.LocationBean;

public class PostJob {
    private int channelId;
    private int currency;
    private int degreeId;
    private String detail;
    private int experienceId;
    private int genderPrefer;
    /**
     * The only object-typed field; it is kept by reference and is null until setLocation is
     * called.
     */
    private LocationBean location;
    /**
     * Stored as given; no setter checks that salaryMin is at most salaryMax or that salaryMonths
     * is positive.
     */
    private int salaryMax;
    private int salaryMin;
    private int salaryMonths;
    private String title;
    /**
     * All ids are plain ints that start at 0 when never set, so here a 0 cannot be told apart from
     * an unset id.
     */
    private int typeId;
    private int urgency;
    private boolean workFromHome;

    public int getChannelId() {
        return channelId;
    }

    public int getCurrency() {
        return currency;
    }

    public int getDegreeId() {
        return degreeId;
    }

    public String getDetail() {
        return detail;
    }

    public int getExperienceId() {
        return experienceId;
    }

    public int getGenderPrefer() {
        return genderPrefer;
    }

    public LocationBean getLocation() {
        return location;
    }

    public int getSalaryMax() {
        return salaryMax;
    }

    public int getSalaryMin() {
        return salaryMin;
    }

    public int getSalaryMonths() {
        return salaryMonths;
    }

    public String getTitle() {
        return title;
    }

    public int getTypeId() {
        return typeId;
    }

    public int getUrgency() {
        return urgency;
    }

    public boolean isWorkFromHome() {
        return workFromHome;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public void setCurrency(int currency) {
        this.currency = currency;
    }

    public void setDegreeId(int degreeId) {
        this.degreeId = degreeId;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setExperienceId(int experienceId) {
        this.experienceId = experienceId;
    }

    public void setGenderPrefer(int genderPrefer) {
        this.genderPrefer = genderPrefer;
    }

    public void setLocation(LocationBean location) {
        this.location = location;
    }

    public void setSalaryMax(int salaryMax) {
        this.salaryMax = salaryMax;
    }

    public void setSalaryMin(int salaryMin) {
        this.salaryMin = salaryMin;
    }

    public void setSalaryMonths(int salaryMonths) {
        this.salaryMonths = salaryMonths;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public void setUrgency(int urgency) {
        this.urgency = urgency;
    }

    public void setWorkFromHome(boolean workFromHome) {
        this.workFromHome = workFromHome;
    }

    /**
     * Lists fields in its own order, title first and location last, not in declaration order;
     * location is added through string concatenation, which prints its own toString or the word
     * null if it is unset.
     */
    @Override
    public String toString(){
        // Only title and detail are wrapped in single quotes; for title Dev and channelId 3 the
        // output begins PostJob{title='Dev', channelId=3.
        return "PostJob{" +
                "title='" + title + '\'' +
                ", channelId=" + channelId +
                ", typeId=" + typeId +
                ", experienceId=" + experienceId +
                ", degreeId=" + degreeId +
                ", salaryMin=" + salaryMin +
                ", salaryMax=" + salaryMax +
                ", salaryMonths=" + salaryMonths +
                ", detail='" + detail + '\'' +
                ", genderPrefer=" + genderPrefer +
                ", currency=" + currency +
                ", urgency=" + urgency +
                ", workFromHome=" + workFromHome +
                ", location=" + location +
                '}';
    }
}
