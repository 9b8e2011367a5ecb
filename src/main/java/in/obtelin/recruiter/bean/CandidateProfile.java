/*
 * Holds one candidate profile as plain mutable state. It has scalar fields for identity, name,
 * contact, age, status and work history, lists of education, experience, job-preference and
 * project entries, a skill-tag array, and single bubble and work-authorization objects. Each
 * getter returns the stored field as it is, and each setter overwrites it with no validation,
 * copying or derived values, so a list or array passed in stays shared with the caller. Numeric
 * and boolean fields start at 0 and false, and reference fields start at null until set. Project
 * entries use the nested ProjectsBean, which can only be built with all eight of its values at
 * once.
 */
package in.obtelin.recruiter.bean;

import in.obtelin.common.bean.BubbleBean;
import in.obtelin.common.bean.EducationBean;
import in.obtelin.common.bean.ExperienceBean;
import in.obtelin.common.bean.JobPreferenceBean;
import in.obtelin.jobseeker.bean.WorkAuthorization;

import java.util.ArrayList;
import java.util.List;

public class CandidateProfile {
    private String advantage;
    /**
     * Stored independently of birthDate; nothing here computes one from the other, so a caller
     * that changes one must update the other itself.
     */
    private int age;
    private String avatar;
    /**
     * Kept as text; this class neither parses nor checks its format, so the string is exactly what
     * the last setter call stored.
     */
    private String birthDate;
    private BubbleBean bubble;
    private String candidateVip;
    private String company;
    private String degree;
    private String designation;
    /**
     * Like experiences, preferences and projects below, this stays null until its setter runs, so
     * a reader must handle a missing list separately from an empty one.
     */
    private List<EducationBean> educations;
    private List<ExperienceBean> experiences;
    /**
     * Held apart from name; neither field is filled from the other.
     */
    private String firstName;
    private String gender;
    private String homepage;
    /**
     * id and uid are two separate string fields with separate accessors, and neither is derived
     * from the other.
     */
    private String id;
    private int identity;
    private String identityShow;
    private boolean inappropriate;
    /**
     * The field is named isSaved, but its accessors follow the boolean property pattern as
     * isSaved() and setSaved(boolean), not setIsSaved.
     */
    private boolean isSaved;
    private String name;
    /**
     * Unlike homepage, which is a single string, this holds a list of strings, and its type ties
     * the setter to ArrayList rather than any List.
     */
    private ArrayList<String> newHomepage;
    private String onlineStatus;
    /**
     * Like status, regionId, identity and workYears, this int reads 0 until set, so a stored zero
     * cannot be told apart from a value that was never assigned.
     */
    private int preferenceStatus;
    private List<JobPreferenceBean> preferences;
    private List<ProjectsBean> projects;
    private int regionId;
    private String rightsText;
    private String sendBirdId;
    private String showJobStatus;
    /**
     * The array itself is stored and returned, so writing an element through getSkillTags()
     * changes this profile's tags directly.
     */
    private String[] skillTags;
    private int status;
    private String uid;
    private boolean verificationPopup;
    private WorkAuthorization workAuthorization;
    /**
     * workStartDate is text and workYears is an int; no code here keeps the two consistent.
     */
    private String workStartDate;
    private int workYears;

    public String getAdvantage() {
        return this.advantage;
    }

    public int getAge() {
        return this.age;
    }

    public String getAvatar() {
        return this.avatar;
    }

    public String getBirthDate() {
        return this.birthDate;
    }

    public BubbleBean getBubble() {
        return this.bubble;
    }

    public String getCandidateVip() {
        return this.candidateVip;
    }

    public String getCompany() {
        return this.company;
    }

    public String getDegree() {
        return this.degree;
    }

    public String getDesignation() {
        return this.designation;
    }

    /**
     * Returns the live list, not a copy, so adding to or removing from the result changes this
     * profile.
     */
    public List<EducationBean> getEducations() {
        return this.educations;
    }

    public List<ExperienceBean> getExperiences() {
        return this.experiences;
    }

    public String getFirstName() {
        return this.firstName;
    }

    public String getGender() {
        return this.gender;
    }

    public String getHomepage() {
        return this.homepage;
    }

    public String getId() {
        return this.id;
    }

    public int getIdentity() {
        return this.identity;
    }

    public String getIdentityShow() {
        return this.identityShow;
    }

    public String getName() {
        return this.name;
    }

    public ArrayList<String> getNewHomepage() {
        return this.newHomepage;
    }

    public String getOnlineStatus() {
        return this.onlineStatus;
    }

    public int getPreferenceStatus() {
        return this.preferenceStatus;
    }

    public List<JobPreferenceBean> getPreferences() {
        return this.preferences;
    }

    public List<ProjectsBean> getProjects() {
        return this.projects;
    }

    public int getRegionId() {
        return this.regionId;
    }

    public String getRightsText() {
        return this.rightsText;
    }

    public String getSendBirdId() {
        return this.sendBirdId;
    }

    public String getShowJobStatus() {
        return this.showJobStatus;
    }

    public String[] getSkillTags() {
        return this.skillTags;
    }

    public int getStatus() {
        return this.status;
    }

    public String getUid() {
        return this.uid;
    }

    public WorkAuthorization getWorkAuthorization() {
        return this.workAuthorization;
    }

    public String getWorkStartDate() {
        return this.workStartDate;
    }

    public int getWorkYears() {
        return this.workYears;
    }

    public boolean isInappropriate() {
        return this.inappropriate;
    }

    public boolean isSaved() {
        return this.isSaved;
    }

    public boolean isVerificationPopup() {
        return this.verificationPopup;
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

    public void setBubble(BubbleBean bubble) {
        this.bubble = bubble;
    }

    public void setCandidateVip(String candidateVip) {
        this.candidateVip = candidateVip;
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

    /**
     * Keeps the caller's list reference, so later edits the caller makes to that list show through
     * getEducations().
     */
    public void setEducations(List<EducationBean> educations) {
        this.educations = educations;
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

    public void setInappropriate(boolean inappropriate) {
        this.inappropriate = inappropriate;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Because the parameter is declared as ArrayList, a caller holding some other List
     * implementation must convert it before calling.
     */
    public void setNewHomepage(ArrayList<String> newHomepage) {
        this.newHomepage = newHomepage;
    }

    public void setOnlineStatus(String onlineStatus) {
        this.onlineStatus = onlineStatus;
    }

    public void setPreferenceStatus(int preferenceStatus) {
        this.preferenceStatus = preferenceStatus;
    }

    public void setPreferences(List<JobPreferenceBean> preferences) {
        this.preferences = preferences;
    }

    public void setProjects(List<ProjectsBean> projects) {
        this.projects = projects;
    }

    public void setRegionId(int regionId) {
        this.regionId = regionId;
    }

    public void setRightsText(String rightsText) {
        this.rightsText = rightsText;
    }

    public void setSaved(boolean isSaved) {
        this.isSaved = isSaved;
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

    public void setVerificationPopup(boolean verificationPopup) {
        this.verificationPopup = verificationPopup;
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

    /**
     * Static nested, so instances need no enclosing CandidateProfile and can be created and passed
     * around on their own.
     */
    public static class ProjectsBean {
        private String achievement;
        private String detail;
        /**
         * endTime and startTime are free text, and no ordering between them is checked.
         */
        private String endTime;
        private String id;
        private String projectName;
        private String projectRole;
        private String projectUrl;
        private String startTime;

        /**
         * This is the only constructor, so Java supplies no no-argument form and every
         * ProjectsBean needs all eight values. The argument order (id, name, role, start, end,
         * detail, achievement, url) differs from the field declaration order, and because every
         * parameter is a String, swapped arguments still compile.
         */
        public ProjectsBean(String id, String projectName, String projectRole, String startTime, String endTime, String detail, String achievement, String projectUrl) {
            this.id = id;
            this.projectName = projectName;
            this.projectRole = projectRole;
            this.startTime = startTime;
            this.endTime = endTime;
            this.detail = detail;
            this.achievement = achievement;
            this.projectUrl = projectUrl;
        }

        public String getAchievement() {
            return this.achievement;
        }

        public String getDetail() {
            return this.detail;
        }

        public String getEndTime() {
            return this.endTime;
        }

        public String getId() {
            return this.id;
        }

        public String getProjectName() {
            return this.projectName;
        }

        public String getProjectRole() {
            return this.projectRole;
        }

        public String getProjectUrl() {
            return this.projectUrl;
        }

        public String getStartTime() {
            return this.startTime;
        }

        public void setAchievement(String achievement) {
            this.achievement = achievement;
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setProjectName(String projectName) {
            this.projectName = projectName;
        }

        public void setProjectRole(String projectRole) {
            this.projectRole = projectRole;
        }

        public void setProjectUrl(String projectUrl) {
            this.projectUrl = projectUrl;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }
    }
}
