/*
 * Holds a showPage flag with a title and a content string; if never set, the flag is false and
 * both strings are null.
 */
package in.obtelin.recruiter.bean;

public class RestrictedBean {

    private boolean showPage;
    private String title;
    private String content;

    public boolean isShowPage() {
        return showPage;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public void setShowPage(boolean showPage) {
        this.showPage = showPage;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
