/*
 * Id and URL of an uploaded picture, both read-only strings.
 */
package in.obtelin.recruiter.bean;

public class UploadPicturesResult {

    private String id;
    private String url;

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }
}
