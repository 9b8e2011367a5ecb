/*
 * Room entity for one stored row that links a purchase token to a job id and an order id.
 * JobOrderDaoImpl reads and writes the string fields through the accessors and the key through the
 * public id field.
 */
package in.obtelin.common.sql.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity
public class JobOrder {

    /**
     * Stays 0 until a row is loaded. Inserting with 0 lets SQLite choose the key, and update and
     * delete match rows by this value.
     */
    @PrimaryKey(autoGenerate = true)
    public long id;

    @ColumnInfo(name = "purchaseToken")
    private String purchaseToken;

    @ColumnInfo(name = "jobId")
    private String jobId;

    @ColumnInfo(name = "orderId")
    private String orderId;

    public String getJobId() {
        return jobId;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    @Override
    public String toString() {
        return "JobOrder{" +
                "Id=" + id +
                ", purchaseToken='" + purchaseToken + '\'' +
                ", jobId='" + jobId + '\'' +
                ", orderId='" + orderId + '\'' +
                '}';
    }
}
