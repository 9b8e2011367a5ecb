/*
 * Holds one job posting parsed from JSON, with Gson mapping each @SerializedName field to the key
 * of that name, and passes it between Android components as a Parcelable. Data goes out through
 * writeToParcel and comes back through CREATOR, which calls the Parcel constructor. Both walk the
 * fields in one fixed sequence, so the two must be edited together; otherwise every later field is
 * read from the wrong bytes. Salary is carried twice, as a display string and as the integer
 * bounds salaryMin, salaryMax and salaryMonths, and nothing here keeps the two in step. Apart from
 * parceling, the class is getters and setters with no checks.
 */
package in.obtelin.recruiter.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import in.obtelin.common.bean.LocationBean;

/**
 * No field has an initializer, so a key absent from the JSON leaves its field at the Java default:
 * null for strings, arrays and location, 0 for ints, false for booleans.
 */
public class PostedJobs implements Parcelable {

    /**
     * id : 6a92f2f0-b90e-4dfd-bf7f-8673f54ca9ef
     * title : Spring Boot Developer
     * type : Full Time
     * typeId : 1
     * channel : IT – Software
     * experience : EXPERIENCED
     * degree : INTERMEDIATE
     * salary : INR 60,000 - 1,10,000 a month
     * salaryMin : 60000
     * salaryMax : 110000
     * salaryMonths : 12
     * urgency : 0
     * status : 1
     * workFromHome : false
     * verified : 1
     * detail : Responsibilities
     * 1-3 years of experience as Backend developer with major in Spring Boot
     * Proficient in programming language in Java
     * Detail knowledge in Object Oriented Programming and software structure like Design
     * Familiar with debugging tools and profiling tools
     * Familiar with concept of MVC, Multi-thread, etc.
     * Familiar with database design and schema.
     * Familiar with development tools like Git, Tortoise SVN, JIRA, etc.
     * Familiar with concept of TDD
     * Team player
     * Requirement:
     * 1-3 years of experience as Backend developer with major in Spring Boot
     * Proficient in programming language in Java
     * Detail knowledge in Object Oriented Programming and software structure like Design
     * Familiar with debugging tools and profiling tools
     * Familiar with concept of MVC, Multi-thread, etc.
     * Familiar with database design and schema.
     * Familiar with development tools like Git, Tortoise SVN, JIRA, etc.
     * Familiar with concept of TDD
     * Team player
     * city : Bengaluru
     * address : Bengaluru
     * chargeable : 0
     * paid : 0
     * skillTags : ["Spring Security-3 year(s)","Spring AOP-1 year(s)","Spring Boot-3 year(s)"]
     * location : {"latitude":0,"longitude":0}
     */

    @SerializedName("id")
    private String id;
    @SerializedName("creatorId")
    private String creatorId;
    @SerializedName("title")
    private String title;
    @SerializedName("type")
    private String type;
    @SerializedName("typeId")
    private int typeId;

    @SerializedName("channel")
    private String channel;
    @SerializedName("experience")
    private String experience;
    @SerializedName("degree")
    private String degree;
    @SerializedName("salary")
    private String salary;
    @SerializedName("salaryMin")
    private int salaryMin;
    @SerializedName("salaryMax")
    private int salaryMax;
    @SerializedName("salaryMonths")
    private int salaryMonths;
    @SerializedName("urgency")
    private int urgency;
    @SerializedName("status")
    private int status;
    @SerializedName("workFromHome")
    private boolean workFromHome;
    /**
     * Kept as an int, unlike the boolean workFromHome, so checks against it must compare against
     * the integer values the JSON carries rather than true or false; chargeable and paid below are
     * handled the same way.
     */
    @SerializedName("verified")
    private int verified;
    @SerializedName("detail")
    private String detail;
    @SerializedName("city")
    private String city;
    @SerializedName("address")
    private String address;
    @SerializedName("companyName")
    private String companyName;
    @SerializedName("chargeable")
    private int chargeable;
    @SerializedName("paid")
    private int paid;
    /**
     * Each tag is stored exactly as sent, with any text the entry carries kept inside the string;
     * the class never splits or parses it.
     */
    @SerializedName("skillTags")
    private String[] skillTags;
    /**
     * Sent through writeParcelable and read back with readParcelable, which requires LocationBean
     * to be Parcelable itself; a null location is written as null and comes back as null.
     */
    @SerializedName("location")
    private LocationBean location;
    @SerializedName("ifShow")
    private boolean ifShow;

    @SerializedName("starUrl")
    private String starUrl;
    @SerializedName("starText")
    private String starText;
    @SerializedName("vipTag")
    private boolean vipTag;

    private String starUrlAdr;


    /**
     * Reads fields in exactly the order writeToParcel writes them, with booleans arriving as
     * bytes. It is protected, so code outside the package and outside subclasses rebuilds
     * instances through CREATOR.
     */
    protected PostedJobs(Parcel in) {
        id = in.readString();
        creatorId = in.readString();
        title = in.readString();
        type = in.readString();
        typeId = in.readInt();
        channel = in.readString();
        experience = in.readString();
        degree = in.readString();
        salary = in.readString();
        salaryMin = in.readInt();
        salaryMax = in.readInt();
        salaryMonths = in.readInt();
        urgency = in.readInt();
        status = in.readInt();
        // Any nonzero byte decodes as true; the writer only ever emits 1 or 0.
        workFromHome = in.readByte() != 0;
        verified = in.readInt();
        detail = in.readString();
        city = in.readString();
        address = in.readString();
        companyName = in.readString();
        chargeable = in.readInt();
        paid = in.readInt();
        // Returns null when writeStringArray was given null, so a posting without tags survives
        // the round trip as null rather than as an empty array.
        skillTags = in.createStringArray();
        // LocationBean's class loader is passed so the nested object's CREATOR can be found while
        // unparceling.
        location = in.readParcelable(LocationBean.class.getClassLoader());
        ifShow = in.readByte() != 0;

        starUrl = in.readString();
        starText = in.readString();
        vipTag = in.readByte() != 0;
        starUrlAdr = in.readString();
    }

    /**
     * Android rebuilds a Parcelable through a public static field named CREATOR; newArray only
     * allocates an array whose slots are all null.
     */
    public static final Creator<PostedJobs> CREATOR = new Creator<PostedJobs>() {
        @Override
        public PostedJobs createFromParcel(Parcel in) {
            return new PostedJobs(in);
        }

        @Override
        public PostedJobs[] newArray(int size) {
            return new PostedJobs[size];
        }
    };

    /**
     * Returns 0 because none of the written fields is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order here is the wire format that the Parcel constructor reads back. A new field must
     * be added at the same position in both places, for example after starUrlAdr in each.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(creatorId);
        dest.writeString(title);
        dest.writeString(type);
        dest.writeInt(typeId);
        dest.writeString(channel);
        dest.writeString(experience);
        dest.writeString(degree);
        dest.writeString(salary);
        dest.writeInt(salaryMin);
        dest.writeInt(salaryMax);
        dest.writeInt(salaryMonths);
        dest.writeInt(urgency);
        dest.writeInt(status);
        // Booleans are written as a single byte, 1 or 0, and decoded with != 0 on the read side.
        dest.writeByte((byte) (workFromHome ? 1 : 0));
        dest.writeInt(verified);
        dest.writeString(detail);
        dest.writeString(city);
        dest.writeString(address);
        dest.writeString(companyName);
        dest.writeInt(chargeable);
        dest.writeInt(paid);
        dest.writeStringArray(skillTags);
        // The incoming flags are passed down unchanged to LocationBean's own writeToParcel.
        dest.writeParcelable(location, flags);
        dest.writeByte((byte) (ifShow ? 1 : 0));

        dest.writeString(starUrl);
        dest.writeString(starText);
        dest.writeByte((byte) (vipTag ? 1 : 0));
        dest.writeString(starUrlAdr);
    }

    public String getAddress() {
        return address;
    }

    public String getChannel() {
        return channel;
    }

    public int getChargeable() {
        return chargeable;
    }

    public String getCity() {
        return city;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getCreatorId() {
        return creatorId;
    }

    public String getDegree() {
        return degree;
    }

    public String getDetail() {
        return detail;
    }

    public String getExperience() {
        return experience;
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

    /**
     * Returns the stored array itself rather than a copy, so changing an element here changes this
     * posting and what the next writeToParcel sends.
     */
    public String[] getSkillTags() {
        return skillTags;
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

    public int getUrgency() {
        return urgency;
    }

    public int getVerified() {
        return verified;
    }

    public boolean isIfShow() {
        return ifShow;
    }

    public boolean isWorkFromHome() {
        return workFromHome;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setChargeable(int chargeable) {
        this.chargeable = chargeable;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setCreatorId(String creatorId) {
        this.creatorId = creatorId;
    }

    public void setDegree(String degree) {
        this.degree = degree;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setExperience(String experience) {
        this.experience = experience;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIfShow(boolean ifShow) {
        this.ifShow = ifShow;
    }

    public void setLocation(LocationBean location) {
        this.location = location;
    }

    public void setPaid(int paid) {
        this.paid = paid;
    }

    public void setSalary(String salary) {
        this.salary = salary;
    }

    public void setSalaryMax(int salaryMax) {
        this.salaryMax = salaryMax;
    }

    /**
     * No check against salaryMax: setting 120000 while salaryMax is 110000 is accepted, and the
     * salary string is not updated to match.
     */
    public void setSalaryMin(int salaryMin) {
        this.salaryMin = salaryMin;
    }

    public void setSalaryMonths(int salaryMonths) {
        this.salaryMonths = salaryMonths;
    }

    /**
     * Keeps the caller's array reference, so later edits by the caller show up in this object.
     */
    public void setSkillTags(String[] skillTags) {
        this.skillTags = skillTags;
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

    public void setUrgency(int urgency) {
        this.urgency = urgency;
    }

    public void setVerified(int verified) {
        this.verified = verified;
    }

    public void setWorkFromHome(boolean workFromHome) {
        this.workFromHome = workFromHome;
    }

    public String getStarUrl() {
        return starUrl;
    }

    public String getStarText() {
        return starText;
    }

    public boolean isVipTag() {
        return vipTag;
    }

    public void setStarUrl(String starUrl) {
        this.starUrl = starUrl;
    }

    public void setStarText(String starText) {
        this.starText = starText;
    }

    public void setVipTag(boolean vipTag) {
        this.vipTag = vipTag;
    }

    public String getStarUrlAdr() {
        return starUrlAdr;
    }

    public void setStarUrlAdr(String starUrlAdr) {
        this.starUrlAdr = starUrlAdr;
    }
}
