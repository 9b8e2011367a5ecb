package in.obtelin.recruiter.commercialize;

import com.android.billingclient.api.g;
import com.android.billingclient.api.i;
import com.android.billingclient.api.k;

import in.obtelin.common.sql.entity.JobOrder;
import in.obtelin.helpers.platform.BillingManager;
import in.obtelin.utils.StringUtils;
import in.obtelin.utils.ToastUtils;

/**
 * Handles the billing client's reply for one purchase. Success continues only when a().b() is
 * non-empty, since it is reported as the txnid. Failure re-inserts the order record.
 */
class ConsumeCallback implements i {
    final ChatOrderPaymentActivity activity;
    final k purchase;
    final JobOrder jobOrder;

    ConsumeCallback(ChatOrderPaymentActivity activity, k purchase, JobOrder jobOrder) {
        this.activity = activity;
        this.purchase = purchase;
        this.jobOrder = jobOrder;
    }

    @Override
    public void a(g billingResult, String token) {
        if (billingResult.b() == 0) {
            if (purchase.a() != null && !StringUtils.isEmpty(purchase.a().b())) {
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
