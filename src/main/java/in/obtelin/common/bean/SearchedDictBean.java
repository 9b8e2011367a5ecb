/*
 * Read-only dictionary search hit with an int item code, a name and a type string; unset values
 * stay 0 or null.
 */
package in.obtelin.common.bean;

public class SearchedDictBean {

    private int dictItemCode;
    private String dictItemName;
    private String dictType;

    public int getDictItemCode() {
        return dictItemCode;
    }

    public String getDictItemName() {
        return dictItemName;
    }

    public String getDictType() {
        return dictType;
    }
}
