/*
 * Holds a company's identity, industry, size, verification state, homepage and places, and lets
 * Android pass it between components as a Parcelable. writeToParcel writes the fields in a fixed
 * sequence. The protected Parcel constructor, reached through CREATOR, reads them back in exactly
 * that sequence. Parcel stores values without keys, so the two must change together; a mismatch
 * shifts every later read.
 */
package in.obtelin.recruiter.bean;

import android.os.Parcel;
import android.os.Parcelable;

import in.obtelin.common.bean.LocationBean;

import java.util.List;

public class CompanyResultBean implements Parcelable {
    private String id;
    private String fullName;
    private String simpleName;
    private boolean isRegistered;
    private int industryId;
    private String industry;
    private int strengthId;
    private String strength;
    private int verified;
    private String homepage;
    private List<LocationBean> location;

    /**
     * Leaves every field at its default for callers to fill through setters; the Parcel
     * constructor is the other way to build one.
     */
    public CompanyResultBean() {
    }

    @Override
    public int describeContents() {
        // Zero tells Android that the written data holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.fullName);
        dest.writeString(this.simpleName);
        // The flag is stored as a single byte, 1 for true and 0 for false.
        dest.writeByte(this.isRegistered ? (byte) 1 : (byte) 0);
        dest.writeInt(this.industryId);
        dest.writeString(this.industry);
        dest.writeInt(this.strengthId);
        dest.writeString(this.strength);
        dest.writeInt(this.verified);
        dest.writeString(this.homepage);
        // Each LocationBean is written by its own writeToParcel. A null list is written as a
        // marker and comes back as null, not as an empty list.
        dest.writeTypedList(this.location);
    }

    protected CompanyResultBean(Parcel in) {
        this.id = in.readString();
        this.fullName = in.readString();
        this.simpleName = in.readString();
        // Any non-zero byte reads as true, matching the 1 written for true.
        this.isRegistered = in.readByte() != 0;
        this.industryId = in.readInt();
        this.industry = in.readString();
        this.strengthId = in.readInt();
        this.strength = in.readString();
        this.verified = in.readInt();
        this.homepage = in.readString();
        // LocationBean.CREATOR rebuilds each element, so LocationBean must stay Parcelable, with a
        // CREATOR that matches its own write order.
        this.location = in.createTypedArrayList(LocationBean.CREATOR);
    }

    /**
     * Android finds this static field by name when rebuilding instances. newArray only sizes typed
     * arrays; for example, newArray(3) gives three null slots.
     */
    public static final Creator<CompanyResultBean> CREATOR = new Creator<CompanyResultBean>() {
        @Override
        public CompanyResultBean createFromParcel(Parcel source) {
            return new CompanyResultBean(source);
        }

        @Override
        public CompanyResultBean[] newArray(int size) {
            return new CompanyResultBean[size];
        }
    };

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

    public String getSimpleName() {
        return simpleName;
    }

    public String getStrength() {
        return strength;
    }

    public int getStrengthId() {
        return strengthId;
    }

    public int getVerified() {
        return verified;
    }

    public boolean isRegistered() {
        return isRegistered;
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

    /**
     * The setter is named setRegistered while the field is isRegistered, which pairs it with the
     * isRegistered getter.
     */
    public void setRegistered(boolean registered) {
        isRegistered = registered;
    }

    public void setSimpleName(String simpleName) {
        this.simpleName = simpleName;
    }

    public void setStrength(String strength) {
        this.strength = strength;
    }

    public void setStrengthId(int strengthId) {
        this.strengthId = strengthId;
    }

    public void setVerified(int verified) {
        this.verified = verified;
    }

    @Override
    public String toString() {
        // Builds one line of text from the fields, quoting strings and printing the location list
        // through each LocationBean's own toString.
        return "CompanyResultBean{" +
                "id='" + id + '\'' +
                ", fullName='" + fullName + '\'' +
                ", simpleName='" + simpleName + '\'' +
                ", isRegistered=" + isRegistered +
                ", industryId=" + industryId +
                ", industry='" + industry + '\'' +
                ", strengthId=" + strengthId +
                ", strength='" + strength + '\'' +
                ", verified=" + verified +
                ", location=" + location +
                '}';
    }
}
