/*
 * Holds work authorization data: three yes/no flags and two text messages. Gson fills it from JSON
 * keys that match the field names, and Android components pass it between them as a Parcelable.
 * writeToParcel and the Parcel constructor must keep the same field order, and CREATOR rebuilds
 * instances through that constructor.
 */
package in.obtelin.jobseeker.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class WorkAuthorization implements Parcelable {

    @SerializedName("ifRecord")
    private boolean ifRecord;

    @SerializedName("ifAuthorization")
    private boolean ifAuthorization;

    @SerializedName("authorizationMessage")
    private String authorizationMessage;

    @SerializedName("needSponsorship")
    private boolean needSponsorship;

    @SerializedName("sponsorshipMessage")
    private String sponsorshipMessage;

    /**
     * Empty constructor leaves every flag false and both messages null until the setters run.
     */
    public WorkAuthorization(){}

    public boolean isIfRecord() {
        return ifRecord;
    }

    public void setIfRecord(boolean ifRecord) {
        this.ifRecord = ifRecord;
    }

    public boolean isIfAuthorization() {
        return ifAuthorization;
    }

    public void setIfAuthorization(boolean ifAuthorization) {
        this.ifAuthorization = ifAuthorization;
    }

    public String getAuthorizationMessage() {
        return authorizationMessage;
    }

    public void setAuthorizationMessage(String authorizationMessage) {
        this.authorizationMessage = authorizationMessage;
    }

    public boolean isNeedSponsorship() {
        return needSponsorship;
    }

    public void setNeedSponsorship(boolean needSponsorship) {
        this.needSponsorship = needSponsorship;
    }

    public String getSponsorshipMessage() {
        return sponsorshipMessage;
    }

    public void setSponsorshipMessage(String sponsorshipMessage) {
        this.sponsorshipMessage = sponsorshipMessage;
    }

    /**
     * 0 means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes in the order byte, byte, string, byte, string, with each boolean stored as one byte:
     * 1 for true and 0 for false. Null messages are allowed, because Parcel.writeString accepts
     * null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (this.ifRecord ? 1 : 0));
        dest.writeByte((byte) (this.ifAuthorization ? 1 : 0));
        dest.writeString(this.authorizationMessage);
        dest.writeByte((byte) (this.needSponsorship ? 1 : 0));
        dest.writeString(this.sponsorshipMessage);
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them, and any byte other than 0
     * reads as true. Changing one side without the other shifts every later field.
     */
    protected WorkAuthorization(Parcel in) {
        this.ifRecord = in.readByte() != 0;
        this.ifAuthorization = in.readByte() != 0;
        this.authorizationMessage = in.readString();
        this.needSponsorship = in.readByte() != 0;
        this.sponsorshipMessage = in.readString();
    }

    /**
     * Parcelable needs this factory. newArray returns an array of the given size filled with
     * nulls.
     */
    public static final Creator<WorkAuthorization> CREATOR = new Creator<WorkAuthorization>() {
        @Override
        public WorkAuthorization createFromParcel(Parcel source) {
            return new WorkAuthorization(source);
        }

        @Override
        public WorkAuthorization[] newArray(int size) {
            return new WorkAuthorization[size];
        }
    };
}
