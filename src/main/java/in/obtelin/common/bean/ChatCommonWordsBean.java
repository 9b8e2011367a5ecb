/*
 * Pairs a numeric id with a message text; both are exposed only through getters.
 */
package in.obtelin.common.bean;

public class ChatCommonWordsBean {

    private int id;
    private String message;

    public int getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }
}
