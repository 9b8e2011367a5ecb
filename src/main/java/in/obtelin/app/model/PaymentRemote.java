/*
 * Builds the JSON bodies for three payment calls: requesting payment handling for a job, creating
 * an order for a product, and reporting the outcome of a purchase. The first call returns raw
 * JSON, and the other two emit typed OrderInfo and PaymentResult.
 */
package in.obtelin.app.model;

import com.google.gson.JsonObject;

import in.obtelin.mvp.contract.PaymentSource;
import in.obtelin.network.ApiClient;
import app.rx2.ApiRequests;
import in.obtelin.common.bean.OrderInfo;
import in.obtelin.common.bean.PaymentResult;
import io.reactivex.Observable;

public class PaymentRemote implements PaymentSource {
    @Override
    public Observable<JsonObject> fetchOrderStatus(String jobId, boolean again) {
        // The again flag is sent under the key needOtherWay.
        JsonObject bean = new JsonObject();
        bean.addProperty("jobId", jobId);
        bean.addProperty("needOtherWay", again);
        return ApiClient.getInstance().getAccountApi().submitManualPayment(bean)
                .compose(ApiRequests.jsonTransformer());
    }

    @Override
    public Observable<OrderInfo> createOrder(String productId, int channel, String bizId) {
        // productId is sent under the key code, and channel and bizId are sent under their own
        // names.
        JsonObject param = new JsonObject();
        param.addProperty("code", productId);
        param.addProperty("channel", channel);
        param.addProperty("bizId", bizId);
        return ApiClient.getInstance().getAccountApi().postOrderInfo(param)
                .compose(ApiRequests.commonTransformer());
    }

    @Override
    public Observable<PaymentResult> submitPayment(int channel, String orderId, String orderToken, String purchaseToken, int status) {
        // The server keys differ from the parameter names: orderId goes as txnid, orderToken as
        // thirdOrderId and purchaseToken as thirdTransactionId.
        JsonObject param = new JsonObject();
        param.addProperty("channel", channel);
        param.addProperty("txnid", orderId);
        param.addProperty("thirdOrderId", orderToken);
        param.addProperty("thirdTransactionId", purchaseToken);
        param.addProperty("status", status);
        return ApiClient.getInstance().getAccountApi().postPaymentResult(param)
                .compose(ApiRequests.commonTransformer());
    }
}
