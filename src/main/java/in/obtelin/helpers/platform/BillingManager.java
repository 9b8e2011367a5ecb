/*
 * Connects the app to Google Play Billing through one BillingClient built in the constructor, and
 * keeps a local JobOrder table keyed by purchase token. Owned "inapp" purchases reach
 * handlePurchases through queryInAppPurchases, which connects, queries and passes on a successful
 * list; each purchased, unrecorded one is then consumed. A successful consume posts a payment
 * result to the server, while a failed one inserts a row so the purchase is skipped afterwards.
 * Setup results from connect() go to the registered BillingSetupListener, and live purchase
 * updates go to the PurchaseCallback.
 */
package in.obtelin.helpers.platform;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.google.gson.JsonObject;

import in.obtelin.network.ApiClient;
import app.rx2.ApiErrorObserver;
import app.rx2.ApiRequests;
import in.obtelin.app.AppController;
import in.obtelin.common.bean.PaymentResult;
import in.obtelin.common.sql.JobOrderDatabase;
import in.obtelin.common.sql.entity.JobOrder;
import in.obtelin.net.exception.ApiException;

import java.util.List;

public class BillingManager {

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile BillingManager instance;
    private BillingClient billingClient;
    private PurchaseCallback purchaseCallback;
    private BillingSetupListener setupListener;
    /**
     * Built on the first connect() and reused by later calls. It reads setupListener only when a
     * callback arrives, so a listener set after connect() still gets the result.
     */
    private BillingClientStateListener setupCallback;
    /**
     * Replaced on every consumePurchase call, so it only refers to the most recent consume; each
     * instance captures its own purchase and item.
     */
    private ConsumeResponseListener consumeListener;
    private JobOrderDatabase jobOrderDb;

    // 购买回调接口
    public interface PurchaseCallback {
        void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
    }

    public interface BillingSetupListener {
        void onSetupFinished(BillingResult billingResult);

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

    /**
     * purchasesUpdatedListener is declared at the end of the class, but Java runs field
     * initializers before the constructor body, so the listener passed to setListener is already
     * set.
     */
    private BillingManager() {
        this.jobOrderDb = JobOrderDatabase.getInstance(AppController.getGlobalContext());
        // 初始化BillingClient
        BillingClient.Builder builder = BillingClient.newBuilder(AppController.getGlobalContext());
        builder.setListener(purchasesUpdatedListener);
        builder.enablePendingPurchases();
        billingClient = builder.build();
    }

    /**
     * Both this and updateOrder do nothing when the database handle is null.
     */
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

    /**
     * Removes the stored row with this order's purchase token, if there is one.
     */
    public void deleteOrder(JobOrder item) {
        if (jobOrderDb != null) {
            // The row is looked up again by token and the stored row is the one deleted, so the
            // passed item only needs its purchase token set.
            JobOrder stored = jobOrderDb.getJobOrderDao().findByPurchaseToken(item.getPurchaseToken());
            if (stored != null) {
                jobOrderDb.getJobOrderDao().delete(stored);
            }
        }
    }

    //交易记录是否尚未记录过
    public boolean isPurchaseNotRecorded(Purchase purchase) {
        // With a null database this returns false, so handlePurchases treats every purchase as
        // already recorded and consumes nothing.
        return jobOrderDb != null && jobOrderDb.getJobOrderDao().findByPurchaseToken(purchase.getPurchaseToken()) == null;
    }

    public BillingClient getBillingClient() {
        return billingClient;
    }

    // 设置回调
    public void setPurchaseCallback(PurchaseCallback callback) {
        // This is the only receiver of purchasesUpdatedListener; while it is null, live purchase
        // results are dropped.
        this.purchaseCallback = callback;
    }

    private void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // Only a result whose response code is 0 with a non-null list is processed; anything else is dropped
        // without notice.
        if (billingResult.getResponseCode() == 0 && purchases != null) {
            handlePurchases(purchases);
        }
    }

    private void handlePurchases(List<Purchase> purchases) {
        if (purchases.size() > 0) {
            for (int i = 0; i < purchases.size(); i++) {
                Purchase purchase = purchases.get(i);
                // State 1 is Purchase.PurchaseState.PURCHASED; pending or unspecified purchases
                // are neither stored nor consumed here.
                if (purchase.getPurchaseState() == 1) {
                    long startTime = System.currentTimeMillis();
                    // Purchases whose token already has a row are skipped. A row is inserted only
                    // by the consume listener, when the response code of its result is not 0.
                    if (isPurchaseNotRecorded(purchase)) {
                        JobOrder item = new JobOrder();
                        item.setPurchaseToken(purchase.getPurchaseToken());
                        // Without account identifiers the item keeps only its token, and the
                        // consume listener then sends no payment report.
                        if (purchase.getAccountIdentifiers() != null) {
                            item.setJobId(purchase.getAccountIdentifiers().getObfuscatedAccountId());
                            item.setOrderId(purchase.getAccountIdentifiers().getObfuscatedProfileId());
                        }
                        updateOrder(item);
                        consumePurchase(purchase, item);
                    }
                } else {
                    purchase.getPurchaseState();
                }
            }
        }

    }

    private void consumePurchase(Purchase purchase, JobOrder item) {
        // When the client is null or not ready, nothing is consumed, stored or reported for
        // this purchase.
        if (billingClient == null || !billingClient.isReady()) return;

        ConsumeParams.Builder builder = ConsumeParams.newBuilder();
        builder.setPurchaseToken(purchase.getPurchaseToken());
        ConsumeParams consumeParams = builder.build();
        // 每次消费使用绑定当前订单的监听
        consumeListener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String outToken) {
                if (billingResult.getResponseCode() == 0) {
                    //consume success
                    if (purchase.getAccountIdentifiers() != null && !TextUtils.isEmpty(purchase.getAccountIdentifiers().getObfuscatedProfileId()))
                        reportPayment(4, purchase.getAccountIdentifiers().getObfuscatedProfileId(), purchase, 1);
                } else {
                    // A failed consume stores the row, and from then on isPurchaseNotRecorded
                    // returns false for this token, so later queries skip the purchase.
                    insertOrder(item);
                }
            }
        };
        billingClient.consumeAsync(consumeParams, consumeListener);
    }

    /**
     * A null purchase sends empty strings for both third-party ids. Both observer callbacks are
     * empty, so neither the server result nor an API error changes any local state.
     */
    private void reportPayment(int channel, String txnid, Purchase purchase, int status) {
        JsonObject object = new JsonObject();
        object.addProperty("channel", channel);
        object.addProperty("txnid", txnid);
        object.addProperty("thirdOrderId", purchase == null ? "" : purchase.getOrderId());
        object.addProperty("thirdTransactionId", purchase == null ? "" : purchase.getPurchaseToken());
        object.addProperty("status", status);
        ApiClient.getInstance().getAccountApi().postPaymentResult(object)
                .compose(ApiRequests.commonTransformer())
                .subscribe(new ApiErrorObserver<PaymentResult>() {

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

    /**
     * State 2 is BillingClient.ConnectionState.CONNECTED; in that state no new connection is
     * started and setupListener is not called again.
     */
    public void connect() {
        if (billingClient.getConnectionState() == 2) return;
        if (setupCallback == null) {
            setupCallback = new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    if (setupListener != null) {
                        setupListener.onSetupFinished(billingResult);
                    }
                }

                @Override
                public void onBillingServiceDisconnected() {
                    if (setupListener != null) {
                        setupListener.onBillingServiceDisconnected();
                    }
                }
            };
        }
        billingClient.startConnection(setupCallback);
    }

    public void queryInAppPurchases() {
        // Also returns when already connected, and in that case no query is run.
        if (billingClient.getConnectionState() == 2) return;
        // A fresh callback is passed to startConnection() on each call. The "inapp" query runs only
        // after its setup result has response code 0, and a disconnect is ignored.
        BillingClientStateListener callBack = new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == 0) {
                    billingClient.queryPurchasesAsync("inapp", new PurchasesResponseListener() {
                        @Override
                        public void onQueryPurchasesResponse(@NonNull BillingResult billingResult,
                                      @NonNull List<Purchase> list) {
                            // Query results take the same path as onPurchasesUpdated, so only a
                            // response code of 0 leads to handlePurchases.
                            onPurchasesUpdated(billingResult, list);
                        }
                    });
                }
            }

            @Override
            public void onBillingServiceDisconnected() {

            }
        };
        billingClient.startConnection(callBack);

    }

    // 购买结果监听
    private PurchasesUpdatedListener purchasesUpdatedListener = (billingResult, purchases) -> {
        if (purchaseCallback != null) {
            purchaseCallback.onPurchasesUpdated(billingResult, purchases);
        }
    };
}
