/*
 * Search classification entry (a code, a name and a classification string) that moves between
 * Android components as a Parcelable. The parcel constructor and writeToParcel must keep the same
 * field order.
 */
package in.obtelin.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SearchClassificationBean implements Parcelable {

    private String dictItemCode;
    private String dictItemName;
    private String buildJobClassification;

    public SearchClassificationBean() {
    }

    /**
     * Reads the three strings in the order writeToParcel writes them. Changing one order without
     * the other would swap the fields.
     */
    protected SearchClassificationBean(Parcel in) {
        dictItemCode = in.readString();
        dictItemName = in.readString();
        buildJobClassification = in.readString();
    }

    /**
     * Android uses CREATOR to rebuild single instances and arrays from a parcel.
     */
    public static final Creator<SearchClassificationBean> CREATOR = new Creator<SearchClassificationBean>() {
        @Override
        public SearchClassificationBean createFromParcel(Parcel in) {
            return new SearchClassificationBean(in);
        }

        @Override
        public SearchClassificationBean[] newArray(int size) {
            return new SearchClassificationBean[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(dictItemCode);
        dest.writeString(dictItemName);
        dest.writeString(buildJobClassification);
    }

    /**
     * No file descriptors are written, so there are no special contents to flag.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getDictItemCode() {
        return dictItemCode;
    }

    public String getDictItemName() {
        return dictItemName;
    }

    public void setDictItemName(String dictItemName) {
        this.dictItemName = dictItemName;
    }

    public String getBuildJobClassification() {
        return buildJobClassification;
    }
}
