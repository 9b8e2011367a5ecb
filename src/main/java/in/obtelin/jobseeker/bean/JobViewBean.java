/*
 * Holds one job listing's fields, including salary figures, requirement ids and labels,
 * promotional texts, a recruiter, a company, a location and a detail card, and lets the whole
 * object be passed between Android components as a Parcel. writeToParcel and the Parcel
 * constructor walk the fields in one fixed order, and CREATOR calls that constructor when a Parcel
 * is read. The nested RecruiterBean and CompanyBean follow the same pattern and are stored inside
 * the outer Parcel as nested Parcelables. The bubble field and the recruiter's activity are not
 * part of the Parcel layout.
 */
package in.obtelin.jobseeker.bean;

import android.os.Parcel;
import android.os.Parcelable;

import in.obtelin.common.bean.BubbleBean;
import in.obtelin.common.bean.LocationBean;
import in.obtelin.recruiter.bean.DetailCardBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The only constructor takes a Parcel, so every field except bubble has a matching write in
 * writeToParcel and a matching read in that constructor.
 */
public class JobViewBean implements Parcelable {
    private String id;
    private String creatorId;
    private int channelId;
    private String channel;
    private String buildJobClassification;
    private int typeId;
    private String type;
    private String title;
    private int experienceId;
    private String experience;
    private int degreeId;
    private String degree;
    private String salary;
    private int salaryMin;
    private int salaryMax;
    private int salaryUnit;
    private int salaryMonths;
    private int salaryType;
    private String detail;
    private int genderPrefer;
    private int currency;
    private int urgency;
    private int status;
    private int verified;
    private boolean workFromHome;
    /**
     * Both nested beans are written with writeParcelable, which records their class name, so the
     * reader needs a class loader that can find RecruiterBean and CompanyBean.
     */
    private RecruiterBean recruiter;
    private CompanyBean company;
    private boolean isSaved;
    private String onlineStatus;
    private LocationBean location;
    /**
     * May be null; writeStringArray and createStringArray carry a null array through a Parcel as
     * null rather than as an empty array.
     */
    private String[] skillTags;
    private int regionId;
    private String regionUrl;
    /**
     * Declared as ArrayList because createStringArrayList returns an ArrayList, which is assigned
     * here without conversion.
     */
    private ArrayList<String> internshipBenefitName;
    private boolean hotjobFlag;
    private boolean freePeriod;
    private String starTitle;
    private String starSubTitle;
    private String starButtonText;
    private String starUrl;
    private String starText;
    private String starTips;
    /**
     * The only long field, so it must stay paired with writeLong and readLong; an int call on
     * either side would shift every later field by four bytes.
     */
    private long hotjobConfigId;
    private int chargeable;
    private int paid;
    /**
     * Written last and read last, so a Parcel that lacks it still decodes every earlier field
     * correctly.
     */
    private DetailCardBean detailCard;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A Parcel holds no field names, so the constructor must read these values in exactly this
        // order and with the same types; swapping two writes of different types corrupts
        // everything after them.
        dest.writeString(id);
        dest.writeString(creatorId);
        dest.writeInt(channelId);
        dest.writeString(channel);
        dest.writeString(buildJobClassification);
        dest.writeInt(typeId);
        dest.writeString(type);
        dest.writeString(title);
        dest.writeInt(experienceId);
        dest.writeString(experience);
        dest.writeInt(degreeId);
        dest.writeString(degree);
        dest.writeString(salary);
        dest.writeInt(salaryMin);
        dest.writeInt(salaryMax);
        dest.writeInt(salaryUnit);
        dest.writeInt(salaryMonths);
        dest.writeInt(salaryType);
        dest.writeString(detail);
        dest.writeInt(genderPrefer);
        dest.writeInt(currency);
        dest.writeInt(urgency);
        dest.writeInt(status);
        dest.writeInt(verified);
        // Booleans go out as one byte, 1 or 0, and the constructor turns any nonzero byte back
        // into true.
        dest.writeByte((byte) (workFromHome ? 1 : 0));
        // Location is written before recruiter and company even though it is declared after them,
        // and the constructor reads it in this same place.
        dest.writeParcelable(location, flags);
        dest.writeParcelable(recruiter, flags);
        dest.writeParcelable(company, flags);
        // A second boolean byte; together with workFromHome, hotjobFlag and freePeriod there are
        // four such bytes, each matched by a readByte in the constructor.
        dest.writeByte((byte) (isSaved ? 1 : 0));
        dest.writeString(onlineStatus);
        // Writes a length first, with -1 for a null array, then each element as a string.
        dest.writeStringArray(skillTags);
        dest.writeInt(regionId);
        dest.writeString(regionUrl);
        // Same length-prefixed layout as the array above; a null list is written as -1 and read
        // back as null.
        dest.writeStringList(internshipBenefitName);
        dest.writeByte((byte) (hotjobFlag?1:0));
        dest.writeByte((byte) (freePeriod ?1:0));
        dest.writeString(starTitle);
        dest.writeString(starSubTitle);
        dest.writeString(starButtonText);
        dest.writeString(starUrl);
        dest.writeString(starText);
        dest.writeString(starTips);
        // Sits between the star texts and chargeable, matching readLong at the same position in
        // the constructor.
        dest.writeLong(hotjobConfigId);
        dest.writeInt(chargeable);
        dest.writeInt(paid);
        // New fields must be added after this line and read after detailCard in the constructor,
        // keeping both sides in the same order.
        dest.writeParcelable(detailCard,flags);
    }

    @Override
    public int describeContents() {
        // Zero means the Parcel carries no file descriptors.
        return 0;
    }

    /**
     * Recruiter data nested inside a job; the outer bean writes it with writeParcelable and reads
     * it back through its CREATOR.
     */
    public static class RecruiterBean implements Parcelable {
        private String id;
        private String sendBirdId;
        private String avatar;
        private String name;
        private String companyName;
        private String designation;
        private String email;
        private String authenticationInfo;
        private String firstName;
        private boolean ifPremium;

        /**
         * Not written to or read from a Parcel, so a RecruiterBean rebuilt from a Parcel always
         * has activity null.
         */
        private Object activity;

        /**
         * Reads the nine strings and then one flag byte in the same order writeToParcel writes
         * them.
         */
        protected RecruiterBean(Parcel in) {
            id = in.readString();
            sendBirdId = in.readString();
            avatar = in.readString();
            name = in.readString();
            companyName = in.readString();
            designation = in.readString();
            email = in.readString();
            authenticationInfo = in.readString();
            firstName = in.readString();
            // Matches the 1 or 0 byte written for ifPremium; any nonzero value becomes true.
            ifPremium = in.readByte() != 0;
        }

        /**
         * Parcelable requires this public static CREATOR; readParcelable on the outer bean uses it
         * to rebuild the recruiter.
         */
        public static final Creator<RecruiterBean> CREATOR = new Creator<RecruiterBean>() {
            @Override
            public RecruiterBean createFromParcel(Parcel in) {
                return new RecruiterBean(in);
            }

            @Override
            public RecruiterBean[] newArray(int size) {
                return new RecruiterBean[size];
            }
        };

        public Object getActivity() {
            return activity;
        }

        public void setActivity(Object activity) {
            this.activity = activity;
        }

        public String getAuthenticationInfo() {
            return authenticationInfo;
        }

        public void setAuthenticationInfo(String authenticationInfo) {
            this.authenticationInfo = authenticationInfo;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCompanyName() {
            return companyName;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public String getDesignation() {
            return designation;
        }

        public void setDesignation(String designation) {
            this.designation = designation;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getFirstName() {
            return firstName;
        }

        public void setFirstName(String firstName) {
            this.firstName = firstName;
        }

        public String getSendBirdId() {
            return sendBirdId;
        }

        public void setSendBirdId(String sendBirdId) {
            this.sendBirdId = sendBirdId;
        }
        /**
         * Returns the flag restored from the single byte at the end of the recruiter's Parcel
         * layout.
         */
        public boolean isIfPremium() {
            return ifPremium;
        }

        public void setIfPremium(boolean ifPremium) {
            this.ifPremium = ifPremium;
        }


        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Same field order as the Parcel constructor above; the string fields are written
            // before the ifPremium byte.
            dest.writeString(id);
            dest.writeString(sendBirdId);
            dest.writeString(avatar);
            dest.writeString(name);
            dest.writeString(companyName);
            dest.writeString(designation);
            dest.writeString(email);
            dest.writeString(authenticationInfo);
            dest.writeString(firstName);
            dest.writeByte((byte) (ifPremium ? 1 : 0));
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }

    /**
     * Company data nested inside a job, parceled with eight strings and one string list in a fixed
     * order.
     */
    public static class CompanyBean implements Parcelable {
        private String id;
        private String logo;
        private String fullName;
        private String financing;
        private String strength;
        private String simpleName;
        private String industry;
        /**
         * Declared as a List, but a copy read from a Parcel always holds the ArrayList made by
         * createStringArrayList, or null if null was written.
         */
        private List<String> labelList;
        private String version;

        /**
         * Reads fields in the order writeToParcel below writes them; labelList sits between
         * industry and version.
         */
        protected CompanyBean(Parcel in) {
            id = in.readString();
            logo = in.readString();
            fullName = in.readString();
            financing = in.readString();
            strength = in.readString();
            simpleName = in.readString();
            industry = in.readString();
            // Reads the length-prefixed list written by writeStringList; a stored length of -1
            // yields null.
            labelList = in.createStringArrayList();
            version = in.readString();
        }

        /**
         * Used when the outer bean reads the company with readParcelable and CompanyBean's class
         * loader.
         */
        public static final Creator<CompanyBean> CREATOR = new Creator<CompanyBean>() {
            @Override
            public CompanyBean createFromParcel(Parcel in) {
                return new CompanyBean(in);
            }

            @Override
            public CompanyBean[] newArray(int size) {
                return new CompanyBean[size];
            }
        };

        public String getFinancing() {
            return financing;
        }

        public void setFinancing(String financing) {
            this.financing = financing;
        }

        /**
         * Returns the stored list itself, so changes through it change this bean.
         */
        public List<String> getLabelList() {
            return labelList;
        }

        public void setLabelList(List<String> labelList) {
            this.labelList = labelList;
        }

        public String getStrength() {
            return strength;
        }

        public void setStrength(String strength) {
            this.strength = strength;
        }

        public String getFullName() {
            return fullName;
        }

        public void setFullName(String fullName) {
            this.fullName = fullName;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getIndustry() {
            return industry;
        }

        public void setIndustry(String industry) {
            this.industry = industry;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getSimpleName() {
            return simpleName;
        }

        public void setSimpleName(String simpleName) {
            this.simpleName = simpleName;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Must mirror the Parcel constructor field for field; version stays last on both
            // sides.
            dest.writeString(id);
            dest.writeString(logo);
            dest.writeString(fullName);
            dest.writeString(financing);
            dest.writeString(strength);
            dest.writeString(simpleName);
            dest.writeString(industry);
            // writeStringList accepts any List of strings, so a list set through setLabelList is
            // written the same way as one read from a Parcel.
            dest.writeStringList(labelList);
            dest.writeString(version);
        }
    }

    /**
     * Each read here pairs with the write at the same position in writeToParcel; the object is
     * built in a single pass over the Parcel.
     */
    protected JobViewBean(Parcel in) {
        id = in.readString();
        creatorId = in.readString();
        channelId = in.readInt();
        channel = in.readString();
        buildJobClassification = in.readString();
        typeId = in.readInt();
        type = in.readString();
        title = in.readString();
        experienceId = in.readInt();
        experience = in.readString();
        degreeId = in.readInt();
        degree = in.readString();
        salary = in.readString();
        salaryMin = in.readInt();
        salaryMax = in.readInt();
        salaryUnit = in.readInt();
        salaryMonths = in.readInt();
        salaryType = in.readInt();
        detail = in.readString();
        genderPrefer = in.readInt();
        currency = in.readInt();
        urgency = in.readInt();
        status = in.readInt();
        verified = in.readInt();
        workFromHome = in.readByte() != 0;
        // The class loader lets readParcelable find the stored class and its CREATOR; a null
        // written earlier comes back as null.
        location = in.readParcelable(LocationBean.class.getClassLoader());
        recruiter = in.readParcelable(RecruiterBean.class.getClassLoader());
        company = in.readParcelable(CompanyBean.class.getClassLoader());
        isSaved = in.readByte() != 0;
        onlineStatus = in.readString();
        // Returns null when the stored length is -1, otherwise a new array of that length.
        skillTags = in.createStringArray();
        regionId = in.readInt();
        regionUrl = in.readString();
        // Pairs with writeStringList; a null list comes back as null, not as an empty ArrayList.
        internshipBenefitName = in.createStringArrayList();
        // hotjobFlag and freePeriod are two separate bytes, read in the same order they were
        // written.
        hotjobFlag = in.readByte() != 0;
        freePeriod = in.readByte() != 0;
        starTitle = in.readString();
        starSubTitle = in.readString();
        starButtonText = in.readString();
        starUrl = in.readString();
        starText = in.readString();
        starTips = in.readString();
        // Read as a long, matching writeLong; reading it as an int would misplace chargeable, paid
        // and detailCard.
        hotjobConfigId = in.readLong();
        chargeable = in.readInt();
        paid = in.readInt();
        // Last read, matching the last write; the class loader comes from DetailCardBean.
        detailCard = in.readParcelable(DetailCardBean.class.getClassLoader());
    }

    /**
     * Android calls createFromParcel when a JobViewBean is taken out of an Intent or Bundle, and
     * newArray for arrays of it.
     */
    public static final Creator<JobViewBean> CREATOR = new Creator<JobViewBean>() {
        @Override
        public JobViewBean createFromParcel(Parcel in) {
            return new JobViewBean(in);
        }

        @Override
        public JobViewBean[] newArray(int size) {
            // The array holds only nulls; Android fills it by calling createFromParcel for each
            // element.
            return new JobViewBean[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public String getBuildJobClassification() {
        return buildJobClassification;
    }

    public void setBuildJobClassification(String buildJobClassification) {
        this.buildJobClassification = buildJobClassification;
    }

    public String getCreatorId() {
        return creatorId;
    }

    public void setCreatorId(String creatorId) {
        this.creatorId = creatorId;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public int getExperienceId() {
        return experienceId;
    }

    public void setExperienceId(int experienceId) {
        this.experienceId = experienceId;
    }

    public String getSalary() {
        return salary;
    }

    public void setSalary(String salary) {
        this.salary = salary;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getExperience() {
        return experience;
    }

    public void setExperience(String experience) {
        this.experience = experience;
    }

    public int getGenderPrefer() {
        return genderPrefer;
    }

    public void setGenderPrefer(int genderPrefer) {
        this.genderPrefer = genderPrefer;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public int getVerified() {
        return verified;
    }

    public void setVerified(int verified) {
        this.verified = verified;
    }

    public String getOnlineStatus() {
        return onlineStatus;
    }

    public void setOnlineStatus(String onlineStatus) {
        this.onlineStatus = onlineStatus;
    }


    /**
     * The getter and setter drop the is prefix of the field name, giving isSaved and setSaved.
     */
    public boolean isSaved() {
        return isSaved;
    }

    public void setSaved(boolean saved) {
        isSaved = saved;
    }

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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getDegreeId() {
        return degreeId;
    }

    public void setDegreeId(int degreeId) {
        this.degreeId = degreeId;
    }

    public int getCurrency() {
        return currency;
    }

    public void setCurrency(int currency) {
        this.currency = currency;
    }

    public int getUrgency() {
        return urgency;
    }

    public void setUrgency(int urgency) {
        this.urgency = urgency;
    }


    public boolean isWorkFromHome() {
        return workFromHome;
    }

    public void setWorkFromHome(boolean workFromHome) {
        this.workFromHome = workFromHome;
    }

    public String getDegree() {
        return degree;
    }

    public void setDegree(String degree) {
        this.degree = degree;
    }

    public LocationBean getLocation() {
        return location;
    }

    public void setLocation(LocationBean location) {
        this.location = location;
    }


    /**
     * Returns the stored array itself, so a caller that edits an element changes this bean too.
     */
    public String[] getSkillTags() {
        return skillTags;
    }

    public void setSkillTags(String[] skillTags) {
        this.skillTags = skillTags;
    }

    public int getSalaryMin() {
        return salaryMin;
    }

    public void setSalaryMin(int salaryMin) {
        this.salaryMin = salaryMin;
    }

    public int getSalaryMax() {
        return salaryMax;
    }

    public void setSalaryMax(int salaryMax) {
        this.salaryMax = salaryMax;
    }

    public int getSalaryUnit() {
        return salaryUnit;
    }

    public void setSalaryUnit(int salaryUnit) {
        this.salaryUnit = salaryUnit;
    }

    public int getSalaryMonths() {
        return salaryMonths;
    }

    public void setSalaryMonths(int salaryMonths) {
        this.salaryMonths = salaryMonths;
    }

    public int getSalaryType() {
        return salaryType;
    }

    public void setSalaryType(int salaryType) {
        this.salaryType = salaryType;
    }

    public int getRegionId() {
        return regionId;
    }

    public void setRegionId(int regionId) {
        this.regionId = regionId;
    }

    public String getRegionUrl() {
        return regionUrl;
    }

    public void setRegionUrl(String regionUrl) {
        this.regionUrl = regionUrl;
    }

    /**
     * Returns the live list; adding to it changes what the next writeToParcel writes.
     */
    public ArrayList<String> getInternshipBenefitName() {
        return internshipBenefitName;
    }

    public void setInternshipBenefitName(ArrayList<String> internshipBenefitName) {
        this.internshipBenefitName = internshipBenefitName;
    }

    public boolean isHotjobFlag() {
        return hotjobFlag;
    }

    public void setHotjobFlag(boolean hotjobFlag) {
        this.hotjobFlag = hotjobFlag;
    }

    public boolean isFreePeriod() {
        return freePeriod;
    }

    public void setFreePeriod(boolean freePeriod) {
        this.freePeriod = freePeriod;
    }

    public String getStarTitle() {
        return starTitle;
    }

    public void setStarTitle(String starTitle) {
        this.starTitle = starTitle;
    }

    public String getStarSubTitle() {
        return starSubTitle;
    }

    public void setStarSubTitle(String starSubTitle) {
        this.starSubTitle = starSubTitle;
    }

    public String getStarButtonText() {
        return starButtonText;
    }

    public void setStarButtonText(String starButtonText) {
        this.starButtonText = starButtonText;
    }

    public String getStarUrl() {
        return starUrl;
    }

    public void setStarUrl(String starUrl) {
        this.starUrl = starUrl;
    }

    public String getStarText() {
        return starText;
    }

    public void setStarText(String starText) {
        this.starText = starText;
    }

    public String getStarTips() {
        return starTips;
    }

    public void setStarTips(String starTips) {
        this.starTips = starTips;
    }

    /**
     * The value travels through a Parcel unchanged as a full 64-bit long.
     */
    public long getHotjobConfigId() {
        return hotjobConfigId;
    }

    public void setHotjobConfigId(long hotjobConfigId) {
        this.hotjobConfigId = hotjobConfigId;
    }

    public int getChargeable() {
        return chargeable;
    }

    public void setChargeable(int chargeable) {
        this.chargeable = chargeable;
    }

    public int getPaid() {
        return paid;
    }

    public void setPaid(int paid) {
        this.paid = paid;
    }

    /**
     * Declared down here and left out of both writeToParcel and the Parcel constructor, so a copy
     * rebuilt from a Parcel has bubble null.
     */
    private BubbleBean bubble;

    public BubbleBean getBubble() {
        return bubble;
    }

    public void setBubble(BubbleBean bubble) {
        this.bubble = bubble;
    }

    /**
     * Carried through a Parcel as the last field, so it survives a round trip, unlike bubble.
     */
    public DetailCardBean getDetailCard() {
        return detailCard;
    }

    public void setDetailCard(DetailCardBean detailCard) {
        this.detailCard = detailCard;
    }

}
