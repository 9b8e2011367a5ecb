/*
 * Holds settings for a guide bubble: whether to show it, its button text, whether it always shows,
 * and a show time. The SerializedName annotations fix each JSON key to the field's current name,
 * so renaming a Java field does not change the key that Gson reads or writes. The constructor sets
 * all four values, and the setters can change them later.
 */
package in.obtelin.common.bean;

import com.google.gson.annotations.SerializedName;

public class GuideBean {

    @SerializedName("showBubble")
    private boolean showBubble;
    @SerializedName("bubbleBtnMsg")
    private String bubbleBtnMsg;
    @SerializedName("alwaysShow")
    private boolean alwaysShow;
    /**
     * showTime is an int whose unit is not defined in this class; it is stored and returned as
     * given.
     */
    @SerializedName("showTime")
    private int showTime;

    public GuideBean(boolean showBubble, String bubbleBtnMsg, boolean alwaysShow, int showTime) {
        this.showBubble = showBubble;
        this.bubbleBtnMsg = bubbleBtnMsg;
        this.alwaysShow = alwaysShow;
        this.showTime = showTime;
    }

    public String getBubbleBtnMsg() {
        return bubbleBtnMsg;
    }

    public int getShowTime() {
        return showTime;
    }

    public boolean isAlwaysShow() {
        return alwaysShow;
    }

    public boolean isShowBubble() {
        return showBubble;
    }

    public void setAlwaysShow(boolean alwaysShow) {
        this.alwaysShow = alwaysShow;
    }

    public void setBubbleBtnMsg(String bubbleBtnMsg) {
        this.bubbleBtnMsg = bubbleBtnMsg;
    }

    public void setShowBubble(boolean showBubble) {
        this.showBubble = showBubble;
    }

    public void setShowTime(int showTime) {
        this.showTime = showTime;
    }
}
