/*
 * Carries twenty string fields, among them amount, name and address parts, email, hash and txnid,
 * that Gson fills from the JSON keys given in the SerializedName annotations. It is also a
 * Parcelable, so Android can pass it between components. Values enter through deserialization, the
 * Parcel constructor or the setters, and leave through the getters or writeToParcel. The Parcel
 * constructor and writeToParcel must handle the fields in exactly the same order, because a Parcel
 * stores values by position, not by name.
 */
package in.obtelin.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PayUInfo implements Parcelable {

    /**
     * Rebuilds instances on the receiving side of a Parcel. Android looks this field up by the
     * exact name CREATOR, so it must stay public, static and named this way.
     */
    public static final Parcelable.Creator<PayUInfo> CREATOR =
            new Parcelable.Creator<PayUInfo>() {
                @Override
                public PayUInfo createFromParcel(Parcel source) {
                    return new PayUInfo(source);
                }

                @Override
                public PayUInfo[] newArray(int size) {
                    return new PayUInfo[size];
                }
            };
    /**
     * Each SerializedName value is the JSON key Gson matches. The Java field can be renamed
     * freely, but changing the key breaks both reading and writing of that value.
     */
    @SerializedName("country")
    private String country;
    @SerializedName("amount")
    private String amount;
    @SerializedName("firstname")
    private String firstname;
    @SerializedName("curl")
    private String curl;
    @SerializedName("address2")
    private String address2;
    @SerializedName("city")
    private String city;
    @SerializedName("address1")
    private String address1;
    @SerializedName("surl")
    private String surl;
    @SerializedName("lastname")
    private String lastname;
    @SerializedName("zipcode")
    private String zipcode;
    @SerializedName("merchantID")
    private String merchantID;
    @SerializedName("phone")
    private String phone;
    @SerializedName("pg")
    private String pg;
    @SerializedName("furl")
    private String furl;
    @SerializedName("state")
    private String state;
    @SerializedName("productinfo")
    private String productinfo;
    @SerializedName("key")
    private String key;
    @SerializedName("email")
    private String email;
    @SerializedName("hash")
    private String hash;
    @SerializedName("txnid")
    private String txnid;

    /**
     * This protected constructor is the only one, so code outside the package and subclasses gets
     * instances from CREATOR or from deserialization. It reads the twenty strings in the order
     * writeToParcel writes them, country first and txnid last. Swapping two lines here without the
     * same swap there would quietly put values into the wrong fields, for example amount into
     * country.
     */
    protected PayUInfo(Parcel in) {
        country = in.readString();
        amount = in.readString();
        firstname = in.readString();
        curl = in.readString();
        address2 = in.readString();
        city = in.readString();
        address1 = in.readString();
        surl = in.readString();
        lastname = in.readString();
        zipcode = in.readString();
        merchantID = in.readString();
        phone = in.readString();
        pg = in.readString();
        furl = in.readString();
        state = in.readString();
        productinfo = in.readString();
        key = in.readString();
        email = in.readString();
        hash = in.readString();
        txnid = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.country);
        dest.writeString(this.amount);
        dest.writeString(this.firstname);
        dest.writeString(this.curl);
        dest.writeString(this.address2);
        dest.writeString(this.city);
        dest.writeString(this.address1);
        dest.writeString(this.surl);
        dest.writeString(this.lastname);
        dest.writeString(this.zipcode);
        dest.writeString(this.merchantID);
        dest.writeString(this.phone);
        dest.writeString(this.pg);
        dest.writeString(this.furl);
        dest.writeString(this.state);
        dest.writeString(this.productinfo);
        dest.writeString(this.key);
        dest.writeString(this.email);
        dest.writeString(this.hash);
        dest.writeString(this.txnid);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The getters and setters below are plain field access with no checks, so amount and the other
     * values stay strings exactly as received or set.
     */
    public String getAddress1() {
        return address1;
    }

    public String getAddress2() {
        return address2;
    }

    public String getAmount() {
        return amount;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public String getCurl() {
        return curl;
    }

    public String getEmail() {
        return email;
    }

    public String getFirstname() {
        return firstname;
    }

    public String getFurl() {
        return furl;
    }

    public String getHash() {
        return hash;
    }

    public String getKey() {
        return key;
    }

    public String getLastname() {
        return lastname;
    }

    public String getMerchantID() {
        return merchantID;
    }

    public String getPg() {
        return pg;
    }

    public String getPhone() {
        return phone;
    }

    public String getProductinfo() {
        return productinfo;
    }

    public String getState() {
        return state;
    }

    public String getSurl() {
        return surl;
    }

    public String getTxnid() {
        return txnid;
    }

    public String getZipcode() {
        return zipcode;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCurl(String curl) {
        this.curl = curl;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public void setFurl(String furl) {
        this.furl = furl;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public void setMerchantID(String merchantID) {
        this.merchantID = merchantID;
    }

    public void setPg(String pg) {
        this.pg = pg;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setProductinfo(String productinfo) {
        this.productinfo = productinfo;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setSurl(String surl) {
        this.surl = surl;
    }

    public void setTxnid(String txnid) {
        this.txnid = txnid;
    }

    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }
}
