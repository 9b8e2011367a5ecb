/*
 * Holds one dictionary entry made of a type, an item name, a numeric id and a sort value, and
 * moves it across Android Parcels. It can be built directly with the public no-arg constructor and
 * setters, or rebuilt by CREATOR through the protected Parcel constructor, which reads the four
 * fields in writeToParcel's order.
 */
package in.obtelin.jobseeker.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class MajorSearchBean implements Parcelable {
    private String dictType;
    private String dictItemName;
    private int dictId;
    private int dictSort;


    /**
     * Leaves both strings null and both ints 0 until the setters run.
     */
    public MajorSearchBean() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(dictType);
        dest.writeString(dictItemName);
        dest.writeInt(dictId);
        dest.writeInt(dictSort);
    }

    protected MajorSearchBean(Parcel in) {
        dictType = in.readString();
        dictItemName = in.readString();
        dictId = in.readInt();
        dictSort = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MajorSearchBean> CREATOR = new Creator<MajorSearchBean>() {
        @Override
        public MajorSearchBean createFromParcel(Parcel in) {
            return new MajorSearchBean(in);
        }

        @Override
        public MajorSearchBean[] newArray(int size) {
            return new MajorSearchBean[size];
        }
    };

    public int getDictId() {
        return dictId;
    }

    public String getDictItemName() {
        return dictItemName;
    }

    public int getDictSort() {
        return dictSort;
    }

    public String getDictType() {
        return dictType;
    }

    public void setDictId(int dictId) {
        this.dictId = dictId;
    }

    public void setDictItemName(String dictItemName) {
        this.dictItemName = dictItemName;
    }

    public void setDictSort(int dictSort) {
        this.dictSort = dictSort;
    }

    public void setDictType(String dictType) {
        this.dictType = dictType;
    }
}
