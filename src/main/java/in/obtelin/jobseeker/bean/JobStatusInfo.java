/*
 * Job-search status record that Gson can fill by field name and that Android can pass between
 * components as a Parcelable. writeToParcel and the Parcel constructor must handle the five fields
 * in the same order, because a Parcel is read back sequentially. CREATOR is the entry point the
 * platform uses to rebuild instances.
 */
package in.obtelin.jobseeker.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class JobStatusInfo implements Parcelable {
    /**
     * Each serialized name equals the field name, so renaming a field keeps the JSON key
     * unchanged.
     */
    @SerializedName("status")
    private int status;
    @SerializedName("showStatus")
    private String showStatus;
    @SerializedName("noticePeriod")
    private int noticePeriod;
    @SerializedName("showNoticePeriod")
    private String showNoticePeriod;
    @SerializedName("searchJob")
    private int searchJob;

    /**
     * Reads status, showStatus, noticePeriod, showNoticePeriod and searchJob in the order
     * writeToParcel writes them; moving one read would put a value into the wrong field or misread
     * a string.
     */
    protected JobStatusInfo(Parcel in) {
        status = in.readInt();
        showStatus = in.readString();
        noticePeriod = in.readInt();
        showNoticePeriod = in.readString();
        searchJob = in.readInt();
    }

    /**
     * Required by Parcelable, and the only route for other code to build instances, since the sole
     * constructor is protected; newArray returns an array whose slots are all null.
     */
    public static final Creator<JobStatusInfo> CREATOR = new Creator<JobStatusInfo>() {
        @Override
        public JobStatusInfo createFromParcel(Parcel in) {
            return new JobStatusInfo(in);
        }

        @Override
        public JobStatusInfo[] newArray(int size) {
            return new JobStatusInfo[size];
        }
    };

    public int getNoticePeriod() {
        return noticePeriod;
    }

    public void setNoticePeriod(int noticePeriod) {
        this.noticePeriod = noticePeriod;
    }

    public int getSearchJob() {
        return searchJob;
    }

    public void setSearchJob(int searchJob) {
        this.searchJob = searchJob;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getShowNoticePeriod() {
        return showNoticePeriod;
    }

    public void setShowNoticePeriod(String showNoticePeriod) {
        this.showNoticePeriod = showNoticePeriod;
    }

    public String getShowStatus() {
        return showStatus;
    }

    public void setShowStatus(String showStatus) {
        this.showStatus = showStatus;
    }

    @Override
    public int describeContents() {
        // 0 means the parceled data holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(status);
        dest.writeString(showStatus);
        dest.writeInt(noticePeriod);
        dest.writeString(showNoticePeriod);
        dest.writeInt(searchJob);
    }

    @Override
    public String toString() {
        return "JobStatusInfo{" +
                "status=" + status +
                ", showStatus='" + showStatus + '\'' +
                ", noticePeriod=" + noticePeriod +
                ", showNoticePeriod='" + showNoticePeriod + '\'' +
                ", searchJob=" + searchJob +
                '}';
    }
}
