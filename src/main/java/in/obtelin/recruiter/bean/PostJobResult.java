/*
 * Carries a job's full record, with status, timestamps, payment flags and block settings, and lets
 * Android pass it between components through a Parcel. writeToParcel writes the fields one by one,
 * and the Parcel constructor reads them back in the very same sequence. A Parcel keeps no field
 * names, so each read simply takes the next value. The static CREATOR is what Android calls to
 * rebuild an instance, and it hands the Parcel to that constructor. Two Object-typed fields are
 * left out of the parcel, so their values are lost when the object is passed this way.
 */
package in.obtelin.recruiter.bean;

import android.os.Parcel;
import android.os.Parcelable;

import in.obtelin.common.bean.LocationBean;

public class PostJobResult implements Parcelable {
    /**
     * Parcelable requires a public static field named CREATOR; without it Android cannot turn the
     * Parcel back into a PostJobResult.
     */
    public static final Creator<PostJobResult> CREATOR = new Creator<PostJobResult>() {
        @Override
        public PostJobResult createFromParcel(Parcel in) {
            return new PostJobResult(in);
        }

        @Override
        public PostJobResult[] newArray(int size) {
            return new PostJobResult[size];
        }
    };

    private String id;
    private String creatorId;
    private int channelId;
    private String channel;
    private int typeId;
    private String type;
    private String title;
    private int experienceId;
    private String experience;
    private int degreeId;
    private String degree;
    private String salary;
    private int salaryMin;
    private int salaryMax;
    private int salaryMonths;
    private String detail;
    private int genderPrefer;
    private int currency;
    private int urgency;
    private int status;
    private String createTime;
    private String updateTime;
    private LocationBean location;
    private int chargeable;
    private int paid;
    private boolean workFromHome;
    private long hotjobConfigId;
    private boolean freePeriod;
    private boolean block;
    private int blockPageType;
    // not written to the parcel
    private Object company;
    /**
     * This field is also absent from writeToParcel and the Parcel constructor, so both it and
     * company are null in any instance built by CREATOR.
     */
    private Object recruiterInfoBoxInJobDetail;

    /**
     * Reads each value in exactly the order writeToParcel writes it. Moving, adding or removing a
     * read without the matching write shifts every later field onto the wrong bytes. This is the
     * only constructor, and it needs a Parcel.
     */
    protected PostJobResult(Parcel in) {
        // readString gives back null for a String that was written as null, so unset text fields
        // come through the round trip as null.
        id = in.readString();
        creatorId = in.readString();
        channelId = in.readInt();
        channel = in.readString();
        typeId = in.readInt();
        type = in.readString();
        title = in.readString();
        experienceId = in.readInt();
        experience = in.readString();
        degreeId = in.readInt();
        degree = in.readString();
        salary = in.readString();
        salaryMin = in.readInt();
        salaryMax = in.readInt();
        salaryMonths = in.readInt();
        detail = in.readString();
        genderPrefer = in.readInt();
        currency = in.readInt();
        urgency = in.readInt();
        status = in.readInt();
        createTime = in.readString();
        updateTime = in.readString();
        // Needs LocationBean's class loader to find the concrete class recorded in the parcel; the
        // result is null if null was written.
        location = in.readParcelable(LocationBean.class.getClassLoader());
        chargeable = in.readInt();
        paid = in.readInt();
        // Booleans travel as one byte each: true is written as 1 and false as 0, and any non-zero
        // byte reads back as true. So a workFromHome of true writes 1, and 1 != 0 gives true
        // again.
        workFromHome = in.readByte() != 0;
        // Read with readLong to match the eight-byte writeLong; reading it as an int would
        // misalign freePeriod, block and blockPageType.
        hotjobConfigId = in.readLong();
        freePeriod = in.readByte() != 0;
        block = in.readByte() != 0;
        blockPageType = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the parcel layout, and it must stay in step with the reads in the
        // Parcel constructor, field for field.
        dest.writeString(id);
        dest.writeString(creatorId);
        dest.writeInt(channelId);
        dest.writeString(channel);
        dest.writeInt(typeId);
        dest.writeString(type);
        dest.writeString(title);
        dest.writeInt(experienceId);
        dest.writeString(experience);
        dest.writeInt(degreeId);
        dest.writeString(degree);
        dest.writeString(salary);
        dest.writeInt(salaryMin);
        dest.writeInt(salaryMax);
        dest.writeInt(salaryMonths);
        dest.writeString(detail);
        dest.writeInt(genderPrefer);
        dest.writeInt(currency);
        dest.writeInt(urgency);
        dest.writeInt(status);
        dest.writeString(createTime);
        dest.writeString(updateTime);
        // Passes flags on so LocationBean's own writeToParcel sees the same flags; LocationBean
        // must implement Parcelable for this call.
        dest.writeParcelable(location, flags);
        dest.writeInt(chargeable);
        dest.writeInt(paid);
        // Packs the boolean into one byte as 1 or 0, the form the constructor turns back into a
        // boolean with != 0.
        dest.writeByte((byte) (workFromHome ? 1 : 0));
        dest.writeLong(hotjobConfigId);
        dest.writeByte((byte) (freePeriod ? 1 : 0));
        dest.writeByte((byte) (block ? 1 : 0));
        dest.writeInt(blockPageType);
    }

    public int getBlockPageType() {
        return blockPageType;
    }

    public String getChannel() {
        return channel;
    }

    public int getChannelId() {
        return channelId;
    }

    public int getChargeable() {
        return chargeable;
    }

    /**
     * Typed as Object, so callers must cast; it returns whatever was last set, or null after
     * unparcelling.
     */
    public Object getCompany() {
        return company;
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

    public long getHotjobConfigId() {
        return hotjobConfigId;
    }

    public String getId() {
        return id;
    }

    public LocationBean getLocation() {
        return location;
    }

    public int getPaid() {
        return paid;
    }

    public Object getRecruiterInfoBoxInJobDetail() {
        return recruiterInfoBoxInJobDetail;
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

    public boolean isBlock() {
        return block;
    }

    public boolean isFreePeriod() {
        return freePeriod;
    }

    public boolean isWorkFromHome() {
        return workFromHome;
    }

    /**
     * Setters change only the fields in memory; a parcel already written is not updated, so write
     * the object again after changing values.
     */
    public void setBlock(boolean block) {
        this.block = block;
    }

    public void setBlockPageType(int blockPageType) {
        this.blockPageType = blockPageType;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public void setChargeable(int chargeable) {
        this.chargeable = chargeable;
    }

    public void setCompany(Object company) {
        this.company = company;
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

    public void setFreePeriod(boolean freePeriod) {
        this.freePeriod = freePeriod;
    }

    public void setGenderPrefer(int genderPrefer) {
        this.genderPrefer = genderPrefer;
    }

    public void setHotjobConfigId(long hotjobConfigId) {
        this.hotjobConfigId = hotjobConfigId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLocation(LocationBean location) {
        this.location = location;
    }

    public void setPaid(int paid) {
        this.paid = paid;
    }

    public void setRecruiterInfoBoxInJobDetail(Object recruiterInfoBoxInJobDetail) {
        this.recruiterInfoBoxInJobDetail = recruiterInfoBoxInJobDetail;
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
