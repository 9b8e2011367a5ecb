/*
 * Holds one saved job preference as a mutable record. Each numeric id (channelId, cityId,
 * jobTypeId) sits beside a display string (channel, city, jobType), along with salary text, an int
 * salary range, a salaryType code and a list of IndustryTagBean. Every getter returns its field
 * and every setter overwrites it, with no cross-checks.
 */
package in.obtelin.jobseeker.bean;

import in.obtelin.common.bean.IndustryTagBean;

import java.util.List;

public class GetMultiplePreferenceData {
    private String id;
    /**
     * Ids and names have separate setters, so changing cityId does not update city; callers must
     * keep each pair in step.
     */
    private int channelId;
    private int cityId;
    private String city;
    private String channel;
    private String jobType;
    private String salary;
    /**
     * salaryMin and salaryMax are ints here but Strings in JobPreference, so copying a preference
     * into that class needs String.valueOf: 30000 becomes "30000".
     */
    private int salaryMax;
    private int salaryMin;
    private int salaryType;
    private int jobTypeId;
    /**
     * Holds IndustryTagBean objects, whereas JobPreference keeps industry tags as a List<Integer>,
     * so converting between them needs a per-element mapping.
     */
    private List<IndustryTagBean> industryTags;

    public String getChannel() {
        return channel;
    }

    public int getChannelId() {
        return channelId;
    }

    public String getCity() {
        return city;
    }

    public int getCityId() {
        return cityId;
    }

    public String getId() {
        return id;
    }

    public List<IndustryTagBean> getIndustryTags() {
        return industryTags;
    }

    public String getJobType() {
        return jobType;
    }

    public int getJobTypeId() {
        return jobTypeId;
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

    public int getSalaryType() {
        return salaryType;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIndustryTags(List<IndustryTagBean> industryTags) {
        this.industryTags = industryTags;
    }

    public void setJobType(String jobType) {
        this.jobType = jobType;
    }

    public void setJobTypeId(int jobTypeId) {
        this.jobTypeId = jobTypeId;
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

    public void setSalaryType(int salaryType) {
        this.salaryType = salaryType;
    }
}
