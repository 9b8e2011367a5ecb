/*
 * Carries a needAdd flag together with preference details: job type, job classification, channel,
 * city, salary range and industry tags. Each detail pairs a display name with an int id. Salary
 * comes as text plus two int codes for type and unit. Fields are plain getter and setter pairs
 * with no validation or cross-field checks.
 */
package in.obtelin.common.bean;

import java.util.List;

/**
 * 是否存在相同偏好
 */
public class CheckHaveSamePreferenceBean {

    /**
     * 是否添加
     */
    private boolean needAdd;

    /**
     * 行业标签集合
     */
    private List<IndustryTag> industryTags;

    /**
     * 职位类型
     */
    private String jobType;

    /**
     * 职位类型ID
     */
    private int jobTypeId;

    /**
     * 职位分类
     */
    private String buildJobClassification;

    /**
     * 基本信息-渠道
     */
    private String channel;

    /**
     * 基本信息-渠道id
     */
    private int channelId;

    /**
     * 基本信息-城市
     */
    private String city;

    /**
     * 基本信息-城市id
     */
    private int cityId;

    /**
     * 薪资
     */
    private String salary;

    /**
     * 薪资最小值
     */
    private String salaryMin;

    /**
     * 薪资最大值
     */
    private String salaryMax;

    /**
     * 薪资类型
     */
    private int salaryType;

    /**
     * 薪资单位
     */
    private int salaryUnit;

    /**
     * Static nested class, so it can be created without an outer instance; each tag pairs an
     * industry name with its int id.
     */
    public static class IndustryTag {
        /**
         * 行业名称
         */
        private String industry;

        /**
         * 行业ID
         */
        private int industryId;

        public String getIndustry() {
            return industry;
        }

        /**
         * Returns 0 when never set, which cannot be told apart from a real id of 0.
         */
        public int getIndustryId() {
            return industryId;
        }

        public void setIndustry(String industry) {
            this.industry = industry;
        }

        public void setIndustryId(int industryId) {
            this.industryId = industryId;
        }
    }

    public String getBuildJobClassification() {
        return buildJobClassification;
    }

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

    /**
     * Returned by reference and null when never set, so callers that iterate it need a null check.
     */
    public List<IndustryTag> getIndustryTags() {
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

    /**
     * Min and max are strings: compared as text, "900" sorts after "1000", so a range check must
     * parse them first.
     */
    public String getSalaryMax() {
        return salaryMax;
    }

    public String getSalaryMin() {
        return salaryMin;
    }

    /**
     * Type and unit are bare int codes with no constants defined here; 0 is the value when the
     * field is absent.
     */
    public int getSalaryType() {
        return salaryType;
    }

    public int getSalaryUnit() {
        return salaryUnit;
    }

    /**
     * False both when the flag is sent as false and when it is never set.
     */
    public boolean isNeedAdd() {
        return needAdd;
    }

    public void setBuildJobClassification(String buildJobClassification) {
        this.buildJobClassification = buildJobClassification;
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

    public void setIndustryTags(List<IndustryTag> industryTags) {
        this.industryTags = industryTags;
    }

    public void setJobType(String jobType) {
        this.jobType = jobType;
    }

    public void setJobTypeId(int jobTypeId) {
        this.jobTypeId = jobTypeId;
    }

    public void setNeedAdd(boolean needAdd) {
        this.needAdd = needAdd;
    }

    public void setSalary(String salary) {
        this.salary = salary;
    }

    public void setSalaryMax(String salaryMax) {
        this.salaryMax = salaryMax;
    }

    public void setSalaryMin(String salaryMin) {
        this.salaryMin = salaryMin;
    }

    public void setSalaryType(int salaryType) {
        this.salaryType = salaryType;
    }

    public void setSalaryUnit(int salaryUnit) {
        this.salaryUnit = salaryUnit;
    }
}
