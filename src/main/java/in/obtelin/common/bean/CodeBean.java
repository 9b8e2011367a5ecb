/*
 * Wraps one code string, which is null until something sets it.
 */
package in.obtelin.common.bean;

public class CodeBean {

    private String code;

    public String getCode() {
        return code;
    }
}
