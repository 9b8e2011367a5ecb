/*
 * Drives the payment screen through PaymentRemote. It creates an order for a product, asks the
 * server to handle payment for a job, and reports a completed purchase together with its store
 * tokens. Each outcome goes to its own PaymentView method: showOrderInfo or showOrderError for
 * orders, setLoading or showError for job payment, and onPurchaseSuccess or onPurchaseError for
 * purchase reports.
 */
package in.obtelin.app.presenter;

import com.android.billingclient.api.Purchase;
import com.google.gson.JsonObject;

import in.obtelin.mvp.contract.PaymentSource;
import in.obtelin.mvp.contract.PaymentView;
import in.obtelin.app.model.PaymentRemote;
import app.rx2.ApiErrorObserver;
import in.obtelin.common.bean.OrderInfo;
import in.obtelin.common.bean.PaymentResult;
import in.obtelin.common.mvp.BasePresenter;
import in.obtelin.net.exception.ApiException;

/**
 * Each request calls showLoading first and hideLoading when it ends. View calls are skipped after
 * detach.
 */
public class PaymentPresenter extends BasePresenter<PaymentView> {

    /**
     * Set once in the constructor. Every request in this presenter goes through it.
     */
    private PaymentSource paymentApi;

    public PaymentPresenter() {
        this.paymentApi = new PaymentRemote();
    }

    //create an order on the server, then pass it to PaymentView
    public void queryOrderInfo(String productId, int channelType, String orderId) {
        if (isViewAttached()) {
            viewRef.get().showLoading();
        }
        // orderId is sent to the server as bizId, and channelType as channel.
        paymentApi.createOrder(productId, channelType, orderId).subscribe(new ApiErrorObserver<OrderInfo>() {
            @Override
            protected void onApiError(ApiException e) {
                if (isViewAttached()) {
                    viewRef.get().hideLoading();
                    viewRef.get().showOrderError(e);
                }
            }

            @Override
            public void onNext(OrderInfo orderInfo) {
                if (isViewAttached()) {
                    viewRef.get().hideLoading();
                    viewRef.get().showOrderInfo(orderInfo);
                }
            }
        });
    }

    public void requestJobPayment(String jobId, boolean needOtherWay) {
        if (isViewAttached()) {
            viewRef.get().showLoading();
        }
        // needOtherWay is sent as it is and, on success, is also handed to setLoading. The JSON
        // reply itself is not read.
        paymentApi.fetchOrderStatus(jobId, needOtherWay).subscribe(new ApiErrorObserver<JsonObject>() {
            @Override
            protected void onApiError(ApiException e) {
                if (isViewAttached()) {
                    viewRef.get().hideLoading();
                    viewRef.get().showError(e);
                }
            }

            @Override
            public void onNext(JsonObject jsonObject) {
                if (isViewAttached()) {
                    viewRef.get().hideLoading();
                    viewRef.get().setLoading(needOtherWay);
                }
            }
        });
    }

    /**
     * The observer below captures purchase and hands it back to the view, so a null purchase also
     * reaches onPurchaseError or onPurchaseSuccess.
     */
    public void reportPaymentResult(int channelType, String order_id, final Purchase purchase, int status) {
        if (isViewAttached()) {
            viewRef.get().showLoading();
        }
        // A null purchase sends empty strings for both tokens. purchase.getOrderId() fills orderToken and
        // purchase.getPurchaseToken() fills purchaseToken.
        paymentApi.submitPayment(
                channelType,
                order_id,
                purchase == null ? "" : purchase.getOrderId(),
                purchase != null ? purchase.getPurchaseToken() : "",
                status
        ).subscribe(new ApiErrorObserver<PaymentResult>() {
            @Override
            protected void onApiError(ApiException e) {
                if (isViewAttached()) {
                    viewRef.get().hideLoading();
                    // A failed report goes to onPurchaseError rather than showError, along with
                    // the purchase it was about.
                    viewRef.get().onPurchaseError(purchase, e);
                }
            }

            @Override
            public void onNext(PaymentResult paymentResult) {
                if (isViewAttached()) {
                    viewRef.get().hideLoading();
                    viewRef.get().onPurchaseSuccess(purchase, paymentResult);
                }
            }
        });
    }
}
