/*
 * Runs Google Play in-app purchases for one registered pay screen and reports each result to the
 * app's server. checkAndHandleOrder connects the BillingClient, replays purchases the user already
 * owns through handlePurchasesResponse and loads product details into skuDetailsList. startPayment
 * checks the loaded products and the network, then calls the screen's launchPurchaseFlow.
 * submitOrder posts an order to the server and passes the returned transaction id to
 * launchPayFlow, which opens the Play purchase sheet. Play then delivers results to
 * purchasesListener; each purchase token not yet stored is saved locally and posted to the server
 * through verifyTransaction.
 */
package app.common.screen;

import android.util.Pair;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.google.gson.JsonObject;

import in.obtelin.network.ApiClient;
import in.obtelin.common.sql.entity.JobOrder;
import in.obtelin.app.AppController;
import in.obtelin.common.bean.OrderInfo;
import in.obtelin.common.bean.PaymentResult;
import in.obtelin.common.sql.JobOrderDatabase;
import in.obtelin.net.exception.ApiException;
import in.obtelin.recruiter.commercialize.PayActivity;
import in.obtelin.utils.LogUtils;
import in.obtelin.utils.NetworkConnectivity;
import in.obtelin.utils.UserSessionManager;
import in.obtelin.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import app.rx2.ApiErrorObserver;
import app.rx2.ApiRequests;

/**
 * 谷歌支付统一调用实现类
 */
public class BillingManager {
    /** 谷歌支付统一调用实现类实例对象 */
    private static volatile BillingManager instance;

    /** 谷歌支付库实例对象 */
    private BillingClient billingClient;

    /** 历史订单操作帮助类实例对象 */
    private JobOrderDatabase orderDatabase;

    // 谷歌返回并与本地商品匹配的商品信息列表
    public List<SkuDetails> skuDetailsList;

    // true: 商品信息获取完毕 false: 未获取
    public boolean skuLoaded;

    // true: a pay page shows its retain dialog on back instead of leaving; no page sets it yet
    public boolean showRetainDialog;

    // 支付中间对象
    private Purchase pendingPurchase;

    /**
     * The current pay screen. Every callback checks it for null, because cancelActivity can clear
     * it while Play or network replies are still on their way.
     */
    private PayActivity activity;

    /** 支付监听器 */
    private PurchasesUpdatedListener purchasesListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
            LogUtils.logInfoArgs("GoogleBillingManager", "onPurchasesUpdated");
            // Live purchase updates and the purchase lists fetched after connecting both pass
            // through the same handler.
            handlePurchasesResponse(billingResult, list);
        }
    };

    /**
     * 读取支付结果
     * @param billingResult BillingResult 表示支付结果的对象
     * @param list List<Purchase> 支付了的对象列表
     */
    public void handlePurchasesResponse(BillingResult billingResult, List<Purchase> list) {
        // 判断谷歌支付调用是否成功
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            LogUtils.logInfoArgs("GoogleBillingManager", "handlePurchasesResponse BillingClient.BillingResponseCode.OK");
            // On OK the list can still be null, and then nothing is done.
            if (list != null) {
                // 获取支付了的对象
                handlePurchases(list);
            }
        } else {
            // 其它情况
            LogUtils.logInfoArgs("GoogleBillingManager", "handlePurchasesResponse Other : " + billingResult.getResponseCode());

            // 通知支付失败
            if (activity != null) activity.onOsPaymentFailed(billingResult.getResponseCode());

            // 存在已经支付的对象
            if (list != null && list.size() > 0) {
                // On a failure code, any purchases that came with it are reported to the server
                // with channel 4, status 1 and the failure code. isNewPurchase is not consulted
                // here.
                for (Purchase purchase : list) {
                    if (purchase != null) {
                        verifyTransaction(4, purchase, 1, billingResult.getResponseCode());
                    }
                }
            }
        }
    }

    /**
     * 构建支付好的对象表格
     * @param purchases List<Purchase> 支付好的对象列表
     */
    public void handlePurchases(List<Purchase> purchases) {
        // An empty list does nothing. Purchases in a state other than PURCHASED, such as pending
        // ones, are passed over.
        if (purchases.size() > 0) {
            // 遍历支付了的对象列表
            for (int i = 0; i < purchases.size(); i++) {
                Purchase purchase = purchases.get(i);

                // 取得支付结果状态
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    if (activity != null) activity.onPurchaseFlowEnded();

                    // 判断调用之前是否已经有支付了的对象
                    if (isNewPurchase(purchase)) {
                        // 构建历史订单操作表格
                        JobOrder entity = new JobOrder();
                        // The purchase token stored here is the key isNewPurchase searches by; the
                        // record is written before the server call, so a later delivery of the
                        // same purchase is skipped whatever the server answers.
                        entity.setPurchaseToken(purchase.getPurchaseToken());

                        // These identifiers are the ones launchPayFlow sets: the account id holds
                        // the role id and the profile id holds the server transaction id. A
                        // purchase made without them leaves both fields unset.
                        if (purchase.getAccountIdentifiers() != null) {
                            entity.setJobId(purchase.getAccountIdentifiers().getObfuscatedAccountId());
                            entity.setOrderId(purchase.getAccountIdentifiers().getObfuscatedProfileId());
                            LogUtils.logInfoArgs("GoogleBillingManager", "handlePurchaseResult orderId : " + purchase.getAccountIdentifiers().getObfuscatedProfileId());
                        }

                        // 保存支付好的对象
                        this.pendingPurchase = purchase;

                        // 向数据库存储历史订单
                        saveOrder(entity);

                        // 向api发送支付结果
                        verifyTransaction(4, pendingPurchase, 1, 0);
                    }
                } else {
                    purchase.getPurchaseState();
                }
            }
        }
    }

    private BillingManager() {
        // The global context is used, so this singleton never holds a reference to a screen.
        this.orderDatabase = JobOrderDatabase.getInstance(AppController.getGlobalContext());

        // 设置监听器并生成支付调用实例
        this.billingClient = BillingClient.newBuilder(AppController.getGlobalContext()).setListener(this.purchasesListener).enablePendingPurchases().build();
    }

    /**
     * Same double-checked locking as the other singletons: a volatile field and a class lock, so
     * only one BillingClient is ever built.
     */
    public static BillingManager getInstance() {
        if (instance == null) {
            synchronized (BillingManager.class) {
                if (instance == null) {
                    instance = new BillingManager();
                }
            }
        }

        return instance;
    }

    /**
     * 把订单参数提交到api
     * @param payInfoList List<Pair<String, String>> 字符串类型的参数列表
     * @param status List<Pair<String, Integer>> 整数类型的参数列表
     * @param responseCode List<Pair<String, Long>> 长整数类型的参数列表
     */
    public void submitOrder(List<Pair<String, String>> payInfoList,
                            List<Pair<String, Integer>> status,
                            List<Pair<String, Long>> responseCode) {
        if (activity != null) activity.onPurchaseFlowEnded();

        // 准备完成参数
        JsonObject jo = new JsonObject();

        // All three lists go into one JSON object. A key that appears more than once keeps its
        // last value, and a null list is skipped.
        if (payInfoList != null) {
            for (Pair<String, String> pair : payInfoList) {
                jo.addProperty(pair.first, pair.second);
            }
        }

        if (status != null) {
            for (Pair<String, Integer> pair : status) {
                jo.addProperty(pair.first, pair.second);
            }
        }

        if (responseCode != null) {
            for (Pair<String, Long> pair : responseCode) {
                jo.addProperty(pair.first, pair.second);
            }
        }

        // 创建订单
        ApiClient.getInstance().getApiService().postOrderInfo(jo)
                .compose(ApiRequests.commonTransformer())
                .subscribe(new ApiErrorObserver<OrderInfo>() {
                    @Override
                    public void onNext(@NonNull OrderInfo orderInfo) {
                        if (activity != null) activity.onPaymentCancelled();

                        // The Play sheet opens only after the server has created the order. A
                        // server error shows a toast instead.
                        launchPayFlow(orderInfo);
                    }

                    @Override
                    protected void onApiError(ApiException e) {
                        if(activity != null) activity.onPaymentCancelled();

                        // 出错警告
                        ToastUtils.showCenterToast(e.getDisplayMessage());
                    }
                });
    }

    private void launchPayFlow(OrderInfo orderInfo) {
        // 取得商品
        int index = 0;
        if (this.activity != null) {
            index = this.activity.getSelectedProductIndex();
        }
        LogUtils.logInfoArgs("GoogleBillingManager", "launchGoogleBillingPayFlow sku : " + skuDetailsList.get(index).getSku());

        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setSkuDetails(skuDetailsList.get(index))
                .setObfuscatedAccountId(UserSessionManager.isRecruiter() ? AppController.recruiterRoleId : AppController.jobseekerRoleId)
                .setObfuscatedProfileId(orderInfo.getTxnid())
                .build();

        // 通过谷歌支付调用接口启动支付流程(这一段就是GooglePlay那里显示支付窗口的处理)
        BillingResult pLuanchResult = this.billingClient.launchBillingFlow(this.activity, billingFlowParams);

        // 返回值为0表示已正常启动支付界面，最终结果通过PurchasesUpdatedListener回调
        if (pLuanchResult.getResponseCode() == 0) {
            if (this.activity != null) this.activity.onPayPopupConfirmed();
        } else {
            if(this.activity != null) this.activity.onPayPopupFailed();
        }
    }

    private void querySkuDetails() {
        if (this.activity != null) this.activity.onPurchaseFlowEnded();

        // The product codes come from the screen, so nothing can be queried without one.
        if (this.activity == null) return;

        List<String> skuList = this.activity.getProductCodes();
        if (skuList != null) {
            for (String skuStr : skuList) {
                LogUtils.logInfoArgs("GoogleBillingManager", "SkuStr : " + skuStr);
            }
        }

        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        // Only one-time in-app products are queried.
        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
        this.billingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
                if (activity != null) {
                    activity.onPaymentCancelled();
                }

                // 判断商品信息获取状态
                if (list != null && list.size() > 0) {
                    skuDetailsList = matchSkuDetails(list, skuList);
                    skuLoaded = true;
                }

                if (skuDetailsList != null) {
                    for (SkuDetails details : skuDetailsList) {
                        LogUtils.logInfoArgs("GoogleBillingManager", "SkuDetails : " + details.toString());
                    }
                } else {
                    LogUtils.logInfoArgs("GoogleBillingManager", "SkuDetails is null");
                }
            }
        });
    }

    /**
     * 向api提交支付校验信息
     *
     * @param channel int 支付方式
     * @param purchase 支付对象
     * @param zLogStatus int 支付状态
     * @param responseCode int 支付结果
     */
    private void verifyTransaction(final int channel, final Purchase purchase, final int zLogStatus, final int responseCode) {
        if (activity != null)
            activity.onPurchaseFlowEnded();

        JsonObject jo = new JsonObject();
        // The server gets the channel, the transaction id, the Play order id, the purchase token,
        // the status and the billing response code.
        jo.addProperty("channel", channel);

        // 当存在账户标识的场合
        if (purchase.getAccountIdentifiers() != null && purchase.getAccountIdentifiers().getObfuscatedProfileId() != null) {
            jo.addProperty("txnid", purchase.getAccountIdentifiers().getObfuscatedProfileId());
        }
        // 当不存在账户标识的场合
        else {
            jo.addProperty("txnid", "");
        }
        jo.addProperty("thirdOrderId", purchase.getOrderId());
        jo.addProperty("thirdTransactionId", purchase.getPurchaseToken());
        jo.addProperty("status", zLogStatus);
        jo.addProperty("billingResponseCode", responseCode);
        LogUtils.logInfoArgs("GoogleBillingManager", "verifyTransaction : " + jo.toString());

        // 向api发送支付结果
        ApiClient.getInstance().getApiService().postPaymentResult(jo)
                .compose(ApiRequests.commonTransformer())
                .subscribe(new ApiErrorObserver<PaymentResult>() {
                    @Override
                    public void onNext(@NonNull PaymentResult result) {
                        if (activity != null) {
                            activity.onPaymentCancelled();
                            // The server result is passed on together with the purchase it refers
                            // to.
                            activity.onBackendPaymentResult(result, purchase);
                        }
                    }

                    @Override
                    protected void onApiError(ApiException e) {
                        if (activity != null) {
                            activity.onPaymentCancelled();
                            activity.onBackendPaymentError(e);
                        }
                    }
                });
    }

    /**
     * 设置当前支付页面
     * @param activity PayActivity 支付页面
     */
    public void setActivity(PayActivity activity) {
        this.activity = activity;

        // Switching to another screen drops the products and the purchase loaded for the previous
        // one.
        resetState();
    }

    /**
     * 重置数据
     */
    private void resetState() {
        this.skuDetailsList = null;
        this.skuLoaded = false;
        this.pendingPurchase = null;
    }

    public void cancelActivity() {
        LogUtils.logInfoArgs("GoogleBillingManager", "cancelActivity()");

        this.activity = null;

        resetState();
    }

    /**
     * 检测支付是否连接好了.
     * 未连接时先建立连接，成功后获取历史订单并处理、再获取商品信息；已连接时直接获取商品信息.
     */
    public void checkAndHandleOrder() {
        LogUtils.logInfoArgs("GoogleBillingManager", "checkAndHandleGoogleBillingOrder");

        // 检测支付是否连接好了
        if (this.billingClient.getConnectionState() != BillingClient.ConnectionState.CONNECTED) {
            // 支付接入监听器
            BillingClientStateListener billingClientStateListener = new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    LogUtils.logInfoArgs("GoogleBillingManager", "checkAndHandleGoogleBillingOrder "
                            + "onBillingSetupFinished code : " + billingResult.getResponseCode());

                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        if (activity != null) {
                            activity.onPaymentCancelled();
                        }

                        // Fetches the purchases the user already owns, so any purchase whose
                        // listener delivery was missed still gets recorded and verified. Tokens
                        // already stored are skipped by isNewPurchase.
                        billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, new PurchasesResponseListener() {
                            @Override
                            public void onQueryPurchasesResponse(@NonNull BillingResult purchaseResult, @NonNull List<Purchase> purchases) {
                                handlePurchasesResponse(purchaseResult, purchases);
                            }
                        });

                        // 向谷歌服务器请求商品信息
                        if (activity != null) {
                            // Starts at once, without waiting for the purchase query to finish.
                            querySkuDetails();
                        }
                    }
                }

                @Override
                public void onBillingServiceDisconnected() {
                    LogUtils.logInfoArgs("GoogleBillingManager", "checkAndHandleGoogleBillingOrder onBillingServiceDisconnected()");

                    if (activity != null) {
                        activity.onPaymentCancelled();
                    }
                }
            };

            // 支付接入处理
            this.billingClient.startConnection(billingClientStateListener);
        } else {
            // Already connected: only the products are reloaded, and owned purchases are not
            // fetched again.
            querySkuDetails();
        }
    }

    /**
     * 对象是否为第一次更新.
     *
     * 数据库中不存在对应订单记录时返回true
     */
    public boolean isNewPurchase(Purchase purchase) {
        // Without a database this returns false, so the purchase is treated as already handled and
        // is not verified.
        if (this.orderDatabase != null) {
            // 匹配数据
            JobOrder entity = orderDatabase.getJobOrderDao().findByPurchaseToken(purchase.getPurchaseToken());
            return entity == null;
        }

        return false;
    }

    public void saveOrder(JobOrder order) {
        if (this.orderDatabase != null) {
            orderDatabase.getJobOrderDao().insert(order);
        }
    }

    /**
     * Fetches owned purchases without checking the connection first, so it relies on
     * checkAndHandleOrder having connected the client.
     */
    public void queryInAppPurchases() {
        billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP,
                new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> list) {
                        // 读取支付结果
                        BillingManager.getInstance().handlePurchasesResponse(billingResult, list);
                    }
                });
    }

    public void startPayment() {
        // 检查是否正确读取到了商品信息
        if (skuLoaded) {
            // 验证网络有效性
            if (!NetworkConnectivity.getInstance(AppController.appContext).checkConnectivity()) {
                if (this.activity != null) this.activity.onPayPopupDismissed();

                ToastUtils.showCenterToastWithDuration("No network connection, please check your network.", Toast.LENGTH_LONG);
                return;
            }

            // 检查商品已经获取
            if (skuDetailsList == null || skuDetailsList.size() <= 0) {
                if (this.activity != null) this.activity.onPayPopupDismissed();

                ToastUtils.showCenterToastWithDuration("Failed to get product information, please contact us", Toast.LENGTH_LONG);
                return;
            }
        } else {
            if (this.activity != null) this.activity.onPayPopupDismissed();

            ToastUtils.showCenterToastWithDuration("Payment function initialization failed, please contact us", Toast.LENGTH_LONG);
            return;
        }

        // 通过给定条件启动支付流程
        if (this.activity != null) {
            this.activity.launchPurchaseFlow();
        }
    }

    /**
     * The result follows the order of the local list. Products Play returns that were not asked
     * for are left out, and a code listed twice locally is added twice.
     */
    private List<SkuDetails> matchSkuDetails(List<SkuDetails> googleSkuList, List<String> localSkuList) {
        List<SkuDetails> matchedList = new ArrayList<>();

        if (googleSkuList != null
                && googleSkuList.size() > 0
                && localSkuList != null
                && localSkuList.size() > 0) {
            for (String localSku : localSkuList) {
                for (SkuDetails sku : googleSkuList) {
                    if (localSku.equals(sku.getSku())) {
                        matchedList.add(sku);
                    }
                }
            }
        }

        return matchedList;
    }
}
