/*
 * Declares the callbacks a payment screen receives: order details, a loading toggle, order errors
 * and the outcome of each purchase.
 */
package in.obtelin.mvp.contract;

import in.obtelin.common.bean.OrderInfo;
import in.obtelin.common.bean.PaymentResult;
import in.obtelin.common.mvp.MvpView;
import in.obtelin.net.exception.ApiException;

public interface PaymentView extends MvpView {
    void showOrderInfo(OrderInfo orderInfo);
    /**
     * The success and error callbacks both carry the billing client Purchase they concern, so the
     * view can tell which purchase the outcome belongs to.
     */
    void onPurchaseSuccess(com.android.billingclient.api.Purchase billingItem, PaymentResult paymentResult);
    void onPurchaseError(com.android.billingclient.api.Purchase billingItem, ApiException errorCode);
    void showOrderError(ApiException e);
    void setLoading(boolean show);
}
