/*
 * Holds a job seeker's profile as a plain mutable bean: chat and call ids, status, avatar, contact
 * details, identity, profile quality, skill tags and a blocked flag. It also holds three nested
 * beans for preference, experience and education. The class declares no constructor and no logic,
 * so an instance starts with null references, zero ints and false flags until the setters fill it.
 * toString gives a readable dump of most fields for logging.
 */
package in.obtelin.common.bean;

import java.util.Arrays;

public class JobseekerInfo {

    private String id;
    private String sendBirdId;
    private String agoraId;
    private int status;
    private String tips;
    private String avatar;
    private String name;
    private String gender;
    private String email;
    private String homepage;
    private String advantage;
    private int identity;
    private int profileQuality;
    /**
     * PreferenceBean is the nested class below; it holds only string fields and overrides no
     * toString.
     */
    private PreferenceBean preference;
    /**
     * Held by reference only; this class neither creates nor copies the experience or education
     * bean.
     */
    private ExperienceBean experience;
    private EducationBean education;
    private boolean isIntercept; // 是否屏蔽
    /**
     * The array is stored and returned by reference in setSkillTags and getSkillTags, with no copy
     * on either side.
     */
    private String[] skillTags;
    private int registerType;
    private boolean emailVerified;

    public String getAdvantage() {
        return advantage;
    }

    public String getAgoraId() {
        return agoraId;
    }

    public String getAvatar() {
        return avatar;
    }

    public EducationBean getEducation() {
        return education;
    }

    public String getEmail() {
        return email;
    }

    public ExperienceBean getExperience() {
        return experience;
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

    public PreferenceBean getPreference() {
        return preference;
    }

    public int getProfileQuality() {
        return profileQuality;
    }

    public int getRegisterType() {
        return registerType;
    }

    public String getSendBirdId() {
        return sendBirdId;
    }

    /**
     * Callers share the internal array, so changing one of its elements changes this profile.
     */
    public String[] getSkillTags() {
        return skillTags;
    }

    public int getStatus() {
        return status;
    }

    public String getTips() {
        return tips;
    }

    public boolean isEmailVerified() {
        return emailVerified;
    }

    public boolean isIntercept() {
        return isIntercept;
    }

    public void setAdvantage(String advantage) {
        this.advantage = advantage;
    }

    public void setAgoraId(String agoraId) {
        this.agoraId = agoraId;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setEducation(EducationBean education) {
        this.education = education;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEmailVerified(boolean emailVerified) {
        this.emailVerified = emailVerified;
    }

    public void setExperience(ExperienceBean experience) {
        this.experience = experience;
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

    /**
     * The field is named isIntercept, so the setter takes intercept and the getter isIntercept
     * keeps the is prefix once.
     */
    public void setIntercept(boolean intercept) {
        isIntercept = intercept;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPreference(PreferenceBean preference) {
        this.preference = preference;
    }

    public void setProfileQuality(int profileQuality) {
        this.profileQuality = profileQuality;
    }

    public void setRegisterType(int registerType) {
        this.registerType = registerType;
    }

    public void setSendBirdId(String sendBirdId) {
        this.sendBirdId = sendBirdId;
    }

    public void setSkillTags(String[] skillTags) {
        this.skillTags = skillTags;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    @Override
    public String toString() {
        // Prints every field except isIntercept, registerType and emailVerified. Arrays.toString
        // lists the skill tags, and the nested beans print through their own toString.
        return "JobseekerInfo{" +
                "id='" + id + '\'' +
                ", sendBirdId='" + sendBirdId + '\'' +
                ", status=" + status +
                ", tips='" + tips + '\'' +
                ", avatar='" + avatar + '\'' +
                ", name='" + name + '\'' +
                ", gender='" + gender + '\'' +
                ", email='" + email + '\'' +
                ", homepage='" + homepage + '\'' +
                ", advantage='" + advantage + '\'' +
                ", identity=" + identity +
                ", profileQuality=" + profileQuality +
                ", agoraId='" + agoraId + '\'' +
                ", preference=" + preference +
                ", experience=" + experience +
                ", education=" + education +
                ", skillTags=" + Arrays.toString(skillTags) +
                '}';
    }

    /**
     * Static nested, so it needs no outer JobseekerInfo instance. All six values are strings,
     * including city and salary. Since it does not override toString, the preference part of the
     * parent's toString shows the default class-name-and-hash form.
     */
    public static class PreferenceBean {

        private String id;
        private String jobType;
        private String industry;
        private String city;
        private String salary;
        private String channel;

        public String getChannel() {
            return channel;
        }

        public String getCity() {
            return city;
        }

        public String getId() {
            return id;
        }

        public String getIndustry() {
            return industry;
        }

        public String getJobType() {
            return jobType;
        }

        public String getSalary() {
            return salary;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIndustry(String industry) {
            this.industry = industry;
        }

        public void setJobType(String jobType) {
            this.jobType = jobType;
        }

        public void setSalary(String salary) {
            this.salary = salary;
        }
    }
}
