/*
 * Holds settings read from JSON: two int values under the keys bulk_count and bulk_time_limit, and
 * two string lists, close and immediately, each null when its key is missing.
 */
package in.obtelin.common.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RecordConfigBean {
    @SerializedName("bulk_count")
    private int bulkCount;
    @SerializedName("bulk_time_limit")
    private int bulkTimeLimit;
    /**
     * close has no annotation, so Gson matches it by its field name. Renaming this field would
     * also change its JSON key.
     */
    private List<String> close;
    @SerializedName("immediately")
    private List<String> immediately;

    public int getBulkCount() {
        return bulkCount;
    }

    public int getBulkTimeLimit() {
        return bulkTimeLimit;
    }

    public List<String> getClose() {
        return close;
    }

    public List<String> getImmediately() {
        return immediately;
    }

    public void setBulkCount(int bulkCount) {
        this.bulkCount = bulkCount;
    }

    public void setBulkTimeLimit(int bulkTimeLimit) {
        this.bulkTimeLimit = bulkTimeLimit;
    }

    public void setClose(List<String> close) {
        this.close = close;
    }

    public void setImmediately(List<String> immediately) {
        this.immediately = immediately;
    }
}
