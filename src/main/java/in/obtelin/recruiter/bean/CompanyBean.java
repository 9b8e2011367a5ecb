/*
 * Carries a company profile as a mutable value. It holds names, logo, industry, size, financing,
 * type, founding year, homepage, working hours, break and overtime settings, description, brand,
 * verification state, creator and a list of LocationBean places. Setters store values and getters
 * return them without any validation. toString renders every field into one line of text.
 */
package in.obtelin.recruiter.bean;

import in.obtelin.common.bean.LocationBean;

import java.util.List;

public class CompanyBean {
    private String id;
    private String fullName;
    private String simpleName;
    private String logo;
    /**
     * A numeric code kept beside the industry text; nothing here keeps the two in step, so setting
     * one leaves the other unchanged. The same holds for strengthId with strength and financingId
     * with financing.
     */
    private int industryId;
    private String industry;
    private int strengthId;
    private String strength;
    private int financingId;
    private String financing;
    /**
     * An int that stays 0 until set, so an unset type and a type of 0 look the same; verified
     * behaves alike.
     */
    private int type;
    /**
     * Kept as text, so nothing checks that it is a valid year.
     */
    private String startYear;
    private String homepage;
    private String workHours;
    /**
     * The start and end times are strings stored separately from workHours; no code here derives
     * one from the others.
     */
    private String workStartTime;
    private String workEndTime;
    /**
     * Unlike industryId, the break and overtime ids are Strings, so they hold null when unset
     * rather than 0.
     */
    private String breakTimeId;
    private String breakTime;
    private String overTimeId;
    private String overTime;
    private String description;
    private String brandId;
    private int verified;
    /**
     * A long, unlike the String id above, and 0 until set.
     */
    private long creatorId;
    /**
     * Stored by reference: getLocation returns this same list, so changes made through it show in
     * this bean. It is null until setLocation runs.
     */
    private List<LocationBean> location;

    public String getBrandId() {
        return brandId;
    }

    public String getBreakTime() {
        return breakTime;
    }

    public String getBreakTimeId() {
        return breakTimeId;
    }

    public long getCreatorId() {
        return creatorId;
    }

    public String getDescription() {
        return description;
    }

    public String getFinancing() {
        return financing;
    }

    public int getFinancingId() {
        return financingId;
    }

    public String getFullName() {
        return fullName;
    }

    public String getHomepage() {
        return homepage;
    }

    public String getId() {
        return id;
    }

    public String getIndustry() {
        return industry;
    }

    public int getIndustryId() {
        return industryId;
    }

    public List<LocationBean> getLocation() {
        return location;
    }

    public String getLogo() {
        return logo;
    }

    public String getOverTime() {
        return overTime;
    }

    public String getOverTimeId() {
        return overTimeId;
    }

    public String getSimpleName() {
        return simpleName;
    }

    public String getStartYear() {
        return startYear;
    }

    public String getStrength() {
        return strength;
    }

    public int getStrengthId() {
        return strengthId;
    }

    public int getType() {
        return type;
    }

    public int getVerified() {
        return verified;
    }

    public String getWorkEndTime() {
        return workEndTime;
    }

    public String getWorkHours() {
        return workHours;
    }

    public String getWorkStartTime() {
        return workStartTime;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public void setBreakTime(String breakTime) {
        this.breakTime = breakTime;
    }

    public void setBreakTimeId(String breakTimeId) {
        this.breakTimeId = breakTimeId;
    }

    public void setCreatorId(long creatorId) {
        this.creatorId = creatorId;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFinancing(String financing) {
        this.financing = financing;
    }

    public void setFinancingId(int financingId) {
        this.financingId = financingId;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setHomepage(String homepage) {
        this.homepage = homepage;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public void setIndustryId(int industryId) {
        this.industryId = industryId;
    }

    public void setLocation(List<LocationBean> location) {
        this.location = location;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setOverTime(String overTime) {
        this.overTime = overTime;
    }

    public void setOverTimeId(String overTimeId) {
        this.overTimeId = overTimeId;
    }

    public void setSimpleName(String simpleName) {
        this.simpleName = simpleName;
    }

    public void setStartYear(String startYear) {
        this.startYear = startYear;
    }

    public void setStrength(String strength) {
        this.strength = strength;
    }

    public void setStrengthId(int strengthId) {
        this.strengthId = strengthId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVerified(int verified) {
        this.verified = verified;
    }

    public void setWorkEndTime(String workEndTime) {
        this.workEndTime = workEndTime;
    }

    public void setWorkHours(String workHours) {
        this.workHours = workHours;
    }

    public void setWorkStartTime(String workStartTime) {
        this.workStartTime = workStartTime;
    }

    @Override
    public String toString() {
        // Lists every field in declaration order. Strings are wrapped in single quotes and numbers
        // are not, and a null string prints as 'null' inside the quotes. For example, with only id
        // set to 7 the text begins CompanyBean{id='7', fullName='null'. The location list prints
        // through its own toString, so LocationBean decides how each place appears.
        return "CompanyBean{" +
                "id='" + id + '\'' +
                ", fullName='" + fullName + '\'' +
                ", simpleName='" + simpleName + '\'' +
                ", logo='" + logo + '\'' +
                ", industryId=" + industryId +
                ", industry='" + industry + '\'' +
                ", strengthId=" + strengthId +
                ", strength='" + strength + '\'' +
                ", financingId=" + financingId +
                ", financing='" + financing + '\'' +
                ", type=" + type +
                ", startYear='" + startYear + '\'' +
                ", homepage='" + homepage + '\'' +
                ", workHours='" + workHours + '\'' +
                ", workStartTime='" + workStartTime + '\'' +
                ", workEndTime='" + workEndTime + '\'' +
                ", breakTimeId='" + breakTimeId + '\'' +
                ", breakTime='" + breakTime + '\'' +
                ", overTimeId='" + overTimeId + '\'' +
                ", overTime='" + overTime + '\'' +
                ", description='" + description + '\'' +
                ", brandId='" + brandId + '\'' +
                ", verified=" + verified +
                ", creatorId=" + creatorId +
                ", location=" + location +
                '}';
    }
}
