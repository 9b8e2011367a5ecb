/*
 * Holds one job preference as a Parcelable bean, so it can be passed between Android components
 * inside an Intent or Bundle. Its fields cover the job type, channel, city, salary range and unit,
 * industry tags, timestamps, a deleted flag and a status. writeToParcel flattens every field in a
 * fixed order, and the Parcel constructor reads them back in that same order through CREATOR.
 * Getters and setters read and replace fields directly, with no checks between related values such
 * as salaryMin and salaryMax.
 */
package in.obtelin.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;
import java.util.List;

public class JobPreferenceBean implements Parcelable {
    private String id;
    private String jobType;
    private int jobTypeId;
    private int channelId;
    /**
     * Parcelled with writeIntArray and read with createIntArray, so a null array comes back as
     * null rather than empty.
     */
    private int[] channelIds;
    private String channel;
    private int cityId;
    private String city;
    private String salary;
    private int salaryType;

    private int salaryMin;
    private int salaryMax;
    private int salaryUnit;

    private List<IndustryTagBean> industryTags;
    private String industry;

    private String buildJobClassification; // 拼接的职位类别

    private String createTime;
    private String updateTime;
    private boolean isDeleted;
    private int status;

    /**
     * This is the only constructor, and it is protected, so code outside this package and
     * subclasses gets instances through CREATOR. Every read must match writeToParcel in order and
     * type: one shifted or added field makes all later fields read the wrong bytes.
     */
    protected JobPreferenceBean(Parcel in) {
        id = in.readString();
        jobType = in.readString();
        jobTypeId = in.readInt();
        channelId = in.readInt();
        channelIds = in.createIntArray();
        channel = in.readString();
        cityId = in.readInt();
        city = in.readString();
        salary = in.readString();
        salaryType = in.readInt();
        salaryMin = in.readInt();
        salaryMax = in.readInt();
        salaryUnit = in.readInt();
        // Pairs with writeTypedList; each IndustryTagBean is rebuilt through its own CREATOR, so
        // that class must stay Parcelable.
        industryTags = in.createTypedArrayList(IndustryTagBean.CREATOR);
        industry = in.readString();
        buildJobClassification = in.readString();
        createTime = in.readString();
        updateTime = in.readString();
        // The boolean travels as one byte, and any nonzero value reads back as true.
        isDeleted = in.readByte() != 0;
        status = in.readInt();
    }

    @Override
    public String toString() {
        // Arrays.toString prints the channel ids themselves instead of an array identity hash,
        // while industryTags prints through the list's toString and so through
        // IndustryTagBean.toString.
        return "JobPreferenceBean{" +
                "id='" + id + '\'' +
                ", jobType='" + jobType + '\'' +
                ", jobTypeId=" + jobTypeId +
                ", channelId=" + channelId +
                ", channelIds=" + Arrays.toString(channelIds) +
                ", channel='" + channel + '\'' +
                ", cityId=" + cityId +
                ", city='" + city + '\'' +
                ", salary='" + salary + '\'' +
                ", salaryType=" + salaryType +
                ", salaryMin=" + salaryMin +
                ", salaryMax=" + salaryMax +
                ", salaryUnit=" + salaryUnit +
                ", industryTags=" + industryTags +
                ", industry='" + industry + '\'' +
                ", buildJobClassification='" + buildJobClassification + '\'' +
                ", createTime='" + createTime + '\'' +
                ", updateTime='" + updateTime + '\'' +
                ", isDeleted=" + isDeleted +
                ", status=" + status +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is the wire format shared with the Parcel constructor: id, jobType,
        // jobTypeId, channelId, channelIds, and so on down to status. Add new fields at the same
        // position in both methods.
        dest.writeString(id);
        dest.writeString(jobType);
        dest.writeInt(jobTypeId);
        dest.writeInt(channelId);
        dest.writeIntArray(channelIds);
        dest.writeString(channel);
        dest.writeInt(cityId);
        dest.writeString(city);
        dest.writeString(salary);
        dest.writeInt(salaryType);
        dest.writeInt(salaryMin);
        dest.writeInt(salaryMax);
        dest.writeInt(salaryUnit);
        dest.writeTypedList(industryTags);
        dest.writeString(industry);
        dest.writeString(buildJobClassification);
        dest.writeString(createTime);
        dest.writeString(updateTime);
        // Parcel in this code has no boolean write, so the flag is stored as 1 or 0 and decoded by
        // the nonzero check in the constructor.
        dest.writeByte((byte) (isDeleted ? 1 : 0));
        dest.writeInt(status);
    }

    @Override
    public int describeContents() {
        // Zero means no special objects such as file descriptors are carried in the parcel.
        return 0;
    }

    /**
     * Android looks up this static CREATOR field by name to unparcel the class; newArray only
     * allocates an empty typed array for the framework to fill.
     */
    public static final Creator<JobPreferenceBean> CREATOR = new Creator<JobPreferenceBean>() {
        @Override
        public JobPreferenceBean createFromParcel(Parcel in) {
            return new JobPreferenceBean(in);
        }

        @Override
        public JobPreferenceBean[] newArray(int size) {
            return new JobPreferenceBean[size];
        }
    };

    public String getBuildJobClassification() {
        return buildJobClassification;
    }

    public String getChannel() {
        return channel;
    }

    public int getChannelId() {
        return channelId;
    }

    /**
     * Returns the bean's own array, so changes the caller makes to its elements change this bean
     * too.
     */
    public int[] getChannelIds() {
        return channelIds;
    }

    public String getCity() {
        return city;
    }

    public int getCityId() {
        return cityId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getId() {
        return id;
    }

    public String getIndustry() {
        return industry;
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

    public int getSalaryUnit() {
        return salaryUnit;
    }

    public int getStatus() {
        return status;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public boolean isDeleted() {
        return isDeleted;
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

    /**
     * Stores the caller's array reference as is; later changes to that array show up in this bean.
     */
    public void setChannelIds(int[] channelIds) {
        this.channelIds = channelIds;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * Named setDeleted to pair with the isDeleted getter, so bean-style tools see one property
     * called deleted.
     */
    public void setDeleted(boolean deleted) {
        isDeleted = deleted;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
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

    public void setSalaryUnit(int salaryUnit) {
        this.salaryUnit = salaryUnit;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
