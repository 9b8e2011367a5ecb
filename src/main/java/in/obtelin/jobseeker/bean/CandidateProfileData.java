/*
 * Read-only candidate profile values, all held as strings, including dates, which are never
 * parsed. With no constructor arguments and no setters, the fields can only be filled by
 * reflection or from inside the class, and they stay null otherwise.
 */
package in.obtelin.jobseeker.bean;

public class CandidateProfileData {
    private String advantage;
    private String name;
    private String gender;
    private String birthDate;
    private String homepage;
    private String workStartDate;
    private String status;
    private String identity;

    public String getAdvantage() {
        return advantage;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public String getGender() {
        return gender;
    }

    public String getHomepage() { return homepage; }

    public String getIdentity() { return identity; }

    public String getName() { return name; }

    public String getStatus() {
        return status;
    }

    public String getWorkStartDate() { return workStartDate; }
}
