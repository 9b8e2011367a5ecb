/*
 * Holds one job as a flat set of fields plus a nested company and recruiter, each kept in its own
 * static inner class. Every field is reached only through a plain getter and setter with no
 * checks, conversions or links between fields. A value read back is the value last set, or the
 * Java default (null, 0 or false) if it was never set. Several facts come in pairs of a text field
 * and an int id field, such as degree and degreeId, and the setters keep no tie between the two.
 */
package in.obtelin.recruiter.bean;

import in.obtelin.common.bean.LocationBean;

public class JobPreview {

    /**
     * Text partner of channelId; each is set on its own, so nothing keeps the two in agreement.
     */
    private String channel;
    private int channelId;
    /**
     * Held by reference: getCompany returns the same CompanyBean instance that was set, so edits
     * made through the getter change this JobPreview too.
     */
    private CompanyBean company;
    private String creatorId;
    private int currency;
    private String degree;
    private int degreeId;
    private String detail;
    private String experience;
    private int experienceId;
    private int genderPrefer;
    /**
     * The job's own id, separate from the id fields inside CompanyBean and RecruiterBean, which
     * hold their own values.
     */
    private String id;
    /**
     * LocationBean comes from the common bean package and, like company and recruiter, is kept by
     * reference and is null until set.
     */
    private LocationBean location;
    private RecruiterBean recruiter;
    /**
     * Text form of the salary, stored apart from salaryMin, salaryMax and salaryMonths; no setter
     * derives one of these from the others.
     */
    private String salary;
    /**
     * The setters store salaryMin and salaryMax as given, so keeping the minimum at or below the
     * maximum rests with the caller.
     */
    private int salaryMax;
    private int salaryMin;
    private int salaryMonths;
    private int status;
    private String title;
    private String type;
    private int typeId;
    private int urgency;
    /**
     * A boolean property, so its getter uses the isX form rather than getX.
     */
    private boolean workFromHome;

    public String getChannel() {
        return channel;
    }

    public int getChannelId() {
        return channelId;
    }

    public CompanyBean getCompany() {
        return company;
    }

    public String getCreatorId() {
        return creatorId;
    }

    public int getCurrency() {
        return currency;
    }

    public String getDegree() {
        return degree;
    }

    public int getDegreeId() {
        return degreeId;
    }

    public String getDetail() {
        return detail;
    }

    public String getExperience() {
        return experience;
    }

    public int getExperienceId() {
        return experienceId;
    }

    public int getGenderPrefer() {
        return genderPrefer;
    }

    public String getId() {
        return id;
    }

    public LocationBean getLocation() {
        return location;
    }

    public RecruiterBean getRecruiter() {
        return recruiter;
    }

    public String getSalary() {
        return salary;
    }

    public int getSalaryMax() {
        return salaryMax;
    }

    public int getSalaryMin() {
        return salaryMin;
    }

    public int getSalaryMonths() {
        return salaryMonths;
    }

    public int getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public int getTypeId() {
        return typeId;
    }

    public int getUrgency() {
        return urgency;
    }

    public boolean isWorkFromHome() {
        return workFromHome;
    }

    /**
     * Setters follow the same order as the getters; each replaces one field and returns nothing,
     * so they can be called in any order.
     */
    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public void setCompany(CompanyBean company) {
        this.company = company;
    }

    public void setCreatorId(String creatorId) {
        this.creatorId = creatorId;
    }

    public void setCurrency(int currency) {
        this.currency = currency;
    }

    public void setDegree(String degree) {
        this.degree = degree;
    }

    public void setDegreeId(int degreeId) {
        this.degreeId = degreeId;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setExperience(String experience) {
        this.experience = experience;
    }

    public void setExperienceId(int experienceId) {
        this.experienceId = experienceId;
    }

    public void setGenderPrefer(int genderPrefer) {
        this.genderPrefer = genderPrefer;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLocation(LocationBean location) {
        this.location = location;
    }

    public void setRecruiter(RecruiterBean recruiter) {
        this.recruiter = recruiter;
    }

    public void setSalary(String salary) {
        this.salary = salary;
    }

    public void setSalaryMax(int salaryMax) {
        this.salaryMax = salaryMax;
    }

    public void setSalaryMin(int salaryMin) {
        this.salaryMin = salaryMin;
    }

    public void setSalaryMonths(int salaryMonths) {
        this.salaryMonths = salaryMonths;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public void setUrgency(int urgency) {
        this.urgency = urgency;
    }

    public void setWorkFromHome(boolean workFromHome) {
        this.workFromHome = workFromHome;
    }

    /**
     * A static nested class, so a CompanyBean can be built and filled without any JobPreview
     * instance and then attached with setCompany.
     */
    public static class CompanyBean {
        /**
         * All company fields are Strings, including industry and strength, which
         * NewCompanyBean.CompanyModelBean instead carries as int ids.
         */
        private String financing;
        private String fullName;
        private String id;
        private String industry;
        private String logo;
        private String simpleName;
        private String strength;

        public String getFinancing() {
            return financing;
        }

        public String getFullName() {
            return fullName;
        }

        public String getId() {
            return id;
        }

        public String getIndustry() {
            return industry;
        }

        public String getLogo() {
            return logo;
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

        public void setFullName(String fullName) {
            this.fullName = fullName;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIndustry(String industry) {
            this.industry = industry;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public void setSimpleName(String simpleName) {
            this.simpleName = simpleName;
        }

        public void setStrength(String strength) {
            this.strength = strength;
        }
    }

    /**
     * A static nested class for the recruiter attached to the job; it is built on its own,
     * attached with setRecruiter, and null in a JobPreview until then.
     */
    public static class RecruiterBean {
        private String activity;
        private String avatar;
        /**
         * The company name is kept as plain text on the recruiter, with no link to the CompanyBean
         * held in the same JobPreview.
         */
        private String companyName;
        private String designation;
        private String email;
        private String id;
        private String name;
        /**
         * Stored and returned as an opaque String; nothing in this class reads or checks it.
         */
        private String sendBirdId;

        public String getActivity() {
            return activity;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getCompanyName() {
            return companyName;
        }

        public String getDesignation() {
            return designation;
        }

        public String getEmail() {
            return email;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getSendBirdId() {
            return sendBirdId;
        }

        public void setActivity(String activity) {
            this.activity = activity;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public void setDesignation(String designation) {
            this.designation = designation;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSendBirdId(String sendBirdId) {
            this.sendBirdId = sendBirdId;
        }
    }
}
