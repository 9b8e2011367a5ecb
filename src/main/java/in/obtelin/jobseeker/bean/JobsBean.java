/*
 * Holds one page of job-list results: paging counters plus a list of job items, each with nested
 * company, recruiter, location and preference objects. JobsBean is only Serializable, while
 * JobListBean and its four nested types implement both Parcelable and Serializable, so a single
 * job can cross an Android Parcel but the page wrapper cannot. Each Parcelable type writes its
 * fields in writeToParcel and reads them back in its Parcel constructor in exactly the same order.
 * JobListBean nests its children through writeParcelable/readParcelable, which hand off to each
 * child's CREATOR. Apart from equals, hashCode and toString, members only store and return values.
 */
package in.obtelin.jobseeker.bean;

import android.os.Parcel;
import android.os.Parcelable;

import in.obtelin.recruiter.bean.RecruiterReferBean;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

/**
 * 描述: 工作列表
 */
public class JobsBean implements Serializable {

    /**
     * Jobs on this page, reached through getJobList/setJobList rather than an accessor named after
     * the field; both hand over the same list reference, not a copy, so changes made through one
     * holder are seen by every other.
     */
    private List<JobListBean> list;

    /**
     * currentPage, pageSize, totalCount and totalPage are plain ints kept as set; nothing here
     * checks them against each other or against the size of list.
     */
    private int currentPage;

    /**
     * Stored as given; it is not derived from currentPage and totalPage.
     */
    private boolean hasNext;

    private int pageSize;

    private int totalCount;

    private int totalPage;

    private String refreshId;
    private boolean match;


    public int getCurrentPage() {
        return currentPage;
    }


    public List<JobListBean> getJobList() {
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

    public boolean isMatch() {
        return match;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }

    public void setJobList(List<JobListBean> list) {
        this.list = list;
    }

    public void setMatch(boolean match) {
        this.match = match;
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

    /**
     * One job entry that can travel in a Parcel or through Java serialization. Identity rests on
     * id alone, so in hash-based sets and maps two entries with the same id collapse into one even
     * when every other field differs.
     */
    public static class JobListBean implements Parcelable, Serializable {

        /**
         * Sole input to equals and hashCode; changing it through setId after the item is placed in
         * a HashSet or used as a HashMap key leaves it filed under the old hash.
         */
        private String id;

        private String title;


        private String type;


        private int urgency;


        private boolean workFromHome;

        /**
         * salaryMin and salaryMax are numbers kept apart from the text in salary; nothing checks
         * that the minimum is at most the maximum or that the text agrees with them.
         */
        private int salaryMin;

        private int salaryMax;

        private String salary;


        private String experience;


        private String degree;


        private String city;


        private String detail;


        private String analysis;

        private LocationBean location;

        private CompanyBean company;


        private RecruiterBean recruiter;


        private int typeId;

        /**
         * Set and returned by reference, so writing into the returned array changes this bean. It
         * round-trips through the Parcel with writeStringArray/createStringArray, and a null array
         * comes back as null.
         */
        private String[] skillTags;
        private int regionId;
        private String regionUrl;
        private RecruiterReferBean showRefererInfo;
        private boolean showNewTag;


        private boolean supplementFlag;
        private String alg_trace_id; // 算法追踪ID
        private PreferenceBean preference;
        private String distanceText; //距离

        /**
         * Rebuilds an item from a Parcel. A Parcel holds no field names, so reads must follow
         * writeToParcel position for position. For example typeId is read fourth, right after
         * type, even though it is declared much later; moving it on one side only would make the
         * constructor take urgency's int as typeId and shift every later read.
         */
        protected JobListBean(Parcel in) {
            id = in.readString();
            title = in.readString();
            type = in.readString();
            typeId = in.readInt();
            urgency = in.readInt();
            // A boolean comes back from the single byte written as 1 or 0; any non-zero byte
            // counts as true.
            workFromHome = in.readByte() != 0;
            salaryMin = in.readInt();
            salaryMax = in.readInt();
            salary = in.readString();
            experience = in.readString();
            degree = in.readString();
            city = in.readString();
            detail = in.readString();
            analysis = in.readString();
            // Each nested object is read with its own class's loader so readParcelable can resolve
            // that type's CREATOR; a child written as null is read back as null.
            company = in.readParcelable(CompanyBean.class.getClassLoader());
            recruiter = in.readParcelable(RecruiterBean.class.getClassLoader());

            location = in.readParcelable(LocationBean.class.getClassLoader());
            skillTags = in.createStringArray();
            regionId = in.readInt();
            regionUrl = in.readString();
            showNewTag = in.readByte() != 0;
            supplementFlag = in.readByte() != 0;
            alg_trace_id = in.readString();

            // distanceText sits after alg_trace_id and before preference, the same place it takes
            // in writeToParcel.
            distanceText = in.readString();

            preference = in.readParcelable(PreferenceBean.class.getClassLoader());
        }

        @Override
        public boolean equals(Object o) {
            // The same instance returns true before any field is looked at.
            if (this == o) return true;
            // Uses getClass rather than instanceof, so an instance of a subclass never equals a
            // plain JobListBean, even with the same id.
            if (o == null || getClass() != o.getClass()) return false;
            JobListBean that = (JobListBean) o;
            // Objects.equals treats two null ids as equal, so all items without an id are equal to
            // one another.
            return Objects.equals(id, that.id);  // Compare based on the 'id' field
        }

        @Override
        public int hashCode() {
            // Hashes only id, so it agrees with equals. Objects.hash wraps id in a one-element
            // array: a null id gives 31 * 1 + 0 = 31, and any other id gives 31 + id.hashCode().
            return Objects.hash(id);  // Generate hash code based on the 'id' field
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(title);
            dest.writeString(type);
            dest.writeInt(typeId);
            dest.writeInt(urgency);
            // Booleans go out as one byte, 1 for true and 0 for false.
            dest.writeByte((byte) (workFromHome ? 1 : 0));
            dest.writeInt(salaryMin);
            dest.writeInt(salaryMax);
            dest.writeString(salary);
            dest.writeString(experience);
            dest.writeString(degree);
            dest.writeString(city);
            dest.writeString(detail);
            dest.writeString(analysis);
            // writeParcelable records the child's class name before its contents, which lets the
            // reading side pick the matching CREATOR; a null child is allowed.
            dest.writeParcelable(company, flags);
            dest.writeParcelable(recruiter, flags);
            dest.writeParcelable(location, flags);
            dest.writeStringArray(skillTags);
            dest.writeInt(regionId);
            dest.writeString(regionUrl);
            dest.writeByte((byte) (showNewTag ? 1 : 0));
            dest.writeByte((byte) (supplementFlag ? 1 : 0));
            dest.writeString(alg_trace_id);
            dest.writeString(distanceText);
            dest.writeParcelable(preference, flags);

        }

        @Override
        public int describeContents() {
            // 0 means no instance holds a file descriptor.
            return 0;
        }

        /**
         * Parcelable needs this public static field named CREATOR. Android finds it by reflection
         * when rebuilding a JobListBean from a Parcel.
         */
        public static final Creator<JobListBean> CREATOR = new Creator<JobListBean>() {
            @Override
            public JobListBean createFromParcel(Parcel in) {
                return new JobListBean(in);
            }

            @Override
            public JobListBean[] newArray(int size) {
                // Only allocates an array of the given size filled with nulls, for Parcel array
                // reads.
                return new JobListBean[size];
            }
        };

        public String getAlg_trace_id() {
            return alg_trace_id;
        }

        public String getAnalysis() {
            return analysis;
        }

        public String getCity() {
            return city;
        }

        public CompanyBean getCompany() {
            return company;
        }

        public String getDegree() {
            return degree;
        }

        public String getDetail() {
            return detail;
        }

        public String getDistanceText() {
            return distanceText;
        }

        public String getExperience() {
            return experience;
        }

        public String getId() {
            return id;
        }

        public LocationBean getLocation() {
            return location;
        }

        public PreferenceBean getPreference() {
            return preference;
        }

        public RecruiterBean getRecruiter() {
            return recruiter;
        }

        public int getRegionId() {
            return regionId;
        }

        public String getRegionUrl() {
            return regionUrl;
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

        public RecruiterReferBean getShowRefererInfo() {
            return showRefererInfo;
        }

        public String[] getSkillTags() {
            return skillTags;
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

        public boolean isShowNewTag() {
            return showNewTag;
        }

        public boolean isSupplementFlag() {
            return supplementFlag;
        }

        public boolean isWorkFromHome() {
            return workFromHome;
        }

        public void setAlg_trace_id(String alg_trace_id) {
            this.alg_trace_id = alg_trace_id;
        }

        public void setAnalysis(String analysis) {
            this.analysis = analysis;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setCompany(CompanyBean company) {
            this.company = company;
        }

        public void setDegree(String degree) {
            this.degree = degree;
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }

        public void setExperience(String experience) {
            this.experience = experience;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setLocation(LocationBean location) {
            this.location = location;
        }

        public void setPreference(PreferenceBean preference) {
            this.preference = preference;
        }

        public void setRecruiter(RecruiterBean recruiter) {
            this.recruiter = recruiter;
        }

        public void setRegionId(int regionId) {
            this.regionId = regionId;
        }

        public void setRegionUrl(String regionUrl) {
            this.regionUrl = regionUrl;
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

        public void setShowNewTag(boolean showNewTag) {
            this.showNewTag = showNewTag;
        }

        public void setShowRefererInfo(RecruiterReferBean showRefererInfo) {
            this.showRefererInfo = showRefererInfo;
        }

        public void setSkillTags(String[] skillTags) {
            this.skillTags = skillTags;
        }

        public void setSupplementFlag(boolean supplementFlag) {
            this.supplementFlag = supplementFlag;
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

        @Override
        public String toString() {
            // Prints only the fields from id through recruiter. The nested types declare no
            // toString of their own, so company and recruiter appear as Object's default
            // class-name-and-hash text.
            return "JobListBean{" +
                    "id='" + id + '\'' +
                    ", title='" + title + '\'' +
                    ", type='" + type + '\'' +
                    ", urgency=" + urgency +
                    ", workFromHome=" + workFromHome +
                    ", salaryMin=" + salaryMin +
                    ", salaryMax=" + salaryMax +
                    ", salary='" + salary + '\'' +
                    ", experience='" + experience + '\'' +
                    ", degree='" + degree + '\'' +
                    ", city='" + city + '\'' +
                    ", detail='" + detail + '\'' +
                    ", analysis='" + analysis + '\'' +
                    ", company=" + company +
                    ", recruiter=" + recruiter +
                    '}';
        }

        /**
         * Place of the job: text fields, coordinates as doubles, and a numeric cityId kept
         * alongside the city text.
         */
        public static class LocationBean implements Parcelable, Serializable {

            private String country;

            private String city;

            private String name;

            private String address;

            private String streetNumber;

            private double longitude;

            private double latitude;

            private int cityId;

            /**
             * Reads five strings, then longitude before latitude, then cityId. Both coordinates
             * are doubles, so swapping their order on one side only would not fail; it would
             * silently exchange the two values.
             */
            protected LocationBean(Parcel in) {
                country = in.readString();
                city = in.readString();
                name = in.readString();
                address = in.readString();
                streetNumber = in.readString();
                longitude = in.readDouble();
                latitude = in.readDouble();
                cityId = in.readInt();
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(country);
                dest.writeString(city);
                dest.writeString(name);
                dest.writeString(address);
                dest.writeString(streetNumber);
                dest.writeDouble(longitude);
                dest.writeDouble(latitude);
                dest.writeInt(cityId);
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Reached from JobListBean's readParcelable when the location child is rebuilt.
             */
            public static final Creator<LocationBean> CREATOR = new Creator<LocationBean>() {
                @Override
                public LocationBean createFromParcel(Parcel in) {
                    return new LocationBean(in);
                }

                @Override
                public LocationBean[] newArray(int size) {
                    return new LocationBean[size];
                }
            };

            public String getAddress() {
                return address;
            }

            public String getCity() {
                return city;
            }

            public int getCityId() {
                return cityId;
            }

            public String getCountry() {
                return country;
            }

            public double getLatitude() {
                return latitude;
            }

            public double getLongitude() {
                return longitude;
            }

            public String getName() {
                return name;
            }

            public String getStreetNumber() {
                return streetNumber;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public void setCity(String city) {
                this.city = city;
            }

            public void setCityId(int cityId) {
                this.cityId = cityId;
            }

            public void setCountry(String country) {
                this.country = country;
            }

            public void setLatitude(double latitude) {
                this.latitude = latitude;
            }

            public void setLongitude(double longitude) {
                this.longitude = longitude;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setStreetNumber(String streetNumber) {
                this.streetNumber = streetNumber;
            }
        }

        /**
         * Short company profile made only of three strings, each passed through the Parcel as a
         * string.
         */
        public static class CompanyBean implements Parcelable, Serializable {
            /**
             * simpleName : Sample Recruiting Company
             * financing : 15-seed
             * strength : 11-50
             */


            private String simpleName;


            private String financing;


            private String strength;


            /**
             * Reads simpleName, financing, then strength, the order writeToParcel emits them.
             */
            protected CompanyBean(Parcel in) {
                simpleName = in.readString();
                financing = in.readString();
                strength = in.readString();
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(simpleName);
                dest.writeString(financing);
                dest.writeString(strength);
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Reached from JobListBean's readParcelable when the company child is rebuilt.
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



        /**
         * Recruiter attached to a job, carrying its own id separate from the job's id.
         */
        public static class RecruiterBean implements Parcelable, Serializable {

            private String id;

            private String avatar;

            private String name;

            private String designation;

            /**
             * An int rather than a boolean, sent with writeInt; ifPremium below uses the one-byte
             * boolean form.
             */
            private int verified;

            private boolean ifPremium;



            /**
             * Reads four strings, the int verified, then the byte for ifPremium, mirroring
             * writeToParcel.
             */
            protected RecruiterBean(Parcel in) {
                id = in.readString();
                avatar = in.readString();
                name = in.readString();
                designation = in.readString();
                verified = in.readInt();
                ifPremium = in.readByte() != 0;
            }

            /**
             * Reached from JobListBean's readParcelable when the recruiter child is rebuilt.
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

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(id);
                dest.writeString(avatar);
                dest.writeString(name);
                dest.writeString(designation);
                dest.writeInt(verified);
                dest.writeByte((byte) (ifPremium ? 1 : 0));
            }

            @Override
            public int describeContents() {
                return 0;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getDesignation() {
                return designation;
            }

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public int getVerified() {
                return verified;
            }

            public boolean isIfPremium() {
                return ifPremium;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public void setDesignation(String designation) {
                this.designation = designation;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setIfPremium(boolean ifPremium) {
                this.ifPremium = ifPremium;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setVerified(int verified) {
                this.verified = verified;
            }
        }

        /**
         * Preference record tied to a job. Its id is a long, so it crosses the Parcel with
         * writeLong/readLong, and the two sides must keep the same width.
         */
        public static class PreferenceBean implements  Parcelable, Serializable{

            /**
             * "id": 1,
             * "channelId": 34,
             * "channel": "Indeed"
             * "cityId":"34,55,66,88,99"
             * "city": "France"
             */
            private long id;
            private int channelId;
            private String channel;
            /**
             * Kept as one string; nothing here splits it into separate ids.
             */
            private String cityId;
            private String city;


            /**
             * Reads the long id, the int channelId, then three strings, matching writeToParcel.
             */
            protected PreferenceBean(Parcel in) {
                id = in.readLong();
                channelId = in.readInt();
                channel = in.readString();
                cityId = in.readString();
                city = in.readString();

            }
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeLong(id);
                dest.writeInt(channelId);
                dest.writeString(channel);
                dest.writeString(cityId);
                dest.writeString(city);
            }

            @Override
            public int describeContents() {
                return 0;
            }
            /**
             * Reached from JobListBean's readParcelable when the preference child is rebuilt; it
             * is the last value read for a job.
             */
            public static final Creator<PreferenceBean> CREATOR = new Creator<PreferenceBean>() {
                @Override
                public PreferenceBean createFromParcel(Parcel in) {
                    return new PreferenceBean(in);
                }

                @Override
                public PreferenceBean[] newArray(int size) {
                    return new PreferenceBean[size];
                }
            };

            public String getChannel() {
                return channel;
            }

            public int getChannelId() {
                return channelId;
            }

            public String getCity() {
                return city;
            }

            public String getCityId() {
                return cityId;
            }

            public long getId() {
                return id;
            }

            public void setChannel(String channel) {
                this.channel = channel;
            }

            public void setChannelId(int channelId) {
                this.channelId = channelId;
            }

            public void setCity(String city) {
                this.city = city;
            }

            public void setCityId(String cityId) {
                this.cityId = cityId;
            }

            public void setId(long id) {
                this.id = id;
            }
        }
    }
}
