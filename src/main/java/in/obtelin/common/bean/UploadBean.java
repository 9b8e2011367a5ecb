/*
 * Record of an uploaded file's id, name, url and format that travels between Android components as
 * a Parcelable. Its only constructor reads from a parcel.
 */
package in.obtelin.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class UploadBean implements Parcelable {

    private String id;
    private String name;
    private String url;
    private String format;

    /**
     * Reads the four strings in writeToParcel's order: id, name, url, format.
     */
    protected UploadBean(Parcel in) {
        id = in.readString();
        name = in.readString();
        url = in.readString();
        format = in.readString();
    }

    public static final Creator<UploadBean> CREATOR = new Creator<UploadBean>() {
        @Override
        public UploadBean createFromParcel(Parcel in) {
            return new UploadBean(in);
        }

        @Override
        public UploadBean[] newArray(int size) {
            return new UploadBean[size];
        }
    };

    /**
     * Writes in the same order the parcel constructor reads; keep the two in step when adding
     * fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(url);
        dest.writeString(format);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getFormat() {
        return format;
    }
}
