/*
 * Handles the result of consuming one Play Billing purchase for the chat-benefits payment screen.
 * On success it moves to the activity's UI thread, logs a payment-result analytics event built
 * from the activity's ids, then asks the activity to report the payment to the backend. On any
 * other response code it passes the stored order to BillingManager, hides the loading view and
 * shows a failure toast.
 */
package in.obtelin.common.activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;

import in.obtelin.helpers.platform.BillingManager;
import in.obtelin.app.AppController;
import in.obtelin.common.sql.entity.JobOrder;
import in.obtelin.utils.RecordUtils;
import in.obtelin.utils.StringUtils;
import in.obtelin.utils.ToastUtils;

import java.util.HashMap;

/**
 * One instance per consume call, carrying that purchase and its locally stored order. Consume
 * success with a non-empty obfuscated profile id (purchase.getAccountIdentifiers()) reports to the backend, using that value as txnid.
 * Success without that value does nothing further.
 */
class PurchaseConsumeListener implements ConsumeResponseListener {
    final ChatBenefitsPaymentActivity activity;
    final Purchase purchase;
    final JobOrder jobOrder;

    PurchaseConsumeListener(ChatBenefitsPaymentActivity activity, Purchase purchase,
                            JobOrder jobOrder) {
        this.activity = activity;
        this.purchase = purchase;
        this.jobOrder = jobOrder;
    }


    @Override
    public void onConsumeResponse(BillingResult billingResult,
                                  String purchaseToken) {
        // Only the OK code counts as success; every other response code takes the failure branch.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            if (purchase.getAccountIdentifiers() != null && !StringUtils.isEmpty(purchase.getAccountIdentifiers().getObfuscatedProfileId())) {
                // The event and the backend report are posted to the activity's UI thread, where
                // they read its fields and call its methods.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        RecordUtils.trackEventWithProps("reChatOsPaymentResult", new HashMap<String, String>() {
                            {
                                put("recruiter_id", AppController.recruiterRoleId);
                                put("job_id", activity.jobId);
                                put("candidate_id", activity.candidateId);
                                put("preference_id", activity.preferenceId);
                                // The value "1" marks the store payment as succeeded in this
                                // event.
                                put("os_pay_result", "1");
                            }
                        });

                        activity.reportBackendPayment(4, purchase.getAccountIdentifiers().getObfuscatedProfileId(), purchase, 1);
                    }
                });
            }
        } else {
            // The local order is handed to BillingManager.insertOrder before the screen is reset.
            BillingManager.getInstance().insertOrder(jobOrder);

            activity.dismissLoading();
            ToastUtils.showCenterToast("Payment failed, please try again later or contact us");
        }
    }
}
