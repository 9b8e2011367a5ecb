/*
 * Defines what a purchase screen supplies to the billing flow: the product codes and which one is
 * selected, a way to start the purchase, and callbacks for popup confirmation, dismissal or
 * failure, cancellation, store-side failure and the backend's verification result.
 */
package in.obtelin.recruiter.commercialize;

import com.android.billingclient.api.Purchase;

import in.obtelin.common.bean.PaymentResult;
import in.obtelin.common.mvp.BaseActivity;
import in.obtelin.net.exception.ApiException;

import java.util.ArrayList;

public abstract class PayActivity extends BaseActivity {
    /**
     * The index from getSelectedProductIndex is read against the list this returns, so both must
     * use the same order.
     */
    public abstract ArrayList<String> getProductCodes();
    public abstract int getSelectedProductIndex();
    public abstract void onPayPopupConfirmed();
    public abstract void onPayPopupDismissed();
    public abstract void onPayPopupFailed();
    public abstract void onPaymentCancelled();
    public abstract void onOsPaymentFailed(int error_code);
    public abstract void onBackendPaymentError(ApiException e);
    public abstract void onBackendPaymentResult(PaymentResult result, Purchase purchase);
    public abstract void launchPurchaseFlow();
    public abstract void onPurchaseFlowEnded();
}
