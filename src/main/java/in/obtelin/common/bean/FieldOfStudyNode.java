/*
 * Holds one entry of a dictionary-backed tree as a TreeNode leaf and passes it between components
 * as a Parcelable. The fields are set only by the constructor, and there are no setters.
 * writeToParcel writes six strings and one long, and CREATOR hands the values it reads straight
 * back to the constructor in parameter order. getChildNode returns null, so this node never
 * reports children.
 */
package in.obtelin.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import app.tree.TreeNode;

public class FieldOfStudyNode extends TreeNode implements Parcelable {
    private String id;
    private String dictItemName;
    private String dictTypeName;
    private String dictItemCode;
    private String dictType;
    private long dictId;
    /**
     * pId is stored and returned exactly as given; nothing in this class links nodes through it.
     */
    private String pId;

    public FieldOfStudyNode(String id, String dictItemName, String dictTypeName, String dictItemCode, String dictType, long dictId, String pId) {
        this.id = id;
        this.dictItemName = dictItemName;
        this.dictTypeName = dictTypeName;
        this.dictItemCode = dictItemCode;
        this.dictType = dictType;
        this.dictId = dictId;
        this.pId = pId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(id);
        parcel.writeString(dictItemName);
        parcel.writeString(dictTypeName);
        parcel.writeString(dictItemCode);
        parcel.writeString(dictType);
        parcel.writeLong(dictId);
        parcel.writeString(pId);
    }

    public static final Creator<FieldOfStudyNode> CREATOR = new Creator<FieldOfStudyNode>() {
        @Override
        public FieldOfStudyNode createFromParcel(Parcel parcel) {
            // Java evaluates arguments left to right, so these reads run in write order, and the
            // sixth one reads the long that was written for dictId.
            return new FieldOfStudyNode(parcel.readString(), parcel.readString(), parcel.readString(),
                    parcel.readString(), parcel.readString(), parcel.readLong(), parcel.readString());
        }

        @Override
        public FieldOfStudyNode[] newArray(int i) {
            return new FieldOfStudyNode[i];
        }
    };

    @Override
    public List<TreeNode> getChildNode() {
        // This returns null rather than an empty list, so tree code that walks children must
        // handle null for this node.
        return null;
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

    /**
     * The getter is named getpId, with a lowercase p after get.
     */
    public String getpId() {
        return pId;
    }
}
