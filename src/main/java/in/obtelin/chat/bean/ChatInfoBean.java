/*
 * Holds chat-partner details in three nested parts, candidate, recruiter and retention text, plus
 * an integer mark type. Any nested part is null until set, and markType defaults to 0. The nested
 * classes are non-static inner classes, so in plain Java each instance needs an enclosing
 * ChatInfoBean to create it.
 */
package in.obtelin.chat.bean;

public class ChatInfoBean {
    /**
     * Null until set; callers should check it before reading candidate fields.
     */
    private CandidateBaseInfo candidateBaseInfo;
    /**
     * Plain int with no range check; its meaning is left to the code that reads it.
     */
    private int markType;
    private RecruiterBaseInfo recruiterBaseInfo;
    private UserRetentionInfo userRetentionInfo;

    /**
     * Candidate profile fields. Both a full name and first and last names are kept, with nothing
     * tying them together.
     */
    public class CandidateBaseInfo {
        private String avatar;
        /**
         * Stored as an int separately from avatar; the class does not link the two.
         */
        private int avatarDefault;
        private String email;
        private String firstName;
        private int gender;
        /**
         * String id, separate from the numeric userId below; the class keeps no relation between
         * them.
         */
        private String id;
        private String lastName;
        private String mobile;
        private String name;
        private int regionId;
        /**
         * SendBird user id for the candidate, as a string.
         */
        private String sendBirdId;
        /**
         * Numeric id that defaults to 0 when never set.
         */
        private long userId;

        public String getAvatar() {
            return this.avatar;
        }

        public int getAvatarDefault() {
            return this.avatarDefault;
        }

        public String getEmail() {
            return this.email;
        }

        public String getFirstName() {
            return this.firstName;
        }

        public int getGender() {
            return this.gender;
        }

        public String getId() {
            return this.id;
        }

        public String getLastName() {
            return this.lastName;
        }

        public String getMobile() {
            return this.mobile;
        }

        public String getName() {
            return this.name;
        }

        public int getRegionId() {
            return this.regionId;
        }

        public String getSendBirdId() {
            return this.sendBirdId;
        }

        public long getUserId() {
            return this.userId;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setAvatarDefault(int avatarDefault) {
            this.avatarDefault = avatarDefault;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setFirstName(String firstName) {
            this.firstName = firstName;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public void setId(String id) {
            this.id = id;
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

        public void setRegionId(int regionId) {
            this.regionId = regionId;
        }

        public void setSendBirdId(String sendBirdId) {
            this.sendBirdId = sendBirdId;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }
    }

    /**
     * Carries only a premium flag, which defaults to false.
     */
    public class RecruiterBaseInfo {
        private boolean ifPremium;

        public boolean isIfPremium() {
            return this.ifPremium;
        }

        public void setIfPremium(boolean ifPremium) {
            this.ifPremium = ifPremium;
        }
    }

    /**
     * Three message strings, each null until set: a first chat message, a greeting and a
     * highlight.
     */
    public class UserRetentionInfo {
        private String firstChatMessage;
        private String greetingsMessage;
        private String highLight;

        public String getFirstChatMessage() {
            return this.firstChatMessage;
        }

        public String getGreetingsMessage() {
            return this.greetingsMessage;
        }

        public String getHighLight() {
            return this.highLight;
        }

        public void setFirstChatMessage(String firstChatMessage) {
            this.firstChatMessage = firstChatMessage;
        }

        public void setGreetingsMessage(String greetingsMessage) {
            this.greetingsMessage = greetingsMessage;
        }

        public void setHighLight(String highLight) {
            this.highLight = highLight;
        }
    }

    /**
     * Returns the stored object itself, so changes made through it change this bean.
     */
    public CandidateBaseInfo getCandidateBaseInfo() {
        return this.candidateBaseInfo;
    }

    public int getMarkType() {
        return this.markType;
    }

    public RecruiterBaseInfo getRecruiterBaseInfo() {
        return this.recruiterBaseInfo;
    }

    public UserRetentionInfo getUserRetentionInfo() {
        return this.userRetentionInfo;
    }

    public void setCandidateBaseInfo(CandidateBaseInfo candidateBaseInfo) {
        this.candidateBaseInfo = candidateBaseInfo;
    }

    public void setMarkType(int markType) {
        this.markType = markType;
    }

    public void setRecruiterBaseInfo(RecruiterBaseInfo recruiterBaseInfo) {
        this.recruiterBaseInfo = recruiterBaseInfo;
    }

    public void setUserRetentionInfo(UserRetentionInfo userRetentionInfo) {
        this.userRetentionInfo = userRetentionInfo;
    }
}
