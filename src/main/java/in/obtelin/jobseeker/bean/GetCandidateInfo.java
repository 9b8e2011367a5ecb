/*
 * Mutable profile record for one candidate. Scalar fields for identity, contact details and work
 * history sit beside three typed lists of EducationBean, ExperienceBean and JobPreferenceBean and
 * one untyped projects list. Each field has a plain getter and setter with no checks, and no field
 * is derived from another: age is not computed from birthDate, nor workYears from workStartDate. A
 * caller that updates one of these must update the other too.
 */
package in.obtelin.jobseeker.bean;

import in.obtelin.common.bean.EducationBean;
import in.obtelin.common.bean.ExperienceBean;
import in.obtelin.common.bean.JobPreferenceBean;

import java.util.List;

public class GetCandidateInfo {
    /**
     * Primitive ints such as age, identity, status and workYears read as 0 when never set, which
     * can't be told apart from a real zero.
     */
    private int age;
    private String avatar;
    private String advantage;
    private String degree;
    private String homepage;
    /**
     * birthDate and workStartDate are kept as strings; parsing them into dates is left to callers.
     */
    private String birthDate ;

    private String company;
    private String designation ;
    /**
     * gender is a String here, while JobSeekerMeInfoBean stores gender as an int, so moving the
     * value between the two needs a conversion.
     */
    private String gender ;
    private String name;
    private String uid;
    private String email;
    private String sendBirdId;
    /**
     * id and uid are separate string fields; neither setter touches the other.
     */
    private String id;
    private int identity;
    private int status;
    private int workYears;
    private String workStartDate;
    /**
     * The list setters store the caller's list reference as it is, and each list stays null until
     * set, so readers should check for null before iterating.
     */
    private List<EducationBean> educations;
    private List<ExperienceBean> experiences;
    private List<JobPreferenceBean> preferences;
    /**
     * Wildcard element type: getProjects returns List<?>, so elements come back as Object and need
     * a cast, and nothing but null can be added through this reference.
     */
    private List<?> projects;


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

    public String getName() {
        return name;
    }

    public List<JobPreferenceBean> getPreferences() {
        return preferences;
    }

    public List<?> getProjects() {
        return projects;
    }

    public String getSendBirdId() {
        return sendBirdId;
    }

    public int getStatus() {
        return status;
    }

    public String getUid() {
        return uid;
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

    public void setName(String name) {
        this.name = name;
    }

    public void setPreferences(List<JobPreferenceBean> preferences) {
        this.preferences = preferences;
    }

    public void setProjects(List<?> projects) {
        this.projects = projects;
    }

    public void setSendBirdId(String sendBirdId) {
        this.sendBirdId = sendBirdId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setWorkStartDate(String workStartDate) {
        this.workStartDate = workStartDate;
    }

    public void setWorkYears(int workYears) {
        this.workYears = workYears;
    }
}
