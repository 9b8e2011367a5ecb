/*
 * Holds one page of chat-usage data: header texts, counts of chats used and remaining, a list of
 * ChatUsageBean rows and a PageInfo that describes paging. Callers read chatList together with
 * pageInfo, where hasNextPage says whether more rows follow and total gives a count. Both nested
 * classes are inner (non-static) classes, so each instance belongs to an enclosing
 * RecruiterUsageChatBean.
 */
package in.obtelin.recruiter.bean;

import java.util.List;

public class RecruiterUsageChatBean {

    /**
     * Plain strings, returned as they were set; none has a default, so each is null until it is
     * assigned.
     */
    private String blankPage;
    private String subTitle;
    private String title;
    /**
     * Both counters are ints that default to 0 until set, and nothing here checks that they are
     * non-negative or relates one to the other.
     */
    private int chatRemained;
    private int chatUsed;
    /**
     * Null until set. The getter returns this same list reference, so changes a caller makes to it
     * show in this bean.
     */
    private List<ChatUsageBean> chatList;
    private PageInfo pageInfo;

    public String getBlankPage() {
        return blankPage;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTitle() {
        return title;
    }

    public int getChatRemained() {
        return chatRemained;
    }

    public int getChatUsed() {
        return chatUsed;
    }

    public List<ChatUsageBean> getChatList() {
        return chatList;
    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    public void setBlankPage(String blankPage) {
        this.blankPage = blankPage;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setChatRemained(int chatRemained) {
        this.chatRemained = chatRemained;
    }

    public void setChatUsed(int chatUsed) {
        this.chatUsed = chatUsed;
    }

    public void setChatList(List<ChatUsageBean> chatList) {
        this.chatList = chatList;
    }

    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }

    /**
     * Non-static inner class, so code outside the bean must create it as outer.new PageInfo(),
     * because it needs an enclosing instance.
     */
    public class PageInfo {

        private boolean hasNextPage;
        private int total;

        public int getTotal() {
            return total;
        }

        public boolean isHasNextPage() {
            return hasNextPage;
        }

        public void setHasNextPage(boolean hasNextPage) {
            this.hasNextPage = hasNextPage;
        }

        public void setTotal(int total) {
            this.total = total;
        }
    }

    /**
     * Also an inner class; each row names a candidate by candidateId and jobId and carries display
     * strings for profile details.
     */
    public class ChatUsageBean {

        private String jobId;
        private String name;
        private String avatarUrl;
        private String description;
        private String lastJob;
        private String salary;
        private String experience;
        private String education;

        /**
         * The ids are strings, so compare them with equals rather than ==.
         */
        private String candidateId;
        private String hint;
        private String preferenceId;
        /**
         * A long rather than an int, so values beyond the int limit of about 2.1 billion fit; it
         * defaults to 0.
         */
        private long realTime;

        public String getJobId() {
            return jobId;
        }

        public String getName() {
            return name;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public String getDescription() {
            return description;
        }

        public String getLastJob() {
            return lastJob;
        }

        public String getSalary() {
            return salary;
        }

        public String getExperience() {
            return experience;
        }

        public String getEducation() {
            return education;
        }

        public String getCandidateId() {
            return candidateId;
        }

        public String getHint() {
            return hint;
        }

        public String getPreferenceId() {
            return preferenceId;
        }

        public long getRealTime() {
            return realTime;
        }


        public void setJobId(String jobId) {
            this.jobId = jobId;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setAvatarUrl(String avatarUrl) {
            this.avatarUrl = avatarUrl;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setLastJob(String lastJob) {
            this.lastJob = lastJob;
        }

        public void setSalary(String salary) {
            this.salary = salary;
        }

        public void setExperience(String experience) {
            this.experience = experience;
        }

        public void setEducation(String education) {
            this.education = education;
        }

        public void setCandidateId(String candidateId) {
            this.candidateId = candidateId;
        }

        public void setHint(String hint) {
            this.hint = hint;
        }

        public void setPreferenceId(String preferenceId) {
            this.preferenceId = preferenceId;
        }

        public void setRealTime(long realTime) {
            this.realTime = realTime;
        }
    }
}
