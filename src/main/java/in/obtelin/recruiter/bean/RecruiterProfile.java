/*
 * Recruiter profile model. The outer class has setters only, so callers fill it field by field.
 * The nested CompanyBean has getters and setters and can pass between Android components as a
 * Parcelable. writeToParcel writes its fields in one fixed order, and the Parcel constructor,
 * reached through CREATOR, reads them back. The two must keep the same order and types, or values
 * end up in the wrong fields without any error.
 */
package in.obtelin.recruiter.bean;

import android.os.Parcel;
import android.os.Parcelable;

import in.obtelin.common.bean.LocationBean;

public class RecruiterProfile {

    private String firstName;
    private String lastName;
    private int type;
    private String designation;
    private String email;
    /**
     * Both avatarCode (an int) and avatarId (a String) are stored; nothing here ties one to the
     * other.
     */
    private int avatarCode;
    private String avatarId;
    private CompanyBean company;

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setAvatarCode(int avatarCode) {
        this.avatarCode = avatarCode;
    }

    public void setAvatarId(String avatarId) {
        this.avatarId = avatarId;
    }

    public void setCompany(CompanyBean company) {
        this.company = company;
    }

    /**
     * Company part of the profile; verified is the one field that has a setter but no getter.
     */
    public static class CompanyBean implements Parcelable {

        private String id;
        private String fullName;
        private String simpleName;
        private String homepage;
        private int industryId;
        private int strengthId;
        private int verified;
        private LocationBean location;

        public CompanyBean() {
        }

        /**
         * Reads in exactly the order writeToParcel writes: four strings, three ints, then the
         * location; swapping two readInt calls would silently put strengthId into industryId.
         */
        protected CompanyBean(Parcel in) {
            id = in.readString();
            fullName = in.readString();
            simpleName = in.readString();
            homepage = in.readString();
            industryId = in.readInt();
            strengthId = in.readInt();
            verified = in.readInt();
            // The LocationBean class loader lets the nested Parcelable be rebuilt; this read pairs
            // with the writeParcelable call in writeToParcel.
            location = in.readParcelable(LocationBean.class.getClassLoader());
        }

        /**
         * CREATOR is the static field Android looks up to rebuild a CompanyBean from a Parcel;
         * newArray returns an array of nulls of the given size.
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

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(fullName);
            dest.writeString(simpleName);
            dest.writeString(homepage);
            dest.writeInt(industryId);
            dest.writeInt(strengthId);
            dest.writeInt(verified);
            // Passes the same flags on; a null location is written as null and read back as null.
            dest.writeParcelable(location, flags);
        }

        @Override
        public int describeContents() {
            // 0 means the contents hold no file descriptors.
            return 0;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getFullName() {
            return fullName;
        }

        public void setFullName(String fullName) {
            this.fullName = fullName;
        }

        public String getSimpleName() {
            return simpleName;
        }

        public void setSimpleName(String simpleName) {
            this.simpleName = simpleName;
        }

        public String getHomepage() {
            return homepage;
        }

        public void setHomepage(String homepage) {
            this.homepage = homepage;
        }

        public int getIndustryId() {
            return industryId;
        }

        public void setIndustryId(int industryId) {
            this.industryId = industryId;
        }

        public int getStrengthId() {
            return strengthId;
        }

        public void setStrengthId(int strengthId) {
            this.strengthId = strengthId;
        }

        public void setVerified(int verified) {
            this.verified = verified;
        }

        public LocationBean getLocation() {
            return location;
        }

        public void setLocation(LocationBean location) {
            this.location = location;
        }
    }
}
