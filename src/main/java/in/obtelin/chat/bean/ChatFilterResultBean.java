/*
 * Holds a list of strings, which stays null until something sets the field.
 */
package in.obtelin.chat.bean;

import java.util.List;

public class ChatFilterResultBean {

    private List<String> list;

    public List<String> getList() {
        return list;
    }
}
