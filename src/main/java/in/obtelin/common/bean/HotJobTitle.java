/*
 * Carries a hot-job entry of one int code and two strings, readable only through getters. The
 * class has no public constructor and no setters, so code outside the package gets instances from
 * a Parcel through CREATOR. The Parcel constructor reads int, string, string, which is exactly the
 * order writeToParcel writes.
 */
package in.obtelin.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class HotJobTitle implements Parcelable {
    private int itemCode;
    private String hotChannel;
    private String buildJobClassification;

    /**
     * The constructor is protected and is the only way to set fields, so every instance reflects
     * whatever the Parcel held.
     */
    protected HotJobTitle(Parcel in) {
        itemCode = in.readInt();
        hotChannel = in.readString();
        buildJobClassification = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The layout is itemCode, hotChannel, then buildJobClassification; changing this order
        // requires the same change in the constructor.
        dest.writeInt(itemCode);
        dest.writeString(hotChannel);
        dest.writeString(buildJobClassification);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<HotJobTitle> CREATOR = new Creator<HotJobTitle>() {
        @Override
        public HotJobTitle createFromParcel(Parcel in) {
            return new HotJobTitle(in);
        }

        @Override
        public HotJobTitle[] newArray(int size) {
            return new HotJobTitle[size];
        }
    };

    public String getBuildJobClassification() {
        return buildJobClassification;
    }

    public String getHotChannel() {
        return hotChannel;
    }

    public int getItemCode() {
        return itemCode;
    }
}
