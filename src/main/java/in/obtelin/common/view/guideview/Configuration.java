/*
 * Holds the settings of a guide overlay: padding, radius, colours, gap, offset, animation ids and
 * dismissal flags, in package-level fields that callers set directly. It is Parcelable:
 * writeToParcel writes the ints and booleans in a fixed order, and CREATOR reads them back in
 * exactly that order. targetView is not written, so a copy restored from a parcel has it null.
 */
package in.obtelin.common.view.guideview;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

class Configuration implements Parcelable {
    View targetView = null;
    int paddingLeft = 0;
    int paddingTop = 0;
    int paddingRight = 0;
    int paddingBottom = 0;
    int radius = 0;
    boolean outsideCancelable = false;
    int alpha = 0xff;
    int lineColor = -1;
    int borderColor = -1;
    int gap = 0;
    int offset = 0;
    int backgroundColor = android.R.color.black;
    boolean dismissible = true;
    boolean autoDismiss = false;
    boolean passThrough = false;
    int enterAnim = -1;
    int exitAnim = -1;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(alpha);
        dest.writeInt(lineColor);
        dest.writeInt(borderColor);
        dest.writeInt(backgroundColor);
        dest.writeInt(gap);
        dest.writeInt(paddingLeft);
        dest.writeInt(paddingTop);
        dest.writeInt(paddingRight);
        dest.writeInt(paddingBottom);
        dest.writeInt(radius);
        dest.writeInt(offset);
        // Each boolean is stored as one byte, 1 for true and 0 for false. On reading, only 1
        // counts as true.
        dest.writeByte(dismissible ? (byte) 1 : (byte) 0);
        dest.writeByte(autoDismiss ? (byte) 1 : (byte) 0);
        dest.writeByte(passThrough ? (byte) 1 : (byte) 0);
        dest.writeByte(outsideCancelable ? (byte) 1 : (byte) 0);
        dest.writeInt(enterAnim);
        dest.writeInt(exitAnim);
    }

    public static final Parcelable.Creator<Configuration> CREATOR
            = new Parcelable.Creator<Configuration>() {
        @Override
        public Configuration createFromParcel(Parcel source) {
            // Fields must be read in the order they were written. A new field has to go at the
            // same position in both methods, or every later value shifts.
            Configuration configuration = new Configuration();
            configuration.alpha = source.readInt();
            configuration.lineColor = source.readInt();
            configuration.borderColor = source.readInt();
            configuration.backgroundColor = source.readInt();
            configuration.gap = source.readInt();
            configuration.paddingLeft = source.readInt();
            configuration.paddingTop = source.readInt();
            configuration.paddingRight = source.readInt();
            configuration.paddingBottom = source.readInt();
            configuration.radius = source.readInt();
            configuration.offset = source.readInt();
            configuration.dismissible = source.readByte() == 1;
            configuration.autoDismiss = source.readByte() == 1;
            configuration.passThrough = source.readByte() == 1;
            configuration.outsideCancelable = source.readByte() == 1;
            configuration.enterAnim = source.readInt();
            configuration.exitAnim = source.readInt();
            return configuration;
        }

        @Override
        public Configuration[] newArray(int size) {
            return new Configuration[size];
        }
    };
}
