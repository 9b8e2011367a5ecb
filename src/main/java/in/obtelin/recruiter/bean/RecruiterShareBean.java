/*
 * Share data for a job: its detail as the jobseeker-side JobViewBean, like and comment counts, and
 * two flags for a popup and a VIP popup.
 */
package in.obtelin.recruiter.bean;

import in.obtelin.jobseeker.bean.JobViewBean;

public class RecruiterShareBean {

    private JobViewBean jobDetailC;
    private int likeCount;
    private int commentCount;
    private boolean popup;
    private boolean vipPopup;

    public JobViewBean getJobDetailC() {
        return jobDetailC;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public boolean isPopup() {
        return popup;
    }

    public boolean isVipPopup() {
        return vipPopup;
    }
}
