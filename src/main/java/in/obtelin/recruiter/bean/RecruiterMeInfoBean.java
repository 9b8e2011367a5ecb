/*
 * Read-only snapshot of the recruiter's own page: name, avatar, designation, company, activity
 * text, counts of chats, interviews and saved items, and flags for which sections to show. Only
 * getters exist, so any field that is never set reads as null, 0 or false.
 */
package in.obtelin.recruiter.bean;

public class RecruiterMeInfoBean {

    private String name;
    private String avatar;
    private String designation;
    private String companyName;
    private String activityText;
    private boolean ifPremium;
    private int chatCount;
    private int interviewCount;
    private int savedCount;
    /**
     * Unlike the boolean show flags, this one is an int, so getWebVersionShow returns a number
     * rather than true or false.
     */
    private int webVersionShow;
    private String webVersionText;
    private boolean commercialShow;
    private boolean membershipShow;
    private boolean outboundShow;
    private boolean show;
    private boolean vipVersion;

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getDesignation() {
        return designation;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getActivityText() {
        return activityText;
    }

    /**
     * The getter is named isIfPremium after the field ifPremium.
     */
    public boolean isIfPremium() {
        return ifPremium;
    }

    public int getChatCount() {
        return chatCount;
    }

    public int getInterviewCount() {
        return interviewCount;
    }

    public int getSavedCount() {
        return savedCount;
    }

    public int getWebVersionShow() {
        return webVersionShow;
    }

    public String getWebVersionText() {
        return webVersionText;
    }

    public boolean isCommercialShow() {
        return commercialShow;
    }

    public boolean isMembershipShow() {
        return membershipShow;
    }

    public boolean isOutboundShow() {
        return outboundShow;
    }

    public boolean isShow() {
        return show;
    }

    public boolean isVipVersion() {
        return vipVersion;
    }
}
