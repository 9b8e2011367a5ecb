/*
 * Mostly fixed record of one candidate profile held as 23 string fields. All values arrive through
 * a single 23-argument constructor, and only experience can be changed afterwards, through its
 * setter. No field is parsed or checked, so every value stays in whatever text form the caller
 * supplied.
 */
package in.obtelin.recruiter.bean;

public class Candidate {

    private String uid;
    private String name;
    private String ds_from;
    private String ds_to;
    private String education;
    private String college;
    private String degree;
    private String fos;
    private String ed_from;
    private String ed_to;
    private String total_exp;
    private String experience;
    private String company;
    private String job_title;
    private String job_type;
    private String ex_from;
    private String ex_to;
    private String pref_job;
    private String image_name;
    private String profile_bio;
    private String gender;
    private String mobile;
    private String job_id;

    /**
     * Parameter order differs from field declaration order, e.g. total_exp is fifth and education
     * sixth while college is twenty-first, so callers must match arguments by this signature;
     * since every parameter is a String, a swapped pair compiles without error.
     */
    public Candidate(String uid, String name, String ds_from, String ds_to, String total_exp, String education,
                     String pref_job, String mobile, String image_name, String gender, String profile_bio,
                     String company, String job_title, String degree, String fos, String job_type, String ex_from,
                     String ex_to, String ed_from, String ed_to, String college, String experience,String job_id) {
        this.uid = uid;
        this.name = name;
        this.ds_from = ds_from;
        this.ds_to = ds_to;
        this.total_exp = total_exp;
        this.education = education;
        this.pref_job = pref_job;
        this.mobile = mobile;
        this.image_name = image_name;
        this.gender = gender;
        this.profile_bio = profile_bio;
        this.company = company;
        this.job_title = job_title;
        this.degree = degree;
        this.fos = fos;
        this.job_type = job_type;
        this.ex_from = ex_from;
        this.ex_to = ex_to;
        this.ed_from = ed_from;
        this.ed_to = ed_to;
        this.college = college;
        this.experience = experience;
        this.job_id = job_id;
    }

    /**
     * The only setter; every other field keeps its constructor value.
     */
    public void setExperience(String experience) {
        this.experience = experience;
    }

    public String getCollege() {
        return college;
    }

    public String getCompany() {
        return company;
    }

    public String getDegree() {
        return degree;
    }

    public String getDs_from() {
        return ds_from;
    }

    public String getDs_to() {
        return ds_to;
    }

    public String getEd_from() {
        return ed_from;
    }

    public String getEd_to() {
        return ed_to;
    }

    public String getEducation() {
        return education;
    }

    public String getEx_from() {
        return ex_from;
    }

    public String getEx_to() {
        return ex_to;
    }

    /**
     * Returns total_exp, not experience; use getExperience for that field.
     */
    public String getExp() {
        return total_exp;
    }

    public String getExperience() {
        return experience;
    }

    public String getFos() {
        return fos;
    }

    public String getGender() {
        return gender;
    }

    public String getImage_name() {
        return image_name;
    }

    /**
     * Returns the pref_job field.
     */
    public String getJobPref() {
        return pref_job;
    }

    public String getJob_id() {
        return job_id;
    }

    public String getJob_title() {
        return job_title;
    }

    public String getJob_type() {
        return job_type;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public String getProfile_bio() {
        return profile_bio;
    }

    public String getUid() {
        return uid;
    }
}
