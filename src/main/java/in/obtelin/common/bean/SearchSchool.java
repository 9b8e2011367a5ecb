/*
 * School search result with an id, a name, a region and a flag for whether to show the region. It
 * moves between components as a Parcelable, and reading and writing go field by field in one fixed
 * order.
 */
package in.obtelin.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SearchSchool implements Parcelable {

    private long schoolId;
    private String schoolName;
    private String region;
    private boolean showRegion;

    public SearchSchool() {
    }

    /**
     * Reads the id, name, region and then the flag, mirroring writeToParcel. A mismatch in order
     * would misread every later field.
     */
    protected SearchSchool(Parcel in) {
        schoolId = in.readLong();
        schoolName = in.readString();
        region = in.readString();
        // The boolean travels as one byte, 1 for true and 0 for false; any nonzero byte reads back
        // as true.
        showRegion = in.readByte() != 0;
    }

    public static final Creator<SearchSchool> CREATOR = new Creator<SearchSchool>() {
        @Override
        public SearchSchool createFromParcel(Parcel in) {
            return new SearchSchool(in);
        }

        @Override
        public SearchSchool[] newArray(int size) {
            return new SearchSchool[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(schoolId);
        dest.writeString(schoolName);
        dest.writeString(region);
        dest.writeByte((byte) (showRegion ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public long getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(long schoolId) {
        this.schoolId = schoolId;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getRegion() {
        return region;
    }

    public boolean isShowRegion() {
        return showRegion;
    }
}
