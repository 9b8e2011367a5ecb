/*
 * Holds the fields of a single job posting as plain mutable properties, each with a getter and
 * setter that only return or assign the field, with no validation or derived values. Several
 * attributes come as a display string paired with an int id (channel, degree, experience, type).
 * Salary is kept both as text and as min, max and months ints, and the class keeps no link between
 * the members of a pair. Timestamps and the ids of the job and its creator are strings passed
 * through unparsed.
 */
package in.obtelin.recruiter.bean;

import in.obtelin.common.bean.LocationBean;

/**
 * To represent the data of single job position
 */
public class GetJobDetails {
    /**
     * Display name paired with channelId, and setting one does not update the other.
     */
    private String channel;
    /**
     * Primitive ints such as this default to 0 when never set, which cannot be told apart from an
     * explicit 0.
     */
    private int channelId;
    private String createTime;
    private String creatorId;
    /**
     * Stored as a bare int, and no mapping to a currency is done here.
     */
    private int currency;
    private String degree;
    private int degreeId;
    private String detail;
    private String experience;
    private int experienceId;
    private int genderPrefer;
    /**
     * A string id, unlike the int ids of the lookup fields above.
     */
    private String id;
    /**
     * Uses the common LocationBean type, not the nested location type inside RecruiterProfileBean.
     */
    private LocationBean location;
    /**
     * The salary text is independent of salaryMin and salaryMax, and nothing checks that min is at
     * most max, so min 50000 with max 30000 is accepted.
     */
    private String salary;
    private int salaryMax;
    private int salaryMin;
    private int salaryMonths;
    /**
     * A plain int with no range check, so any value set is returned unchanged.
     */
    private int status;
    private String title;
    private String type;
    private int typeId;
    private String updateTime;
    private int urgency;
    /**
     * A primitive boolean, so it reads false until it is set.
     */
    private boolean workFromHome;

    public String getChannel() {
        return channel;
    }

    public int getChannelId() {
        return channelId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getCreatorId() {
        return creatorId;
    }

    public int getCurrency() {
        return currency;
    }

    public String getDegree() {
        return degree;
    }

    public int getDegreeId() {
        return degreeId;
    }

    public String getDetail() {
        return detail;
    }

    public String getExperience() {
        return experience;
    }

    public int getExperienceId() {
        return experienceId;
    }

    public int getGenderPrefer() {
        return genderPrefer;
    }

    public String getId() {
        return id;
    }

    public LocationBean getLocation() {
        return location;
    }

    public String getSalary() {
        return salary;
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

    public int getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public int getTypeId() {
        return typeId;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public int getUrgency() {
        return urgency;
    }

    public boolean isWorkFromHome() {
        return workFromHome;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCreatorId(String creatorId) {
        this.creatorId = creatorId;
    }

    public void setCurrency(int currency) {
        this.currency = currency;
    }

    public void setDegree(String degree) {
        this.degree = degree;
    }

    public void setDegreeId(int degreeId) {
        this.degreeId = degreeId;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setExperience(String experience) {
        this.experience = experience;
    }

    public void setExperienceId(int experienceId) {
        this.experienceId = experienceId;
    }

    public void setGenderPrefer(int genderPrefer) {
        this.genderPrefer = genderPrefer;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLocation(LocationBean location) {
        this.location = location;
    }

    public void setSalary(String salary) {
        this.salary = salary;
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

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUrgency(int urgency) {
        this.urgency = urgency;
    }

    public void setWorkFromHome(boolean workFromHome) {
        this.workFromHome = workFromHome;
    }
}
