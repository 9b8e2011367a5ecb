/*
 * Holds five string values for a payment (amount, txnToken, orderid, mid and callbackurl), read
 * from JSON through the SerializedName keys and passed between Android components as a Parcelable.
 * A public no-argument constructor lets callers build one in code and fill it with the setters.
 */
package in.obtelin.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PaytmInfo implements Parcelable {

    public static final Parcelable.Creator<PaytmInfo> CREATOR = new Parcelable.Creator<PaytmInfo>() {
        @Override
        public PaytmInfo createFromParcel(Parcel source) {
            return new PaytmInfo(source);
        }

        @Override
        public PaytmInfo[] newArray(int size) {
            return new PaytmInfo[size];
        }
    };

    @SerializedName("amount")
    private String amount;
    @SerializedName("txnToken")
    private String txnToken;
    @SerializedName("orderid")
    private String orderid;
    @SerializedName("mid")
    private String mid;
    @SerializedName("callbackurl")
    private String callbackurl;

    /**
     * Leaves all five fields null until the setters or a deserializer fill them.
     */
    public PaytmInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.amount);
        dest.writeString(this.txnToken);
        dest.writeString(this.orderid);
        dest.writeString(this.mid);
        dest.writeString(this.callbackurl);
    }

    protected PaytmInfo(Parcel in) {
        this.amount = in.readString();
        this.txnToken = in.readString();
        this.orderid = in.readString();
        this.mid = in.readString();
        this.callbackurl = in.readString();
    }


    public String getAmount() {
        return amount;
    }

    public String getCallbackurl() {
        return callbackurl;
    }

    public String getMid() {
        return mid;
    }

    public String getOrderid() {
        return orderid;
    }

    public String getTxnToken() {
        return txnToken;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCallbackurl(String callbackurl) {
        this.callbackurl = callbackurl;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public void setTxnToken(String txnToken) {
        this.txnToken = txnToken;
    }
}
