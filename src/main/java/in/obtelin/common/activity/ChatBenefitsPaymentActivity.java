/*
 * Sells chat-benefit products. It fetches the offer from the API, fills a header, a horizontal
 * product picker and an agreement list, and hands payment to the shared BillingManager singleton.
 * Launchers pass the candidate, preference, product scope and source page as intent extras, and
 * initData turns these into fields. Those fields are reused by every analytics event. The
 * PayActivity overrides further down supply the product codes and selected index, submit the order
 * for the selected SKU, and log each billing stage. The page finishes with RESULT_OK only when the
 * backend reports status 1. The retain dialog is rebuilt on each successful load and is consulted
 * on back presses.
 */
package in.obtelin.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.emoji.widget.EmojiAppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.immersionbar.ImmersionBar;

import in.obtelin.network.ApiClient;
import app.common.screen.BillingManager;
import app.data.AppConfig;
import app.common.screen.DensityUtils;
import in.obtelin.R;
import in.obtelin.app.AppController;
import in.obtelin.common.adapter.ChatBenefitAgreementAdapter;
import in.obtelin.common.adapter.ChatBenefitProductAdapter;
import in.obtelin.common.bean.ChatBenefitProductInfo;
import in.obtelin.common.bean.ChatBenefitsInfo;
import in.obtelin.common.bean.PaymentResult;
import in.obtelin.common.view.ChatBenefitRetainDialog;
import in.obtelin.net.exception.ApiException;
import in.obtelin.recruiter.commercialize.PayActivity;
import in.obtelin.utils.EventRecorder;
import in.obtelin.utils.ScreenUtils;
import in.obtelin.utils.StringUtils;
import in.obtelin.utils.ToastUtils;
import in.obtelin.utils.LogUtils;
import in.obtelin.utils.UserSessionManager;
import app.rx2.ApiErrorObserver;
import app.rx2.ApiRequests;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 沟通权益购买页
 */
public class ChatBenefitsPaymentActivity extends PayActivity {
    private Toolbar toolbar;
    private ImageButton backButton;
    private ImageView headImage;
    private EmojiAppCompatTextView titleText;
    private EmojiAppCompatTextView descText;
    private ImageView titleImage;
    private EmojiAppCompatTextView priceTitleText;
    private RecyclerView productList;
    private TextView savedAmountText;
    private Button payButton;
    private RecyclerView agreementList;
    private NestedScrollView productScroll;

    private FrameLayout networkErrorLayout;
    private TextView refreshButton;

    /**
     * Uses the same drawable as placeholder and error image, so the title picture slot is never
     * blank while it loads or after a failed load.
     */
    private RequestOptions imageOptions = new RequestOptions()
            .placeholder(R.drawable.ic_chat_benefit_default).error(R.drawable.ic_chat_benefit_default);
    /**
     * Normalized to an empty string in initData. It is sent with most analytics events on this
     * page.
     */
    String candidateId;
    String preferenceId;

    /**
     * Built anew in each successful load, so it stays null until the first response arrives.
     * handleBack checks for that null.
     */
    private ChatBenefitRetainDialog retainDialog;
    private boolean hasRetainDialog = false;
    private ChatBenefitProductAdapter productAdapter;
    private ChatBenefitAgreementAdapter agreementAdapter;
    /**
     * Position selected before the current tap. Comparing against it decides which way the list
     * scrolls. Each load resets it to 0 before the default product is applied.
     */
    private int selectedIndex;

    private String selectedProductCode;
    private String recruiterId;
    String jobId;
    private String fromPage;
    private boolean showAllProducts;

    /**
     * Bound to the main looper so billing callbacks that arrive on other threads can still show or
     * hide the loading UI.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void start(Activity context, String candidateId, String preferenceId,
                             boolean showAllProducts, String fromPage, int requestCode) {
        // The caller receives the result in onActivityResult under requestCode. On a confirmed
        // payment the result carries a PAYMENT_RESULT extra set to true.
        Intent intent = new Intent(context, ChatBenefitsPaymentActivity.class);
        intent.putExtra("CANDIDATE_ID", candidateId);
        intent.putExtra("PREFERENCE_ID", preferenceId);
        intent.putExtra("SHOW_ALL_PRODUCTS", showAllProducts);
        intent.putExtra("FROM_PAGE", fromPage);
        context.startActivityForResult(intent, requestCode);
    }

    public static void startFromFragment(Fragment context, String candidateId, String preferenceId,
                                         String fromPage, int requestCode) {
        // Sets no SHOW_ALL_PRODUCTS extra, so initData falls back to false and loadBenefits asks
        // for the "1" product set. The result goes back to the fragment.
        Intent intent = new Intent(context.getActivity(), ChatBenefitsPaymentActivity.class);
        intent.putExtra("CANDIDATE_ID", candidateId);
        intent.putExtra("PREFERENCE_ID", preferenceId);
        intent.putExtra("FROM_PAGE", fromPage);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void setupStatusBar() {
        toolbar = findViewById(R.id.toolbar);
        // With bar alpha 0 the toolbar sits under a transparent status bar. Dark status bar text
        // keeps it readable on the page's light header colour.
        ImmersionBar mImmersionBar = ImmersionBar.with(this)
                .titleBar(toolbar)
                .addViewSupportTransformColor(toolbar, R.color.color_primary2)
                .navigationBarColorTransform(R.color.color_primary2)
                .barAlpha(0)
                ;
        mImmersionBar.statusBarDarkFont(true).init();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_chat_benefits_payment;
    }

    @Override
    protected void initViews() {
        // Only starts the request. The response handlers use views that are looked up in
        // initListeners, so those must be bound before a response is delivered.
        loadBenefits();
    }

    @Override
    protected void initListeners() {
        backButton = findViewById(R.id.ib_back);
        trackViewClick(backButton, "back", v -> handleBack());

        headImage = findViewById(R.id.iv_bg_head);
        // Sizes the header background to cover the status bar plus a 56 dp toolbar. For example, a
        // 72 px status bar plus 168 px for 56 dp gives a 240 px header.
        ConstraintLayout.LayoutParams headLayoutParams = (ConstraintLayout.LayoutParams) headImage.getLayoutParams();
        headLayoutParams.width = ConstraintLayout.LayoutParams.MATCH_PARENT;
        headLayoutParams.height = ScreenUtils.getStatusBarHeight(this) + DensityUtils.dp2px(this, 56);
        headImage.setLayoutParams(headLayoutParams);
        titleText = findViewById(R.id.etv_title);
        descText = findViewById(R.id.etv_desc);
        priceTitleText = findViewById(R.id.etv_price_title);
        titleImage = findViewById(R.id.iv_title_pic);
        // Keeps the title picture at a 328:95 aspect ratio across the screen width minus 32 dp.
        // For example, a width of 984 px gives 95 × 984 / 328 = 285 px of height. The
        // multiplication comes first, so integer division does not round the ratio away.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) titleImage.getLayoutParams();
        layoutParams.width = ScreenUtils.getScreenWidth(this) - DensityUtils.dp2px(this, 32);
        layoutParams.height = 95 * layoutParams.width / 328;
        titleImage.setLayoutParams(layoutParams);
        productList = findViewById(R.id.rv_products);
        productList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        productAdapter = new ChatBenefitProductAdapter(R.layout.item_chat_benefit_product, new ArrayList<>());
        productAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // A tap updates the highlight, pay button label and saving badge from the tapped
                // item. The scroll logic then tries to keep the next item visible.
                productAdapter.setSelectedPosition(position);
                payButton.setText(productAdapter.getData().get(position).getPayBtn());
                if (!StringUtils.isEmpty(productAdapter.getData().get(position).getSaveItem())) {
                    savedAmountText.setText(productAdapter.getData().get(position).getSaveItem());
                    savedAmountText.setVisibility(View.VISIBLE);
                } else {
                    savedAmountText.setVisibility(View.GONE);
                }
                // Scrolls one item past the tapped one in the direction of travel, so the
                // neighbour stays in view. For example, with 5 items and selectedIndex 1, tapping
                // 3 scrolls to 4, and tapping 4 (the last item) scrolls to 4 itself. Tapping 0
                // from 2 scrolls to 0. Tapping the current item does not scroll at all.
                if (position > selectedIndex) {
                    if (position < productAdapter.getItemCount() - 1) {
                        productList.smoothScrollToPosition(position + 1);
                    } else {
                        productList.smoothScrollToPosition(position);
                    }
                } else if (position < selectedIndex) {
                    if (position > 0) {
                        productList.smoothScrollToPosition(position - 1);
                    } else {
                        productList.smoothScrollToPosition(position);
                    }
                }
                selectedIndex = position;
            }
        });
        productList.setAdapter(productAdapter);
        agreementList = findViewById(R.id.rv_agreements);
        agreementList.setLayoutManager(new LinearLayoutManager(this));
        agreementAdapter = new ChatBenefitAgreementAdapter(R.layout.item_chat_benefits_agreement, new ArrayList<>());
        agreementList.setAdapter(agreementAdapter);
        savedAmountText = findViewById(R.id.tv_saved_amount);
        payButton = findViewById(R.id.btn_pay);
        productScroll = findViewById(R.id.nsv_products);

        networkErrorLayout = findViewById(R.id.network_error_layout);
        refreshButton = findViewById(R.id.refresh_btn);
        // Retries the same request after a failed load. The error layout holding this button is
        // shown only by onApiError.
        trackViewClick(refreshButton, "refresh", v -> loadBenefits());
        trackViewClick(payButton, "pay", v -> {
            // The double-brace HashMap is an anonymous subclass, so each click builds a new map
            // holding this activity's values at that moment.
            EventRecorder.logUserEvent("reChatPaidItemsPayClick", new HashMap<String, String>() {{
                put("recruiter_id", AppController.recruiterRoleId);
                put("job_id", jobId);
                put("candidate_id", candidateId);
                put("preference_id", preferenceId);
                put("test_code", "1");
            }});
            // Relies on this activity having been registered with BillingManager in initData. The
            // product codes and selected index come from the overrides below.
            BillingManager.getInstance().startPayment();
        });
    }

    @Override
    protected void initData() {
        candidateId = getIntent().getStringExtra("CANDIDATE_ID");
        preferenceId = getIntent().getStringExtra("PREFERENCE_ID");
        // Ids reported empty are replaced by "", so the event maps below carry a blank value
        // instead of whatever the extra held.
        if (StringUtils.isEmpty(candidateId)) {
            candidateId = "";
        }
        if (StringUtils.isEmpty(preferenceId)) {
            preferenceId = "";
        }
        showAllProducts = getIntent().getBooleanExtra("SHOW_ALL_PRODUCTS", false);
        fromPage = getIntent().getStringExtra("FROM_PAGE");
        jobId = UserSessionManager.getJobId();
        // recruiterId is captured here, but the event maps below read
        // AppController.recruiterRoleId directly each time they are built.
        recruiterId = AppController.recruiterRoleId;

        BillingManager.getInstance().setActivity(this);
    }

    private void loadBenefits() {
        showLoading();
        // Requests every product when showAllProducts is set, and the "1" product set otherwise.
        // The common transformer and ApiErrorObserver route failures to onApiError.
        ApiClient.getInstance().getApiService().getRecruiterSubscribeInfo(showAllProducts ? "allProduct" : "1")
                .compose(ApiRequests.commonTransformer()).subscribe(new ApiErrorObserver<ChatBenefitsInfo>() {
                    @Override
                    protected void onApiError(ApiException e) {
                        // A failure hides the product area and pay button and shows the network
                        // error layout, so no payment can start without loaded products.
                        productScroll.setVisibility(View.GONE);
                        payButton.setVisibility(View.GONE);
                        networkErrorLayout.setVisibility(View.VISIBLE);
                        dismissLoading();
                        ToastUtils.showCenterToast(e.getDisplayMessage());
                    }

                    @Override
                    public void onNext(ChatBenefitsInfo chatBenefitsInfo) {
                        dismissLoading();
                        // A null body only dismisses the loading indicator and leaves the current
                        // views as they are.
                        if (chatBenefitsInfo != null) {
                            networkErrorLayout.setVisibility(View.GONE);
                            payButton.setVisibility(View.VISIBLE);
                            productScroll.setVisibility(View.VISIBLE);
                            titleText.setText(chatBenefitsInfo.getTitle());
                            descText.setText(chatBenefitsInfo.getTitleInstructions());
                            Glide.with(ChatBenefitsPaymentActivity.this).load(chatBenefitsInfo.getTitleImgUrl()).apply(imageOptions).into(titleImage);
                            // Preloads the retain dialog's head picture so it is cached before the
                            // user presses back.
                            Glide.with(AppController.appContext).load(chatBenefitsInfo.getCancelPage().getHeadPicUrl()).preload();
                            priceTitleText.setText(chatBenefitsInfo.getProductTitle());
                            productAdapter.setNewData(chatBenefitsInfo.getProductList());
                            // Reset before the default is applied, so the scroll below runs only
                            // when the default product is not the first one.
                            selectedIndex = 0;
                            agreementAdapter.setNewData(chatBenefitsInfo.getAgreements());
                            if (chatBenefitsInfo.getProductList() != null && chatBenefitsInfo.getProductList().size() > 0) {
                                // The default product is the first one whose defaultShow equals 1.
                                // If none matches, index 0 is used. For example, flags [0, 1, 1]
                                // select index 1.
                                int targetSelectedIndex = 0;
                                for (int i = 0; i < chatBenefitsInfo.getProductList().size(); i++) {
                                    if (chatBenefitsInfo.getProductList().get(i).getDefaultShow() == 1) {
                                        targetSelectedIndex = i;
                                        break;
                                    }
                                }
                                // Applies the same selection steps as a manual tap: highlight, pay
                                // label, saving badge, then a scroll to keep the neighbour in
                                // view.
                                productAdapter.setSelectedPosition(targetSelectedIndex);
                                payButton.setText(productAdapter.getData().get(targetSelectedIndex).getPayBtn());
                                if (!StringUtils.isEmpty(productAdapter.getData().get(targetSelectedIndex).getSaveItem())) {
                                    savedAmountText.setText(productAdapter.getData().get(targetSelectedIndex).getSaveItem());
                                    savedAmountText.setVisibility(View.VISIBLE);
                                } else {
                                    savedAmountText.setVisibility(View.GONE);
                                }
                                if (targetSelectedIndex > selectedIndex) {
                                    if (targetSelectedIndex < productAdapter.getItemCount() - 1) {
                                        productList.smoothScrollToPosition(targetSelectedIndex + 1);
                                    } else {
                                        productList.smoothScrollToPosition(targetSelectedIndex);
                                    }
                                } else if (targetSelectedIndex < selectedIndex) {
                                    if (targetSelectedIndex > 0) {
                                        productList.smoothScrollToPosition(targetSelectedIndex - 1);
                                    } else {
                                        productList.smoothScrollToPosition(targetSelectedIndex);
                                    }
                                }
                                selectedIndex = targetSelectedIndex;
                                BillingManager.getInstance().checkAndHandleOrder();
                            }
                            // Replaces the previous dialog on every successful load, so its texts
                            // always match the latest response.
                            retainDialog = new ChatBenefitRetainDialog(ChatBenefitsPaymentActivity.this,
                                    chatBenefitsInfo.getCancelPage().getHeadPicUrl(),
                                    chatBenefitsInfo.getCancelPage().getTitle(),
                                    chatBenefitsInfo.getCancelPage().getDescription(),
                                    chatBenefitsInfo.getCancelPage().getConfirmBtnMsg(),
                                    chatBenefitsInfo.getCancelPage().getCancelBtnMsg());
                            retainDialog.setListener(new ChatBenefitRetainDialog.Callback2() {
                                @Override
                                public void onTopClick() {
                                    EventRecorder.logUserEvent("reChatRedeemWindowsPaidClick", new HashMap<String, String>() {{
                                        put("recruiter_id", AppController.recruiterRoleId);
                                        put("job_id", jobId);
                                        put("candidate_id", candidateId);
                                        put("preference_id", preferenceId);
                                    }});
                                    retainDialog.dismiss();
                                }

                                @Override
                                public void onBottomClick() {
                                    EventRecorder.logUserEvent("reChatRedeemWindowsUnpaidClick", new HashMap<String, String>() {{
                                        put("recruiter_id", AppController.recruiterRoleId);
                                        put("job_id", jobId);
                                        put("candidate_id", candidateId);
                                        put("preference_id", preferenceId);
                                    }});
                                    retainDialog.dismiss();
                                    finish();
                                }
                            });
                            // source_id is "0" for the chat source and "1" for the membership
                            // source. It is left out for any other or null fromPage, because
                            // equals is called on the constant.
                            EventRecorder.logUserEvent("reChatPaidItemsPage", new HashMap<String, String>() {{
                                put("recruiter_id", AppController.recruiterRoleId);
                                put("job_id", jobId);
                                put("candidate_id", candidateId);
                                put("preference_id", preferenceId);
                                put("test_code", "1");
                                put("user_type", String.valueOf(chatBenefitsInfo.getUserType()));
                                if (AppConfig.fromChatSource.equals(fromPage)) {
                                    put("source_id", "0");
                                } else if (AppConfig.fromMyMembershipSource.equals(fromPage)) {
                                    put("source_id", "1");
                                }
                                put("discount_code", chatBenefitsInfo.isPreferential() ? "1" : "0");
                            }});
                            BillingManager.getInstance().checkAndHandleOrder();
                        }
                    }
                });
    }

    private void handleBack() {
        // When the retain flag is set, back opens the retain dialog and logs its display. The
        // dialog must exist and not already be showing, so repeated presses do not reopen it. A
        // back press before the first successful load does nothing. When the flag is clear, the
        // page closes.
        if (hasRetainDialog) {
            if (retainDialog != null && !retainDialog.isShowing()) {
                EventRecorder.logUserEvent("reChatRedeemWindowsPage", new HashMap<String, String>() {{
                    put("recruiter_id", AppController.recruiterRoleId);
                    put("job_id", jobId);
                    put("candidate_id", candidateId);
                    put("preference_id", preferenceId);
                }});
                retainDialog.show();
            }
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Routes the system back press through the same path as the toolbar back button, so both
        // behave the same.
        handleBack();
    }

    @Override
    public ArrayList<String> getProductCodes() {
        // Builds the codes in adapter order, so position i matches getSelectedProductIndex. Before
        // any product loads, the list is empty.
        ArrayList<String> productCodes = new ArrayList<>();
        for (int i = 0; i < productAdapter.getData().size(); i++) {
            productCodes.add(productAdapter.getData().get(i).getProductCode());
        }
        return productCodes;
    }

    @Override
    public int getSelectedProductIndex() {
        return productAdapter.getSelectedPosition();
    }

    @Override
    public void launchPurchaseFlow() {
        LogUtils.logInfoArgs("ChatBenefitsPaymentActivity", "pay()");
        // 构造参数
        List<Pair<String, String>> params = new ArrayList<>();
        List<Pair<String, Integer>> paramsOrder = new ArrayList<>();
        // Uses the SKU at the same position as the selected adapter item, so the SKU list order
        // must match the product list order. If the SKU list is missing or too short, no order is
        // submitted.
        if (BillingManager.getInstance().skuDetailsList != null && BillingManager.getInstance().skuDetailsList.size() > getSelectedProductIndex()) {
            SkuDetails skuDetails = BillingManager.getInstance().skuDetailsList.get(getSelectedProductIndex());
            params.add(new Pair<>("code", skuDetails.getSku()));
            params.add(new Pair<>("bizId", AppController.recruiterRoleId));
            // The order carries channel 4 and order type 0 as integer fields, kept apart from the
            // string fields above.
            paramsOrder.add(new Pair<>("channel", 4));
            paramsOrder.add(new Pair<>("orderType", 0));
            BillingManager.getInstance().submitOrder(params, paramsOrder, null);
        }
        ArrayList<String> codes = getProductCodes();
        // Records the selected code only when the index falls inside the code list.
        if (codes != null && codes.size() > 0 && codes.size() > getSelectedProductIndex()) {
            selectedProductCode = codes.get(getSelectedProductIndex());
        }
    }

    @Override
    public void onPaymentCancelled() {
        // Posted to the main thread because this callback can arrive from a billing thread, where
        // UI changes are not allowed.
        mainHandler.post(this::dismissLoading);
    }

    @Override
    public void onPurchaseFlowEnded() {
        // Shows loading once the purchase flow ends, covering the wait for the steps that follow.
        // A later callback clears it or finishes the page.
        mainHandler.post(this::showLoading);
    }

    @Override
    public void onPayPopupFailed() {
        LogUtils.logInfoArgs("ChatBenefitsPaymentActivity", "handleGoogleBillingPayFlowFail");
        // Logs pay_popup_result "0". The confirmed and dismissed callbacks below send "1" and "2"
        // under the same event name, so the three outcomes share one event.
        EventRecorder.logUserEvent("reChatPaidItemsPayPopUp", new HashMap<String, String>() {{
            put("recruiter_id", AppController.recruiterRoleId);
            put("job_id", jobId);
            put("candidate_id", candidateId);
            put("preference_id", preferenceId);
            put("pay_popup_result", "0");
        }});
    }

    @Override
    public void onPayPopupConfirmed() {
        LogUtils.logInfoArgs("ChatBenefitsPaymentActivity", "handleGoogleBillingPayFlowOK");
        EventRecorder.logUserEvent("reChatPaidItemsPayPopUp", new HashMap<String, String>() {{
            put("recruiter_id", AppController.recruiterRoleId);
            put("job_id", jobId);
            put("candidate_id", candidateId);
            put("preference_id", preferenceId);
            put("pay_popup_result", "1");
        }});
    }

    @Override
    public void onPayPopupDismissed() {
        LogUtils.logInfoArgs("ChatBenefitsPaymentActivity", "handleGoogleBillingPayOtherFail");
        EventRecorder.logUserEvent("reChatPaidItemsPayPopUp", new HashMap<String, String>() {{
            put("recruiter_id", AppController.recruiterRoleId);
            put("job_id", jobId);
            put("candidate_id", candidateId);
            put("preference_id", preferenceId);
            put("pay_popup_result", "2");
        }});
    }

    @Override
    public void onOsPaymentFailed(int errorCode) {
        LogUtils.logInfoArgs("ChatBenefitsPaymentActivity", "handlePurchaseError");
        // Logs os_pay_result "0" with the numeric error code, converted to text by string
        // concatenation.
        EventRecorder.logUserEvent("reChatOsPaymentResult", new HashMap<String, String>() {{
            put("recruiter_id", AppController.recruiterRoleId);
            put("job_id", jobId);
            put("candidate_id", candidateId);
            put("preference_id", preferenceId);
            put("os_pay_result", "0");
            put("error_code", "" + errorCode);
        }});
    }

    @Override
    public void onBackendPaymentError(ApiException e) {
        LogUtils.logInfoArgs("ChatBenefitsPaymentActivity", "handleVerifyTransactionFail");
        // A backend error only logs "0". The page stays open and no result is set.
        EventRecorder.logUserEvent("reChatReturnBackendPaymentResult", new HashMap<String, String>() {{
            put("recruiter_id", AppController.recruiterRoleId);
            put("job_id", jobId);
            put("candidate_id", candidateId);
            put("preference_id", preferenceId);
            put("return_backend_pay_result", "0");
        }});
    }

    @Override
    public void onBackendPaymentResult(PaymentResult result, Purchase purchase) {
        LogUtils.logInfoArgs("ChatBenefitsPaymentActivity", "handleVerifyTransactionSuccess");
        EventRecorder.logUserEvent("reChatReturnBackendPaymentResult", new HashMap<String, String>() {{
            put("recruiter_id", AppController.recruiterRoleId);
            put("job_id", jobId);
            put("candidate_id", candidateId);
            put("preference_id", preferenceId);
            put("return_backend_pay_result", "1");
        }});
        // Only status 1 ends the page with RESULT_OK. Any other status logs the backend response
        // and leaves the user on this page.
        if (result.getStatus() == 1) { // 支付成功
            Intent intent = new Intent();
            intent.putExtra("PAYMENT_RESULT", true);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

}
