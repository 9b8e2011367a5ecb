/*
 * Wraps the list of PayHistoryBean entries that Gson reads from or writes to the JSON key
 * recruiterProductDtos; the list is null until set.
 */
package in.obtelin.recruiter.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PayHistoryListBean {

    @SerializedName("recruiterProductDtos")
    private List<PayHistoryBean> recruiterProductDtos;

    public List<PayHistoryBean> getRecruiterProductDtos() {
        return recruiterProductDtos;
    }

    public void setRecruiterProductDtos(List<PayHistoryBean> recruiterProductDtos) {
        this.recruiterProductDtos = recruiterProductDtos;
    }


}
