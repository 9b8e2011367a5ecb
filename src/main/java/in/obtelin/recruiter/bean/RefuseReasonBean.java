/*
 * Carries refusal details: separate reason strings for the company, the job and the recruiter, an
 * int type code and the related JobViewBean.
 */
package in.obtelin.recruiter.bean;

import in.obtelin.jobseeker.bean.JobViewBean;

public class RefuseReasonBean {

    private String companyReason;
    /**
     * Holds a bean from the jobseeker package, so this recruiter bean depends on that package.
     */
    private JobViewBean jobDetail;
    private String jobRejectReason;
    private String recruiterReason;

    public String getCompanyReason() {
        return companyReason;
    }

    public JobViewBean getJobDetail() {
        return jobDetail;
    }

    public String getJobRejectReason() {
        return jobRejectReason;
    }

    public String getRecruiterReason() {
        return recruiterReason;
    }

    public int getType() {
        return type;
    }

    /**
     * Declared after its getter, which has no effect on access; the int defaults to 0 until set.
     */
    private int type;

    public void setCompanyReason(String companyReason) {
        this.companyReason = companyReason;
    }

    public void setJobDetail(JobViewBean jobDetail) {
        this.jobDetail = jobDetail;
    }

    public void setJobRejectReason(String jobRejectReason) {
        this.jobRejectReason = jobRejectReason;
    }

    public void setRecruiterReason(String recruiterReason) {
        this.recruiterReason = recruiterReason;
    }

    public void setType(int type) {
        this.type = type;
    }
}
