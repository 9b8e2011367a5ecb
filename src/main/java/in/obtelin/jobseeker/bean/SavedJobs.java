/*
 * Holds the data for one saved job listing as a mutable bean whose getters and setters do no
 * checks or computing. The job's own fields sit on the outer class. Recruiter and company details
 * live in two static nested classes that the outer object reaches through its recruiter and
 * company fields. Callers fill each part with setters. Unset strings and nested objects stay null,
 * and unset ints stay 0.
 */
package in.obtelin.jobseeker.bean;

public class SavedJobs {
    private String city;
    private String degree;
    private String experience;
    private String id;
    private String salary;
    private String title;
    /**
     * salaryMin and salaryMax are plain ints kept apart from the salary string. No setter compares
     * them with each other or with that string, so all three can hold any values.
     */
    private int salaryMax;
    private int salaryMin;
    private int urgency;
    /**
     * Both nested objects are null until set, so code reading getRecruiter or getCompany has to
     * handle null.
     */
    private RecruiterBean recruiter;
    private CompanyBean company;

    public String getCity() {
        return this.city;
    }

    public String getDegree() {
        return this.degree;
    }

    public String getExperience() {
        return this.experience;
    }

    public String getId() {
        return this.id;
    }

    public String getSalary() {
        return this.salary;
    }

    public String getTitle() {
        return this.title;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDegree(String degree) {
        this.degree = degree;
    }

    public void setExperience(String experience) {
        this.experience = experience;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSalary(String salary) {
        this.salary = salary;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getSalaryMax() {
        return salaryMax;
    }

    public int getSalaryMin() {
        return salaryMin;
    }

    public int getUrgency() {
        return urgency;
    }

    public void setSalaryMax(int salaryMax) {
        this.salaryMax = salaryMax;
    }

    public void setSalaryMin(int salaryMin) {
        this.salaryMin = salaryMin;
    }

    public void setUrgency(int urgency) {
        this.urgency = urgency;
    }

    /**
     * Returns the stored reference rather than a copy, so edits made through the returned
     * RecruiterBean show up in this SavedJobs.
     */
    public RecruiterBean getRecruiter() {
        return recruiter;
    }

    public void setRecruiter(RecruiterBean recruiter) {
        this.recruiter = recruiter;
    }

    public CompanyBean getCompany() {
        return company;
    }

    public void setCompany(CompanyBean company) {
        this.company = company;
    }

    /**
     * Static nested class, so it can be built without a SavedJobs instance and attached later
     * through setRecruiter.
     */
    public static class RecruiterBean {
        private String avatar;
        private String designation;
        private String name;
        /**
         * Stored as an int rather than a boolean, so any int is accepted, and it reads 0 when
         * never set.
         */
        private int verified;

        public String getAvatar() {
            return avatar;
        }

        public String getDesignation() {
            return designation;
        }

        public String getName() {
            return name;
        }

        public int getVerified() {
            return verified;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setDesignation(String designation) {
            this.designation = designation;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setVerified(int verified) {
            this.verified = verified;
        }
    }

    /**
     * Like RecruiterBean, this is static, holds only strings, and is linked in through setCompany.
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
