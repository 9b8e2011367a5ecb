/*
 * Carries a bubble's display flag and message as read from JSON keys of the same names; showBubble
 * is false and bubbleBtnMsg is null when those keys are missing.
 */
package in.obtelin.common.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 气泡内容对象
 */
public class BubbleBean {
    /**
     * 是否展示气泡
     */
    @SerializedName("showBubble")
    private boolean showBubble;

    /**
     * 气泡里展示内容
     */
    @SerializedName("bubbleBtnMsg")
    private String bubbleBtnMsg;

    public String getBubbleBtnMsg() {
        return bubbleBtnMsg;
    }

    public boolean isShowBubble() {
        return showBubble;
    }

    public void setBubbleBtnMsg(String bubbleBtnMsg) {
        this.bubbleBtnMsg = bubbleBtnMsg;
    }

    public void setShowBubble(boolean showBubble) {
        this.showBubble = showBubble;
    }
}
