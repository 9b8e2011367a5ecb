/*
 * Holds a company's id, full name and simple name, and implements Parcelable so it can be passed
 * between Android components. writeToParcel and CREATOR must handle the same three strings in the
 * same order.
 */
package in.obtelin.recruiter.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SearchCompany implements Parcelable {
    private String fullName;
    private String id;
    private String simpleName;

    public static final Creator<SearchCompany> CREATOR = new Creator<SearchCompany>() {
        @Override
        public SearchCompany createFromParcel(Parcel in) {
            // Reads in the order written: id, then fullName, then simpleName. All three are
            // strings, so swapping two reads would silently swap their values.
            SearchCompany searchCompany = new SearchCompany();
            searchCompany.setId(in.readString());
            searchCompany.setFullName(in.readString());
            searchCompany.setSimpleName(in.readString());
            return searchCompany;
        }
        @Override
        public SearchCompany[] newArray(int size) {
            return new SearchCompany[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order, not the field declaration order, is what createFromParcel must match.
        dest.writeString(id);
        dest.writeString(fullName);
        dest.writeString(simpleName);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    public String getFullName() {
        return fullName;
    }

    public String getId() {
        return id;
    }

    public String getSimpleName() {
        return simpleName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSimpleName(String simpleName) {
        this.simpleName = simpleName;
    }
}
