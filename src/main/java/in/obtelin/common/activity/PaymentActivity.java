/*
 * Runs the in-app purchase that pays for one job, using the shared BillingClient and callbacks of
 * the BillingManager singleton and a PaymentPresenter that talks to the server. initListeners
 * registers the purchase and setup callbacks and takes the client. initData reads that client, so
 * it must run after initListeners; it then either connects or loads the SKU. A buy tap creates a
 * server order (showOrderInfo) and launches the billing flow tagged with the job id and the
 * order's txnid. Returned purchases are recorded with insertOrder, consumed and reported, and
 * onPurchaseSuccess closes the screen. Owned purchases are queried again at start, after setup and
 * on every resume, and onDestroy clears both callbacks.
 */
package in.obtelin.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.gyf.immersionbar.ImmersionBar;

import in.obtelin.R;
import in.obtelin.mvp.contract.PaymentView;
import in.obtelin.app.presenter.PaymentPresenter;
import in.obtelin.helpers.platform.BillingManager;
import in.obtelin.utils.EventRecorder;
import in.obtelin.app.AppController;
import in.obtelin.common.bean.OrderInfo;
import in.obtelin.common.bean.PaymentResult;
import in.obtelin.common.mvp.BaseMvpActivity;
import in.obtelin.common.sql.entity.JobOrder;
import in.obtelin.common.view.CommonToolbar;
import in.obtelin.common.view.ContactUsDialog;
import in.obtelin.common.view.LoadingDialogWithDim;
import in.obtelin.common.view.RemindDialogWithOneButton;
import in.obtelin.net.exception.ApiException;
import in.obtelin.utils.LogUtils;
import in.obtelin.utils.NetworkConnectivity;
import in.obtelin.utils.RecordUtils;
import in.obtelin.utils.StringUtils;
import in.obtelin.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Pays for the job given by "PAY_BIZ_ID" through Google Play Billing. The flow is: load the
 * "obtelin_001" SKU, create a server order, launch the billing flow, consume the purchase, then
 * have the server verify it. The screen always returns RESULT_OK, and the "PAYMENT_RESULT" boolean
 * extra says whether payment went through.
 */
public class PaymentActivity extends BaseMvpActivity<PaymentPresenter> implements PaymentView {

    private CommonToolbar toolbar;
    private Button buyButton;
    private TextView policyText, contactUsText;
    /**
     * Not created here; it is the client held by BillingManager, so connection state and
     * reconnects are shared with any other user of the singleton.
     */
    private BillingClient billingClient;
    /**
     * Built on the first consume and then reused for later consumeAsync calls, so its body runs
     * with the purchase and verifyParam captured on that first call.
     */
    private ConsumeResponseListener consumeResponseListener;

    private String bizId;  // job biz id
    /**
     * Stays null until querySkuDetails gets a non-empty list. The buy button checks it to choose
     * between the billing path and requestJobPayment, and startBillingFlow uses only element 0.
     */
    private List<SkuDetails> availableSkuList;
    /**
     * Set by showOrderInfo. Once set, later buy taps skip queryOrderInfo and relaunch the flow
     * with the same txnid.
     */
    private OrderInfo orderInfo;

    private LoadingDialogWithDim loadingDialog;
    /**
     * Does nothing when the client is null or not ready. When consume succeeds, the result is
     * reported only if the purchase carries a non-empty profile id, which is the txnid that
     * startBillingFlow stored.
     */
    private void consumePurchase(Purchase purchase, JobOrder verifyParam) {
        if (billingClient != null && billingClient.isReady()) {
            ConsumeParams.Builder builder = ConsumeParams.newBuilder();
            builder.setPurchaseToken(purchase.getPurchaseToken());
            ConsumeParams build = builder.build();
            if (consumeResponseListener == null) {
                consumeResponseListener = new ConsumeResponseListener() {
                    @Override
                    public void onConsumeResponse(BillingResult result, String purchaseToken) {
                        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            LogUtils.logDebug("consume successfully");
                            // 校验购买结果获取code
                            if (purchase.getAccountIdentifiers() != null && !StringUtils.isEmpty(purchase.getAccountIdentifiers().getObfuscatedProfileId())) {
                                // Runs the tracking and reporting through runOnUiThread, so
                                // presenter and view work starts on the main thread.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        EventRecorder.logSimpleUserEvent("PAYMENT_PAIED_SUCCESS");
                                        RecordUtils.trackEventWithProps("reJobPaySucceed", new HashMap<String, String>(){{
                                            put("job_id", bizId);
                                            put("recruiterid", AppController.getRecruiterInfo().getId());
                                        }});
                                        LogUtils.logDebug("payment result success");
                                        ((PaymentPresenter) presenter).reportPaymentResult(4, purchase.getAccountIdentifiers().getObfuscatedProfileId(), purchase, 1);
                                    }
                                });
                            }
                        } else {
                            // A failed consume removes the local record that handlePurchases
                            // inserted just before consuming, and it clears the loading that
                            // handlePurchases showed.
                            BillingManager.getInstance().deleteOrder(verifyParam);
                            hideLoading();
                            ToastUtils.showCenterToast("Payment failed, please try again later or contact us");
                        }
                    }
                };
            }
            billingClient.consumeAsync(build, consumeResponseListener);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_payment;
    }

    @Override
    protected void initData() {
        // When the client is not connected, the loading dialog stays up until the setup callback
        // hides it and calls querySkuDetails. When it is connected, the SKU is loaded at once.
        if (billingClient.getConnectionState() != BillingClient.ConnectionState.CONNECTED) {
            showLoading();
            BillingManager.getInstance().connect();
        } else {
            querySkuDetails();
        }
    }

    @Override
    public void onPurchaseSuccess(Purchase purchase, PaymentResult result) {
        // Closes with a true result only when the status is 1 and the purchase's account id equals
        // bizId, the id set in startBillingFlow. For example, a purchase tagged with job "A" seen
        // while bizId is "B" leaves the screen open.
        if (result.getStatus() == 1) {
            EventRecorder.logSimpleUserEvent("PAYMENT_VERIFY_ORDER_SUCCESS");
            RecordUtils.trackEventWithProps("recruiterJobOpenSucceed", new HashMap<String , String>(){{
                put("job_id", bizId);
                put("recruiterid", AppController.getRecruiterInfo().getId());
            }});
            if (purchase.getAccountIdentifiers() != null && !StringUtils.isEmpty(purchase.getAccountIdentifiers().getObfuscatedAccountId()) &&
                    bizId.equals(purchase.getAccountIdentifiers().getObfuscatedAccountId())) {
                Intent intent = new Intent();
                intent.putExtra("PAYMENT_RESULT", true);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    /**
     * Shared by the back button and the toolbar back icon, so leaving by either path reports
     * false.
     */
    private void finishWithoutPayment() {
        Intent intent = new Intent();
        intent.putExtra("PAYMENT_RESULT", false);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        finishWithoutPayment();
    }

    /***
     * 购买物品成功，拿到List<Purchase>回调，可供验证购买结果使用
     */
    private void handlePurchases(List<Purchase> purchases) {
        // Only purchases that are in the PURCHASED state and pass isValidPurchase are sent on.
        // Others are skipped here; the queries in initListeners and onResume see them again later.
        if (purchases.size() > 0) {
            LogUtils.logDebugWithTag("purchases info:", Arrays.toString(purchases.toArray()));
            for (int i = 0; i < purchases.size(); i++) {
                final Purchase purchase = purchases.get(i);
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    if (BillingManager.getInstance().isPurchaseNotRecorded(purchase)) {
                        // 发给服务端验证
                        showLoading();
                        // The account id and profile id read here are the bizId and txnid that
                        // startBillingFlow placed in the billing params, so the record ties the
                        // token to both the job and the server order.
                        JobOrder verifyParam = new JobOrder();
                        verifyParam.setPurchaseToken(purchase.getPurchaseToken());
                        if (purchase.getAccountIdentifiers() != null) {
                            verifyParam.setJobId(purchase.getAccountIdentifiers().getObfuscatedAccountId());
                            verifyParam.setOrderId(purchase.getAccountIdentifiers().getObfuscatedProfileId());
                        }
                        // Inserted before consuming so that a failed consume can delete this same
                        // record in the listener.
                        BillingManager.getInstance().insertOrder(verifyParam);
                        consumePurchase(purchase, verifyParam);
                    }
                }
            }
        }
    }

    /**
     * An OK result with an empty list does nothing, because handlePurchases checks the size. An OK
     * result with a null list shows the failure toast. Response codes other than OK, USER_CANCELED
     * and ERROR are ignored without a message.
     */
    private void handlePurchasesResult(BillingResult result, List<Purchase> purchases) {
        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            if (purchases != null) {
                handlePurchases(purchases);
            } else {
                ToastUtils.showCenterToast("Payment failed, please try again later or contact us");
            }
        } else if (result.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            EventRecorder.logSimpleUserEvent("PAYMENT_USER_CANCELLED");
            RecordUtils.trackEventWithProps("recruiterPayPopupCancelled", new HashMap<String, String>(){{
                put("job_id", bizId);
                put("recruiterid", AppController.getRecruiterInfo().getId());
            }});
            LogUtils.logDebug("payment cancel");
            ToastUtils.showCenterToast("Payment cancelled");
        } else if (result.getResponseCode() == BillingClient.BillingResponseCode.ERROR) {
            EventRecorder.logSimpleUserEvent("PAYMENT_PAIED_FAILED");
            RecordUtils.trackEventWithProps("recruiterJobPayFailed", new HashMap<String, String>(){{
                put("job_id", bizId);
                put("recruiterid", AppController.getRecruiterInfo().getId());
            }});
            ToastUtils.showCenterToast("Payment failed, please try again later or contact us");
            LogUtils.logDebug("payment error");
        }
    }

    @Override
    protected void initListeners() {
        // Not cancelable, so the user cannot dismiss it while the connection, SKU or consume calls
        // are pending. Only hideLoading closes it.
        loadingDialog = new LoadingDialogWithDim(this);
        loadingDialog.setCancelable(false);
        // The presenter is created and attached here rather than by the base class. Every
        // presenter call in this screen casts it to PaymentPresenter.
        presenter = new PaymentPresenter();
        ((PaymentPresenter) presenter).attachView(this);
        bizId = getIntent().getStringExtra("PAY_BIZ_ID");
        LogUtils.logDebugWithTag("Current_Job_Id", bizId);
        RecordUtils.trackEventWithProps("recruiterJobPayPage", new HashMap<String, String>(){{
            put("job_id", bizId);
            put("recruiterid", AppController.getRecruiterInfo()!=null?AppController.getRecruiterInfo().getId():"");
        }});

        // Receives the outcome of launchBillingFlow through the singleton and sends it through the
        // same handling as the purchase queries.
        BillingManager.getInstance().setPurchaseCallback(new BillingManager.PurchaseCallback() {
            @Override
            public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
                LogUtils.logDebug("onPurchasesUpdated");
                handlePurchasesResult(result, purchases);
            }
        });

        BillingManager.getInstance().setSetupCallback(new BillingManager.BillingSetupListener() {
            @Override
            public void onSetupFinished(BillingResult result) {
                // Hides the loading shown by initData or onServiceDisconnected, whatever the setup
                // result. Only a successful setup goes on to load purchases and SKUs.
                hideLoading();
                LogUtils.logDebugWithTag("BillingResult", result.getDebugMessage());
                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, new PurchasesResponseListener() {
                        @Override
                        public void onQueryPurchasesResponse(@NonNull BillingResult result, @NonNull List<Purchase> list) {
                            LogUtils.logDebug("connectToGoogleBilling queryPurchasesAsync");
                            handlePurchasesResult(result, list);
                        }
                    });
                    querySkuDetails();
                }
            }
            @Override
            public void onBillingServiceDisconnected() {
                // After a disconnect, the loading dialog is shown and a reconnect is started.
                // onSetupFinished hides the dialog whether or not the reconnect succeeds.
                showLoading();
                BillingManager.getInstance().connect();
            }
        });

        // The callbacks are registered before the client is taken. The owned in-app purchases are
        // queried immediately, so a purchased item that was left unconsumed is picked up as soon
        // as the screen opens.
        billingClient = BillingManager.getInstance().getBillingClient();
        billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(@NonNull BillingResult result, @NonNull List<Purchase> list) {
                LogUtils.logDebug("onCreate queryPurchasesAsync");
                handlePurchasesResult(result, list);
            }
        });
    }

    @Override
    protected void setupStatusBar() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.color_payment_bg)
                .init();
    }

    @Override
    public void onPurchaseError(Purchase purchase, ApiException exception) {
        // Builds one comma-joined text, for example "orderInfo is null,purchase is null,<display
        // message>", and sends it to both loggers. The screen itself shows nothing.
        StringBuilder stringBuilder = new StringBuilder();
        if (orderInfo == null) {
            stringBuilder.append("orderInfo is null");
        } else {
            stringBuilder.append(orderInfo.toString());
        }
        stringBuilder.append(",");
        if (purchase == null) {
            stringBuilder.append("purchase is null");
        } else {
            stringBuilder.append(purchase.toString());
        }
        stringBuilder.append(",");
        stringBuilder.append(exception.getDisplayMessage());
        EventRecorder.logError("PAYMENT_VERIFY_ORDER_FAILED", stringBuilder.toString(), null);

        RecordUtils.trackEventWithProps("PAYMENT_VERIFY_ORDER_FAILED", new HashMap<String, String>(){{
            put("message", stringBuilder.toString());
        }});
    }

    @Override
    public void showOrderError(ApiException exception) {
        // orderInfo is left untouched, so if no order was created earlier, the next buy tap calls
        // queryOrderInfo again.
        EventRecorder.logError("PAYMENT_CREATE_ORDER_FAILED", exception.getDisplayMessage(), null);
        RecordUtils.trackEventWithProps("recruiterPayPopupFailed", new HashMap<String, String>(){{
            put("job_id", bizId);
            put("recruiterid", AppController.getRecruiterInfo().getId());
        }});
        ToastUtils.showCenterToast("Order creation failed, please fail later");
    }

    @Override
    public void showOrderInfo(in.obtelin.common.bean.OrderInfo orderInfo) {
        EventRecorder.logSimpleUserEvent("PAYMENT_CREATE_ORDER_SUCCESS");
        RecordUtils.trackEventWithProps("reJobPayWindowOpened", new HashMap<String, String>(){{
            put("job_id", bizId);
            put("recruiterid", AppController.getRecruiterInfo().getId());
        }});
        // Kept so that a flow the user cancels can be relaunched on the next tap without creating
        // another server order.
        this.orderInfo = orderInfo;
        startBillingFlow();
    }

    /**
     * Requires a non-empty availableSkuList and a non-null orderInfo; the buy button and
     * showOrderInfo only call it in that state. An OK launch returns its result later through the
     * purchase callback. A non-OK launch only shows a toast.
     */
    private void startBillingFlow() {
        BillingFlowParams.Builder builder = BillingFlowParams.newBuilder();
        builder.setSkuDetails(availableSkuList.get(0));
        builder.setObfuscatedAccountId(bizId);
        builder.setObfuscatedProfileId(orderInfo.getTxnid());
        BillingFlowParams billingFlowParams = builder.build();
        int responseCode = billingClient.launchBillingFlow(this, billingFlowParams).getResponseCode();
        if (responseCode != BillingClient.BillingResponseCode.OK) {  // 失败
            ToastUtils.showCenterToast("Payment failed, please try again later");
        }
    }

    @Override
    protected void initViews() {
        toolbar = findViewById(R.id.common_toolbar);
        toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.colorTransparent));
        toolbar.setBackIcon(getDrawable(R.drawable.ic_back_white));
        toolbar.setLeftBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithoutPayment();
            }
        });

        policyText = findViewById(R.id.tv_payment_policy);
        policyText.setMovementMethod(LinkMovementMethod.getInstance());
        // Shown as a clickable link because LinkMovementMethod was set on the view just before.
        policyText.setText(Html.fromHtml("<a href='https://www.jobsapp.example/refund-cancellation-policy'>Refund and Cancellation Policy</a>"));
        contactUsText = findViewById(R.id.tv_contact_us);
        contactUsText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        trackViewClick(contactUsText, contactUsText.getText().toString(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ContactUsDialog(PaymentActivity.this).show();
            }
        });

        buyButton = findViewById(R.id.btn_buy);
        trackViewClick(buyButton, "buy", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a network connection, only a long toast is shown. With SKU details, the
                // tap either creates the order or reuses it. Without SKU details, the tap falls
                // back to requestJobPayment(bizId, false).
                if (NetworkConnectivity.getInstance(PaymentActivity.this).checkConnectivity()) {
                    RecordUtils.trackEventWithProps("recruiterJobPayClick", new HashMap<String, String>(){{
                        put("job_id", bizId);
                        put("recruiterid", AppController.getRecruiterInfo().getId());
                    }});
                    if (availableSkuList != null && availableSkuList.size() > 0) {
                        if (orderInfo == null) {
                            // 从服务端获取订单
                            ((PaymentPresenter) presenter).queryOrderInfo("obtelin_001", 4, bizId);
                        } else {
                            // Buy call google
                            startBillingFlow();
                        }
                    } else {
                        ((PaymentPresenter) presenter).requestJobPayment(bizId, false);
                    }
                } else {
                    ToastUtils.showCenterToastWithDuration("No network connection, please check your network.", Toast.LENGTH_LONG);
                }
            }
        });
    }

    @Override
    public void setLoading(boolean isVerifySucceed) {
        // Driven by the presenter. true shows only a toast and keeps the screen. false shows a
        // one-button dialog whose confirm closes the screen with a false result.
        if (isVerifySucceed) {
            ToastUtils.showCenterToast("Our customer support team will connect you later");
        } else {
            RemindDialogWithOneButton dialog = new RemindDialogWithOneButton(this,
                    getString(R.string.payment_guaranteed_title), getString(R.string.payment_guaranteed_content), getString(R.string.okay));
            dialog.setOnConfirmListener(new RemindDialogWithOneButton.OnConfirmListener() {
                @Override
                public void onConfirm() {
                    dialog.dismiss();
                    Intent intent = new Intent();
                    intent.putExtra("PAYMENT_RESULT", false);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
            dialog.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1121 with RESULT_OK is handled. The screen closes with true only when
        // PaymentWaitingActivity's result key is true; otherwise it shows a toast and stays open.
        if (requestCode == 1121 && resultCode == RESULT_OK) {
            if (data.getBooleanExtra(PaymentWaitingActivity.Companion.getPaymentResultKey(), false)) {
                Intent intent = new Intent();
                intent.putExtra("PAYMENT_RESULT", true);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                ToastUtils.showCenterToast("Payment canceled");
            }
        }
    }

    @Override
    public void hideLoading() {
        // Safe to call repeatedly; it dismisses the dialog only while it is showing.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showError(ApiException exception) {
        ToastUtils.showCenterToastWithDuration(exception.getDisplayMessage(), Toast.LENGTH_LONG);
    }

    @Override
    public void showLoading() {
        // Does nothing when the dialog is already showing, so calls from initData, setup and
        // querySkuDetails that overlap still produce a single dialog.
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * Asks for the single in-app SKU "obtelin_001", the same id passed to createOrder.
     */
    private void querySkuDetails() {
        // The loading dialog is hidden in the response listener whatever the outcome. A null or
        // empty list leaves availableSkuList as it was, so the buy button keeps falling back to
        // requestJobPayment.
        showLoading();
        List<String> skuList = new ArrayList<>();
        skuList.add("obtelin_001");
        SkuDetailsParams.Builder params =
                SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
        billingClient.querySkuDetailsAsync(params.build(),
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                        hideLoading();
                        if (skuDetailsList != null && skuDetailsList.size() > 0) {
                            EventRecorder.logSimpleUserEvent("PAYMENT_GET_GOODS_SUCCESS");
                            RecordUtils.trackEvent(("PAYMENT_GET_GOODS_SUCCESS"));
                            availableSkuList = skuDetailsList;
                            // Shows the store's formatted price. For example, a price string of
                            // "$1.99" gives the label "Continue to Pay $1.99".
                            buyButton.setText("Continue to Pay " + availableSkuList.get(0).getPrice());  // 拿到了可用商品
                        } else {
                            EventRecorder.logError("PAYMENT_GET_GOODS_FAILED", billingResult != null ? billingResult.toString() : "billingResult is null", null);

                            RecordUtils.trackEventWithProps("PAYMENT_GET_GOODS_FAILED", new HashMap<String, String>(){{
                                put("message", billingResult != null ? billingResult.toString() : "billingResult is null");
                            }});
                        }
                    }
                }
        );
    }

    /**
     * The only place in this code that sets the "PAY_BIZ_ID" extra that initListeners reads.
     */
    public static void startForResult(Activity activity, String biz_id, int requestCode) {
        Intent intent = new Intent(activity, PaymentActivity.class);
        intent.putExtra("PAY_BIZ_ID", biz_id);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onDestroy() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        // Clears both callbacks on the singleton so that later billing events do not reach this
        // destroyed activity.
        BillingManager.getInstance().setPurchaseCallback(null);
        BillingManager.getInstance().setSetupCallback(null);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Queries again every time the screen comes back, for example after the Play purchase
        // sheet closes. On first start this repeats the query made in initListeners, and
        // handlePurchases passes each purchase through isPurchaseNotRecorded before recording it.
        billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(@NonNull BillingResult result, @NonNull List<Purchase> list) {
                LogUtils.logDebug("onResume queryPurchasesAsync");
                handlePurchasesResult(result, list);
            }
        });
    }
}
