/*
 * Describes a first-level entry of a two-level dictionary tree: an id, a display name, a code, a
 * selection flag and a list of child tree nodes, which the tree adapter reaches through
 * getChildNode. The initial expanded state is taken from the selection flag. The node can be
 * written to an Android Parcel and rebuilt from one through writeToParcel, the Parcel constructor
 * and CREATOR.
 */
package in.obtelin.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import app.tree.ExpandableNode;
import app.tree.TreeNode;

public class SimpleDictFirstNode extends ExpandableNode implements Parcelable {
    private String id;
    private List<TreeNode> child;
    private String dictItemName;
    private String dictItemCode;
    private boolean select = false;
    /**
     * Expansion follows select only at construction. A node built with select true starts expanded
     * and shows its children; one built with false starts collapsed. Later setSelect calls leave
     * expansion unchanged.
     */
    public SimpleDictFirstNode(String id, List<TreeNode> child, String dictItemName, String dictItemCode, boolean select) {
        this.id = id;
        this.child = child;
        this.dictItemName = dictItemName;
        this.dictItemCode = dictItemCode;
        this.select = select;
        if (select) {
            setExpanded(true);
        } else {
            setExpanded(false);
        }
    }

    public List<TreeNode> getChild() {
        return child;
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

    public boolean isSelect() {
        return select;
    }

    public void setChild(List<TreeNode> child) {
        this.child = child;
    }

    public void setDictItemCode(String dictItemCode) {
        this.dictItemCode = dictItemCode;
    }

    public void setDictItemName(String dictItemName) {
        this.dictItemName = dictItemName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    @Override
    public List<TreeNode> getChildNode() {
        return child;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.dictItemName);
        dest.writeString(this.dictItemCode);
        dest.writeByte(this.select ? (byte) 1 : (byte) 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads the values in exactly the order writeToParcel writes them: id, name, code, then the
     * select byte. Reordering either side would shift every field into the wrong slot.
     */
    protected SimpleDictFirstNode(Parcel in) {
        this.id = in.readString();
        this.dictItemName = in.readString();
        this.dictItemCode = in.readString();
        this.select = in.readByte() != 0;
    }

    public static final Parcelable.Creator<SimpleDictFirstNode> CREATOR = new Parcelable.Creator<SimpleDictFirstNode>() {
        @Override
        public SimpleDictFirstNode createFromParcel(Parcel source) {
            return new SimpleDictFirstNode(source);
        }

        @Override
        public SimpleDictFirstNode[] newArray(int size) {
            return new SimpleDictFirstNode[size];
        }
    };
}
