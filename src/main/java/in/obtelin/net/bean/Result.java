package in.obtelin.net.bean;

import in.obtelin.common.bean.ExtraBean;

/**
 * The server's reply envelope: code (2000 = success), message, data and the optional extra.
 */
public class Result<T> {
    private int code;
    private String message;
    private T data;
    private ExtraBean extra;

    public int getErrCode() {
        return code;
    }

    public String getErrDesc() {
        return message;
    }

    public T getData() {
        return data;
    }

    public ExtraBean getExtraBean() {
        return extra;
    }
}
