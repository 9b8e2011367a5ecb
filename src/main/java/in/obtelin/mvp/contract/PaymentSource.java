/*
 * Declares the payment data calls: creating an order for a product, price and country, fetching an
 * order's status by order number, and submitting a payment, each as an RxJava Observable.
 */
package in.obtelin.mvp.contract;

import com.google.gson.JsonObject;

import in.obtelin.common.bean.OrderInfo;
import in.obtelin.common.bean.PaymentResult;

public interface PaymentSource {
    io.reactivex.Observable<OrderInfo> createOrder(String productId, int price, String country);

    io.reactivex.Observable<JsonObject> fetchOrderStatus(String orderNo, boolean showLoading);

    io.reactivex.Observable<PaymentResult> submitPayment(int channel, String orderNo, String receipt, String transCode, int price);
}
