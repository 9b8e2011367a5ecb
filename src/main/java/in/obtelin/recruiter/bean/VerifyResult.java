/*
 * Holds a verification status: int codes for verified, showResubmit and resubmitType, submit and
 * estimated times as strings, a predictable flag, an audit tip and the recruiter id.
 */
package in.obtelin.recruiter.bean;

public class VerifyResult {

    /**
     * An int, not a boolean, so callers compare it with numeric codes; it defaults to 0.
     */
    private int showResubmit;
    private boolean predictable;
    /**
     * Times are kept as received strings, not parsed dates. estimatedTime and predictable match
     * the pair in RecruiterStageBean.WaitingPredictionBean.
     */
    private String estimatedTime;
    private String submitTime;
    private String recruiterId;
    private int verified;
    private String auditTip;
    private int resubmitType;

    public String getAuditTip() {
        return auditTip;
    }

    public String getEstimatedTime() {
        return estimatedTime;
    }

    public String getRecruiterId() {
        return recruiterId;
    }

    public int getResubmitType() {
        return resubmitType;
    }

    public int getShowResubmit() {
        return showResubmit;
    }

    public String getSubmitTime() {
        return submitTime;
    }

    public int getVerified() {
        return verified;
    }

    public boolean isPredictable() {
        return predictable;
    }

    public void setAuditTip(String auditTip) {
        this.auditTip = auditTip;
    }

    public void setEstimatedTime(String estimatedTime) {
        this.estimatedTime = estimatedTime;
    }

    public void setPredictable(boolean predictable) {
        this.predictable = predictable;
    }

    public void setRecruiterId(String recruiterId) {
        this.recruiterId = recruiterId;
    }

    public void setResubmitType(int resubmitType) {
        this.resubmitType = resubmitType;
    }

    public void setShowResubmit(int showResubmit) {
        this.showResubmit = showResubmit;
    }

    public void setSubmitTime(String submitTime) {
        this.submitTime = submitTime;
    }

    public void setVerified(int verified) {
        this.verified = verified;
    }
}
