/*
 * Pairs an int industry id with an industry name and passes the pair through a Parcel.
 * writeToParcel writes the id and then the name, and CREATOR builds an empty bean and sets both
 * values in that same order. The id is an int, so it cannot hold values beyond the int range.
 */
package in.obtelin.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class IndustryTagBean implements Parcelable {
    private int industryId;
    private String industry;

    /**
     * CREATOR relies on this empty constructor and then fills the bean through its setters.
     */
    public IndustryTagBean() {
    }

    public IndustryTagBean(int industryId, String industry) {
        this.industryId = industryId;
        this.industry = industry;
    }

    public String getIndustry() {
        return industry;
    }

    public int getIndustryId() {
        return industryId;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public void setIndustryId(int industryId) {
        this.industryId = industryId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(industryId);
        parcel.writeString(industry);
    }

    public static final Creator<IndustryTagBean> CREATOR = new Creator<IndustryTagBean>() {
        @Override
        public IndustryTagBean createFromParcel(Parcel in) {
            // The int is read before the string to match writeToParcel; swapping them would
            // misread both values.
            IndustryTagBean industryTagBean = new IndustryTagBean();
            industryTagBean.setIndustryId(in.readInt());
            industryTagBean.setIndustry(in.readString());
            return industryTagBean;
        }

        @Override
        public IndustryTagBean[] newArray(int size) {
            return new IndustryTagBean[size];
        }
    };
}
