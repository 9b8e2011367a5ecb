/*
 * One page of a paged reply: paging numbers and a list of entries. Each entry links a job to a
 * candidate summary and carries a viewed flag. That flag is the only field with a setter, so an
 * entry can be marked viewed locally without reloading the page.
 */
package in.obtelin.recruiter.bean;

import in.obtelin.common.bean.EducationBean;
import in.obtelin.common.bean.ExperienceBean;
import java.util.List;

public class RecruiterInteractiveBean {

    /**
     * The paging numbers are returned as sent; nothing here checks them against each other.
     */
    private int currentPage;
    private int totalPage;
    private int pageSize;
    /**
     * Null when the reply has no list, so callers must handle null as well as empty.
     */
    private List<ListBean> list;

    public int getCurrentPage() {
        return currentPage;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public int getPageSize() {
        return pageSize;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        private String id;
        /**
         * Snake-case name, unlike its neighbours. A name-based mapper matches it to that exact
         * key, and the getter keeps the same spelling.
         */
        private String alg_trace_id;
        private String time;
        /**
         * False unless the reply or setViewed sets it.
         */
        private boolean viewed;
        private JobBean job;
        private CandidateBean candidate;

        public String getId() {
            return id;
        }

        public String getAlg_trace_id() {
            return alg_trace_id;
        }

        public String getTime() {
            return time;
        }

        public boolean isViewed() {
            return viewed;
        }

        /**
         * Changes only this copy; nothing here reports the change back.
         */
        public void setViewed(boolean viewed) {
            this.viewed = viewed;
        }

        public JobBean getJob() {
            return job;
        }

        public CandidateBean getCandidate() {
            return candidate;
        }

        /**
         * Just the job's id and title, enough to label or open the job.
         */
        public static class JobBean {

            private String id;
            private String title;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }
        }

        /**
         * Candidate summary. It holds one experience and one education as single objects, not
         * lists, reusing the common beans.
         */
        public static class CandidateBean {

            private String id;
            /**
             * Kept apart from the candidate id, so both values travel with each entry.
             */
            private String preferenceId;
            private String name;
            private String avatar;
            private String advantage;
            private String degree;
            /**
             * A display text and an int code for identity arrive side by side; the text is not
             * derived from the code here.
             */
            private String identityShow;
            private int identity;
            /**
             * Salary and channel stay as plain strings with no parsing.
             */
            private String salary;
            private String channel;
            private ExperienceBean experience;
            private EducationBean education;

            public String getId() {
                return id;
            }

            public String getPreferenceId() {
                return preferenceId;
            }

            public String getName() {
                return name;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getAdvantage() {
                return advantage;
            }

            public String getDegree() {
                return degree;
            }

            public String getIdentityShow() {
                return identityShow;
            }

            public int getIdentity() {
                return identity;
            }

            public String getSalary() {
                return salary;
            }

            public String getChannel() {
                return channel;
            }

            public ExperienceBean getExperience() {
                return experience;
            }

            public EducationBean getEducation() {
                return education;
            }
        }
    }
}
