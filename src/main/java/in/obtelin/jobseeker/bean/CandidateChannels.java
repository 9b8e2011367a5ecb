/*
 * Parcelable channel entry combining a channel and a city with their ids, a preference id, and two
 * flags. Parcel writing and reading use the same field order. Equality and hashing cover the five
 * identifying fields but not the flags.
 */
package in.obtelin.jobseeker.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.util.Objects;

public class CandidateChannels implements Parcelable {
    private int channelId;
    private String channel;
    private int cityId;
    private String city;
    private String preferenceId;
    private boolean selected;
    private boolean showJobsForYou;

    /**
     * Reads fields in exactly the order writeToParcel writes them; reordering one side without the
     * other shifts every later value. Booleans travel as one byte, and any nonzero byte means
     * true.
     */
    protected CandidateChannels(Parcel in) {
        channelId = in.readInt();
        channel = in.readString();
        cityId = in.readInt();
        city = in.readString();
        preferenceId = in.readString();
        selected = in.readByte() != 0;
        showJobsForYou = in.readByte() != 0;
    }

    /**
     * selected and showJobsForYou are left out, so the same channel compares equal whether or not
     * it is selected. Lookups in lists and sets therefore stay stable when a flag changes.
     */
    @Override
    public boolean equals(Object o) {
        if(this == o)return true;
        if(o == null || getClass() != o.getClass())return false;
        CandidateChannels that = (CandidateChannels) o;
        return channelId == that.channelId && cityId == that.cityId && Objects.equals(channel, that.channel) && Objects.equals(city, that.city) && Objects.equals(preferenceId, that.preferenceId);
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeInt(channelId);
        dest.writeString(channel);
        dest.writeInt(cityId);
        dest.writeString(city);
        dest.writeString(preferenceId);
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeByte((byte) (showJobsForYou ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Required by Parcelable; Android uses it to rebuild single objects and arrays from a parcel.
     */
    public static final Creator<CandidateChannels> CREATOR = new Creator<CandidateChannels>() {
        @Override
        public CandidateChannels createFromParcel(Parcel in) {
            return new CandidateChannels(in);
        }

        @Override
        public CandidateChannels[] newArray(int size) {
            return new CandidateChannels[size];
        }
    };

    public String getChannel() {
        return channel;
    }

    public int getChannelId() {
        return channelId;
    }

    public String getCity() {
        return city;
    }

    public int getCityId() {
        return cityId;
    }

    public String getPreferenceId() {
        return preferenceId;
    }

    /**
     * Hashes the same five fields that equals compares, so equal objects always get equal hashes.
     */
    @Override
    public int hashCode() {
        return Objects.hash(channelId, channel, cityId, city, preferenceId);
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isShowJobsForYou() {
        return showJobsForYou;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public void setPreferenceId(String preferenceId) {
        this.preferenceId = preferenceId;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setShowJobsForYou(boolean showJobsForYou) {
        this.showJobsForYou = showJobsForYou;
    }

    /**
     * Shows only the channel name; a null name becomes the text "null".
     */
    @NonNull
    @Override
    public String toString(){
        return channel+"";
    }
}
