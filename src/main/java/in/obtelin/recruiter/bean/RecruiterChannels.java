/*
 * Represents one pairing of a job with a channel and a city that can be flagged as selected, and
 * passes it between Android components as a Parcelable. equals and hashCode rest only on jobId,
 * channelId, channel, cityId, city and jobTitle. Flipping selected or changing regionId or
 * regionUrl therefore leaves an object equal to its earlier self with the same hash, so it stays
 * findable in hash-based collections. The Parcel constructor is the only constructor, and it reads
 * fields in the order writeToParcel writes them, which differs from declaration order.
 */
package in.obtelin.recruiter.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public class RecruiterChannels implements Parcelable {

    private long jobId;
    private String city;
    private int cityId;
    private String channel;
    private int channelId;
    private String jobTitle;
    /**
     * Not part of equals or hashCode, so two objects that differ only in this flag compare equal.
     */
    private boolean selected;
    private int regionId;
    private String regionUrl;

    /**
     * Reads jobId, channelId, channel, cityId, city, jobTitle, selected, regionId and regionUrl,
     * matching writeToParcel field for field. Swapping two same-typed reads, such as channelId and
     * cityId, would not fail, only misassign values.
     */
    protected RecruiterChannels(Parcel in) {
        jobId = in.readLong();
        channelId = in.readInt();
        channel = in.readString();
        cityId = in.readInt();
        city = in.readString();
        jobTitle = in.readString();
        selected = in.readByte() != 0;
        regionId = in.readInt();
        regionUrl = in.readString();
    }

    public static final Creator<RecruiterChannels> CREATOR = new Creator<RecruiterChannels>() {
        @Override
        public RecruiterChannels createFromParcel(Parcel in) {
            return new RecruiterChannels(in);
        }

        @Override
        public RecruiterChannels[] newArray(int size) {
            return new RecruiterChannels[size];
        }
    };

    /**
     * getClass() rather than instanceof means a subclass instance never equals a base instance.
     * Objects.equals treats two null strings as equal, so two objects with null city and otherwise
     * matching fields are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        RecruiterChannels that = (RecruiterChannels) o;
        return this.jobId == that.jobId
                && this.channelId == that.channelId
                && this.cityId == that.cityId
                && Objects.equals(this.channel, that.channel)
                && Objects.equals(this.city, that.city)
                && Objects.equals(this.jobTitle, that.jobTitle);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(jobId);
        dest.writeInt(channelId);
        dest.writeString(channel);
        dest.writeInt(cityId);
        dest.writeString(city);
        dest.writeString(jobTitle);
        // Written as 1 or 0 and decoded by the constructor with != 0.
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeInt(regionId);
        dest.writeString(regionUrl);
    }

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

    public long getJobId() {
        return jobId;
    }

    public String getJobTitle() {
        return jobTitle;
    }

    public int getRegionId() {
        return regionId;
    }

    public String getRegionUrl() {
        return regionUrl;
    }

    /**
     * Hashes the same six fields equals compares, so equal objects always share a hash. Two
     * objects differing only in selected or regionUrl, for example, get the same value.
     */
    @Override
    public int hashCode() {
        return Objects.hash(jobId, channelId, channel, cityId, city, jobTitle);
    }

    public boolean isSelected() {
        return selected;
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

    public void setJobId(long jobId) {
        this.jobId = jobId;
    }

    public void setJobTitle(String jobTitle) {
        this.jobTitle = jobTitle;
    }

    public void setRegionId(int regionId) {
        this.regionId = regionId;
    }

    public void setRegionUrl(String regionUrl) {
        this.regionUrl = regionUrl;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Shows only jobId, city and jobTitle, so two objects with different channels can print
     * identically.
     */
    @Override
    public String toString() {
        return "RecruiterChannels{" +
                "jobId=" + jobId +
                ", city='" + city + '\'' +
                ", jobTitle='" + jobTitle + '\'' +
                '}';
    }
}
