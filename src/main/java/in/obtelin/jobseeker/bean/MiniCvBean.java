/*
 * Holds one candidate summary as plain mutable fields: string identifiers and text, numeric values
 * such as age, workYears and the salary bounds, and nested objects for the current job, a skill
 * list, a list of work experiences and one education record. Every accessor reads or writes a
 * single field with no checks, conversion or derived values. Related fields such as age and
 * birthDate, or salary and salaryMin/salaryMax, therefore agree only if callers set them together.
 * Job, Experiences and Education are inner (non-static) classes whose instances belong to an
 * enclosing MiniCvBean, while Skill is static and built through its two-argument constructor.
 */
package in.obtelin.jobseeker.bean;

import java.util.List;

public class MiniCvBean {



    /**
     * id
     */
    private String id;
    /**
     * uid is a second string identifier kept beside id; nothing in this class links or checks the
     * two.
     */
    private String uid;
    /**
     * identity is an int and identityShow a separate string; neither is derived from the other, so
     * a caller that changes one must update the other itself.
     */
    private int identity;
    private String identityShow;
    private String agoraId;
    /**
     * channel
     */
    private String channel;
    /**
     * name
     */
    private String name;
    /**
     * advantage
     */
    private String advantage;
    /**
     * age
     */
    private int age;
    /**
     * birthDate is a plain string with no format enforced here, and age is not computed from it,
     * so the two can disagree unless they are set together.
     */
    private String birthDate;
    /**
     * job
     */
    private Job job;
    /**
     * skills
     */
    private List<Skill> skills;
    /**
     * workStartDate
     */
    private String workStartDate;
    /**
     * workYears
     */
    private int workYears;
    /**
     * company
     */
    private String company;
    /**
     * gender
     */
    private int gender;
    /**
     * designation
     */
    private String designation;
    /**
     * degree
     */
    private String degree;
    /**
     * avatar
     */
    private String avatar;
    /**
     * city
     */
    private String city;
    /**
     * status
     */
    private int status;
    /**
     * experiences  工作经历
     */
    private List<Experiences> experiences;
    /**
     * education  教育信息
     */
    private Education education;
    /**
     * availabilityStatus and salary are free text, while salaryMin and salaryMax are longs that
     * read 0 when never set. Each is set on its own; this class neither ties the bounds to the
     * salary text nor relates the two bounds to each other.
     */
    private String availabilityStatus;
    private String salary;
    private long salaryMin;
    private long salaryMax;
    /**
     * regionId is an int, so an unset region reads as 0 rather than null. The same holds for
     * identity, age, workYears, gender and status, and a caller cannot tell "not set" from a real
     * 0 using these fields alone.
     */
    private int regionId;
    public String getId() {
        return id;
    }

    public String getAdvantage() {
        return advantage;
    }

    public int getAge() {
        return age;
    }

    public String getAgoraId() {
        return agoraId;
    }

    public String getAvailabilityStatus() {
        return availabilityStatus;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public String getChannel() {
        return channel;
    }

    public String getCity() {
        return city;
    }

    public String getCompany() {
        return company;
    }

    public String getDegree() {
        return degree;
    }

    public String getDesignation() {
        return designation;
    }

    /**
     * Only one Education is held, unlike the list of experiences; this returns null until
     * setEducation is called.
     */
    public Education getEducation() {
        return education;
    }

    /**
     * Returns the stored list itself, not a copy, so changes a caller makes to it show up in this
     * bean; it is null until setExperiences runs.
     */
    public List<Experiences> getExperiences() {
        return experiences;
    }

    public int getGender() {
        return gender;
    }

    public int getIdentity() {
        return identity;
    }

    public String getIdentityShow() {
        return identityShow;
    }

    public Job getJob() {
        return job;
    }

    public String getName() {
        return name;
    }

    public int getRegionId() {
        return regionId;
    }

    public String getSalary() {
        return salary;
    }

    public long getSalaryMax() {
        return salaryMax;
    }

    public long getSalaryMin() {
        return salaryMin;
    }

    /**
     * Same as getExperiences: the stored list reference, or null if never set.
     */
    public List<Skill> getSkills() {
        return skills;
    }

    public int getStatus() {
        return status;
    }

    public String getUid() {
        return uid;
    }

    public String getWorkStartDate() {
        return workStartDate;
    }

    public int getWorkYears() {
        return workYears;
    }

    public void setAdvantage(String advantage) {
        this.advantage = advantage;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setAgoraId(String agoraId) {
        this.agoraId = agoraId;
    }

    public void setAvailabilityStatus(String availabilityStatus) {
        this.availabilityStatus = availabilityStatus;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setDegree(String degree) {
        this.degree = degree;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public void setEducation(Education education) {
        this.education = education;
    }

    /**
     * Keeps the caller's list reference, so later edits to that list by the caller change this
     * bean too.
     */
    public void setExperiences(List<Experiences> experiences) {
        this.experiences = experiences;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIdentity(int identity) {
        this.identity = identity;
    }

    public void setIdentityShow(String identityShow) {
        this.identityShow = identityShow;
    }

    /**
     * Any Job instance is accepted, including one created through a different MiniCvBean; the
     * setter checks nothing.
     */
    public void setJob(Job job) {
        this.job = job;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRegionId(int regionId) {
        this.regionId = regionId;
    }

    public void setSalary(String salary) {
        this.salary = salary;
    }

    public void setSalaryMax(long salaryMax) {
        this.salaryMax = salaryMax;
    }

    public void setSalaryMin(long salaryMin) {
        this.salaryMin = salaryMin;
    }

    public void setSkills(List<Skill> skills) {
        this.skills = skills;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setWorkStartDate(String workStartDate) {
        this.workStartDate = workStartDate;
    }

    public void setWorkYears(int workYears) {
        this.workYears = workYears;
    }


    /**
     * Job is a non-static inner class: code outside MiniCvBean must create it through an existing
     * bean, as bean.new Job(), and each Job keeps a hidden reference to that bean. Its status
     * defaults to 0, and its salary text is separate from the outer salary fields.
     */
    public class Job{

        //id
        private String id;
        //salary
        private String salary;
        //title
        private String title;
        //status
        private int status;

        public String getId() {
            return id;
        }

        public String getSalary() {
            return salary;
        }

        public int getStatus() {
            return status;
        }

        public String getTitle() {
            return title;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setSalary(String salary) {
            this.salary = salary;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
    /**
     * 对应的技能类
     */
    public static class Skill{
        /**
         * Skill is static, so it needs no enclosing bean. Because this constructor is declared,
         * Java supplies no no-argument one, so each Skill is created with both values; skillId is
         * a boxed Long and may be null.
         */
        public Skill(Long skillId, String skill) {
            this.skillId = skillId;
            this.skill = skill;
        }
        /**
         *  技能
         */
        private String skill;
        /**
         * 技能Id
         */
        private Long skillId;


        public String getSkill() {
            return skill;
        }

        public Long getSkillId() {
            return skillId;
        }

        public void setSkill(String skill) {
            this.skill = skill;
        }

        public void setSkillId(Long skillId) {
            this.skillId = skillId;
        }
    }
    /**
     * Experiences is also a non-static inner class, built as bean.new Experiences(). Its dates are
     * plain strings with no format checked, tagCount is text rather than a number, and channel and
     * channelId are stored separately with no link kept between them.
     */
    public class Experiences{
        //id
        private String id;
        //channel
        private String channel;
        //channelId
        private int channelId;
        //companyName
        private String companyName;
        //department
        private String department;
        //designation
        private String designation;
        //tagCount
        private String tagCount;
        //startTime
        private String startTime;
        //endTime
        private String endTime;
        //hideSelf
        private boolean hideSelf;
        //jobContent
        private String jobContent;
        //achievement
        private String achievement;


        public String getAchievement() {
            return achievement;
        }

        public String getChannel() {
            return channel;
        }

        public int getChannelId() {
            return channelId;
        }

        public String getCompanyName() {
            return companyName;
        }

        public String getDepartment() {
            return department;
        }

        public String getDesignation() {
            return designation;
        }

        public String getEndTime() {
            return endTime;
        }

        /**
         * The boolean accessor is named getHideSelf rather than isHideSelf, so callers must use
         * this name; hideSelf is false until set.
         */
        public boolean getHideSelf() {
            return hideSelf;
        }

        public String getId() {
            return id;
        }

        public String getJobContent() {
            return jobContent;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getTagCount() {
            return tagCount;
        }

        public void setAchievement(String achievement) {
            this.achievement = achievement;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }

        public void setChannelId(int channelId) {
            this.channelId = channelId;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public void setDepartment(String department) {
            this.department = department;
        }

        public void setDesignation(String designation) {
            this.designation = designation;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public void setHideSelf(boolean hideSelf) {
            this.hideSelf = hideSelf;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setJobContent(String jobContent) {
            this.jobContent = jobContent;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public void setTagCount(String tagCount) {
            this.tagCount = tagCount;
        }
    }


    /**
     * Education is a non-static inner class like Job. degree and degreeId, and education and
     * educationId, are text/int pairs held independently: setting one does not update its partner,
     * and the ints read 0 when unset.
     */
    public class Education{

        //EducationId
        private String id;
        //schoolName
        private String schoolName;
        //degree
        private String degree;

        //education
        private String education;
        //degreeId
        private int degreeId;
        //educationId
        private int educationId;

        //startTime
        private String startTime;
        //endTime
        private String endTime;
        //major
        private String major;
        //experience
        private String experience;

        public String getDegree() {
            return degree;
        }

        public int getDegreeId() {
            return degreeId;
        }

        public String getEducation() {
            return education;
        }

        public int getEducationId() {
            return educationId;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getExperience() {
            return experience;
        }

        public String getId() {
            return id;
        }

        public String getMajor() {
            return major;
        }

        public String getSchoolName() {
            return schoolName;
        }

        public String getStartTime() {
            return startTime;
        }


        public void setDegree(String degree) {
            this.degree = degree;
        }

        public void setDegreeId(int degreeId) {
            this.degreeId = degreeId;
        }

        public void setEducation(String education) {
            this.education = education;
        }

        public void setEducationId(int educationId) {
            this.educationId = educationId;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public void setExperience(String experience) {
            this.experience = experience;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setMajor(String major) {
            this.major = major;
        }

        public void setSchoolName(String schoolName) {
            this.schoolName = schoolName;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }
    }
}
