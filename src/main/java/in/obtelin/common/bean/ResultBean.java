/*
 * Read-only boolean result flag, false unless set by other means.
 */
package in.obtelin.common.bean;

public class ResultBean {

    private boolean result;

    public boolean isResult() {
        return result;
    }
}
