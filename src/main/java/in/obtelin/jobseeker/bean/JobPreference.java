/*
 * Serializable job-preference record, built either empty and filled through setters or in one step
 * through the twelve-argument constructor. Each setter just replaces its field, and toString
 * prints every field, which makes it a quick way to inspect a preference in logs. No method keeps
 * channelId in step with channelIds, or salary in step with salaryMin and salaryMax.
 */
package in.obtelin.jobseeker.bean;

import java.io.Serializable;
import java.util.List;

public class JobPreference implements Serializable {
    /**
     * 职位类型 id
     */
    private int jobTypeId;
    /**
     * 职位渠道 id
     */
    private int channelId;
    /**
     * 职位渠道
     */
    private String channel;
    /**
     * 城市名字
     */
    private String city;
    /**
     * 城市id
     */
    private int cityId;
    /**
     * 工资
     */
    private String salary;
    /**
     * salaryType and salaryUnit are plain int codes stored without range checks.
     */
    private int salaryType;
    /**
     * Both bounds are Strings, unlike the int bounds in GetMultiplePreferenceData; a value such as
     * "30000" is stored and printed exactly as given.
     */
    private String salaryMin, salaryMax;
    private int salaryUnit;
    private String buildJobClassification;
    /**
     * Java serialization of this object also writes industryTags and channelIds, so any list
     * assigned here must be of a serializable list class.
     */
    private List<Integer> industryTags;
    /**
     * 渠道 ids
     */
    private List<Integer> channelIds;

    /**
     * Leaves every reference field null and every int 0; callers fill what they need through the
     * setters.
     */
    public JobPreference() {}

    /**
     * salaryType comes before salary in the parameters. Their types differ, so swapping those two
     * won't compile, but salaryMin and salaryMax are both Strings and swapping them compiles
     * silently. channelIds is not a parameter and stays null.
     */
    public JobPreference(int jobTypeId, int channelId, String channel, String city, int cityId, int salaryType,
                         String salary, String salaryMin, String salaryMax, int salaryUnit, List<Integer> industryTags,
                         String buildJobClassification) {
        this.jobTypeId = jobTypeId;
        this.channelId = channelId;
        this.channel = channel;
        this.city = city;
        this.cityId = cityId;
        this.salary = salary;
        this.salaryType = salaryType;
        this.salaryMin = salaryMin;
        this.salaryMax = salaryMax;
        this.salaryUnit = salaryUnit;
        this.industryTags = industryTags;
        this.buildJobClassification = buildJobClassification;
    }

    public String getBuildJobClassification() {
        return buildJobClassification;
    }

    public void setBuildJobClassification(String buildJobClassification) {
        this.buildJobClassification = buildJobClassification;
    }

    public int getSalaryUnit() {
        return salaryUnit;
    }

    public void setSalaryUnit(int salaryUnit) {
        this.salaryUnit = salaryUnit;
    }

    public int getJobTypeId() {
        return jobTypeId;
    }

    public void setJobTypeId(int jobTypeId) {
        this.jobTypeId = jobTypeId;
    }

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public String getSalary() {
        return salary;
    }

    public void setSalary(String salary) {
        this.salary = salary;
    }

    public List<Integer> getIndustryTags() {
        return industryTags;
    }

    public void setIndustryTags(List<Integer> industryTags) {
        this.industryTags = industryTags;
    }

    public int getSalaryType() {
        return salaryType;
    }

    public void setSalaryType(int salaryType) {
        this.salaryType = salaryType;
    }

    public String getSalaryMin() {
        return salaryMin;
    }

    public void setSalaryMin(String salaryMin) {
        this.salaryMin = salaryMin;
    }

    public String getSalaryMax() {
        return salaryMax;
    }

    public void setSalaryMax(String salaryMax) {
        this.salaryMax = salaryMax;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public List<Integer> getChannelIds() {
        return channelIds;
    }

    public void setChannelIds(List<Integer> channelIds) {
        this.channelIds = channelIds;
    }

    /**
     * Lists appear through their own toString, and null fields print as the word null.
     */
    @Override
    public String toString() {
        return "JobPreference{" +
                "jobTypeId=" + jobTypeId +
                ", channelId=" + channelId +
                ", channel='" + channel + '\'' +
                ", city='" + city + '\'' +
                ", cityId=" + cityId +
                ", salary='" + salary + '\'' +
                ", salaryType=" + salaryType +
                ", salaryMin='" + salaryMin + '\'' +
                ", salaryMax='" + salaryMax + '\'' +
                ", salaryUnit=" + salaryUnit +
                ", buildJobClassification='" + buildJobClassification + '\'' +
                ", industryTags=" + industryTags +
                ", channelIds=" + channelIds +
                '}';
    }
}
