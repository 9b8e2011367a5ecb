/*
 * Holds a recruiter's own profile: identity and contact fields, a free-text story and three
 * counters. Every member is a plain getter or setter with no checks and no links between fields.
 * Counters start at 0 and references start at null until they are set.
 */
package in.obtelin.recruiter.bean;

import java.util.List;

public class GetRecruiterProfile {

    private String avatar;
    /**
     * Like interviewCount and savedCount, this stays 0 until it is set, so 0 also stands for
     * "never filled".
     */
    private int chatCount;
    /**
     * Declared as Object, so its concrete type depends on whoever stores it. Callers must check
     * the type before casting.
     */
    private Object company;
    private String email;
    /**
     * The element type is left open as List<?>. Items read back are known only as Object, and the
     * setter accepts a list of any element type.
     */
    private List<?> experiences;
    private String gender;
    private String id;
    private int interviewCount;
    private String name;
    private int savedCount;
    private String sendBirdId;
    private String story;
    private String type;
    private String uid;

    public String getAvatar() {
        return avatar;
    }

    public int getChatCount() {
        return chatCount;
    }

    public Object getCompany() {
        return company;
    }

    public String getEmail() {
        return email;
    }

    public List<?> getExperiences() {
        return experiences;
    }

    public String getGender() {
        return gender;
    }

    public String getId() {
        return id;
    }

    public int getInterviewCount() {
        return interviewCount;
    }

    public String getName() {
        return name;
    }

    public int getSavedCount() {
        return savedCount;
    }

    public String getSendBirdId() {
        return sendBirdId;
    }

    public String getStory() {
        return story;
    }

    public String getType() {
        return type;
    }

    public String getUid() {
        return uid;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setChatCount(int chatCount) {
        this.chatCount = chatCount;
    }

    public void setCompany(Object company) {
        this.company = company;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Stores the caller's list reference as is, so later edits to that list show through
     * getExperiences(). A null argument is kept.
     */
    public void setExperiences(List<?> experiences) {
        this.experiences = experiences;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInterviewCount(int interviewCount) {
        this.interviewCount = interviewCount;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSavedCount(int savedCount) {
        this.savedCount = savedCount;
    }

    public void setSendBirdId(String sendBirdId) {
        this.sendBirdId = sendBirdId;
    }

    public void setStory(String story) {
        this.story = story;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
