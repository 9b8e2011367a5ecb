/*
 * Models one page of candidates: paging counters, an untyped preferences value and a list of
 * CandidateListBean entries. Each entry is built through a 27-argument constructor that copies its
 * parameters into fields, several of them under different names, and most fields can be changed
 * afterwards through setters. Apart from that constructor, every method only stores or returns a
 * field. Nothing checks that currentPage stays within totalPage or that totalCount matches the
 * list size.
 */
package in.obtelin.recruiter.bean;

import in.obtelin.common.bean.EducationBean;
import in.obtelin.common.bean.ExperienceBean;

import java.util.List;

public class EventCandidateListBean {

    /**
     * The paging counters are stored as given, and no method derives totalPage from totalCount and
     * pageSize. For example, 45 candidates at 20 per page yields 3 pages only if the source sends
     * 3.
     */
    private int currentPage;
    private int pageSize;
    /**
     * Declared as Object, so callers must check and cast its runtime type before use.
     */
    private Object preferences;
    private int totalCount;
    private int totalPage;
    /**
     * Starts null. getCandidateList returns the stored list itself, so changes made through the
     * returned list affect this bean.
     */
    private List<CandidateListBean> candidateList;

    public List<CandidateListBean> getCandidateList() {
        return candidateList;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getPageSize() {
        return pageSize;
    }

    public Object getPreferences() {
        return preferences;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setCandidateList(List<CandidateListBean> candidateList) {
        this.candidateList = candidateList;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setPreferences(Object preferences) {
        this.preferences = preferences;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    /**
     * Declared static nested, so entries can be created without an enclosing page object.
     */
    public static class CandidateListBean {

        private String id;
        private String channel;
        private int channelId;
        private int age;
        private int gender;
        private String name;
        private String avatar;
        /**
         * status, gender, salaryType and channelId are int codes whose values are not interpreted
         * anywhere in this class.
         */
        private int status;
        private int workYears;
        private int salaryType;
        private int salaryMin;
        private int salaryMax;

        /**
         * regionId is declared below these accessors and is not set by the constructor, so it
         * stays 0 until setRegionId is called.
         */
        public int getRegionId() {
            return regionId;
        }

        public void setRegionId(int regionId) {
            this.regionId = regionId;
        }

        private int regionId;

        private int cityId;
        private String city;

        public String getId() {
            return id;
        }

        public String getChannel() {
            return channel;
        }

        public int getChannelId() {
            return channelId;
        }

        public int getAge() {
            return age;
        }

        public int getGender() {
            return gender;
        }

        public String getName() {
            return name;
        }

        public int getStatus() {
            return status;
        }

        public int getWorkYears() {
            return workYears;
        }

        public int getSalaryType() {
            return salaryType;
        }

        public int getSalaryMin() {
            return salaryMin;
        }

        public int getSalaryMax() {
            return salaryMax;
        }

        public int getCityId() {
            return cityId;
        }

        public String getCity() {
            return city;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }

        public void setChannelId(int channelId) {
            this.channelId = channelId;
        }

        public void setAge(int age) {
            this.age = age;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setWorkYears(int workYears) {
            this.workYears = workYears;
        }

        public void setSalaryType(int salaryType) {
            this.salaryType = salaryType;
        }

        public void setSalaryMin(int salaryMin) {
            this.salaryMin = salaryMin;
        }

        public void setSalaryMax(int salaryMax) {
            this.salaryMax = salaryMax;
        }

        public void setCityId(int cityId) {
            this.cityId = cityId;
        }

        public void setCity(String city) {
            this.city = city;
        }


        /**
         * education and experience are also left out of the constructor, so they stay null until
         * their setters run.
         */
        private EducationBean education;//最高学历
        private ExperienceBean experience;//工作经历


        private String uid;//用户id
        /**
         * An int code; the class assigns no meaning to its values.
         */
        private int identity;//是否认证
        private String degree;//学历
        //工作
        private String companyName;//公司名
        private String designation;//职位
        private String startDate;//公司入职
        private String endDate;//公司离职

        //学校
        private String schoolName;
        /**
         * schoolName, startDateEdu and endDateEdu have getters but no setters, so the constructor
         * is the only method here that assigns them.
         */
        private String startDateEdu;
        private String endDateEdu;


        private String advantage;//优势
        private String homepage;//主页

        /**
         * This is the only constructor, so every instance needs all 27 values passed in this exact
         * order. Several parameters land in fields with other names: channelName goes to channel,
         * workCityId and workCityName to cityId and city, and workTime to workYears. Likewise
         * comName and jobName go to companyName and designation, jobStart and jobEnd to startDate
         * and endDate, and eduStartTime and eduEndTime to startDateEdu and endDateEdu.
         */
        public CandidateListBean(String id, String uid, String name, String avatar,
                                 int gender, int status, int channelId, String channelName, int workCityId, String workCityName, int salaryType,
                                 int salaryMin, int salaryMax, String salary, int workTime, int age, int identity, String intro, String superiority,
                                 String degree, String comName, String jobName, String jobStart, String jobEnd,
                                 String schoolName, String eduStartTime, String eduEndTime) {
            this.id = id;
            this.uid = uid;
            this.name = name;
            this.avatar = avatar;
            this.gender = gender;
            this.status = status;
            this.channelId = channelId;
            this.channel = channelName;
            this.cityId = workCityId;
            this.city = workCityName;
            this.salaryType = salaryType;
            this.salaryMin = salaryMin;
            this.salaryMax = salaryMax;
            // salary is stored alongside salaryMin and salaryMax without being derived from them.
            // A caller passing 20000, 30000 and a separate salary text keeps all three exactly as
            // given.
            this.salary = salary;
            this.workYears = workTime;
            this.age = age;
            this.identity = identity;

            // intro is stored in advantage and superiority in homepage. So getAdvantage returns
            // the value passed as intro, and getHomepage returns the one passed as superiority.
            this.advantage = intro;
            this.homepage = superiority;
            this.degree = degree;
            this.companyName = comName;
            this.designation = jobName;
            this.startDate = jobStart;
            this.endDate = jobEnd;
            this.schoolName = schoolName;
            this.startDateEdu = eduStartTime;
            // The constructor performs no null or range checks, so null strings and negative
            // numbers are stored as passed.
            this.endDateEdu = eduEndTime;
        }

        public EducationBean getEducation() {
            return education;
        }

        public void setEducation(EducationBean education) {
            this.education = education;
        }

        public ExperienceBean getExperience() {
            return experience;
        }

        public void setExperience(ExperienceBean experience) {
            this.experience = experience;
        }

        public String getDesignation() {
            return designation;
        }

        public void setDesignation(String designation) {
            this.designation = designation;
        }

        public String getHomepage() {
            return homepage;
        }

        public void setHomepage(String homepage) {
            this.homepage = homepage;
        }

        public String getStartDate() {
            return startDate;
        }

        public void setStartDate(String startDate) {
            this.startDate = startDate;
        }

        public String getSchoolName() {
            return schoolName;
        }

        public String getEndDate() {
            return endDate;
        }

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }

        public String getStartDateEdu() {
            return startDateEdu;
        }

        public String getEndDateEdu() {
            return endDateEdu;
        }

        public String getSalary() {
            return salary;
        }

        public void setSalary(String salary) {
            this.salary = salary;
        }

        private String salary;//期望薪资

        public String getAdvantage() {
            return advantage;
        }

        public void setAdvantage(String advantage) {
            this.advantage = advantage;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public int getIdentity() {
            return identity;
        }

        public void setIdentity(int identity) {
            this.identity = identity;
        }

        public String getCompanyName() {
            return companyName;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public String getDegree() {
            return degree;
        }

        public void setDegree(String degree) {
            this.degree = degree;
        }


        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

    }
}
