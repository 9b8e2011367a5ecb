/*
 * Maps a company detail JSON payload onto Java objects through Gson. Each field carries a
 * SerializedName matching its key, and the nested static classes describe the elements of the
 * album, benefits, bosses and location arrays. Gson fills fields directly by reflection, so the
 * setters serve only code that builds or edits a detail by hand. No method validates or transforms
 * a value, and keys missing from the payload leave fields null, 0 or 0.0.
 */
package in.obtelin.recruiter.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CompanyDetailBean {
    /**
     * Every annotation repeats its field's name, so renaming a field keeps the JSON key working as
     * long as the annotation string stays unchanged.
     */
    @SerializedName("album")
    private List<AlbumDTO> album;
    @SerializedName("benefits")
    private List<BenefitsDTO> benefits;
    @SerializedName("bosses")
    private List<BossesDTO> bosses;
    /**
     * brandId, the break and overtime fields and workHours are Object, so Gson picks the Java type
     * from the JSON value. A string becomes String, a number becomes Double, a nested object
     * becomes a map and null stays null. Callers must test with instanceof before casting.
     */
    @SerializedName("brandId")
    private Object brandId;
    @SerializedName("breakTime")
    private Object breakTime;
    @SerializedName("breakTimeId")
    private Object breakTimeId;
    @SerializedName("description")
    private String description;
    @SerializedName("financing")
    private String financing;
    /**
     * A JSON null or a missing key leaves this int at 0, because Gson does not assign null to a
     * primitive field. The same holds for industryId, strengthId, type and verified.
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
     * A list of plain strings, while the other arrays map to the nested classes below. A missing
     * key leaves the list null rather than empty.
     */
    @SerializedName("labelList")
    private List<String> labelList;
    /**
     * Uses the nested LocationDTO rather than a shared location bean, so each element's keys
     * follow that class.
     */
    @SerializedName("location")
    private List<LocationDTO> location;
    @SerializedName("logo")
    private String logo;
    @SerializedName("overTime")
    private Object overTime;
    @SerializedName("overTimeId")
    private Object overTimeId;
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
    @SerializedName("verified")
    private int verified;
    @SerializedName("workEndTime")
    private String workEndTime;
    /**
     * Typed Object, while workStartTime and workEndTime are Strings, so reading it takes a type
     * check the two time fields do not need.
     */
    @SerializedName("workHours")
    private Object workHours;
    @SerializedName("workStartTime")
    private String workStartTime;

    public List<AlbumDTO> getAlbum() {
        return album;
    }

    public List<BenefitsDTO> getBenefits() {
        return benefits;
    }

    public List<BossesDTO> getBosses() {
        return bosses;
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

    public List<String> getLabelList() {
        return labelList;
    }

    public List<LocationDTO> getLocation() {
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

    public Object getWorkHours() {
        return workHours;
    }

    public String getWorkStartTime() {
        return workStartTime;
    }

    public void setAlbum(List<AlbumDTO> album) {
        this.album = album;
    }

    public void setBenefits(List<BenefitsDTO> benefits) {
        this.benefits = benefits;
    }

    public void setBosses(List<BossesDTO> bosses) {
        this.bosses = bosses;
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

    public void setLabelList(List<String> labelList) {
        this.labelList = labelList;
    }

    public void setLocation(List<LocationDTO> location) {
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

    public void setWorkHours(Object workHours) {
        this.workHours = workHours;
    }

    public void setWorkStartTime(String workStartTime) {
        this.workStartTime = workStartTime;
    }

    /**
     * One element of the album array. fileId is a long, so numeric ids beyond the int range still
     * fit.
     */
    public static class AlbumDTO {
        @SerializedName("fileId")
        private long fileId;
        @SerializedName("id")
        private String id;
        @SerializedName("path")
        private String path;
        /**
         * An absent or null status reads as 0, since the field is a primitive int.
         */
        @SerializedName("status")
        private int status;

        public long getFileId() {
            return fileId;
        }

        public String getId() {
            return id;
        }

        public String getPath() {
            return path;
        }

        public int getStatus() {
            return status;
        }

        public void setFileId(long fileId) {
            this.fileId = fileId;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }

    /**
     * One element of the benefits array. icon is an Object, so a string, a number or a nested
     * object in the payload each arrive as a different Java type.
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

    /**
     * One element of the bosses array, with all four keys read as strings; an id sent as a JSON
     * number is read by Gson as its text form, such as 42 becoming "42".
     */
    public static class BossesDTO {
        @SerializedName("avatar")
        private String avatar;
        @SerializedName("designation")
        private String designation;
        @SerializedName("id")
        private String id;
        @SerializedName("name")
        private String name;

        public String getAvatar() {
            return avatar;
        }

        public String getDesignation() {
            return designation;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setDesignation(String designation) {
            this.designation = designation;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * One element of the location array. cityId is an int code kept beside the city text, and
     * nothing keeps the two consistent.
     */
    public static class LocationDTO {
        @SerializedName("address")
        private String address;
        @SerializedName("city")
        private String city;
        @SerializedName("cityId")
        private int cityId;
        @SerializedName("country")
        private String country;
        /**
         * Latitude and longitude are primitive doubles, so a place sent without coordinates reads
         * as 0.0, 0.0. That is also a valid point, so the value alone cannot show that the data
         * was missing.
         */
        @SerializedName("latitude")
        private double latitude;
        @SerializedName("longitude")
        private double longitude;
        @SerializedName("name")
        private String name;
        /**
         * Kept as text, so whatever characters the payload sends are stored unchanged.
         */
        @SerializedName("streetNumber")
        private String streetNumber;

        public String getAddress() {
            return address;
        }

        public String getCity() {
            return city;
        }

        public int getCityId() {
            return cityId;
        }

        public String getCountry() {
            return country;
        }

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public String getName() {
            return name;
        }

        public String getStreetNumber() {
            return streetNumber;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setCityId(int cityId) {
            this.cityId = cityId;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setStreetNumber(String streetNumber) {
            this.streetNumber = streetNumber;
        }
    }
}
