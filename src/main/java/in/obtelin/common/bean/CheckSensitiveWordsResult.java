/*
 * Wraps a single integer result, which is 0 when nothing has set it.
 */
package in.obtelin.common.bean;

public class CheckSensitiveWordsResult {

    private int result;

    public int getResult() {
        return result;
    }
}
