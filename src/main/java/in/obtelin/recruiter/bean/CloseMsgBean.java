/*
 * Title and content pair built in code through the constructor. There are no setters, so both
 * values stay fixed after creation.
 */
package in.obtelin.recruiter.bean;

public class CloseMsgBean {

    private String title;
    private String content;

    public CloseMsgBean(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
