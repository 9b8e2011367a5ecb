/*
 * Holds a chosen age range and a gender code, with realMinAge and realMaxAge as the bounds, and
 * implements Parcelable so it can travel between Android components. getFilterSize and
 * isAgeDefault compare the chosen range with those bounds, and the default upper value is
 * realMaxAge + 1.
 */
package in.obtelin.recruiter.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class VipFilterBean implements Parcelable {
    private int minAge;
    private int maxAge;
    private int realMaxAge;
    private int realMinAge;
    private int gender;

    /**
     * Parameter order is min, max, then realMax before realMin; passing the two bounds the other
     * way round swaps them silently.
     */
    public VipFilterBean(int minAge, int maxAge, int realMaxAge, int realMinAge, int gender) {
        this.minAge = minAge;
        this.maxAge = maxAge;
        this.realMaxAge = realMaxAge;
        this.realMinAge = realMinAge;
        this.gender = gender;
    }

    /**
     * Counts active filters, from 0 to 2. With bounds 18 and 60, the range 18 to 61 with gender 0
     * gives 0, and the range 25 to 61 with gender 2 gives 2.
     */
    public int getFilterSize() {
        int ageSize = 0;
        if (minAge != realMinAge || maxAge != realMaxAge + 1) {
            ageSize = 1;
        }

        int genderSize = 0;
        if (gender != 0) {
            genderSize = 1;
        }

        return ageSize + genderSize;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the constructor and the Parcel constructor, with realMax before realMin;
        // the reads there must follow this sequence.
        dest.writeInt(minAge);
        dest.writeInt(maxAge);
        dest.writeInt(realMaxAge);
        dest.writeInt(realMinAge);
        dest.writeInt(gender);
    }

    public int getGender() {
        return gender;
    }

    public int getMaxAge() {
        return maxAge;
    }

    public int getMinAge() {
        return minAge;
    }

    public int getRealMaxAge() {
        return realMaxAge;
    }

    public int getRealMinAge() {
        return realMinAge;
    }

    public boolean isAgeDefault() {
        // True for the full range, or when both ends equal realMaxAge + 1. With bounds 18 and 60,
        // (18, 61) and (61, 61) count as default, but (25, 61) does not.
        return (minAge == realMaxAge + 1 && maxAge == realMaxAge + 1) || (minAge == realMinAge && maxAge == realMaxAge + 1);
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setMaxAge(int maxAge) {
        this.maxAge = maxAge;
    }

    public void setMinAge(int minAge) {
        this.minAge = minAge;
    }

    public void setRealMaxAge(int realMaxAge) {
        this.realMaxAge = realMaxAge;
    }

    public void setRealMinAge(int realMinAge) {
        this.realMinAge = realMinAge;
    }

    protected VipFilterBean(Parcel in) {
        minAge = in.readInt();
        maxAge = in.readInt();
        realMaxAge = in.readInt();
        realMinAge = in.readInt();
        gender = in.readInt();
    }

    public static final Creator<VipFilterBean> CREATOR = new Creator<VipFilterBean>() {
        @Override
        public VipFilterBean createFromParcel(Parcel in) {
            return new VipFilterBean(in);
        }

        @Override
        public VipFilterBean[] newArray(int size) {
            return new VipFilterBean[size];
        }
    };
}
