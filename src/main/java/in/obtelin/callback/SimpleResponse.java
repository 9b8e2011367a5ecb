/*
 * Serializable response without a payload; toLzyResponse copies code, message and errMsg into a
 * new raw LzyResponse whose data stays null.
 */
package in.obtelin.callback;

import java.io.Serializable;

public class SimpleResponse implements Serializable {
    private static final long serialVersionUID = -1477609349345966116L;
    public int code;
    public String message;
    public String errMsg;

    public LzyResponse toLzyResponse() {
        LzyResponse lzyResponse = new LzyResponse();
        lzyResponse.code = code;
        lzyResponse.message = message;
        lzyResponse.errMsg = errMsg;

        return lzyResponse;
    }
}
