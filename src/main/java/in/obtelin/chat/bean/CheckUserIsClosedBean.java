/*
 * Two string results, each null until set. The freeze value is read and written through getFreeze
 * and setFreeze.
 */
package in.obtelin.chat.bean;

public class CheckUserIsClosedBean {
    private String freezeResult;
    private String result;

    /**
     * Returns the freezeResult field even though the accessor is named getFreeze.
     */
    public String getFreeze() {
        return this.freezeResult;
    }

    public String getResult() {
        return this.result;
    }

    public void setFreeze(String freezeResult) {
        this.freezeResult = freezeResult;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
