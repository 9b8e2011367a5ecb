/*
 * Read-only job summary: string texts for title, company, salary, city, experience, degree, detail
 * and type, plus a work-from-home flag and the recruiter. Salary and experience stay as the given
 * strings, with no parsing.
 */
package in.obtelin.jobseeker.bean;

public class MiniJdBean {

    /**
     * The id is a String here, while other beans use numeric ids.
     */
    private String id;
    private String title;
    private String companyName;
    private String salary;
    private String city;
    private String experience;
    private String degree;
    private String detail;
    private String type;
    /**
     * Defaults to false when the source leaves it out.
     */
    private boolean workFromHome;
    /**
     * Reuses JobViewBean's nested RecruiterBean, so changes to that type also change what this
     * bean carries.
     */
    private JobViewBean.RecruiterBean recruiter;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getSalary() {
        return salary;
    }

    public String getCity() {
        return city;
    }

    public String getExperience() {
        return experience;
    }

    public String getDegree() {
        return degree;
    }

    public String getDetail() {
        return detail;
    }

    public String getType() {
        return type;
    }

    public boolean isWorkFromHome() {
        return workFromHome;
    }

    public JobViewBean.RecruiterBean getRecruiter() {
        return recruiter;
    }
}
