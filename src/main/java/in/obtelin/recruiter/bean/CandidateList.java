/*
 * Holds one page of candidate results: paging counters, a hasNext flag, a refreshId string, a
 * verificationPopup flag and the list of ListBean entries. The outer class only stores and returns
 * these values and computes nothing from them, so totals and hasNext are not cross-checked against
 * the list size. Each ListBean describes one candidate and is Parcelable, so single entries can be
 * passed between Android components while the page wrapper itself is not. ListBean's Parcel
 * constructor and writeToParcel must stay in step, field by field.
 */
package in.obtelin.recruiter.bean;

import android.os.Parcel;
import android.os.Parcelable;

import in.obtelin.common.bean.EducationBean;
import in.obtelin.common.bean.ExperienceBean;

import java.util.List;

public class CandidateList {

    /**
     * Stored as given; nothing here checks it against totalPage or pageSize.
     */
    private int currentPage;
    private int totalCount;
    private int totalPage;
    private int pageSize;
    /**
     * Independent of currentPage and totalPage; no code here derives one from the other.
     */
    private boolean hasNext;
    private boolean verificationPopup;
    private String refreshId;
    /**
     * Null until set, so callers iterating it should check first.
     */
    private List<ListBean> list;

    public int getCurrentPage() {
        return currentPage;
    }

    public List<ListBean> getList() {
        return list;
    }

    public int getPageSize() {
        return pageSize;
    }

    public String getRefreshId() {
        return refreshId;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public boolean isHasNext() {
        return hasNext;
    }

    public boolean isVerificationPopup() {
        return verificationPopup;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setRefreshId(String refreshId) {
        this.refreshId = refreshId;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public void setVerificationPopup(boolean verificationPopup) {
        this.verificationPopup = verificationPopup;
    }

    /**
     * One candidate entry, made mostly of ints and strings plus nested experience and education
     * beans and a string array of skill tags. Its only constructor takes a Parcel, so instances
     * from other packages come through CREATOR.
     */
    public static class ListBean implements Parcelable {

        private String id;
        private String uid;
        private String name;
        private String avatar;
        private int gender;
        private int status;
        private int channelId;
        private String channel;
        private int cityId;
        private String city;
        private int salaryType;
        /**
         * salaryMin and salaryMax are stored as separate ints next to the salary string; nothing
         * here derives the string from the range or checks min against max.
         */
        private int salaryMin;
        private int salaryMax;
        private String salary;
        private int workYears;
        private int age;
        /**
         * identity is an int and identityShow a separate string; they are set independently, and
         * identity is parceled in the main int run while identityShow comes near the end.
         */
        private int identity;
        private String identityShow;
        private int regionId;
        private String advantage;
        private String homepage;
        private String degree;
        private String availabilityStatus;
        private String preferenceId;
        private String analysis;
        private String alg_trace_id;
        /**
         * Parceled as one byte, 1 for true and 0 for false, and read back as true for any nonzero
         * byte.
         */
        private boolean showNewTag;
        /**
         * Not part of the Parcel format, unlike most fields, so an entry rebuilt through CREATOR
         * has it null, as does showRefererInfo.
         */
        private RecruiterShareBean jobDetailShareV;
        private RecruiterReferBean showRefererInfo;

        public String getIdentityShow() {
            return identityShow;
        }

        public void setIdentityShow(String identityShow) {
            this.identityShow = identityShow;
        }

        public String getAlg_trace_id() {
            return alg_trace_id;
        }

        public void setAlg_trace_id(String alg_trace_id) {
            this.alg_trace_id = alg_trace_id;
        }

        public boolean isShowNewTag() {
            return showNewTag;
        }

        public void setShowNewTag(boolean showNewTag) {
            this.showNewTag = showNewTag;
        }

        public RecruiterReferBean getShowRefererInfo() {
            return showRefererInfo;
        }

        public void setShowRefererInfo(RecruiterReferBean showRefererInfo) {
            this.showRefererInfo = showRefererInfo;
        }

        public String getAnalysis() {
            return analysis;
        }

        public void setAnalysis(String analysis) {
            this.analysis = analysis;
        }

        /**
         * Both nested beans go through readParcelable and writeParcelable, so ExperienceBean and
         * EducationBean must themselves be Parcelable.
         */
        private ExperienceBean experience;
        private EducationBean education;
        /**
         * Written with writeStringArray and rebuilt with createStringArray, which produces a new
         * array.
         */
        private String[] skillTags;

        /**
         * Reads in the exact order writeToParcel writes: the string and int fields from id to
         * analysis, then experience, education and skillTags, and last regionId, identityShow,
         * showNewTag, alg_trace_id and candidateVip. This order does not follow field declaration
         * order, so a new field must be appended at the same spot in both methods.
         */
        protected ListBean(Parcel in) {
            // Each read consumes the next value in sequence, so one skipped or extra read shifts
            // every later field.
            id = in.readString();
            uid = in.readString();
            name = in.readString();
            avatar = in.readString();
            gender = in.readInt();
            status = in.readInt();
            channelId = in.readInt();
            channel = in.readString();
            cityId = in.readInt();
            city = in.readString();
            salaryType = in.readInt();
            salaryMin = in.readInt();
            salaryMax = in.readInt();
            salary = in.readString();
            workYears = in.readInt();
            age = in.readInt();
            identity = in.readInt();
            advantage = in.readString();
            homepage = in.readString();
            degree = in.readString();
            availabilityStatus = in.readString();
            preferenceId = in.readString();
            analysis = in.readString();
            // The class loader lets the Parcel instantiate the concrete ExperienceBean type.
            experience = in.readParcelable(ExperienceBean.class.getClassLoader());
            education = in.readParcelable(EducationBean.class.getClassLoader());
            // A null skillTags written by writeStringArray comes back as null here.
            skillTags = in.createStringArray();
            regionId = in.readInt();
            identityShow = in.readString();
            showNewTag = in.readByte() != 0;
            alg_trace_id = in.readString();
            // Last value read, matching the last write in writeToParcel.
            candidateVip = in.readString();
        }

        /**
         * Rebuilds entries from a Parcel for the Android framework; newArray returns an array of
         * null slots.
         */
        public static final Creator<ListBean> CREATOR = new Creator<ListBean>() {
            @Override
            public ListBean createFromParcel(Parcel in) {
                return new ListBean(in);
            }

            @Override
            public ListBean[] newArray(int size) {
                return new ListBean[size];
            }
        };

        public String getCandidateVip() {
            return candidateVip;
        }

        public void setCandidateVip(String candidateVip) {
            this.candidateVip = candidateVip;
        }

        /**
         * Declared after the constructor but still filled from the Parcel there; position in the
         * source has no effect on parcel order.
         */
        private String candidateVip;

        public String getId() {
            return id;
        }

        public String getUid() {
            return uid;
        }

        public String getName() {
            return name;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getGender() {
            return gender;
        }

        public int getStatus() {
            return status;
        }

        public int getChannelId() {
            return channelId;
        }

        public String getChannel() {
            return channel;
        }

        public int getCityId() {
            return cityId;
        }

        public String getCity() {
            return city;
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

        public String getSalary() {
            return salary;
        }

        public int getWorkYears() {
            return workYears;
        }

        public int getAge() {
            return age;
        }

        public int getIdentity() {
            return identity;
        }

        public int getRegionId() {
            return regionId;
        }

        public void setRegionId(int regionId) {
            this.regionId = regionId;
        }

        public String getAdvantage() {
            return advantage;
        }

        public String getHomepage() {
            return homepage;
        }

        public String getDegree() {
            return degree;
        }

        public String getAvailabilityStatus() {
            return availabilityStatus;
        }

        public String getPreferenceId() {
            return preferenceId;
        }

        public ExperienceBean getExperience() {
            return experience;
        }

        public EducationBean getEducation() {
            return education;
        }

        public String[] getSkillTags() {
            return skillTags;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setChannelId(int channelId) {
            this.channelId = channelId;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }

        public void setCityId(int cityId) {
            this.cityId = cityId;
        }

        public void setCity(String city) {
            this.city = city;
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

        public void setSalary(String salary) {
            this.salary = salary;
        }

        public void setWorkYears(int workYears) {
            this.workYears = workYears;
        }

        public void setAge(int age) {
            this.age = age;
        }

        public void setIdentity(int identity) {
            this.identity = identity;
        }

        public void setAdvantage(String advantage) {
            this.advantage = advantage;
        }

        public void setHomepage(String homepage) {
            this.homepage = homepage;
        }

        public void setDegree(String degree) {
            this.degree = degree;
        }

        public void setAvailabilityStatus(String availabilityStatus) {
            this.availabilityStatus = availabilityStatus;
        }

        public void setPreferenceId(String preferenceId) {
            this.preferenceId = preferenceId;
        }

        public void setExperience(ExperienceBean experience) {
            this.experience = experience;
        }

        public void setEducation(EducationBean education) {
            this.education = education;
        }

        public void setSkillTags(String[] skillTags) {
            this.skillTags = skillTags;
        }

        /**
         * Accessor pair for the jobDetailShareV field under a different name.
         */
        public RecruiterShareBean getRecruiterShareBean() {
            return jobDetailShareV;
        }

        public void setRecruiterShareBean(RecruiterShareBean recruiterShareBean) {
            this.jobDetailShareV = recruiterShareBean;
        }

        /**
         * 0 means the parcel holds no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(uid);
            dest.writeString(name);
            dest.writeString(avatar);
            dest.writeInt(gender);
            dest.writeInt(status);
            dest.writeInt(channelId);
            dest.writeString(channel);
            dest.writeInt(cityId);
            dest.writeString(city);
            dest.writeInt(salaryType);
            dest.writeInt(salaryMin);
            dest.writeInt(salaryMax);
            dest.writeString(salary);
            dest.writeInt(workYears);
            dest.writeInt(age);
            dest.writeInt(identity);
            dest.writeString(advantage);
            dest.writeString(homepage);
            dest.writeString(degree);
            dest.writeString(availabilityStatus);
            dest.writeString(preferenceId);
            dest.writeString(analysis);
            // A null experience or education is written as a null marker, and readParcelable
            // returns null for it.
            dest.writeParcelable(experience, flags);
            dest.writeParcelable(education, flags);
            dest.writeStringArray(skillTags);
            dest.writeInt(regionId);
            dest.writeString(identityShow);
            dest.writeByte((byte) (showNewTag ? 1 : 0));
            dest.writeString(alg_trace_id);
            // Must stay the final write unless the constructor's final read moves with it.
            dest.writeString(candidateVip);
        }
    }
}
