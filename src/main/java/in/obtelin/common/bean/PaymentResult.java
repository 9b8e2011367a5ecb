/*
 * Wraps one integer status, which is 0 until something sets it.
 */
package in.obtelin.common.bean;

public class PaymentResult {

    private int status;

    public int getStatus() {
        return status;
    }
}
