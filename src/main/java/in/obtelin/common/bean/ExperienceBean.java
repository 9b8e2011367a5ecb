/*
 * Holds one work-experience record with getters and setters, and carries it between Android
 * components as a Parcelable. writeToParcel writes all seventeen fields in a fixed order, and
 * CREATOR rebuilds a bean by reading them back in that same order through the setters. A Parcel
 * stores no field names, so the two sequences must stay in step: inserting, removing or reordering
 * a field on one side only shifts every later read. Booleans travel as one byte each, and strings
 * may be null.
 */
package in.obtelin.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ExperienceBean implements Parcelable {
    private String id;
    private String companyName;
    private long channelId;
    private String channel;
    private String designation;
    /**
     * startTime and endTime are plain strings that are never parsed or compared here, so their
     * format is whatever the caller sets.
     */
    private String startTime;
    private String endTime;
    private String department;
    private String jobContent;
    private String achievement;
    private int tagCount;
    private boolean hideSelf;
    private long companyId;
    /**
     * internshipExperience is a long that is stored and parcelled unchanged; nothing in this class
     * gives it a meaning.
     */
    private long internshipExperience;

    private long industryId;
    private String industry;

    /**
     * The accessors for this field are named isPresent and setPresent, not isIsPresent, and it is
     * the last value in the parcel layout.
     */
    private boolean isPresent;

    /**
     * CREATOR needs this empty constructor: it builds a blank bean and then fills each field
     * through its setter.
     */
    public ExperienceBean() {
    }

    public static final Creator<ExperienceBean> CREATOR = new Creator<ExperienceBean>() {
        @Override
        public ExperienceBean createFromParcel(Parcel in) {
            // The reads mirror writeToParcel one for one. If the readLong for channelId ran before
            // the readString for companyName, for example, it would consume the string's bytes as
            // a number and corrupt every field after it.
            ExperienceBean bean = new ExperienceBean();
            bean.setId(in.readString());
            bean.setCompanyName(in.readString());
            bean.setChannelId(in.readLong());
            bean.setChannel(in.readString());
            bean.setDesignation(in.readString());
            bean.setStartTime(in.readString());
            bean.setEndTime(in.readString());
            bean.setDepartment(in.readString());
            bean.setJobContent(in.readString());
            bean.setAchievement(in.readString());
            bean.setTagCount(in.readInt());
            // Any nonzero byte reads as true, and writeToParcel only ever writes 0 or 1.
            bean.setHideSelf(in.readByte() != 0);
            bean.setCompanyId(in.readLong());
            bean.setInternshipExperience(in.readLong());
            bean.setIndustryId(in.readLong());
            bean.setIndustry(in.readString());
            bean.setPresent(in.readByte() != 0);
            return bean;
        }

        @Override
        public ExperienceBean[] newArray(int size) {
            // The array comes back filled with nulls; the framework fills its slots later.
            return new ExperienceBean[size];
        }
    };

    public String getAchievement() {
        return achievement;
    }

    public String getChannel() {
        return channel;
    }

    public long getChannelId() {
        return channelId;
    }

    public long getCompanyId() {
        return companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getDepartment() {
        return department;
    }

    public String getDesignation() {
        return designation;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getId() {
        return id;
    }

    public String getIndustry() {
        return industry;
    }

    public long getIndustryId() {
        return industryId;
    }

    public long getInternshipExperience() {
        return internshipExperience;
    }

    public String getJobContent() {
        return jobContent;
    }

    public String getStartTime() {
        return startTime;
    }

    public int getTagCount() {
        return tagCount;
    }

    public boolean isHideSelf() {
        return hideSelf;
    }

    public boolean isPresent() {
        return isPresent;
    }

    public void setAchievement(String achievement) {
        this.achievement = achievement;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setChannelId(long channelId) {
        this.channelId = channelId;
    }

    public void setCompanyId(long companyId) {
        this.companyId = companyId;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setHideSelf(boolean hideSelf) {
        this.hideSelf = hideSelf;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public void setIndustryId(long industryId) {
        this.industryId = industryId;
    }

    public void setInternshipExperience(long internshipExperience) {
        this.internshipExperience = internshipExperience;
    }

    public void setJobContent(String jobContent) {
        this.jobContent = jobContent;
    }

    public void setPresent(boolean present) {
        isPresent = present;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setTagCount(int tagCount) {
        this.tagCount = tagCount;
    }

    @Override
    public int describeContents() {
        // Returning 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The flags argument is ignored. This write order is the layout that createFromParcel
        // expects, starting with id and ending with isPresent.
        parcel.writeString(id);
        parcel.writeString(companyName);
        parcel.writeLong(channelId);
        parcel.writeString(channel);
        parcel.writeString(designation);
        parcel.writeString(startTime);
        parcel.writeString(endTime);
        parcel.writeString(department);
        parcel.writeString(jobContent);
        parcel.writeString(achievement);
        parcel.writeInt(tagCount);
        parcel.writeByte((byte) (hideSelf ? 1 : 0));
        parcel.writeLong(companyId);
        parcel.writeLong(internshipExperience);
        parcel.writeLong(industryId);
        parcel.writeString(industry);
        parcel.writeByte((byte) (isPresent ? 1 : 0));
    }
}
