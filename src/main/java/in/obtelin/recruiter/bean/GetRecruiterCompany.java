/*
 * Holds a recruiter's company profile as Gson decodes it from JSON. Each field is bound to a JSON
 * key through @SerializedName, so a Java name can differ from its key. Beyond plain getters and
 * setters there is no logic: each accessor reads or writes only its own field. Two nested types
 * come with it. AlbumDTO entries can also be written to and rebuilt from an Android Parcel, while
 * BenefitsDTO entries hold JSON data only. Primitive fields stay 0 or false when the JSON omits
 * their keys, and reference fields stay null.
 */
package in.obtelin.recruiter.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import in.obtelin.common.bean.LocationBean;

import java.util.List;

/**
 * No constructor is declared, so Gson builds instances through the implicit no-argument
 * constructor and then sets the fields by reflection.
 */
public class GetRecruiterCompany {

    /**
     * Entries keep the order of the JSON array. The field stays null when the key is absent, so
     * callers must check it before iterating.
     */
    @SerializedName("album")
    private List<AlbumDTO> album;
    @SerializedName("benefits")
    private List<BenefitsDTO> benefits;
    /**
     * Declared as Object, so Gson stores whatever JSON type arrives: a Double for a number, a
     * String, a List, a map for a nested object, or null. Callers must check the runtime type
     * before casting. The same holds for breakTime, breakTimeId, overTime, overTimeId, workHours
     * and BenefitsDTO.icon.
     */
    @SerializedName("brandId")
    private Object brandId;
    @SerializedName("breakTime")
    private Object breakTime;
    @SerializedName("breakTimeId")
    private Object breakTimeId;
    @SerializedName("creatorId")
    private String creatorId;
    @SerializedName("description")
    private String description;
    @SerializedName("financing")
    private String financing;
    /**
     * Stays 0 when the key is missing, so a missing value cannot be told apart from an explicit 0.
     * The same is true of industryId, strengthId, type and verified.
     */
    @SerializedName("financingId")
    private int financingId;
    @SerializedName("fullName")
    private String fullName;
    @SerializedName("homepage")
    private String homepage;
    @SerializedName("id")
    private String id;
    @SerializedName("industry")
    private String industry;
    @SerializedName("industryId")
    private int industryId;
    /**
     * Four methods act on this one field. It is read through both isAdmin() and isIsAdmin(), and
     * written through both setAdmin() and setIsAdmin().
     */
    @SerializedName("isAdmin")
    private boolean isAdmin;
    @SerializedName("location")
    private List<LocationBean> location;
    @SerializedName("logo")
    private String logo;
    @SerializedName("overTime")
    private Object overTime;
    @SerializedName("overTimeId")
    private Object overTimeId;
    /**
     * Kept as the raw JSON string, so any numeric use needs parsing by the caller.
     */
    @SerializedName("scorePercent")
    private String scorePercent;
    @SerializedName("simpleName")
    private String simpleName;
    @SerializedName("startYear")
    private String startYear;
    @SerializedName("strength")
    private String strength;
    @SerializedName("strengthId")
    private int strengthId;
    @SerializedName("type")
    private int type;
    /**
     * Bound to the JSON key remainingItem, not to the field name. Renaming the field leaves the
     * key unchanged, but editing the annotation changes which key fills it.
     */
    @SerializedName("remainingItem")
    private String unfinishedItems;
    @SerializedName("industryIsLock")
    private boolean industryIsLock; // 是否锁定industry
    @SerializedName("shortNameIsLock")
    private boolean shortNameIsLock;
    @SerializedName("verified")
    private int verified;
    @SerializedName("version")
    private String version;
    @SerializedName("workEndTime")
    private String workEndTime;
    @SerializedName("workHours")
    private Object workHours;
    @SerializedName("workStartTime")
    private String workStartTime;

    /**
     * Returns the stored list itself rather than a copy, so changes made through the result alter
     * this object. The other list getters behave the same way.
     */
    public List<AlbumDTO> getAlbum() {
        return album;
    }

    public List<BenefitsDTO> getBenefits() {
        return benefits;
    }

    public Object getBrandId() {
        return brandId;
    }

    public Object getBreakTime() {
        return breakTime;
    }

    public Object getBreakTimeId() {
        return breakTimeId;
    }

    public String getCreatorId() {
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

    public boolean isAdmin() {
        return isAdmin;
    }

    public List<LocationBean> getLocation() {
        return location;
    }

    public String getLogo() {
        return logo;
    }

    public Object getOverTime() {
        return overTime;
    }

    public Object getOverTimeId() {
        return overTimeId;
    }

    public String getScorePercent() {
        return scorePercent;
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

    public String getUnfinishedItems() {
        return unfinishedItems;
    }

    public void setUnfinishedItems(String unfinishedItems) {
        this.unfinishedItems = unfinishedItems;
    }

    public String getVersion() {
        return version;
    }

    public String getWorkEndTime() {
        return workEndTime;
    }

    public Object getWorkHours() {
        return workHours;
    }

    public String getWorkStartTime() {
        return workStartTime;
    }

    public boolean isIndustryIsLock() {
        return industryIsLock;
    }

    public void setIndustryIsLock(boolean industryIsLock) {
        this.industryIsLock = industryIsLock;
    }

    public boolean isShortNameIsLock() {
        return shortNameIsLock;
    }

    public void setShortNameIsLock(boolean shortNameIsLock) {
        this.shortNameIsLock = shortNameIsLock;
    }

    public int getVerified() {
        return verified;
    }

    public void setVerified(int verified) {
        this.verified = verified;
    }

    /**
     * Keeps the caller's list reference as is, so later edits to that list show through
     * getAlbum(). A null argument is stored unchanged.
     */
    public void setAlbum(List<AlbumDTO> album) {
        this.album = album;
    }

    public void setBenefits(List<BenefitsDTO> benefits) {
        this.benefits = benefits;
    }

    public void setBrandId(Object brandId) {
        this.brandId = brandId;
    }

    public void setBreakTime(Object breakTime) {
        this.breakTime = breakTime;
    }

    public void setBreakTimeId(Object breakTimeId) {
        this.breakTimeId = breakTimeId;
    }

    public void setCreatorId(String creatorId) {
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

    /**
     * Reads the same field as isAdmin(), so the two always return the same value.
     */
    public boolean isIsAdmin() {
        return isAdmin;
    }

    public void setIsAdmin(boolean isAdmin) {
        this.isAdmin = isAdmin;
    }

    /**
     * Writes the same field as setIsAdmin(); whichever of the two runs last decides the value.
     */
    public void setAdmin(boolean admin) {
        isAdmin = admin;
    }

    public void setLocation(List<LocationBean> location) {
        this.location = location;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setOverTime(Object overTime) {
        this.overTime = overTime;
    }

    public void setOverTimeId(Object overTimeId) {
        this.overTimeId = overTimeId;
    }

    public void setScorePercent(String scorePercent) {
        this.scorePercent = scorePercent;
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

    public void setVersion(String version) {
        this.version = version;
    }

    public void setWorkEndTime(String workEndTime) {
        this.workEndTime = workEndTime;
    }

    public void setWorkHours(Object workHours) {
        this.workHours = workHours;
    }

    public void setWorkStartTime(String workStartTime) {
        this.workStartTime = workStartTime;
    }

    /**
     * One album entry that Gson fills from JSON. It can also be carried in an Android Parcel,
     * where its four values sit in a fixed order.
     */
    public static class AlbumDTO implements Parcelable {
        @SerializedName("id")
        private String id;
        @SerializedName("path")
        private String path;
        @SerializedName("status")
        private int status;
        @SerializedName("fileId")
        private long fileId;

        @Override
        public int describeContents() {
            // Zero means the parcel carries no file descriptors. Only strings and primitive
            // numbers are written here, so that is the case.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order of id, path, status and fileId must match the read order in
            // CREATOR.createFromParcel exactly. If a field is added or moved on one side only,
            // every later read shifts; for example, the status int would be read from where a
            // string was written.
            dest.writeString(this.id);
            dest.writeString(this.path);
            dest.writeInt(this.status);
            dest.writeLong(this.fileId);
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public long getFileId() {
            return fileId;
        }

        public void setFileId(long fileId) {
            this.fileId = fileId;
        }

        /**
         * Android finds this field by name when it rebuilds AlbumDTO objects from a Parcel, so it
         * must stay public, static, final and named CREATOR.
         */
        public static final Creator<AlbumDTO> CREATOR = new Creator<AlbumDTO>() {
            @Override
            public AlbumDTO createFromParcel(Parcel source) {
                // Rebuilds the entry through the setters, in the same order that writeToParcel
                // used. A null id or path that was written comes back as null.
                AlbumDTO albumBean = new AlbumDTO();
                albumBean.setId(source.readString());
                albumBean.setPath(source.readString());
                albumBean.setStatus(source.readInt());
                albumBean.setFileId(source.readLong());
                return albumBean;
            }

            @Override
            public AlbumDTO[] newArray(int size) {
                // Returns an array of the requested length filled with nulls. It is used when a
                // typed AlbumDTO array is read back from a Parcel.
                return new AlbumDTO[size];
            }
        };
    }

    /**
     * A benefit entry decoded from JSON. It has no Parcel support and holds only the three mapped
     * values.
     */
    public static class BenefitsDTO {
        @SerializedName("detail")
        private String detail;
        @SerializedName("icon")
        private Object icon;
        @SerializedName("name")
        private String name;

        public String getDetail() {
            return detail;
        }

        public Object getIcon() {
            return icon;
        }

        public String getName() {
            return name;
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }

        public void setIcon(Object icon) {
            this.icon = icon;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

}
