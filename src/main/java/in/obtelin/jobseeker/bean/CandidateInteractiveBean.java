/*
 * Plain data for one page of candidate interaction records: paging counters plus a list of
 * entries, each wrapping a job with its company and recruiter. All the classes only store and
 * return values. None checks that counts, pages and list size agree, and every object field is
 * null until set.
 */
package in.obtelin.jobseeker.bean;

import java.util.List;

public class CandidateInteractiveBean {

    /**
     * Page index of this result; whether counting starts at 0 or 1 is not fixed here.
     */
    private int currentPage;

    /**
     * Entries on this page. The field is null rather than empty when unset, so callers need to
     * check it before iterating.
     */
    private List<ListBean> list;

    /**
     * Nothing here ties this value to list.size().
     */
    private int pageSize;

    /**
     * totalCount is the number of records across all pages, and totalPage is the number of pages.
     * With 45 records and pageSize 20, a consistent source would give totalPage 3, but neither
     * value is computed here.
     */
    private int totalCount;

    private int totalPage;

    public int getCurrentPage() {
        return currentPage;
    }

    public List<ListBean> getList() {
        return list;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    /**
     * One interaction entry: its own id, the job it concerns, a preference id, a time string, a
     * viewed flag and alg_trace_id, all kept as given.
     */
    public static class ListBean {

        private String alg_trace_id;

        private String id;

        /**
         * Null until set; calling getJob().getTitle() on such an entry throws
         * NullPointerException.
         */
        private JobBean job;

        private String preferenceId;

        /**
         * Kept as an unparsed string in whatever format the source supplies.
         */
        private String time;

        /**
         * Defaults to false when never set.
         */
        private boolean viewed;

        public String getAlg_trace_id() {
            return alg_trace_id;
        }

        public String getId() {
            return id;
        }

        public JobBean getJob() {
            return job;
        }

        public String getPreferenceId() {
            return preferenceId;
        }

        public String getTime() {
            return time;
        }

        public boolean isViewed() {
            return viewed;
        }

        public void setAlg_trace_id(String alg_trace_id) {
            this.alg_trace_id = alg_trace_id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setJob(JobBean job) {
            this.job = job;
        }

        public void setPreferenceId(String preferenceId) {
            this.preferenceId = preferenceId;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public void setViewed(boolean viewed) {
            this.viewed = viewed;
        }

        /**
         * The job shown in an entry, with location, requirements, salary, status and type, plus
         * nested company and recruiter objects.
         */
        public static class JobBean {

            private String city;

            /**
             * company and recruiter are separate nested objects, each null until set.
             */
            private CompanyBean company;

            private String degree;

            private String detail;

            private String experience;

            private String id;

            private RecruiterBean recruiter;

            /**
             * salary is a display string held separately from salaryMin and salaryMax. Nothing
             * derives one from the others, so they can disagree.
             */
            private String salary;

            /**
             * These are integers, so fractional amounts cannot be represented.
             */
            private int salaryMax;

            private int salaryMin;

            /**
             * status, typeId and urgency are plain ints with no named constants here, and 0 is
             * also their value when unset.
             */
            private int status;

            private String title;

            private String type;

            private int typeId;

            private int urgency;

            /**
             * Defaults to false when absent.
             */
            private boolean workFromHome;

            public String getCity() {
                return city;
            }

            public CompanyBean getCompany() {
                return company;
            }

            public String getDegree() {
                return degree;
            }

            public String getDetail() {
                return detail;
            }

            public String getExperience() {
                return experience;
            }

            public String getId() {
                return id;
            }

            public RecruiterBean getRecruiter() {
                return recruiter;
            }

            public String getSalary() {
                return salary;
            }

            public int getSalaryMax() {
                return salaryMax;
            }

            public int getSalaryMin() {
                return salaryMin;
            }

            public int getStatus() {
                return status;
            }

            public String getTitle() {
                return title;
            }

            public String getType() {
                return type;
            }

            public int getTypeId() {
                return typeId;
            }

            public int getUrgency() {
                return urgency;
            }

            public boolean isWorkFromHome() {
                return workFromHome;
            }

            public void setCity(String city) {
                this.city = city;
            }

            public void setCompany(CompanyBean company) {
                this.company = company;
            }

            public void setDegree(String degree) {
                this.degree = degree;
            }

            public void setDetail(String detail) {
                this.detail = detail;
            }

            public void setExperience(String experience) {
                this.experience = experience;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setRecruiter(RecruiterBean recruiter) {
                this.recruiter = recruiter;
            }

            public void setSalary(String salary) {
                this.salary = salary;
            }

            public void setSalaryMax(int salaryMax) {
                this.salaryMax = salaryMax;
            }

            public void setSalaryMin(int salaryMin) {
                this.salaryMin = salaryMin;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setType(String type) {
                this.type = type;
            }

            public void setTypeId(int typeId) {
                this.typeId = typeId;
            }

            public void setUrgency(int urgency) {
                this.urgency = urgency;
            }

            public void setWorkFromHome(boolean workFromHome) {
                this.workFromHome = workFromHome;
            }

            /**
             * Recruiter attached to a job. verified is an int rather than a boolean, so whether
             * callers test for nonzero or for a specific code is up to them.
             */
            public static class RecruiterBean {

                private String avatar;

                private String designation;

                private String id;

                /**
                 * The accessors are isIfPremium and setIfPremium, following the field name as it
                 * stands.
                 */
                private boolean ifPremium;

                private String name;

                private int verified;

                public String getAvatar() {
                    return avatar;
                }

                public String getDesignation() {
                    return designation;
                }

                public String getId() {
                    return id;
                }

                public String getName() {
                    return name;
                }

                public int getVerified() {
                    return verified;
                }

                public boolean isIfPremium() {
                    return ifPremium;
                }

                public void setAvatar(String avatar) {
                    this.avatar = avatar;
                }

                public void setDesignation(String designation) {
                    this.designation = designation;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public void setIfPremium(boolean ifPremium) {
                    this.ifPremium = ifPremium;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public void setVerified(int verified) {
                    this.verified = verified;
                }
            }

            /**
             * Company summary; financing and strength are text here, unlike the integer-code lists
             * in the filter beans.
             */
            public static class CompanyBean {

                private String financing;

                private String simpleName;

                private String strength;

                public String getFinancing() {
                    return financing;
                }

                public String getSimpleName() {
                    return simpleName;
                }

                public String getStrength() {
                    return strength;
                }

                public void setFinancing(String financing) {
                    this.financing = financing;
                }

                public void setSimpleName(String simpleName) {
                    this.simpleName = simpleName;
                }

                public void setStrength(String strength) {
                    this.strength = strength;
                }
            }
        }
    }
}
