/*
 * Carries a candidate's full profile and can be passed between Android components as a Parcelable.
 * writeToParcel writes the fields in a fixed sequence, and the protected Parcel constructor,
 * reached through CREATOR, reads them back in that same sequence, so the two must always change
 * together. Education, experience and preference entries travel through their own CREATOR objects,
 * and workAuthorization travels through its class loader. projects is not part of that sequence,
 * so a copy rebuilt from a Parcel has it null. The remaining methods read or write one field each
 * without checks.
 */
package in.obtelin.jobseeker.bean;

import android.os.Parcel;
import android.os.Parcelable;

import in.obtelin.common.bean.EducationBean;
import in.obtelin.common.bean.ExperienceBean;
import in.obtelin.common.bean.JobPreferenceBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MyCandidateProfileBean implements Parcelable {
    private String id;
    private String uid;
    private String sendBirdId;
    private String name;
    private String firstName;
    private String lastName;
    private String avatar;
    /**
     * gender is a String here, while MiniCvBean keeps gender as an int, so code moving data
     * between the two must convert it.
     */
    private String gender;
    private String email;
    private String birthDate;
    private int age;
    private String workStartDate;
    private int workYears;
    private String company;
    private String designation;
    private String degree;
    private int identity;
    private int status;
    private String advantage;
    private String homepage;
    private List<EducationBean> educations;
    private List<ExperienceBean> experiences;
    /**
     * The element type is unknown (List<?>), and this field is left out of writeToParcel and the
     * Parcel constructor, so its value lives only on the object it was set on.
     */
    private List<?> projects;
    private List<JobPreferenceBean> preferences;
    /**
     * A plain array, written with writeStringArray and read with createStringArray, which gives
     * back null when null was written.
     */
    private String[] skillTags;
    private int registerType;
    private String mobile;
    private String identityShow;
    private String showJobStatus;

    /**
     * createStringArrayList, which rebuilds this value from a Parcel, returns an ArrayList,
     * matching this declared type.
     */
    private ArrayList<String> newHomepage;
    private WorkAuthorization workAuthorization;

    /**
     * Reads fields in exactly the order writeToParcel writes them, because a Parcel carries no
     * field names. One read out of place shifts every later value; for example, calling readInt
     * for age where a string sits would do this. Because the constructor is protected, code
     * outside this package and its subclasses gets instances through CREATOR.
     */
    protected MyCandidateProfileBean(Parcel in) {
        id = in.readString();
        uid = in.readString();
        sendBirdId = in.readString();
        name = in.readString();
        firstName = in.readString();
        lastName = in.readString();
        avatar = in.readString();
        gender = in.readString();
        email = in.readString();
        birthDate = in.readString();
        age = in.readInt();
        workStartDate = in.readString();
        workYears = in.readInt();
        company = in.readString();
        designation = in.readString();
        degree = in.readString();
        identity = in.readInt();
        status = in.readInt();
        advantage = in.readString();
        homepage = in.readString();
        // createTypedArrayList returns null when writeTypedList was given null, so these lists can
        // come back null rather than empty.
        educations = in.createTypedArrayList(EducationBean.CREATOR);
        experiences = in.createTypedArrayList(ExperienceBean.CREATOR);
        preferences = in.createTypedArrayList(JobPreferenceBean.CREATOR);
        skillTags = in.createStringArray();
        registerType = in.readInt();
        mobile = in.readString();
        identityShow = in.readString();
        showJobStatus = in.readString();
        newHomepage = in.createStringArrayList();
        // Passing WorkAuthorization's class loader lets readParcelable find that class; a null
        // written by writeParcelable reads back as null.
        workAuthorization = in.readParcelable(WorkAuthorization.class.getClassLoader());
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances; createFromParcel just
     * delegates to the protected constructor.
     */
    public static final Creator<MyCandidateProfileBean> CREATOR = new Creator<MyCandidateProfileBean>() {
        @Override
        public MyCandidateProfileBean createFromParcel(Parcel in) {
            return new MyCandidateProfileBean(in);
        }

        @Override
        public MyCandidateProfileBean[] newArray(int size) {
            // Only allocates an array of nulls of the requested size for the framework to fill.
            return new MyCandidateProfileBean[size];
        }
    };

    @Override
    public String toString() {
        // Lists every field, including projects, which parceling drops. Arrays.toString makes
        // skillTags print its elements rather than an array identity, and the lists print through
        // their own toString.
        return "MyCandidateProfileBean{" +
                "id='" + id + '\'' +
                ", uid='" + uid + '\'' +
                ", sendBirdId='" + sendBirdId + '\'' +
                ", name='" + name + '\'' +
                ", firstName='" + firstName + '\'' +
                ", lastName='" + lastName + '\'' +
                ", avatar='" + avatar + '\'' +
                ", gender='" + gender + '\'' +
                ", email='" + email + '\'' +
                ", birthDate='" + birthDate + '\'' +
                ", age=" + age +
                ", workStartDate='" + workStartDate + '\'' +
                ", workYears=" + workYears +
                ", company='" + company + '\'' +
                ", designation='" + designation + '\'' +
                ", degree='" + degree + '\'' +
                ", identity=" + identity +
                ", status=" + status +
                ", advantage='" + advantage + '\'' +
                ", homepage='" + homepage + '\'' +
                ", educations=" + educations +
                ", experiences=" + experiences +
                ", projects=" + projects +
                ", preferences=" + preferences +
                ", skillTags=" + Arrays.toString(skillTags) +
                ", registerType=" + registerType +
                ", mobile='" + mobile + '\'' +
                ", identityShow='" + identityShow + '\'' +
                ", showJobStatus='" + showJobStatus + '\'' +
                ", newHomepage=" + newHomepage +
                ", workAuthorization=" + workAuthorization +
                '}';
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(id);
        parcel.writeString(uid);
        parcel.writeString(sendBirdId);
        parcel.writeString(name);
        parcel.writeString(firstName);
        parcel.writeString(lastName);
        parcel.writeString(avatar);
        parcel.writeString(gender);
        parcel.writeString(email);
        parcel.writeString(birthDate);
        parcel.writeInt(age);
        parcel.writeString(workStartDate);
        parcel.writeInt(workYears);
        parcel.writeString(company);
        parcel.writeString(designation);
        parcel.writeString(degree);
        parcel.writeInt(identity);
        parcel.writeInt(status);
        parcel.writeString(advantage);
        parcel.writeString(homepage);
        // writeTypedList calls each element's own writeToParcel and records null lists, which the
        // constructor reads back as null.
        parcel.writeTypedList(educations);
        parcel.writeTypedList(experiences);
        parcel.writeTypedList(preferences);
        parcel.writeStringArray(skillTags);
        parcel.writeInt(registerType);
        parcel.writeString(mobile);
        parcel.writeString(identityShow);
        parcel.writeString(showJobStatus);
        parcel.writeStringList(newHomepage);
        parcel.writeParcelable(workAuthorization, i);
    }

    @Override
    public int describeContents() {
        // Returns 0, meaning the flattened data holds no special objects such as file descriptors.
        return 0;
    }

    public String getAdvantage() {
        return advantage;
    }

    public int getAge() {
        return age;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public String getCompany() {
        return company;
    }

    public String getDegree() {
        return degree;
    }

    public String getDesignation() {
        return designation;
    }

    public List<EducationBean> getEducations() {
        return educations;
    }

    public String getEmail() {
        return email;
    }

    public List<ExperienceBean> getExperiences() {
        return experiences;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getGender() {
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

    public String getIdentityShow() {
        return identityShow;
    }

    public String getLastName() {
        return lastName;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public ArrayList<String> getNewHomepage() {
        return newHomepage;
    }

    public List<JobPreferenceBean> getPreferences() {
        return preferences;
    }

    /**
     * Returns only what setProjects stored on this object; after the bean is rebuilt from a Parcel
     * it returns null.
     */
    public List<?> getProjects() {
        return projects;
    }

    public int getRegisterType() {
        return registerType;
    }

    public String getSendBirdId() {
        return sendBirdId;
    }

    public String getShowJobStatus() {
        return showJobStatus;
    }

    /**
     * Returns the stored array itself, so writing into it changes this bean.
     */
    public String[] getSkillTags() {
        return skillTags;
    }

    public int getStatus() {
        return status;
    }

    public String getUid() {
        return uid;
    }

    public WorkAuthorization getWorkAuthorization() {
        return workAuthorization;
    }

    public String getWorkStartDate() {
        return workStartDate;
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

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setDegree(String degree) {
        this.degree = degree;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public void setEducations(List<EducationBean> educations) {
        this.educations = educations;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setExperiences(List<ExperienceBean> experiences) {
        this.experiences = experiences;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setGender(String gender) {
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

    public void setIdentityShow(String identityShow) {
        this.identityShow = identityShow;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNewHomepage(ArrayList<String> newHomepage) {
        this.newHomepage = newHomepage;
    }

    public void setPreferences(List<JobPreferenceBean> preferences) {
        this.preferences = preferences;
    }

    public void setProjects(List<?> projects) {
        this.projects = projects;
    }

    public void setRegisterType(int registerType) {
        this.registerType = registerType;
    }

    public void setSendBirdId(String sendBirdId) {
        this.sendBirdId = sendBirdId;
    }

    public void setShowJobStatus(String showJobStatus) {
        this.showJobStatus = showJobStatus;
    }

    public void setSkillTags(String[] skillTags) {
        this.skillTags = skillTags;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setWorkAuthorization(WorkAuthorization workAuthorization) {
        this.workAuthorization = workAuthorization;
    }

    public void setWorkStartDate(String workStartDate) {
        this.workStartDate = workStartDate;
    }

    public void setWorkYears(int workYears) {
        this.workYears = workYears;
    }
}
