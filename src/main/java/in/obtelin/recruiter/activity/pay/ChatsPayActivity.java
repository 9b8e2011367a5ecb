/*
 * Sells chat packages: it loads the pay-page data from the server, shows the product cards,
 * benefit texts and rolling tips, and then takes payment through Google Play billing (via
 * BillingManager) or Razorpay checkout, chosen by the channel ids in AppConfig.payConfig. The
 * adapter's selected position is the shared state that drives the button text, the product code
 * and the SKU index used for billing. Payment outcomes come back through the PayActivity overrides
 * and the Razorpay listener methods. Each outcome is logged with the same per-visit traceId, and a
 * success finishes the page with PAYMENT_RESULT true.
 */
package in.obtelin.recruiter.activity.pay;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.screen.BillingManager;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.lxj.xpopup.core.BasePopupView;
import com.razorpay.Checkout;
import com.razorpay.ExternalWalletListener;
import com.razorpay.PaymentData;
import com.razorpay.PaymentResultWithDataListener;

import in.obtelin.R;
import in.obtelin.app.AppController;
import in.obtelin.app.ObtelinWebViewActivity;
import in.obtelin.common.bean.OrderInfo;
import in.obtelin.common.bean.PaymentResult;
import in.obtelin.common.bean.RecruiterInfo;
import in.obtelin.common.view.ChatBenefitRetainDialog;
import in.obtelin.common.view.HighLightAndClickTextView;
import in.obtelin.common.view.PayBottomView;
import in.obtelin.common.view.verticalrollingtext.VerticalRollingTextView;
import in.obtelin.net.exception.ApiException;
import in.obtelin.recruiter.adapter.ChatsPayAdapter;
import in.obtelin.recruiter.adapter.LearnMoreAdapter;
import in.obtelin.recruiter.bean.ChatsPayBean;
import in.obtelin.recruiter.bean.ChatsProductList;
import in.obtelin.recruiter.bean.ConsumerScrollBean;
import in.obtelin.recruiter.commercialize.PayActivity;
import in.obtelin.utils.EventRecorder;
import in.obtelin.utils.StringHelper;
import in.obtelin.utils.StringUtils;
import in.obtelin.utils.ToastUtils;
import in.obtelin.utils.LogUtils;
import in.obtelin.utils.PayConfigLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.data.AppConfig;

import in.obtelin.network.ApiClient;

import app.common.screen.DensityUtils;

import app.rx2.ApiErrorObserver;
import app.rx2.ApiRequests;

import com.lxj.xpopup.XPopup;

import rolling.RollingTextAdapter;

import com.chad.library.adapter.base.listener.OnItemClickListener;

/**
 * Implements the Razorpay result and wallet listeners, so Checkout.open(this, ...) delivers its
 * outcome to onPaymentSuccess, onPaymentError and onExternalWalletSelected on this activity.
 */
public class ChatsPayActivity extends PayActivity implements PaymentResultWithDataListener, ExternalWalletListener {
    private TextView payButton;
    private VerticalRollingTextView rollingTipsView;
    private View vipTipsLayout;
    private View benefitsLayout;
    private View backButton;
    private View refreshButton;
    private View middleTopLayout;
    private TextView middleTextView;
    private HighLightAndClickTextView titleView;
    private TextView summaryView;
    private TextView benefitsTitleView;
    private TextView benefitsContentView;
    private TextView saveTagView;
    private TextView learnMoreView;
    private RecyclerView vipRecyclerView;
    private RecyclerView learnMoreRecyclerView;
    /**
     * Bottom sheet for choosing between the two channels. It is built once in showPayPopup and
     * shown only when both "4" and "5" are configured.
     */
    private BasePopupView popupView;
    private ChatsPayAdapter productAdapter;
    private LearnMoreAdapter learnMoreAdapter;
    private View bottomView;
    private View contentView;
    private View networkErrorLayout;
    /**
     * Last page data bound by bindPayBean. It stays null until the first successful load, which is
     * why openLearnMore checks it.
     */
    private ChatsPayBean payBean;
    /**
     * Posts loading and toast work to the main thread, whatever thread the billing callback
     * arrives on.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private String candidateId;
    /**
     * Taken from the server bean in bindPayBean. It stays 0 until the first load, so any event
     * sent earlier reports "0".
     */
    private int userType;
    /**
     * A fresh UUID for each activity instance, put on every analytics event so one visit's events
     * can be grouped.
     */
    private String traceId;
    /**
     * Comes from the launch extra. A value of 1 is reported as page_type "2" and any other value
     * as "3".
     */
    private int sourceType;
    /**
     * Code of the selected product. Only resolveProductCode and launchPurchaseFlow set it, so
     * events sent before the pay button is first tapped report null.
     */
    private String productCode;
    /**
     * Rebuilt on every bindPayBean using the server's cancel-page texts. It is null until the
     * first successful load.
     */
    private ChatBenefitRetainDialog benefitRetainDialog;

    @Override
    protected int getLayoutResId() { return R.layout.activity_only_chats_pay; }

    /**
     * Started for a result with the caller's request code. The result intent carries the boolean
     * extra PAYMENT_RESULT.
     */
    public static void launch(Fragment from, int cvType, String candidateId, int code) {
        Intent intent = new Intent(from.getActivity(), ChatsPayActivity.class);
        intent.putExtra("source_type", cvType);
        intent.putExtra("candidate_id", candidateId);
        from.startActivityForResult(intent, code);
    }

    @Override
    protected void initViews() {
        // Started early so the channel ids are likely ready by the time pay is tapped. If the
        // config is still null on tap, the click reloads it instead of paying.
        PayConfigLoader.loadPayConfig();

        // Warms up Razorpay checkout ahead of time so opening it later is quicker.
        Checkout.preload(AppController.appContext);

        traceId = StringHelper.generateUuid();
        candidateId = getIntent().getStringExtra("candidate_id");
        sourceType = getIntent().getIntExtra("source_type", 0);

        DensityUtils.setStatusBarColor(this, R.color.white);
        // Registers this screen with the billing singleton so its purchase callbacks reach the
        // PayActivity overrides below.
        BillingManager.getInstance().setActivity(this);
    }

    @Override
    protected void initListeners() {
        // Runs before the views are looked up. It reads AppConfig.payConfig at this moment only to
        // pick the popup's default channel.
        showPayPopup();
        rollingTipsView = findViewById(R.id.vip_tips);
        vipTipsLayout = findViewById(R.id.vip_tips_ll);
        benefitsLayout = findViewById(R.id.ll_chats_benefits);
        middleTextView = findViewById(R.id.tv_chats_more_top);
        middleTopLayout = findViewById(R.id.chats_more_top_rl);
        refreshButton = findViewById(R.id.refresh_btn);
        refreshButton.setOnClickListener(this::onRefreshClick);
        bottomView = findViewById(R.id.bottom_view);
        contentView = findViewById(R.id.content_view);
        networkErrorLayout = findViewById(R.id.network_error_layout);
        saveTagView = findViewById(R.id.save_tag);
        payButton = findViewById(R.id.btn_pay);
        backButton = findViewById(R.id.back_btn);
        backButton.setOnClickListener(this::onBackClick);
        titleView = findViewById(R.id.title);
        summaryView = findViewById(R.id.summary);
        benefitsTitleView = findViewById(R.id.benefits_title);
        benefitsContentView = findViewById(R.id.chats_benefits_content);
        learnMoreView = findViewById(R.id.tv_chats_learn_more);
        // Visible by default. bindPayBean later picks either this link or the inline agreements
        // list, depending on whether a learn-more URL was sent.
        learnMoreView.setVisibility(View.VISIBLE);
        learnMoreView.setOnClickListener(this::openLearnMore);

        vipRecyclerView = findViewById(R.id.vip_chats_recyclerview);
        vipRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        productAdapter = new ChatsPayAdapter(R.layout.item_pay_chats_card, new ArrayList<>());
        vipRecyclerView.setAdapter(productAdapter);

        learnMoreRecyclerView = findViewById(R.id.learnmore_chats_recyclerview);
        learnMoreRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        learnMoreAdapter = new LearnMoreAdapter(this, R.layout.item_pay_learnmore, new ArrayList<>());
        learnMoreRecyclerView.setAdapter(learnMoreAdapter);
        // Stays hidden until loaded data shows there is no learn-more URL.
        learnMoreRecyclerView.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        loadPayData();
    }

    /**
     * A null bean or a false show flag hides the tips bar. Rolling is stopped before a new adapter
     * is set so the old ticker does not keep running during a refresh.
     */
    private void showConsumerScroll(ConsumerScrollBean consumerScroll) {
        if (consumerScroll != null && consumerScroll.isShowScroll()) {
            rollingTipsView.stopRolling();
            vipTipsLayout.setVisibility(View.VISIBLE);

            List<CharSequence> tips = new ArrayList<>();
            for (String msg : consumerScroll.getMessages()) {
                tips.add(msg);
            }
            RollingTextAdapter<CharSequence> adapter = new RollingTextAdapter<CharSequence>(tips) {
                @Override
                protected CharSequence getText(CharSequence item) {
                    return item;
                }
            };
            rollingTipsView.setDataSetAdapter(adapter);
            rollingTipsView.startRolling();
        } else {
            vipTipsLayout.setVisibility(View.GONE);
            rollingTipsView.stopRolling();
        }
    }

    /**
     * Runs on every successful load, including refreshes, and logs the page-view event each time.
     * The default selection is set before setNewData, and bindPayButton runs afterwards, so the
     * button reflects the default product.
     */
    private void bindPayBean(ChatsPayBean bean) {
        userType = bean.getUserType();
        EventRecorder.logUserEvent("recruiterInitiateChatPayPage", new HashMap<String, String>() {{
            put("recruiter_id", AppController.recruiterRoleId);
            put("user_type", String.valueOf(userType));
            put("source_type", "" + sourceType);
            put("candidate_id", candidateId);
            put("traceid", traceId);
        }});

        payBean = bean;
        if (TextUtils.isEmpty(payBean.getMiddleText())) {
            middleTopLayout.setVisibility(View.GONE);
        } else {
            middleTopLayout.setVisibility(View.VISIBLE);
            middleTextView.setText(payBean.getMiddleText());
        }
        // With no URL the agreements are shown inline instead of behind the "learn more" link.
        if (TextUtils.isEmpty(payBean.getLearnMoreUrl())) {
            learnMoreView.setVisibility(View.GONE);
            learnMoreRecyclerView.setVisibility(View.VISIBLE);
        } else {
            learnMoreView.setVisibility(View.VISIBLE);
            learnMoreRecyclerView.setVisibility(View.GONE);
        }
        // The last product flagged defaultShow == 1 wins: flags [0,1,1] select position 2. If no
        // product is flagged, the adapter keeps whatever selection it already had.
        for (int i = 0; i < payBean.getProductList().size(); i++) {
            if (payBean.getProductList().get(i).getDefaultShow() == 1) {
                productAdapter.setSelectedPosition(i);
            }
        }
        productAdapter.setNewData(payBean.getProductList());
        // Tapping a card moves the selection, redraws every card so only one looks selected, and
        // refreshes the button text and save tag.
        productAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int i) {
                productAdapter.setSelectedPosition(i);
                productAdapter.notifyDataSetChanged();
                bindPayButton();
            }
        });
        learnMoreAdapter.setNewData(payBean.getAgreements());
        productAdapter.notifyDataSetChanged();
        titleView.setSourceText(bean.getTitle())
                .setHighlightText(bean.getHighlightTitle())
                .setIgnoreCase(false)
                .setUnderlined(false)
                .setHighlightColorRes(R.color.color_primary1)
                .setHighlightClickListener(null)
                .applyHighlight();
        summaryView.setText(bean.getTitleInstructions());
        benefitsTitleView.setText(bean.getPaidItems());
        benefitsContentView.setText(bean.getPaidInstructions());
        // Retain dialog shown on back. Its bottom button closes the page without calling
        // setResult, so the caller gets RESULT_CANCELED. Its top button only closes the dialog and
        // keeps the user here.
        benefitRetainDialog = new ChatBenefitRetainDialog(this, payBean.getCancelPage().getHeadPicUrl(),
                payBean.getCancelPage().getTitle(), payBean.getCancelPage().getDescription(), payBean.getCancelPage().getConfirmBtnMsg(), payBean.getCancelPage().getCancelBtnMsg());
        benefitRetainDialog.setListener(new ChatBenefitRetainDialog.Callback2() {
            @Override
            public void onBottomClick() {
                benefitRetainDialog.dismiss();
                finish();
            }

            @Override
            public void onTopClick() {
                benefitRetainDialog.dismiss();
            }
        });
        bindPayButton();
        BillingManager.getInstance().checkAndHandleOrder();
    }

    /**
     * Swaps between the error layout and the content plus bottom bar. The error layout's refresh
     * button calls loadPayData again.
     */
    private void showNetworkError(boolean show) {
        if (show) {
            networkErrorLayout.setVisibility(View.VISIBLE);
            bottomView.setVisibility(View.GONE);
            contentView.setVisibility(View.GONE);
        } else {
            networkErrorLayout.setVisibility(View.GONE);
            bottomView.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Copies the selected product's button text and save tag onto the bottom bar. If the selected
     * position is outside the list (for example an empty list), the texts are left as they were,
     * but the click listener is still attached.
     */
    private void bindPayButton() {
        List<ChatsProductList> list = productAdapter.getData();
        int pos = productAdapter.getSelectedPosition();
        if (list != null && list.size() > pos) {
            ChatsProductList sku = list.get(pos);
            payButton.setText(sku.getPayBtn());
            if (!StringUtils.isEmpty(sku.getSaveItem())) {
                saveTagView.setVisibility(View.VISIBLE);
                saveTagView.setText(sku.getSaveItem());
            } else {
                saveTagView.setVisibility(View.GONE);
            }
        }
        // A new listener replaces the previous one on every call, so it always acts on the current
        // selection.
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventRecorder.logUserEvent("recruiterChatPackagePayClick", new HashMap<String, String>() {{
                    put("recruiter_id", AppController.recruiterRoleId);
                    put("candidate_id", candidateId);
                    put("page_type", sourceType == 1 ? "2" : "3");
                    // resolveProductCode also stores the code in productCode, so the order request
                    // and later events see the product picked here.
                    put("product_code", resolveProductCode());
                    put("user_type", String.valueOf(userType));
                    put("traceid", traceId);
                }});
                // Channel "4" pays through Google Play billing, "5" through Razorpay
                if (AppConfig.payConfig != null) {
                    // With ["4","5"] the popup lets the user choose. With ["4"] Play billing
                    // starts at once, and with ["5"] a Razorpay order is requested. An empty list,
                    // or two or more ids that do not include both, does nothing.
                    if (AppConfig.payConfig.getChannelIds().size() > 1) {
                        if (AppConfig.payConfig.getChannelIds().contains("4") && AppConfig.payConfig.getChannelIds().contains("5")) {
                            popupView.show();
                        }
                    } else if (AppConfig.payConfig.getChannelIds().size() == 1 && "4".equals(AppConfig.payConfig.getChannelIds().get(0))) {
                        BillingManager.getInstance().startPayment();
                    } else if (AppConfig.payConfig.getChannelIds().size() == 1 && "5".equals(AppConfig.payConfig.getChannelIds().get(0))) {
                        requestOrder();
                    }

                } else {
                    // Without config the tap only triggers a reload, and the user must tap again
                    // once it arrives.
                    PayConfigLoader.loadPayConfig();
                }
            }
        });
    }

    /**
     * Creates a server order for the selected productCode and the recruiter id, then opens
     * Razorpay checkout with the returned order id. On an API error the server's display message
     * is toasted and checkout is not opened.
     */
    private void requestOrder() {
        JsonObject param = new JsonObject();
        param.addProperty("code", productCode);
        param.addProperty("bizId", AppController.recruiterRoleId);
        param.addProperty("channel", 4);
        param.addProperty("orderType", 3);
        ApiClient.getClient().getService().postOrderInfo(param)
                .compose(ApiRequests.commonTransformer())
                .subscribe(new ApiErrorObserver<OrderInfo>() {
                    @Override
                    protected void onApiError(ApiException e) {
                        ToastUtils.showCenterToast(e.getDisplayMessage());
                    }

                    @Override
                    public void onNext(@NonNull OrderInfo data) {
                        openRazorpayCheckout(data.getOrderId());
                    }
                });
    }

    /**
     * Codes are listed in adapter order, so an index from getSelectedProductIndex points at the
     * same product in this list.
     */
    @Override
    public ArrayList<String> getProductCodes() {
        ArrayList<String> codes = new ArrayList<>();
        for (int i = 0; i < productAdapter.getData().size(); i++) {
            codes.add(productAdapter.getData().get(i).getProductCode());
        }
        return codes;
    }

    /**
     * The three popup callbacks log the same event and differ only in pay_popup_result: 0 means
     * failed, 1 confirmed, 2 dismissed.
     */
    @Override
    public void onPayPopupFailed() {
        EventRecorder.logUserEvent("recruiterChatPackagePayPopUp", new HashMap<String, String>() {{
            put("recruiter_id", AppController.recruiterRoleId);
            put("candidate_id", candidateId);
            put("page_type", sourceType == 1 ? "2" : "3");
            put("product_code", productCode);
            put("pay_popup_result", "0");
            put("user_type", String.valueOf(userType));
            put("traceid", traceId);
        }});
        LogUtils.logInfoArgs("ChatsPayActivity", "handleGoogleBillingPayFlowFail");
    }

    @Override
    public void onPayPopupConfirmed() {
        EventRecorder.logUserEvent("recruiterChatPackagePayPopUp", new HashMap<String, String>() {{
            put("recruiter_id", AppController.recruiterRoleId);
            put("candidate_id", candidateId);
            put("page_type", sourceType == 1 ? "2" : "3");
            put("product_code", productCode);
            put("pay_popup_result", "1");
            put("user_type", String.valueOf(userType));
            put("traceid", traceId);
        }});
        LogUtils.logInfoArgs("ChatsPayActivity", "handleGoogleBillingPayFlowOK");
    }

    @Override
    public void onPayPopupDismissed() {
        EventRecorder.logUserEvent("recruiterChatPackagePayPopUp", new HashMap<String, String>() {{
            put("recruiter_id", AppController.recruiterRoleId);
            put("candidate_id", candidateId);
            put("page_type", sourceType == 1 ? "2" : "3");
            put("product_code", productCode);
            put("pay_popup_result", "2");
            put("user_type", String.valueOf(userType));
            put("traceid", traceId);
        }});
        LogUtils.logInfoArgs("ChatsPayActivity", "handleGoogleBillingPayOtherFail");
    }

    /**
     * Logs the store's error code as given, together with os_pay_result 0.
     */
    @Override
    public void onOsPaymentFailed(int errorCode) {
        EventRecorder.logUserEvent("recruiterChatPackageOsPaymentResult", new HashMap<String, String>() {{
            put("recruiter_id", AppController.recruiterRoleId);
            put("candidate_id", candidateId);
            put("page_type", sourceType == 1 ? "2" : "3");
            put("os_pay_result", "0");
            put("product_code", productCode);
            put("user_type", String.valueOf(userType));
            put("error_code", "" + errorCode);
            put("traceid", traceId);
        }});
        LogUtils.logInfoArgs("ChatsPayActivity", "handlePurchaseError");
    }

    /**
     * pay_source "0" marks the Google Play path, and the Razorpay callbacks use "1". A backend
     * verification failure only logs; the page stays open.
     */
    @Override
    public void onBackendPaymentError(ApiException e) {
        EventRecorder.logUserEvent("recruiterChatPackagePaymentResult", new HashMap<String, String>() {{
            put("recruiter_id", AppController.recruiterRoleId);
            put("candidate_id", candidateId);
            put("page_type", sourceType == 1 ? "2" : "3");
            put("product_code", productCode);
            put("return_backend_pay_result", "0");
            put("user_type", String.valueOf(userType));
            put("traceid", traceId);
            put("pay_source", "0");
        }});
        LogUtils.logInfoArgs("ChatsPayActivity", "handleVerifyTransactionFail");
    }

    @Override
    public void onBackendPaymentResult(PaymentResult result, Purchase purchase) {
        LogUtils.logInfoArgs("ChatsPayActivity", "handleVerifyTransactionSuccess");
        EventRecorder.logUserEvent("recruiterChatPackagePaymentResult", new HashMap<String, String>() {{
            put("recruiter_id", AppController.recruiterRoleId);
            put("candidate_id", candidateId);
            put("page_type", sourceType == 1 ? "2" : "3");
            put("return_backend_pay_result", "1");
            put("product_code", productCode);
            put("user_type", String.valueOf(userType));
            put("traceid", traceId);
            put("pay_source", "0");
        }});

        // Only status 1 counts as paid and closes the page with PAYMENT_RESULT true. The success
        // toast below is posted in either case.
        if (result.getStatus() == 1) {
            Intent intent = new Intent();
            intent.putExtra("PAYMENT_RESULT", true);
            setResult(RESULT_OK, intent);
            finish();
        }
        mainHandler.post(() -> showPurchaseToast());
    }

    @Override
    public void onPurchaseFlowEnded() {
        // Shows the loading state once the store flow ends. onPaymentCancelled is the callback
        // here that clears it.
        mainHandler.post(() -> showLoading2());
    }

    /**
     * Expects BillingManager's skuDetailsList to be in the same order as the adapter's products,
     * because both are indexed by the selected position. If that list is shorter, no order is
     * submitted, but productCode is still updated from the adapter.
     */
    @Override
    public void launchPurchaseFlow() {
        LogUtils.logInfoArgs("ChatsPayActivity", "pay()");
        List<Pair<String, String>> headers = new ArrayList<>();
        List<Pair<String, Integer>> params = new ArrayList<>();
        if (BillingManager.getInstance().skuDetailsList != null && BillingManager.getInstance().skuDetailsList.size() > getSelectedProductIndex()) {
            SkuDetails sku = BillingManager.getInstance().skuDetailsList.get(getSelectedProductIndex());
            headers.add(new Pair<String, String>("code", sku.getSku()));
            headers.add(new Pair<String, String>("bizId", AppController.recruiterRoleId));
            params.add(new Pair<String, Integer>("channel", 4));
            params.add(new Pair<String, Integer>("orderType", 3));
            BillingManager.getInstance().submitOrder(headers, params, null);
        }
        List<String> codes = getProductCodes();
        if (codes != null && codes.size() > 0 && codes.size() > getSelectedProductIndex()) {
            productCode = codes.get(getSelectedProductIndex());
        }
    }

    @Override
    public int getSelectedProductIndex() {
        return productAdapter.getSelectedPosition();
    }

    private void onBackClick(View view) {
        onBackRequested();
    }

    private void onRefreshClick(View view) {
        loadPayData();
    }

    /**
     * The retain dialog appears only after SKUs have loaded and a bound page has created the
     * dialog. Otherwise, or if the dialog is already showing, the page finishes with
     * PAYMENT_RESULT false under RESULT_OK.
     */
    private void onBackRequested() {
        if (BillingManager.getInstance().skuLoaded && benefitRetainDialog != null && !benefitRetainDialog.isShowing()) {
            benefitRetainDialog.show();
        } else {
            Intent intent = new Intent();
            intent.putExtra("PAYMENT_RESULT", false);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onPaymentCancelled() {
        // Clears the loading state that onPurchaseFlowEnded or loadPayData may have left showing.
        mainHandler.post(() -> dismissLoading());
    }

    /**
     * System back goes through the same retain-dialog check as the toolbar back button.
     */
    @Override
    public void onBackPressed() {
        onBackRequested();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Builds the channel sheet once. The default channel is null if the pay config has not loaded
     * when this runs, and the sheet is not rebuilt when the config arrives later.
     */
    private void showPayPopup() {
        String defaultChannel = null;
        if (AppConfig.payConfig != null) {
            defaultChannel = AppConfig.payConfig.getDefaultChannel();
        }
        PayBottomView payBottomView = new PayBottomView(this, defaultChannel);
        payBottomView.setOnBuyButtonClickListener(type -> {
            onBuyChannelSelected(payBottomView, type);
        });
        popupView = new XPopup.Builder(this).enableDrag(true).asCustom(payBottomView);
    }

    /**
     * Channel 5 requests a Razorpay order and channel 4 starts Play billing, and only these two
     * close the sheet. The selection event is logged for every channel, with pay_source "0" for 4
     * and "1" for anything else.
     */
    private void onBuyChannelSelected(PayBottomView someView, int channel) {
        if (channel == 5) {
            requestOrder();
            someView.dismiss();
        } else if (channel == 4) {
            BillingManager.getInstance().startPayment();
            someView.dismiss();
        }
        EventRecorder.logUserEvent("recruiterChatPackagePaySelectClick", new HashMap<String, String>() {{
            put("recruiter_id", AppController.recruiterRoleId);
            put("page_Type", sourceType == 1 ? "2" : "3");
            put("product_code", productCode);
            put("candidate_id", candidateId);
            put("traceid", traceId);
            put("user_type", String.valueOf(userType));
            put("pay_source", channel == 4 ? "0" : "1");
        }});
    }

    /**
     * Opens the web page only when the loaded data carries a URL. Before the first load, or with
     * an empty URL, a tap does nothing.
     */
    private void openLearnMore(View view) {
        if (payBean != null && !TextUtils.isEmpty(payBean.getLearnMoreUrl())) {
            ObtelinWebViewActivity.start(this, payBean.getLearnMoreUrl(), "Jobnest");
        }
    }

    /**
     * Loading stays visible until the request ends. On success the error layout is hidden before
     * binding so the freshly bound content is visible, and on failure the error layout replaces
     * the content.
     */
    private void loadPayData() {
        showLoading2();
        ApiClient.getClient().getService().getPayMentDaya()
                .compose(ApiRequests.commonTransformer())
                .subscribe(new ApiErrorObserver<ChatsPayBean>() {
                    @Override
                    protected void onApiError(ApiException e) {
                        showNetworkError(true);
                        dismissLoading();
                    }

                    @Override
                    public void onNext(ChatsPayBean data) {
                        showNetworkError(false);
                        dismissLoading();
                        bindPayBean(data);
                        showConsumerScroll(data.getConsumerScroll());
                    }
                });
    }

    /**
     * Returns without opening checkout when the config is missing, since the Razorpay key id comes
     * from it. The description expects the selected position to lie inside the product list.
     */
    private void openRazorpayCheckout(String orderId) {
        if (AppConfig.payConfig == null) {
            return;
        }
        Checkout checkout = new Checkout();
        checkout.setImage(R.mipmap.ic_launcher);
        checkout.setKeyID(AppConfig.payConfig.getKeyId());

        JSONObject options = new JSONObject();
        try {
            options.put("order_id", orderId);
            options.put("name", "Jobnest");
            options.put("description", productAdapter.getData().get(productAdapter.getSelectedPosition()).getItem1());
            options.put("theme.color", "#00CCB4");
            options.put("image", AppConfig.paymentHeadPicUrl);
            options.put("theme.color", "#00CCB4");
            options.put("send_sms_hash",true);
            JSONObject prefill = new JSONObject();
            RecruiterInfo recruiterInfo = AppController.getRecruiterInfo();
            // Prefill is sent empty when no recruiter info is available, so the checkout form
            // starts blank.
            if (recruiterInfo != null) {
                prefill.put("email", recruiterInfo.getEmail());
                prefill.put("contact", recruiterInfo.getMobile());
            }
            options.put("prefill", prefill);

            checkout.setMenuVisibility(true);
            checkout.open(this, options);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Also stores the code in productCode as a side effect. When the selected index is outside the
     * list it returns null and leaves any earlier productCode in place.
     */
    private String resolveProductCode() {
        List<String> codes = getProductCodes();
        if (codes != null && codes.size() > 0 && codes.size() > getSelectedProductIndex()) {
            productCode = codes.get(getSelectedProductIndex());
            return productCode;
        }
        return null;
    }

    /**
     * Razorpay success finishes with PAYMENT_RESULT true and logs pay_source "1". It reports
     * return_backend_pay_result "1" without a backend verify call here.
     */
    @Override
    public void onPaymentSuccess(String s, PaymentData paymentData) {
        LogUtils.logInfoArgs("ChatsPayActivity", "onPaymentSuccess : " + s);
        EventRecorder.logUserEvent("recruiterChatPackagePaymentResult", new HashMap<String, String>() {{
            put("recruiter_id", AppController.recruiterRoleId);
            put("candidate_id", candidateId);
            put("page_type", sourceType == 1 ? "2" : "3");
            put("return_backend_pay_result", "1");
            put("product_code", productCode);
            put("user_type", String.valueOf(userType));
            put("traceid", traceId);
            put("pay_source", "1");
        }});

        Intent intent = new Intent();
        intent.putExtra("PAYMENT_RESULT", true);
        setResult(RESULT_OK, intent);
        finish();
        mainHandler.post(() -> showPurchaseToastDelayed());
    }

    /**
     * Logs Razorpay's response text as error_message. The page stays open so the user can try
     * again.
     */
    @Override
    public void onPaymentError(int code, String response, PaymentData paymentData) {
        EventRecorder.logUserEvent("recruiterChatPackagePaymentResult", new HashMap<String, String>() {{
            put("recruiter_id", AppController.recruiterRoleId);
            put("candidate_id", candidateId);
            put("page_type", sourceType == 1 ? "2" : "3");
            put("return_backend_pay_result", "0");
            put("product_code", productCode);
            put("user_type", String.valueOf(userType));
            put("traceid", traceId);
            put("pay_source", "1");
            put("error_message", response);
        }});
        LogUtils.logInfoArgs("ChatsPayActivity", "onPaymentError : " + response);
    }

    /**
     * External wallet choices are only logged.
     */
    @Override
    public void onExternalWalletSelected(String s, PaymentData paymentData) {
        LogUtils.logInfoArgs("ChatsPayActivity", "onExternalWalletSelected : " +  s);
    }

    /**
     * Shows the same success message as showPurchaseToastDelayed, called from the Play billing
     * result path.
     */
    private static void showPurchaseToast() {
        ToastUtils.showCenterToast("You\u2019ve purchased successfully");
    }

    private static void showPurchaseToastDelayed() {
        ToastUtils.showCenterToast("You\u2019ve purchased successfully");
    }
}
