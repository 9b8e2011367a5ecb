/*
 * Holds a recruiter's id, name, email, mobile, verification and certificate values, an intercept
 * flag, a count of posted jobs and the company as a CompanyBean; all of them are exposed only
 * through getters.
 */
package in.obtelin.common.bean;

import in.obtelin.recruiter.bean.CompanyBean;

public class RecruiterInfo {

    private String id;
    private String name;
    private String email;
    private String mobile;
    private int verificationProcess;
    private String certificateType;
    private boolean intercept;
    /**
     * This is a primitive int, so it reads 0 when no count was ever set.
     */
    private int postJobCount;
    /**
     * The company stays null until it is filled, so callers should check it before reading its
     * fields.
     */
    private CompanyBean company;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getMobile() {
        return mobile;
    }

    public int getVerificationProcess() {
        return verificationProcess;
    }

    public String getCertificateType() {
        return certificateType;
    }

    public boolean isIntercept() {
        return intercept;
    }

    public int getPostJobCount() {
        return postJobCount;
    }

    public CompanyBean getCompany() {
        return company;
    }
}
