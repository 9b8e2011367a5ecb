/*
 * Carries a type code, a badge number, a title, some content and a payload typed as Object, which
 * callers must cast before use.
 */
package in.obtelin.common.bean;

public class DesktopDigitalBean {

    private int type;
    private int badge;
    private String title;
    private String content;
    private Object data;

    public int getType() {
        return type;
    }

    public int getBadge() {
        return badge;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public Object getData() {
        return data;
    }
}
