/*
 * Plain mutable holder for a title, a description, two button labels and an untyped head picture
 * value, with no defaults, so each getter returns null until its setter is called.
 */
package in.obtelin.recruiter.bean;

public class CancelPageBean {

    private String cancelBtnMsg;
    private String confirmBtnMsg;
    private String description;
    /**
     * Held as Object rather than String, so callers must check its runtime type before use.
     */
    private Object headPicUrl;
    private String title;

    public String getCancelBtnMsg() {
        return this.cancelBtnMsg;
    }

    public String getConfirmBtnMsg() {
        return this.confirmBtnMsg;
    }

    public String getDescription() {
        return this.description;
    }

    public Object getHeadPicUrl() {
        return this.headPicUrl;
    }

    public String getTitle() {
        return this.title;
    }

    public void setCancelBtnMsg(String cancelBtnMsg) {
        this.cancelBtnMsg = cancelBtnMsg;
    }

    public void setConfirmBtnMsg(String confirmBtnMsg) {
        this.confirmBtnMsg = confirmBtnMsg;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setHeadPicUrl(Object headPicUrl) {
        this.headPicUrl = headPicUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
