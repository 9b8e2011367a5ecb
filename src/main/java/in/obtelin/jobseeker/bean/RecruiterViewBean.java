/*
 * Read-only recruiter card: name, avatar, designation, company name and a premium flag.
 */
package in.obtelin.jobseeker.bean;

public class RecruiterViewBean {

    private String name;
    private String avatar;
    private String designation;
    private String companyName;
    private boolean ifPremium;

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getDesignation() {
        return designation;
    }

    public String getCompanyName() {
        return companyName;
    }

    /**
     * The getter keeps the field name, which gives isIfPremium. The value is false unless it was
     * set.
     */
    public boolean isIfPremium() {
        return ifPremium;
    }
}
