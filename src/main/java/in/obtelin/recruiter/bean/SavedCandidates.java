/*
 * Holds one saved candidate's profile: int codes such as gender, status, city, channel and salary
 * type, display strings for city, channel and salary, and nested experience and education beans.
 * Plain getters and setters expose every field, and toString prints all of them.
 */
package in.obtelin.recruiter.bean;

import in.obtelin.common.bean.EducationBean;
import in.obtelin.common.bean.ExperienceBean;

public class SavedCandidates {
    /**
     * Int codes default to 0 when never set, so a stored 0 looks the same as an unset value.
     */
    private int age;
    private int gender;
    private int status;
    private int workYears;
    private int cityId;
    private int channelId;
    private int identity;
    /**
     * The salary is stored twice: as salaryMin and salaryMax ints with a salaryType code, and as
     * the separate salary string. No method here keeps the two in step.
     */
    private int salaryMax;
    private int salaryMin;
    private int salaryType;


    /**
     * Ids are strings, so compare them with equals; id and uid are separate fields with separate
     * setters.
     */
    private String id;
    private String uid;
    private String name;
    private String avatar;
    private String channel;
    private String city;
    private String salary;
    private String advantage;
    /**
     * homepage, advantage and degree are free strings with no format checks.
     */
    private String homepage;
    private String degree;
    /**
     * Beans from the common package; the getters return these same objects, so changes made
     * through them show in this candidate.
     */
    private ExperienceBean experience;
    private EducationBean education;

    public String getAdvantage() {
        return advantage;
    }

    public int getAge() {
        return age;
    }

    public String getAvatar() {
        return avatar;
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

    public String getDegree() {
        return degree;
    }

    public EducationBean getEducation() {
        return education;
    }

    public ExperienceBean getExperience() {
        return experience;
    }

    public int getGender() {
        return gender;
    }

    public String getHomepage() {
        return homepage;
    }

    public String getId() {
        return id;
    }

    public int getIdentity() {
        return identity;
    }

    public String getName() {
        return name;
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

    public int getStatus() {
        return status;
    }

    public String getUid() {
        return uid;
    }

    public int getWorkYears() {
        return workYears;
    }


    public void setAdvantage(String advantage) {
        this.advantage = advantage;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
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

    public void setDegree(String degree) {
        this.degree = degree;
    }

    public void setEducation(EducationBean education) {
        this.education = education;
    }

    public void setExperience(ExperienceBean experience) {
        this.experience = experience;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setHomepage(String homepage) {
        this.homepage = homepage;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIdentity(int identity) {
        this.identity = identity;
    }

    public void setName(String name) {
        this.name = name;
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

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setWorkYears(int workYears) {
        this.workYears = workYears;
    }

    @Override
    public String toString() {
        // Builds the text by concatenation, in a fixed order that differs from the field
        // declarations. String fields are wrapped in single quotes, so a null name prints as
        // name='null'. Ints print as numbers, and experience and education print through their own
        // toString or as null. Example: id "7", gender 1 and nothing else set gives
        // SavedCandidates{id='7', uid='null', ..., gender=1, status=0, ...}.
        return "SavedCandidates{" +
                "id='" + id + '\'' +
                ", uid='" + uid + '\'' +
                ", name='" + name + '\'' +
                ", avatar='" + avatar + '\'' +
                ", gender=" + gender +
                ", status=" + status +
                ", channelId=" + channelId +
                ", channel='" + channel + '\'' +
                ", cityId=" + cityId +
                ", city='" + city + '\'' +
                ", salaryType=" + salaryType +
                ", salaryMin=" + salaryMin +
                ", salaryMax=" + salaryMax +
                ", salary='" + salary + '\'' +
                ", workYears=" + workYears +
                ", age=" + age +
                ", identity=" + identity +
                ", advantage='" + advantage + '\'' +
                ", homepage='" + homepage + '\'' +
                ", degree='" + degree + '\'' +
                ", experience=" + experience +
                ", education=" + education +
                '}';
    }
}
