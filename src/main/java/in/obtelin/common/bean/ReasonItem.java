/*
 * Holds one dictionary item, with ids, a type, an item code and name, a parent id, a child value
 * and two int fields, all read and written through plain getters and setters.
 */
package in.obtelin.common.bean;

public class ReasonItem {
    private int dictId;
    /**
     * Several fields share one declaration. pId is exposed as getPId and setPId, and the ids mix
     * an int dictId with String id and pId.
     */
    private String id, dictType, dictItemCode, dictItemName, pId;
    private String child;
    /**
     * Primitive ints default to 0 when never set, so an unset isDefault or remark reads as 0.
     */
    private int remark, isDefault;

    public String getChild() {
        return child;
    }

    public int getDictId() {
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

    public String getId() {
        return id;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public String getPId() {
        return pId;
    }

    public int getRemark() {
        return remark;
    }

    public void setChild(String child) {
        this.child = child;
    }

    public void setDictId(int dictId) {
        this.dictId = dictId;
    }

    public void setDictItemCode(String dictItemCode) {
        this.dictItemCode = dictItemCode;
    }

    public void setDictItemName(String dictItemName) {
        this.dictItemName = dictItemName;
    }

    public void setDictType(String dictType) {
        this.dictType = dictType;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }

    public void setPId(String pId) {
        this.pId = pId;
    }

    public void setRemark(int remark) {
        this.remark = remark;
    }
}
