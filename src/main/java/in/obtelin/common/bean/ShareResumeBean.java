/*
 * Plain data holder for a shared resume: a file value, a second file value named unsafeFile, a
 * deletion flag, a has-link flag and a link string. Each field has its own getter and setter, with
 * no validation and no coupling between fields.
 */
package in.obtelin.common.bean;

/**
 * Bean of Resume
 */

public class ShareResumeBean {
    private String file;
    private boolean deleted;
    private boolean hasLink;
    private String link;
    private String unsafeFile;

    public String getFile() {
        return file;
    }

    public String getLink() {
        return link;
    }

    public String getUnsafeFile() {
        return unsafeFile;
    }

    public boolean isDeleted() {
        return deleted;
    }

    /**
     * The getter name is the JavaBean is-prefix put in front of the hasLink field name.
     */
    public boolean isHasLink() {
        return hasLink;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public void setHasLink(boolean hasLink) {
        this.hasLink = hasLink;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setUnsafeFile(String unsafeFile) {
        this.unsafeFile = unsafeFile;
    }
}
