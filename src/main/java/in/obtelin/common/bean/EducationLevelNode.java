/*
 * Represents one entry of a dictionary tree as an expandable node that can be passed between
 * Android components as a Parcelable. The constructor stores all fields and marks the node
 * collapsed. writeToParcel writes id, the child list, four strings, dictId and pId in that order,
 * and CREATOR reads them back in the same order and passes them to the constructor. The expanded
 * state is never parcelled, so every restored node starts collapsed.
 */
package in.obtelin.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import app.tree.ExpandableNode;
import app.tree.TreeNode;

public class EducationLevelNode extends ExpandableNode implements Parcelable {

    private String id;
    private List<TreeNode> child;
    private String dictItemName;
    private String dictTypeName;
    private String dictItemCode;
    private String dictType;
    private long dictId;
    private String pId;

    /**
     * pId is stored as given; nothing here checks that it matches a parent's id or that the
     * children refer back to this node.
     */
    public EducationLevelNode(String id, List<TreeNode> child, String dictItemName, String dictTypeName, String dictItemCode, String dictType, long dictId, String pId) {
        this.id = id;
        this.child = child;
        this.dictItemName = dictItemName;
        this.dictTypeName = dictTypeName;
        this.dictItemCode = dictItemCode;
        this.dictType = dictType;
        this.dictId = dictId;
        this.pId = pId;
        // Runs on each construction, including from CREATOR, so a node rebuilt from a Parcel is
        // always collapsed even if the source node was expanded.
        setExpanded(false);
    }

    /**
     * Returns the stored list reference itself, so changes a caller makes to it show up in this
     * node.
     */
    @Override
    public List<TreeNode> getChildNode() {
        return child;
    }

    public static final Creator<EducationLevelNode> CREATOR = new Creator<EducationLevelNode>() {
        @Override
        public EducationLevelNode createFromParcel(Parcel in) {
            // read in the same order as writeToParcel: id first, then the child list
            String id = in.readString();
            List<TreeNode> listChild = new ArrayList<>();
            // Fills listChild using the Creator's class loader. A child list that was written as
            // null comes back as an empty list rather than null.
            in.readList(listChild, getClass().getClassLoader());
            // Java evaluates arguments left to right, so the four readString calls land in
            // dictItemName, dictTypeName, dictItemCode and dictType. readLong then fills dictId
            // and the last readString fills pId, matching writeToParcel.
            return new EducationLevelNode(
                    id
                    , listChild
                    , in.readString()
                    , in.readString()
                    , in.readString()
                    , in.readString()
                    , in.readLong()
                    , in.readString()
            );
        }

        @Override
        public EducationLevelNode[] newArray(int size) {
            return new EducationLevelNode[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        // Each child must be of a type Parcel can write, such as another Parcelable node, or this
        // call fails at runtime.
        dest.writeList(this.child);
        dest.writeString(this.dictItemName);
        dest.writeString(this.dictTypeName);
        dest.writeString(this.dictItemCode);
        dest.writeString(this.dictType);
        dest.writeLong(this.dictId);
        dest.writeString(this.pId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public long getDictId() {
        return dictId;
    }

    public String getDictItemCode() {
        return dictItemCode;
    }

    public String getDictItemName() {
        return dictItemName;
    }

    public String getDictType() {
        return dictType;
    }

    public String getDictTypeName() {
        return dictTypeName;
    }

    public String getId() {
        return id;
    }

    public String getpId() {
        return pId;
    }
}
