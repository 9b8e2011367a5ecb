/*
 * A selectable filter item with a type, a code and a name. Its only constructor reads from a
 * Parcel, and select is the only field that has a setter.
 */
package in.obtelin.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class DictFilter implements Parcelable {

    private String dictType;
    private String dictItemCode;
    private String dictItemName;
    private boolean select;

    /**
     * Reads the three strings and then the select byte in the order writeToParcel uses; any
     * non-zero byte means selected.
     */
    protected DictFilter(Parcel in) {
        dictType = in.readString();
        dictItemCode = in.readString();
        dictItemName = in.readString();
        select = in.readByte() != 0;
    }

    public static final Creator<DictFilter> CREATOR = new Creator<DictFilter>() {
        @Override
        public DictFilter createFromParcel(Parcel in) {
            return new DictFilter(in);
        }

        @Override
        public DictFilter[] newArray(int size) {
            return new DictFilter[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(dictType);
        dest.writeString(dictItemCode);
        dest.writeString(dictItemName);
        // The flag is written as 1 or 0, so the reader only needs to test for non-zero.
        dest.writeByte((byte) (select ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getDictType() {
        return dictType;
    }

    public String getDictItemCode() {
        return dictItemCode;
    }

    public String getDictItemName() {
        return dictItemName;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
