/*
 * Describes a second-level leaf entry of the dictionary tree: an id, a display name, a code, a
 * joined name and a selection flag. It reports no children and always starts collapsed. It
 * round-trips through an Android Parcel by writing four strings and one byte, which the Parcel
 * constructor reads back in the same order.
 */
package in.obtelin.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import app.tree.ExpandableNode;
import app.tree.TreeNode;

public class SimpleDictSecondNode extends ExpandableNode implements Parcelable {
    private String id;
    private String dictItemName;
    private String dictItemCode;
    private String joinItemName;
    private boolean select = false;

    public SimpleDictSecondNode(String id, String dictItemName, String dictItemCode, String joinItemName, boolean select) {
        this.id = id;
        this.dictItemName = dictItemName;
        this.dictItemCode = dictItemCode;
        this.joinItemName = joinItemName;
        this.select = select;
        // A leaf has nothing to expand, so the expanded flag is fixed at false whatever select is.
        setExpanded(false);
    }

    @Override
    public List<TreeNode> getChildNode() {
        // Returning null instead of a list means this node adds no children to the tree.
        return null;
    }

    public String getDictItemCode() {
        return dictItemCode;
    }

    public String getDictItemName() {
        return dictItemName;
    }

    public String getId() {
        return id;
    }

    public String getJoinItemName() {
        return joinItemName;
    }

    public boolean isSelect() {
        return select;
    }

    public void setDictItemCode(String dictItemCode) {
        this.dictItemCode = dictItemCode;
    }

    public void setDictItemName(String dictItemName) {
        this.dictItemName = dictItemName;
    }

    public void setJoinItemName(String joinItemName) {
        this.joinItemName = joinItemName;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.dictItemName);
        dest.writeString(this.dictItemCode);
        // joinItemName sits between the code and the select byte, so the Parcel constructor must
        // read it in that same slot.
        dest.writeString(this.joinItemName);
        dest.writeByte(this.select ? (byte) 1 : (byte) 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    protected SimpleDictSecondNode(Parcel in) {
        this.id = in.readString();
        this.dictItemName = in.readString();
        this.dictItemCode = in.readString();
        this.joinItemName = in.readString();
        // Any nonzero byte reads back as true. This matches the 1 written for a selected node and
        // the 0 written otherwise.
        this.select = in.readByte() != 0;
    }

    public static final Parcelable.Creator<SimpleDictSecondNode> CREATOR = new Parcelable.Creator<SimpleDictSecondNode>() {
        @Override
        public SimpleDictSecondNode createFromParcel(Parcel source) {
            return new SimpleDictSecondNode(source);
        }

        @Override
        public SimpleDictSecondNode[] newArray(int size) {
            return new SimpleDictSecondNode[size];
        }
    };
}
