/*
 * A dictionary item that can nest: it has codes, names, a select flag and a child list of further
 * DictBean objects, so one object can hold a whole tree. The item can pass through a Parcel with
 * its children included, and a picker shows it by its item name.
 */
package in.obtelin.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import com.contrarywind.interfaces.IPickerViewData;

public class DictBean implements Parcelable, IPickerViewData {

    private String id;
    private int dictId;
    private String pId;
    private String dictType;
    private String dictTypeName;
    private String dictItemCode;
    private String dictItemName;
    private String joinItemName;
    private boolean select;
    private List<DictBean> child;

    /**
     * Creates an empty item: the strings are null, dictId is 0, select is false and there is no
     * child list.
     */
    public DictBean() {
    }

    /**
     * Builds a leaf with only an id and a name; the code, the join name and the child list stay
     * null.
     */
    public DictBean(String id, String dictItemName) {
        this.id = id;
        this.dictItemName = dictItemName;
    }

    /**
     * Creates an item that carries children; its id stays null.
     */
    public DictBean(String dictItemCode, String dictItemName, String joinItemName, List<DictBean> child) {
        this.dictItemCode = dictItemCode;
        this.dictItemName = dictItemName;
        this.joinItemName = joinItemName;
        this.child = child;
    }

    public DictBean(String id, String dictItemName, String dictItemCode, String joinItemName) {
        this.id = id;
        this.dictItemName = dictItemName;
        this.dictItemCode = dictItemCode;
        this.joinItemName = joinItemName;
    }

    protected DictBean(Parcel in) {
        id = in.readString();
        dictId = in.readInt();
        pId = in.readString();
        dictType = in.readString();
        dictTypeName = in.readString();
        dictItemCode = in.readString();
        dictItemName = in.readString();
        joinItemName = in.readString();
        // select travels as a single byte, and any non-zero byte reads back as true.
        select = in.readByte() != 0;
        // Children are rebuilt with this same CREATOR, so the tree is read depth first in the
        // order writeTypedList wrote it; a null child list is written as a marker and comes back
        // as null.
        child = in.createTypedArrayList(CREATOR);
    }

    public static final Creator<DictBean> CREATOR = new Creator<DictBean>() {
        @Override
        public DictBean createFromParcel(Parcel in) {
            return new DictBean(in);
        }

        @Override
        public DictBean[] newArray(int size) {
            return new DictBean[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeInt(dictId);
        dest.writeString(pId);
        dest.writeString(dictType);
        dest.writeString(dictTypeName);
        dest.writeString(dictItemCode);
        dest.writeString(dictItemName);
        dest.writeString(joinItemName);
        dest.writeByte((byte) (select ? 1 : 0));
        dest.writeTypedList(child);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String getPickerViewText() {
        // The picker wheel shows dictItemName, and a null name returns null.
        return dictItemName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getDictId() {
        return dictId;
    }

    public void setDictId(int dictId) {
        this.dictId = dictId;
    }

    public String getpId() {
        return pId;
    }

    public String getDictType() {
        return dictType;
    }

    public void setDictType(String dictType) {
        this.dictType = dictType;
    }

    public String getDictTypeName() {
        return dictTypeName;
    }

    public String getDictItemCode() {
        return dictItemCode;
    }

    public void setDictItemCode(String dictItemCode) {
        this.dictItemCode = dictItemCode;
    }

    public String getDictItemName() {
        return dictItemName;
    }

    public void setDictItemName(String dictItemName) {
        this.dictItemName = dictItemName;
    }

    public String getJoinItemName() {
        return joinItemName;
    }

    public void setJoinItemName(String joinItemName) {
        this.joinItemName = joinItemName;
    }

    /**
     * After construction this flag changes only through setSelect, and it is carried through
     * parcels.
     */
    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public List<DictBean> getChild() {
        return child;
    }

    public void setChild(List<DictBean> child) {
        this.child = child;
    }
}
