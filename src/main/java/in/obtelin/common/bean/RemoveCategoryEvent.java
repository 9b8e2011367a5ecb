/*
 * Event carrying the dictionary item code of a category to remove; the code is fixed at
 * construction.
 */
package in.obtelin.common.bean;

public class RemoveCategoryEvent {

    private String dictItemCode;

    public RemoveCategoryEvent(String dictItemCode) {
        this.dictItemCode = dictItemCode;
    }

    public String getDictItemCode() {
        return dictItemCode;
    }
}
