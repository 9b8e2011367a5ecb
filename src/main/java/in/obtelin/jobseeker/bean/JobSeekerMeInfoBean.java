/*
 * Mutable record for a job seeker's profile summary: identity fields, a set of int counters,
 * display strings and feature flags, each with a plain getter and setter. Nothing is computed
 * here; counters, completion rate and flags are stored exactly as set.
 */
package in.obtelin.jobseeker.bean;

public class JobSeekerMeInfoBean {
    /**
     * id is a long here but a String in GetCandidateInfo, so passing it between them needs a
     * conversion such as Long.parseLong.
     */
    private long id;
    private String avatar;
    private String name;
    /**
     * The counters are ints that start at 0 and are stored without checks, so a negative value is
     * kept as given.
     */
    private int savedCount;                     //保留页-保存数
    private int chatCount;                      //保留页-聊天数
    private int visitedCount;                   //我的主页-被访问
    private int shareResumeCount;               //分享简历

    private boolean show;
    private int uploadResumeCount;              //简历-上传简历

    /**
     * gender is an int code here, not the String used by GetCandidateInfo.
     */
    private int gender;

    private String candidateVip;                //候选人vip
    /**
     * The field keeps the is prefix while its accessors are isTurnOff() and setTurnOff(...);
     * isShowFreshPreference and setShowFreshPreference follow the same pattern.
     */
    private boolean isTurnOff;

    /**
     * Stored as a String, so callers must parse it before doing arithmetic; no check keeps it
     * within any range.
     */
    private String profileCompletionRate; //个人信息-简历完整率

    private int improveCount;
    private boolean isShowFreshPreference;//是否显示新的职位偏好界面

    public String getActivityText() {
        return activityText;
    }

    public void setActivityText(String activityText) {
        this.activityText = activityText;
    }

    /**
     * Declared after its accessors; Java allows this because the position of a field in the class
     * does not affect methods that use it.
     */
    private String activityText; //活动入口文案

    public boolean isTurnOff() {
        return isTurnOff;
    }

    public void setTurnOff(boolean turnOff) {
        isTurnOff = turnOff;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSavedCount() {
        return savedCount;
    }

    public void setSavedCount(int savedCount) {
        this.savedCount = savedCount;
    }

    public int getChatCount() {
        return chatCount;
    }

    public void setChatCount(int chatCount) {
        this.chatCount = chatCount;
    }

    public int getVisitedCount() {
        return visitedCount;
    }

    public void setVisitedCount(int visitedCount) {
        this.visitedCount = visitedCount;
    }

    public int getShareResumeCount() {
        return shareResumeCount;
    }

    public void setShareResumeCount(int shareResumeCount) {
        this.shareResumeCount = shareResumeCount;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public int getUploadResumeCount() {
        return uploadResumeCount;
    }

    public void setUploadResumeCount(int uploadResumeCount) {
        this.uploadResumeCount = uploadResumeCount;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getCandidateVip() {
        return candidateVip;
    }

    public void setCandidateVip(String candidateVip) {
        this.candidateVip = candidateVip;
    }

    public String getProfileCompletionRate() {
        return profileCompletionRate;
    }

    public void setProfileCompletionRate(String profileCompletionRate) {
        this.profileCompletionRate = profileCompletionRate;
    }

    public int getImproveCount() {
        return improveCount;
    }

    public void setImproveCount(int improveCount) {
        this.improveCount = improveCount;
    }

    public boolean isShowFreshPreference() {
        return isShowFreshPreference;
    }

    public void setShowFreshPreference(boolean showFreshPreference) {
        isShowFreshPreference = showFreshPreference;
    }

    /**
     * Prints only part of the state: show, candidateVip, isShowFreshPreference and activityText
     * are not included, so they won't appear in logs built from this string.
     */
    @Override
    public String toString() {
        return "JobSeekerMeInfoBean{" +
                "id=" + id +
                ", avatar='" + avatar + '\'' +
                ", name='" + name + '\'' +
                ", gender=" + gender +
                ", savedCount=" + savedCount +
                ", chatCount=" + chatCount +
                ", shareResumeCount=" + shareResumeCount +
                ", visitedCount=" + visitedCount +
                ", uploadResumeCount=" + uploadResumeCount +
                ", profileCompletionRate" + profileCompletionRate +
                ", isTurnOff" + isTurnOff +
                "， improveCount" + improveCount +
                "}";
    }
}
