/*
 * Holds an autocomplete place lookup result, with Gson mapping the JSON keys "status" and
 * "predictions" to a status string and a list of AutoCompletePlace entries; either stays null when
 * its key is absent.
 */
package in.obtelin.common.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AutoCompletePlaceResult {
    @SerializedName("status")
    private String status;

    @SerializedName("predictions")
    private List<AutoCompletePlace> predictions;

    public List<AutoCompletePlace> getPredictions() {
        return predictions;
    }

    public String getStatus() {
        return status;
    }

    public void setPredictions(List<AutoCompletePlace> predictions) {
        this.predictions = predictions;
    }

    public void setStatus(String status) {
        this.status = status;
    }

}
