/*
 * Mutable record for a chat mark: a numeric id, an int type, a title, a message and an opened
 * flag.
 */
package in.obtelin.chat.bean;

public class ChatMarkDataBean {
    private long id;
    private int markType;
    private String message;
    /**
     * Defaults to false; only setOpened changes it.
     */
    private boolean opened;
    private String title;

    public long getId() {
        return this.id;
    }

    public int getMarkType() {
        return this.markType;
    }

    public String getMessage() {
        return this.message;
    }

    public String getTitle() {
        return this.title;
    }

    public boolean isOpened() {
        return this.opened;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setMarkType(int markType) {
        this.markType = markType;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setOpened(boolean opened) {
        this.opened = opened;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
