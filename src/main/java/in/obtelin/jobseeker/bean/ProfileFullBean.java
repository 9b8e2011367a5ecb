/*
 * Holds profile-completion data: an experience id, an improveCount int, job content text, a
 * completion rate kept as a String, and a list of ProfileFull entries. Each entry is made of an
 * int code, an action string and a content string. Accessors only read or write single fields.
 */
package in.obtelin.jobseeker.bean;

import java.util.List;

public class ProfileFullBean {

    private String experienceId;
    private int improveCount;
    private String jobContent;
    private List<ProfileFull> profileCompletion;
    /**
     * The rate is text rather than a number, so callers that compare or compute with it must parse
     * it first.
     */
    private String profileCompletionRate;

    public String getExperienceId() {
        return experienceId;
    }

    public int getImproveCount() {
        return improveCount;
    }

    public String getJobContent() {
        return jobContent;
    }

    public List<ProfileFull> getProfileCompletion() {
        return profileCompletion;
    }

    public String getProfileCompletionRate() {
        return profileCompletionRate;
    }

    public void setExperienceId(String experienceId) {
        this.experienceId = experienceId;
    }

    public void setImproveCount(int improveCount) {
        this.improveCount = improveCount;
    }

    public void setJobContent(String jobContent) {
        this.jobContent = jobContent;
    }

    public void setProfileCompletion(List<ProfileFull> profileCompletion) {
        this.profileCompletion = profileCompletion;
    }

    public void setProfileCompletionRate(String profileCompletionRate) {
        this.profileCompletionRate = profileCompletionRate;
    }

    /**
     * ProfileFull is a non-static inner class, so outside code creates entries as bean.new
     * ProfileFull(); code reads 0 when unset.
     */
    public class ProfileFull{

        private int code;
        private String action;
        private String content;

        public String getAction() {
            return action;
        }

        public int getCode() {
            return code;
        }

        public String getContent() {
            return content;
        }

        public void setAction(String action) {
            this.action = action;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
