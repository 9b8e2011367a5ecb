/*
 * Holds a recruiter profile together with the company it belongs to. The profile has identity and
 * contact strings, three activity counters, a verified flag kept as an int, a nested CompanyBean
 * and an untyped experiences list. Every member is reached through plain getters and setters with
 * no validation or defaults beyond Java's own. Both classes define toString, and the outer one
 * embeds the company's text by string concatenation.
 */
package in.obtelin.recruiter.bean;

import java.util.List;

public class RecruiterAndCompanyProfile {

    /**
     * id : 5d6aa288e25f4b040b8ee877
     * uid : RXMB0008553
     * sendBirdId : c9d25698a8694ee3819f2cea5de2ddb7
     * agoraId : ac4e4dd5-78bb-4266-8888-4591726ce18b
     * avatar : d3e18449406647a9ab3db334b319d5b9.jpeg
     * name :
     * gender : MALE
     * email :
     * mobile :
     * type : LEADER
     * savedCount : 58
     * chatCount : 92
     * interviewCount : 29
     * story : Looking forward to the opportunity.
     * verified : 1
     *
     * experiences : []
     */

    private String id;
    private String uid;
    private String sendBirdId;
    private String agoraId;
    private String avatar;
    private String name;
    private String gender;
    private String email;
    private String mobile;
    private String type;
    /**
     * This counter and the next two are ints that read 0 when never set, so 0 cannot tell a
     * missing value from a real zero.
     */
    private int savedCount;
    private int chatCount;
    private int interviewCount;
    private String story;
    /**
     * An int rather than a boolean; callers compare it against the numbers supplied by the data
     * source.
     */
    private int verified;
    /**
     * May be null; toString then prints company=null instead of throwing.
     */
    private CompanyBean company;
    /**
     * The element type is left open as List<?>, so callers must cast each element themselves. The
     * getter and setter pass the same list reference through.
     */
    private List<?> experiences;

    public String getAgoraId() {
        return agoraId;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getChatCount() {
        return chatCount;
    }

    public CompanyBean getCompany() {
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

    public String getMobile() {
        return mobile;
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

    public int getVerified() {
        return verified;
    }

    public void setAgoraId(String agoraId) {
        this.agoraId = agoraId;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setChatCount(int chatCount) {
        this.chatCount = chatCount;
    }

    public void setCompany(CompanyBean company) {
        this.company = company;
    }

    public void setEmail(String email) {
        this.email = email;
    }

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

    public void setMobile(String mobile) {
        this.mobile = mobile;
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

    public void setVerified(int verified) {
        this.verified = verified;
    }

    /**
     * Fields are joined in declaration order, and a null string prints inside its quotes; for
     * example a missing name gives name='null'.
     */
    @Override
    public String toString() {
        return "RecruiterAndCompanyProfile{" +
                "id='" + id + '\'' +
                ", uid='" + uid + '\'' +
                ", sendBirdId='" + sendBirdId + '\'' +
                ", agoraId='" + agoraId + '\'' +
                ", avatar='" + avatar + '\'' +
                ", name='" + name + '\'' +
                ", gender='" + gender + '\'' +
                ", email='" + email + '\'' +
                ", mobile='" + mobile + '\'' +
                ", type='" + type + '\'' +
                ", savedCount=" + savedCount +
                ", chatCount=" + chatCount +
                ", interviewCount=" + interviewCount +
                ", story='" + story + '\'' +
                ", verified=" + verified +
                ", company=" + company +
                ", experiences=" + experiences +
                '}';
    }

    /**
     * Company summary nested in the profile: ids and display names as strings, a verified int and
     * an admin flag.
     */
    public static class CompanyBean {
        /**
         * id : 5db329a293d5bf63446302b4
         * designation : Engineer
         * verified : 0
         * isAdmin : false
         */

        private String id;
        private String logo;
        private String simpleName;
        private String designation;
        private int verified;
        /**
         * isAdmin() and isIsAdmin() both read this one field, and setAdmin and setIsAdmin both
         * write it, so either pair can be used interchangeably.
         */
        private boolean isAdmin;

        public String getDesignation() {
            return designation;
        }

        public String getHomepage() {
            return homepage;
        }

        /**
         * An ordinary instance field even though it is declared among the methods; it starts as
         * null like the others.
         */
        private String homepage;


        public String getId() {
            return id;
        }

        public String getLogo() {
            return logo;
        }

        public String getSimpleName() {
            return simpleName;
        }

        public int getVerified() {
            return verified;
        }

        public boolean isAdmin() {
            return isAdmin;
        }

        public boolean isIsAdmin() {
            return isAdmin;
        }

        public void setAdmin(boolean admin) {
            isAdmin = admin;
        }

        public void setDesignation(String designation) {
            this.designation = designation;
        }

        public void setHomepage(String homepage) {
            this.homepage = homepage;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIsAdmin(boolean isAdmin) {
            this.isAdmin = isAdmin;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public void setSimpleName(String simpleName) {
            this.simpleName = simpleName;
        }

        public void setVerified(int verified) {
            this.verified = verified;
        }

        /**
         * Prints id, logo, simpleName, designation, verified and isAdmin in that order; null
         * strings show as 'null'.
         */
        @Override
        public String toString() {
            return "CompanyBean{" +
                    "id='" + id + '\'' +
                    ", logo='" + logo + '\'' +
                    ", simpleName='" + simpleName + '\'' +
                    ", designation='" + designation + '\'' +
                    ", verified=" + verified +
                    ", isAdmin=" + isAdmin +
                    '}';
        }
    }

}
