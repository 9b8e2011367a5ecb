package in.obtelin.recruiter.commercialize;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;

import in.obtelin.common.sql.entity.JobOrder;
import in.obtelin.helpers.platform.BillingManager;
import in.obtelin.utils.StringUtils;
import in.obtelin.utils.ToastUtils;

/**
 * Handles the billing client's reply for one purchase. Success continues only when the obfuscated
 * profile id (purchase.getAccountIdentifiers()) is
 * non-empty, since it is reported as the txnid. Failure re-inserts the order record.
 */
class ConsumeCallback implements ConsumeResponseListener {
    final ChatOrderPaymentActivity activity;
    final Purchase purchase;
    final JobOrder jobOrder;

    ConsumeCallback(ChatOrderPaymentActivity activity, Purchase purchase, JobOrder jobOrder) {
        this.activity = activity;
        this.purchase = purchase;
        this.jobOrder = jobOrder;
    }

    @Override
    public void onConsumeResponse(BillingResult billingResult, String token) {
        if (billingResult.getResponseCode() == 0) {
            if (purchase.getAccountIdentifiers() != null && !StringUtils.isEmpty(purchase.getAccountIdentifiers().getObfuscatedProfileId())) {
                // Posted to the UI thread because reportPaymentToBackend updates views.
                activity.runOnUiThread(new ConsumeSuccessTask(this));
            }
        } else {
            BillingManager.getInstance().insertOrder(jobOrder);
            activity.dismissLoading();
            ToastUtils.showCenterToast("Payment failed, please try again later or contact us");
        }
    }
}
