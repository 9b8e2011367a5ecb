/*
 * Holds a resolved place as a Parcelable: name, country, city and region ids, a street address,
 * longitude and latitude, street number, state and a short state name. writeToParcel and the
 * Parcel constructor move the eleven fields in one fixed order, and CREATOR connects that
 * constructor to Android's unparceling. A ten-argument constructor fills every field except
 * stateShortName, and the no-argument constructor leaves all fields at their defaults for the
 * setters to fill.
 */
package in.obtelin.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class LocationBean implements Parcelable {
    private String name;
    private String country;
    private String city;
    private int cityId;
    private int regionId;
    private String address;
    private double longitude;
    private double latitude;
    private String streetNumber;
    private String state;
    /**
     * Only setStateShortName and the Parcel constructor assign this field; the ten-argument
     * constructor leaves it null.
     */
    private String stateShortName;

    /**
     * Sets ten of the eleven fields; the argument order puts longitude before latitude, matching
     * the field order.
     */
    public LocationBean(String name, String country, String city, int cityId, int regionId, String address, double longitude, double latitude, String streetNumber, String state) {
        this.name = name;
        this.country = country;
        this.city = city;
        this.cityId = cityId;
        this.regionId = regionId;
        this.address = address;
        this.longitude = longitude;
        this.latitude = latitude;
        this.streetNumber = streetNumber;
        this.state = state;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Defines the parcel layout: four strings interleaved with two ints, two doubles and three
     * more strings. The Parcel constructor must read in exactly this order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.country);
        dest.writeString(this.city);
        dest.writeInt(this.cityId);
        dest.writeInt(this.regionId);
        dest.writeString(this.address);
        // Longitude is written before latitude; swapping either side alone would swap the
        // coordinates after a round trip.
        dest.writeDouble(this.longitude);
        dest.writeDouble(this.latitude);
        dest.writeString(this.streetNumber);
        dest.writeString(this.state);
        // The last value written, so a new field added after it must also be read last.
        dest.writeString(this.stateShortName);
    }

    public LocationBean() {
    }

    /**
     * Mirrors writeToParcel field by field; readDouble here pairs with writeDouble there, so
     * coordinates keep full double precision.
     */
    protected LocationBean(Parcel in) {
        this.name = in.readString();
        this.country = in.readString();
        this.city = in.readString();
        this.cityId = in.readInt();
        this.regionId = in.readInt();
        this.address = in.readString();
        this.longitude = in.readDouble();
        this.latitude = in.readDouble();
        this.streetNumber = in.readString();
        this.state = in.readString();
        this.stateShortName = in.readString();
    }

    /**
     * Android finds this static field by name; createFromParcel hands the parcel to the protected
     * constructor.
     */
    public static final Creator<LocationBean> CREATOR = new Creator<LocationBean>() {
        @Override
        public LocationBean createFromParcel(Parcel source) {
            return new LocationBean(source);
        }

        @Override
        public LocationBean[] newArray(int size) {
            return new LocationBean[size];
        }
    };

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public int getCityId() {
        return cityId;
    }

    public String getCountry() {
        return country;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getName() {
        return name;
    }

    public int getRegionId() {
        return regionId;
    }

    public String getState() {
        return state;
    }

    public String getStateShortName() {
        return stateShortName;
    }

    public String getStreetNumber() {
        return streetNumber;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRegionId(int regionId) {
        this.regionId = regionId;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setStateShortName(String stateShortName) {
        this.stateShortName = stateShortName;
    }

    public void setStreetNumber(String streetNumber) {
        this.streetNumber = streetNumber;
    }

    @Override
    public String toString() {
        // Lists all eleven fields, so log output shows whether stateShortName was ever set.
        return "LocationBean{" +
                "name='" + name + '\'' +
                ", country='" + country + '\'' +
                ", city='" + city + '\'' +
                ", cityId=" + cityId +
                ", regionId=" + regionId +
                ", address='" + address + '\'' +
                ", longitude=" + longitude +
                ", latitude=" + latitude +
                ", streetNumber='" + streetNumber + '\'' +
                ", state='" + state + '\'' +
                ", stateShortName='" + stateShortName + '\'' +
                '}';
    }
}
