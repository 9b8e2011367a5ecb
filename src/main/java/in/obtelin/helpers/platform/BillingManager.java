package in.obtelin.helpers.platform;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.android.billingclient.api.c;
import com.android.billingclient.api.e_2;
import com.android.billingclient.api.g;
import com.android.billingclient.api.h;
import com.android.billingclient.api.i;
import com.android.billingclient.api.k;
import com.android.billingclient.api.l;
import com.android.billingclient.api.m;
import com.google.gson.JsonObject;

import in.obtelin.network.ApiClient;
import in.obtelin.c.e.ApiObserver;
import in.obtelin.c.e.ApiTransformers;
import in.obtelin.app.AppController;
import in.obtelin.common.bean.PaymentResult;
import in.obtelin.common.sql.JobOrderDatabase;
import in.obtelin.common.sql.entity.JobOrder;
import in.obtelin.net.exception.ApiException;

import java.util.List;

public class BillingManager {

    private static volatile BillingManager instance;
    private c billingClient;
    private PurchaseCallback purchaseCallback;
    private BillingSetupListener setupListener;
    private e_2 setupCallback;
    private i consumeListener;
    private JobOrderDatabase jobOrderDb;

    // 购买回调接口
    public interface PurchaseCallback {
        void onPurchasesUpdated(g billingResult, List<k> purchases);
    }

    public interface BillingSetupListener {
        void onSetupFinished(g billingResult);

        void onBillingServiceDisconnected();
    }

    public static BillingManager getInstance() {
        // 第一次校验，避免不必要的同步开销
        if (instance == null) {
            // 只有第一次未初始化时才进入同步块
            synchronized (BillingManager.class) {
                // 第二次校验，防止多次创建实例
                if (instance == null) {
                    instance = new BillingManager();
                }
            }
        }
        return instance;
    }

    private BillingManager() {
        this.jobOrderDb = JobOrderDatabase.getInstance(AppController.getGlobalContext());
        // 初始化BillingClient
        c.a builder = c.e(AppController.getGlobalContext());
        // The field initializer for purchasesUpdatedListener runs before this constructor body, so
        // the listener passed here is not null.
        builder.c(purchasesUpdatedListener);
        builder.b();
        billingClient = builder.a();
    }

    public void insertOrder(JobOrder item) {
        if (jobOrderDb != null) {
            jobOrderDb.getJobOrderDao().insert(item);
        }
    }

    public void updateOrder(JobOrder item) {
        if (jobOrderDb != null) {
            jobOrderDb.getJobOrderDao().update(item);
        }
    }

    //交易记录是否尚未记录过
    public boolean isPurchaseNotRecorded(k purchase) {
        // Returns false when the database is missing, so no purchase is handled then.
        return jobOrderDb != null && jobOrderDb.getJobOrderDao().findByPurchaseToken(purchase.e()) == null;
    }

    public c getBillingClient() {
        return billingClient;
    }

    // 设置回调
    public void setPurchaseCallback(PurchaseCallback callback) {
        this.purchaseCallback = callback;
    }

    private void onPurchasesUpdated(g billingResult, List<k> purchases) {
        // Only a result whose b() is 0 with a non-null list is processed; anything else is dropped
        // without notice.
        if (billingResult.b() == 0 && purchases != null) {
            handlePurchases(purchases);
        }
    }

    private void handlePurchases(List<k> purchases) {
        if (purchases.size() > 0) {
            for (int i = 0; i < purchases.size(); i++) {
                k purchase = purchases.get(i);
                if (purchase.d() == 1) {
                    long startTime = System.currentTimeMillis();
                    // Purchases whose token already has a row are skipped. A row is inserted only
                    // by the consume listener, when b() of its result is not 0.
                    if (isPurchaseNotRecorded(purchase)) {
                        JobOrder item = new JobOrder();
                        item.setPurchaseToken(purchase.e());
                        if (purchase.a() != null) {
                            item.setAccountId(purchase.a().a());
                            item.setTxnId(purchase.a().b());
                        }
                        updateOrder(item);
                        consumePurchase(purchase, item);
                    }
                } else {
                    purchase.d();
                }
            }
        }

    }

    private void consumePurchase(k purchase, JobOrder item) {
        // When the client is null or c() is false, nothing is consumed, stored or reported for
        // this purchase.
        if (billingClient == null || !billingClient.c()) return;

        h.a builder = h.b();
        builder.b(purchase.e());
        h consumeParams = builder.a();
        // 每次消费使用绑定当前订单的监听
        consumeListener = new i() {
            @Override
            public void a(g billingResult, String outToken) {
                if (billingResult.b() == 0) {
                    //consume success
                    if (purchase.a() != null && !TextUtils.isEmpty(purchase.a().b()))
                        reportPayment(4, purchase.a().b(), purchase, 1);
                } else {
                    insertOrder(item);
                }
            }
        };
        billingClient.a(consumeParams, consumeListener);
    }

    private void reportPayment(int channel, String txnid, k purchase, int status) {
        JsonObject object = new JsonObject();
        object.addProperty("channel", channel);
        object.addProperty("txnid", txnid);
        // A null purchase sends empty strings for both third-party ids.
        object.addProperty("thirdOrderId", purchase == null ? "" : purchase.b());
        object.addProperty("thirdTransactionId", purchase == null ? "" : purchase.e());
        object.addProperty("status", status);
        // Both the result and any ApiException are ignored.
        ApiClient.getInstance().getAccountApi().reportPaymentResult(object)
                .b(ApiTransformers.resultTransformer())
                .subscribe(new ApiObserver<PaymentResult>() {

                    @Override
                    protected void onApiError(ApiException e) {

                    }

                    @Override
                    public void onNext(@NonNull PaymentResult result) {
                    }
                });
    }

    public void setSetupCallback(BillingSetupListener callback) {
        this.setupListener = callback;
    }

    public void connectBillingClient() {
        if (billingClient.b() == 2) return;
        // The callback is built once and reads setupListener only when it fires, so
        // setSetupCallback still takes effect after connecting.
        if (setupCallback == null) {
            setupCallback = new e_2() {
                @Override
                public void a(g billingResult) {
                    if (setupListener != null) {
                        setupListener.onSetupFinished(billingResult);
                    }
                }

                @Override
                public void b() {
                    if (setupListener != null) {
                        setupListener.onBillingServiceDisconnected();
                    }
                }
            };
        }
        billingClient.h(setupCallback);
    }

    public void queryInAppPurchases() {
        if (billingClient.b() == 2) return;
        // A fresh callback is passed to h() on each call. The "inapp" query runs only after its
        // setup result has b() equal to 0, and a disconnect is ignored.
        e_2 callBack = new e_2() {
            @Override
            public void a(g billingResult) {
                if (billingResult.b() == 0) {
                    billingClient.f("inapp", new l() {
                        @Override
                        public void a(@NonNull g billingResult,
                                      @NonNull List<k> list) {
                            onPurchasesUpdated(billingResult, list);
                        }
                    });
                }
            }

            @Override
            public void b() {

            }
        };
        billingClient.h(callBack);

    }

    // 购买结果监听
    private m purchasesUpdatedListener = (billingResult, purchases) -> {
        // Updates from the client are only forwarded to purchaseCallback. handlePurchases is
        // reached through queryInAppPurchases alone.
        if (purchaseCallback != null) {
            purchaseCallback.onPurchasesUpdated(billingResult, purchases);
        }
    };
}
