/*
 * Carries the fields of a detail card so they can be passed between Android components as a
 * Parcelable. writeToParcel flattens the eleven fields in a fixed order, and the protected
 * constructor, reached through CREATOR, reads them back in that same order. The getters and
 * setters only store and return values.
 */
package in.obtelin.recruiter.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class DetailCardBean implements Parcelable {
    /**
     * Each of the three boolean fields travels through the parcel as one byte: it is written as 1
     * or 0 and read back as true for any non-zero byte.
     */
    private boolean showCard;
    private String starTitle;
    private String highlight;
    private String statusColor;
    private String detail;
    private boolean showBtn;
    private String showBtnMsg;
    private String closeConfirmTitle;
    private String closeConfirmMsg;
    private String starUrl;
    private boolean hasExtends;

    public String getCloseConfirmMsg() {
        return closeConfirmMsg;
    }

    public String getCloseConfirmTitle() {
        return closeConfirmTitle;
    }

    public String getDetail() {
        return detail;
    }

    public String getHighlight() {
        return highlight;
    }

    public String getShowBtnMsg() {
        return showBtnMsg;
    }

    public String getStarTitle() {
        return starTitle;
    }

    public String getStarUrl() {
        return starUrl;
    }

    public String getStatusColor() {
        return statusColor;
    }

    public boolean isHasExtends() {
        return hasExtends;
    }

    public boolean isShowBtn() {
        return showBtn;
    }

    public boolean isShowCard() {
        return showCard;
    }

    public void setCloseConfirmMsg(String closeConfirmMsg) {
        this.closeConfirmMsg = closeConfirmMsg;
    }

    public void setCloseConfirmTitle(String closeConfirmTitle) {
        this.closeConfirmTitle = closeConfirmTitle;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setHasExtends(boolean hasExtends) {
        this.hasExtends = hasExtends;
    }

    public void setHighlight(String highlight) {
        this.highlight = highlight;
    }

    public void setShowBtn(boolean showBtn) {
        this.showBtn = showBtn;
    }

    public void setShowBtnMsg(String showBtnMsg) {
        this.showBtnMsg = showBtnMsg;
    }

    public void setShowCard(boolean showCard) {
        this.showCard = showCard;
    }

    public void setStarTitle(String starTitle) {
        this.starTitle = starTitle;
    }

    public void setStarUrl(String starUrl) {
        this.starUrl = starUrl;
    }

    public void setStatusColor(String statusColor) {
        this.statusColor = statusColor;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A Parcel has no field names, so
     * adding, removing or reordering a field on one side shifts every later value into the wrong
     * field. For example, swapping starTitle and highlight here would put the highlight text in
     * starTitle.
     */
    protected DetailCardBean(Parcel in) {
        showCard = in.readByte() != 0;
        starTitle = in.readString();
        highlight = in.readString();
        statusColor = in.readString();
        detail = in.readString();
        showBtn = in.readByte() != 0;
        showBtnMsg = in.readString();
        closeConfirmTitle = in.readString();
        closeConfirmMsg = in.readString();
        starUrl = in.readString();
        hasExtends = in.readByte() != 0;
    }

    /**
     * Strings may be null; writeString and readString carry a null through as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (showCard ? 1 : 0));
        dest.writeString(starTitle);
        dest.writeString(highlight);
        dest.writeString(statusColor);
        dest.writeString(detail);
        dest.writeByte((byte) (showBtn ? 1 : 0));
        dest.writeString(showBtnMsg);
        dest.writeString(closeConfirmTitle);
        dest.writeString(closeConfirmMsg);
        dest.writeString(starUrl);
        dest.writeByte((byte) (hasExtends ? 1 : 0));
    }

    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this public static CREATOR field by name to rebuild instances. newArray
     * only allocates an empty array of the given size.
     */
    public static final Parcelable.Creator<DetailCardBean> CREATOR = new Parcelable.Creator<DetailCardBean>() {
        @Override
        public DetailCardBean createFromParcel(Parcel in) {
            return new DetailCardBean(in);
        }

        @Override
        public DetailCardBean[] newArray(int size) {
            return new DetailCardBean[size];
        }
    };

}
