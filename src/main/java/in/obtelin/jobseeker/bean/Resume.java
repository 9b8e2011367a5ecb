/*
 * Read-only record of an uploaded resume: numeric id, name, three URLs, file format, size, update
 * time and an image flag.
 */
package in.obtelin.jobseeker.bean;

public class Resume {

    /**
     * Kept as a long, so comparisons are by value, not by string.
     */
    private long id;
    private String resumeName;
    private String url;
    private String fileUrl;
    private String imageUrl;
    private String fileFormat;
    private long fileSize;
    private String updateTime;
    private boolean hasImage;

    public long getId() {
        return id;
    }

    public String getResumeName() {
        return resumeName;
    }

    /**
     * The only setter, so a renamed resume can be shown at once without reloading the whole
     * record.
     */
    public void setResumeName(String resumeName) {
        this.resumeName = resumeName;
    }

    public String getUrl() {
        return url;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getFileFormat() {
        return fileFormat;
    }

    /**
     * A plain long with no unit conversion applied here.
     */
    public long getFileSize() {
        return fileSize;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public boolean isHasImage() {
        return hasImage;
    }
}
