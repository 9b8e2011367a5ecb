/*
 * Holds ten values, each with a plain getter and setter, plus a toString that prints all of them.
 * The setters store what they are given with no checks, so null Strings and any int value are
 * accepted.
 */
package in.obtelin.common.bean;

public class DictChildBean {

    /**
     * Fields that are never set keep Java defaults: the String fields stay null, and dictId,
     * dictSort and itemLevel stay 0.
     */
    private String delFlag;
    private int dictId;
    private String dictItemCode;
    private String dictItemName;
    private int dictSort;
    private String dictType;
    private String dictTypeName;
    private int itemLevel;
    private String parentCode;
    private String remark;

    public String getDelFlag() {
        return delFlag;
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

    public int getDictSort() {
        return dictSort;
    }

    public String getDictType() {
        return dictType;
    }

    public String getDictTypeName() {
        return dictTypeName;
    }

    public int getItemLevel() {
        return itemLevel;
    }

    public String getParentCode() {
        return parentCode;
    }

    public String getRemark() {
        return remark;
    }

    public void setDelFlag(String delFlag) {
        this.delFlag = delFlag;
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

    public void setDictSort(int dictSort) {
        this.dictSort = dictSort;
    }

    public void setDictType(String dictType) {
        this.dictType = dictType;
    }

    public void setDictTypeName(String dictTypeName) {
        this.dictTypeName = dictTypeName;
    }

    public void setItemLevel(int itemLevel) {
        this.itemLevel = itemLevel;
    }

    public void setParentCode(String parentCode) {
        this.parentCode = parentCode;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Prints the fields in its own order, dictId first and remark last, rather than in declaration
     * order. String values are wrapped in single quotes and ints are not. A null String prints as
     * the text null inside its quotes, so a new object prints dictId=0, dictType='null' and so on,
     * after the prefix ChildBean.
     */
    @Override
    public String toString() {
        return "ChildBean{" +
                "dictId=" + dictId +
                ", dictType='" + dictType + '\'' +
                ", dictTypeName='" + dictTypeName + '\'' +
                ", dictItemCode='" + dictItemCode + '\'' +
                ", dictItemName='" + dictItemName + '\'' +
                ", parentCode='" + parentCode + '\'' +
                ", itemLevel=" + itemLevel +
                ", dictSort=" + dictSort +
                ", delFlag='" + delFlag + '\'' +
                ", remark='" + remark + '\'' +
                '}';
    }
}
