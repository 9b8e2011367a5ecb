/*
 * Holds the texts and image address for the benefit cancel page: title, description, avatar URL
 * and the two button labels. It is a plain holder with matching getters and setters. Getters
 * return the stored values unchanged, so any field never set comes back as null and callers must
 * supply their own fallback.
 */
package in.obtelin.common.bean;

/**
 * 取消权益页面对象
 */
public class ChatBenefitCancelPageInfo {

    /**
     * Title
     */
    private String title;

    /**
     * 副标题描述信息
     */
    private String description;

    /**
     * 头像URL
     */
    private String headPicUrl;

    /**
     * 确定按钮Msg
     */
    private String confirmBtnMsg;

    /**
     * 取消按钮Msg
     */
    private String cancelBtnMsg;

    public String getCancelBtnMsg() {
        return cancelBtnMsg;
    }

    public String getConfirmBtnMsg() {
        return confirmBtnMsg;
    }

    public String getDescription() {
        return description;
    }

    public String getHeadPicUrl() {
        return headPicUrl;
    }

    public String getTitle() {
        return title;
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

    public void setHeadPicUrl(String headPicUrl) {
        this.headPicUrl = headPicUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
