/*
 * Read-only holder for a recruiter's job usage: title and subtitle, counts of jobs used and
 * remaining, a blank-page text, paging info and a list of jobs. There are no setters or
 * constructor, so every field keeps its Java default (null, 0 or false) until it is set from
 * outside this class.
 */
package in.obtelin.recruiter.bean;

import java.util.List;

public class RecruiterJobUsageBean {

    private String title;
    private String subTitle;
    private int jobUsed;
    private int jobRemained;
    private String blankPage;
    /**
     * Paging reuses the nested PageInfo type of RecruiterUsageChatBean instead of declaring its
     * own.
     */
    private RecruiterUsageChatBean.PageInfo pageInfo;
    /**
     * May be null when never set; getJobList returns this list itself, so a caller that changes it
     * changes the bean.
     */
    private List<JobBean> jobList;

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public int getJobUsed() {
        return jobUsed;
    }

    public int getJobRemained() {
        return jobRemained;
    }

    public String getBlankPage() {
        return blankPage;
    }

    public RecruiterUsageChatBean.PageInfo getPageInfo() {
        return pageInfo;
    }

    public List<JobBean> getJobList() {
        return jobList;
    }

    /**
     * One job row: text fields as stored, realTime as a long and a work-from-home flag; like the
     * outer class it has getters only.
     */
    public static class JobBean {

        private String id;
        private String title;
        private String salary;
        private String city;
        private String degree;
        private String experience;
        private String hint;
        private long realTime;
        private boolean workFromHome;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getSalary() {
            return salary;
        }

        public String getCity() {
            return city;
        }

        public String getDegree() {
            return degree;
        }

        public String getExperience() {
            return experience;
        }

        public String getHint() {
            return hint;
        }

        public long getRealTime() {
            return realTime;
        }

        public boolean isWorkFromHome() {
            return workFromHome;
        }
    }
}
