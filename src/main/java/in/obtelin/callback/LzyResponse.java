/*
 * Serializable holder for a response code, message, error message and typed data; toString prints
 * code, message and data on separate lines but leaves out errMsg.
 */
package in.obtelin.callback;

import java.io.Serializable;

public class LzyResponse<T> implements Serializable {
    private static final long serialVersionUID = 5213230387175987834L;
    public int code;
    public String message;
    public String errMsg;
    public T data;

    @Override
    public String toString() {
        return "LzyResponse{" +
                "\n\tcode=" + code +
                "\n\tmessage='" + message + '\'' +
                "\n\tdata=" + data +
                "\n}";
    }
}
