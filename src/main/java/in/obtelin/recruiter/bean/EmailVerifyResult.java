/*
 * Holds the result of an email verification: the email plus company and recruiter ids, each stored
 * and returned unchanged.
 */
package in.obtelin.recruiter.bean;

public class EmailVerifyResult {

    private String companyId;
    private String email;
    private String recruiterId;
    /**
     * An int, not a boolean. The class gives its values no meaning, and it reads 0 when unset.
     */
    private int verified;

    public String getCompanyId() {
        return companyId;
    }

    public String getEmail() {
        return email;
    }

    public String getRecruiterId() {
        return recruiterId;
    }

    public int getVerified() {
        return verified;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setRecruiterId(String recruiterId) {
        this.recruiterId = recruiterId;
    }

    public void setVerified(int verified) {
        this.verified = verified;
    }
}
