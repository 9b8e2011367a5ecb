/*
 * Holds a titled group of area entries with a selection flag. Each entry, a ValueBean, can travel
 * through a Parcel and counts as equal to another on its dept id, area name and city alone.
 * Reading and writing the Parcel use one fixed field order, so a new field has to be added to both
 * sides together.
 */
package in.obtelin.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public class CityBean {

    private String title;
    private boolean selected;
    private ValueBean[] value;

    public String getTitle() {
        return title;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * The selection flag is the only field of the group that can be changed.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public ValueBean[] getValue() {
        return value;
    }

    public static class ValueBean implements Parcelable {

        private int deptId;
        private String areaName;
        private String shortName;
        private int isPopular;
        private String city;
        private String name;
        private float latitude;
        private float longitude;

        /**
         * Creates an empty entry: the strings are null and the numbers zero until the setters fill
         * them.
         */
        public ValueBean() {
        }

        /**
         * Sets only the id and the area name; city stays null, and it still counts in equality.
         */
        public ValueBean(int deptId, String areaName) {
            this.deptId = deptId;
            this.areaName = areaName;
        }

        /**
         * Fields are read in exactly the order writeToParcel writes them; a mismatch would shift
         * every later value, for example by reading a string where an int belongs.
         */
        protected ValueBean(Parcel in) {
            deptId = in.readInt();
            areaName = in.readString();
            shortName = in.readString();
            isPopular = in.readInt();
            city = in.readString();
            name = in.readString();
            latitude = in.readFloat();
            longitude = in.readFloat();
        }

        public static final Creator<ValueBean> CREATOR = new Creator<ValueBean>() {
            @Override
            public ValueBean createFromParcel(Parcel in) {
                return new ValueBean(in);
            }

            @Override
            public ValueBean[] newArray(int size) {
                return new ValueBean[size];
            }
        };

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(deptId);
            dest.writeString(areaName);
            dest.writeString(shortName);
            dest.writeInt(isPopular);
            dest.writeString(city);
            dest.writeString(name);
            dest.writeFloat(latitude);
            dest.writeFloat(longitude);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            ValueBean that = (ValueBean) o;
            // Short name, popularity, name and coordinates are ignored, so two entries with the
            // same id, area name and city are equal even at different coordinates and count as one
            // in a HashSet.
            return deptId == that.deptId && Objects.equals(areaName, that.areaName) && Objects.equals(city, that.city);
        }

        @Override
        public int hashCode() {
            // Hashes the same three fields that equals compares, so equal entries always hash
            // alike.
            return Objects.hash(deptId, areaName, city);
        }

        public int getDeptId() {
            return deptId;
        }

        public void setDeptId(int deptId) {
            this.deptId = deptId;
        }

        public String getAreaName() {
            return areaName;
        }

        public void setAreaName(String areaName) {
            this.areaName = areaName;
        }

        public String getShortName() {
            return shortName;
        }

        public void setShortName(String shortName) {
            this.shortName = shortName;
        }

        public int getIsPopular() {
            return isPopular;
        }

        public void setIsPopular(int isPopular) {
            this.isPopular = isPopular;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * Latitude and longitude have getters but, unlike the other fields, no setters.
         */
        public float getLatitude() {
            return latitude;
        }

        public float getLongitude() {
            return longitude;
        }
    }
}
