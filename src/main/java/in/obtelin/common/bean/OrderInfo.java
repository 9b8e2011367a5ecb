/*
 * Holds an order id, a goods id and a transaction id as three independent strings with getters and
 * setters.
 */
package in.obtelin.common.bean;

public class OrderInfo {
    private String orderId;
    private String goodId;
    private String txnid;

    public String getGoodId() {
        return goodId;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getTxnid() {
        return txnid;
    }

    public void setGoodId(String goodId) {
        this.goodId = goodId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setTxnid(String txnid) {
        this.txnid = txnid;
    }

    @Override
    public String toString() {
        // Prints only goodId and txnid; orderId is not part of the output.
        return "OrderInfo{" +
                "goodId='" + goodId + '\'' +
                ", txnid='" + txnid + '\'' +
                '}';
    }
}
