/*
 * Shows the recruiter VIP membership purchase page and takes payment for the chosen option through
 * one of two channels. On start it reads the launch extras, registers itself with the shared
 * BillingManager and fetches page content for the source type. The response fills the option
 * cards, texts and rolling consumer messages, and rebuilds the pay button. Pressing pay logs an
 * event and records the selected product code in a field, then opens a channel picker, hands off
 * to BillingManager, or creates a server order and opens Razorpay checkout with its id. Both
 * channels report back through callbacks that log events and, on success, return PAYMENT_RESULT
 * true and close the page; leaving through back returns false.
 */
package in.obtelin.recruiter.activity.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.screen.BillingManager;
import app.common.screen.DensityUtils;
import app.data.AppConfig;

import in.obtelin.network.ApiClient;

import app.rx2.ApiErrorObserver;
import app.rx2.ApiRequests;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.lxj.xpopup.core.BasePopupView;
import com.razorpay.Checkout;
import com.razorpay.ExternalWalletListener;
import com.razorpay.PaymentData;
import com.razorpay.PaymentResultWithDataListener;

import rolling.RollingTextAdapter;

import com.lxj.xpopup.XPopup;

import in.obtelin.R;
import in.obtelin.app.AppController;
import in.obtelin.app.ObtelinWebViewActivity;
import in.obtelin.common.bean.OrderInfo;
import in.obtelin.common.bean.PaymentResult;
import in.obtelin.common.bean.RecruiterInfo;
import in.obtelin.common.view.ContactUsDialog;
import in.obtelin.common.view.HighLightAndClickTextView;
import in.obtelin.common.view.PayBottomView;
import in.obtelin.common.view.TitleContentTextBtnDialog;
import in.obtelin.common.view.verticalrollingtext.VerticalRollingTextView;
import in.obtelin.net.exception.ApiException;
import in.obtelin.recruiter.adapter.LearnMoreAdapter;
import in.obtelin.recruiter.adapter.VipPayAdapter;
import in.obtelin.recruiter.bean.ConsumerScrollBean;
import in.obtelin.recruiter.bean.PurchaseOptions;
import in.obtelin.recruiter.bean.VipPayBean;
import in.obtelin.recruiter.commercialize.PayActivity;
import in.obtelin.utils.EventRecorder;
import in.obtelin.utils.StringHelper;
import in.obtelin.utils.LogUtils;
import in.obtelin.utils.PayConfigLoader;
import in.obtelin.utils.StringUtils;
import in.obtelin.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VipPayActivity extends PayActivity implements PaymentResultWithDataListener, ExternalWalletListener {
    private View backBtn, contentView, networkErrorLayout, bottomView, refreshBtn, vipTipsLayout, filterArrow, badgeArrow, searchLayout, middleTopLayout, badgeLayout;
    private RecyclerView vipRecyclerView, learnMoreRecyclerView;
    private HighLightAndClickTextView titleView;
    private TextView summaryView, vipCenterTitle, learnMoreView, payButton, saveTag, middleTopText, searchText, badgeText;
    private VerticalRollingTextView vipTipsView;

    private VipPayAdapter vipPayAdapter;
    private LearnMoreAdapter learnMoreAdapter;

    /**
     * Bottom sheet wrapping PayBottomView, used to choose between channels; built in
     * initPayBottomView and shown from the pay button only when both channels are configured.
     */
    private BasePopupView payPopup;

    private String jobId;
    /**
     * Launch extras that default to 0; sourceType picks which page content is fetched and which
     * success toast is shown, while sourceCode is only logged.
     */
    private int sourceType, sourceCode;
    /**
     * Content last bound by bindVipData; stays null until the first successful fetch, which is why
     * the learn-more link and confirmExit check it before use.
     */
    private VipPayBean vipPayBean;
    /**
     * A fresh UUID for each creation of the page, attached to every analytics event so one visit's
     * events can be grouped together.
     */
    private String traceId;

    /**
     * Product code of the selected card as last captured by selectProductCode or
     * launchPurchaseFlow; createOrder and the event logs read it, so it is null until one of those
     * has run.
     */
    private String productCode;

    /**
     * 0 when the caller passed none; only non-zero values are added to orders.
     */
    private long hotJobConfigId;

    /**
     * Bound to the main looper so payment callbacks can post UI work, such as toasts and hiding
     * the loading indicator, onto the main thread whatever thread they run on.
     */
    private Handler handler = new Handler(Looper.getMainLooper());


    /**
     * Requests the page content for the current source type and recruiter id, with the loading
     * indicator shown until it answers. On error the network error layout replaces the content and
     * bottom bar, and its refresh button calls this method again. On success the visit event is
     * logged, the content is restored and bound, and the rolling messages are set up.
     */
    private void fetchVipPayInfo() {
        showLoading2();
        // 根据来源类型决定拉取的页面类型
        String fetchVipInfoType = null;
        // Source types 1, then 2 to 4 and 8 to 10, then 6 and 7 map to three page types; any other
        // value, including the default 0, leaves the type null and it is sent that way.
        if (sourceType == 1) {
            fetchVipInfoType = "normal_job_membership_purchase_page";
        } else if (sourceType == 2
                || sourceType == 3
                || sourceType == 4
                || sourceType == 8
                || sourceType == 9
                || sourceType == 10) {
            fetchVipInfoType = "me_membership_purchase_page";
        } else if (sourceType == 6
                || sourceType == 7) {
            fetchVipInfoType = "search_membership_purchase_page";
        }
        ApiClient.getInstance().getApiService().getRecruiterRuleContentValue(fetchVipInfoType, AppController.recruiterRoleId)
                .compose(ApiRequests.commonTransformer())
                .subscribe(new ApiErrorObserver<VipPayBean>() {
                    @Override
                    protected void onApiError(ApiException apiException) {
                        showNetworkError(true);
                        dismissLoading();
                    }

                    @Override
                    public void onNext(VipPayBean vipPayBean) {
                        EventRecorder.logUserEvent("recruiterVIPtoPayPage", new HashMap<String, String>(){{
                            put("recruiter_id", AppController.recruiterRoleId);
                            put("job_id", jobId);
                            put("source_type", String.valueOf(sourceType));
                            put("source_code", String.valueOf(sourceCode));
                            put("traceid", traceId);
                            // Appending an empty string turns a null discount code into the text
                            // "null" in the event.
                            put("discount_code", vipPayBean.getDiscountCode() + "");
                        }});
                        showNetworkError(false);
                        dismissLoading();
                        bindVipData(vipPayBean);
                        showConsumerScroll(vipPayBean.getConsumerScroll());
                    }
                });
    }

    /**
     * Shows the rolling banner only when the content has one with showScroll set, otherwise hides
     * it. Rolling is stopped before the adapter is replaced, so a refetch restarts the animation
     * with the new messages.
     */
    private void showConsumerScroll(ConsumerScrollBean consumerScroll) {
        if (consumerScroll != null && consumerScroll.isShowScroll()) {
            vipTipsView.stopRolling();
            vipTipsLayout.setVisibility(View.VISIBLE);
            List<CharSequence> datas = new ArrayList<>();
            // Messages are copied into a CharSequence list because the rolling adapter is typed on
            // CharSequence.
            for (String consumerMessage : consumerScroll.getMessages()) {
                datas.add(consumerMessage);
            }
            vipTipsView.setDataSetAdapter(new RollingTextAdapter<CharSequence>(datas) {
                @Override
                protected CharSequence getText(CharSequence data) {
                    return data;
                }
            });
            vipTipsView.startRolling();
        } else {
            vipTipsLayout.setVisibility(View.GONE);
            vipTipsView.stopRolling();
        }
    }

    /**
     * Stores the content and pushes it into every view; runs on each successful fetch, so a
     * refresh rebinds everything. It finishes by rebuilding the pay button for the current
     * selection and asking BillingManager to check orders.
     */
    private void bindVipData(VipPayBean vipPayBean) {
        this.vipPayBean = vipPayBean;
        vipCenterTitle.setText(vipPayBean.getPurchaseOptionTitle());
        searchText.setText(vipPayBean.getFilterAndSearch());
        badgeText.setText(vipPayBean.getVipBadge());
        if (StringUtils.isEmpty(vipPayBean.getMiddleText())) {
            middleTopLayout.setVisibility(View.GONE);
        } else {
            middleTopLayout.setVisibility(View.VISIBLE);
            middleTopText.setText(vipPayBean.getMiddleText());
        }

        // An empty learn-more URL shows the agreements list instead of the link; a non-empty one
        // shows only the link, whose click handler opens the URL in a web view.
        if (StringUtils.isEmpty(vipPayBean.getLearnMore())) {
            learnMoreRecyclerView.setVisibility(View.VISIBLE);
            learnMoreView.setVisibility(View.GONE);
        } else {
            learnMoreRecyclerView.setVisibility(View.GONE);
            learnMoreView.setVisibility(View.VISIBLE);
        }
        learnMoreAdapter.setNewData(vipPayBean.getAgreements());
        vipPayAdapter.setNewData(vipPayBean.getPurchaseOptions());
        // Each option with defaultShow set overwrites the selection, so the last one wins: for
        // flags false, true, true the selected index ends at 2. With none set, the adapter keeps
        // whatever index it had.
        for (int i = 0; i < vipPayBean.getPurchaseOptions().size(); i++) {
            if (vipPayBean.getPurchaseOptions().get(i).getDefaultShow()) {
                vipPayAdapter.setSelectedIndex(i);
            }
        }

        // The highlighted part of the title gets the primary colour, no underline and no click
        // listener.
        titleView.setSourceText(vipPayBean.getMainTitle()).setHighlightText(vipPayBean.getHighLightTitle()).setUnderlined(false).setStyleType(0).setHighlightColorRes(R.color.color_primary1).setHighlightClickListener(null).applyHighlight();
        summaryView.setText(vipPayBean.getMainContent());

        vipPayAdapter.setOnItemClickListener(this::onPurchaseOptionClick);

        refreshPayButton();
        BillingManager.getInstance().checkAndHandleOrder();
    }

    /**
     * Error and content states are mutually exclusive: the error layout and the content plus
     * bottom bar are always toggled in opposite directions.
     */
    private void showNetworkError(boolean isError){
        if(isError){
            networkErrorLayout.setVisibility(View.VISIBLE);
            bottomView.setVisibility(View.GONE);
            contentView.setVisibility(View.GONE);
        }else{
            networkErrorLayout.setVisibility(View.GONE);
            bottomView.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rebuilds the pay button text, save tag and click handler, so it needs vipPayBean bound
     * first. Recruiters who are already VIP get a contact-us button instead of a payment path.
     */
    private void refreshPayButton() {
        if (vipPayBean.isVip()) {
            payButton.setText("Contact us to upgrade VIP Plan");
            saveTag.setVisibility(View.GONE);
            payButton.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    EventRecorder.logUserEvent("recruiterVIPContactToUpgradeClick", new HashMap<String, String>(){{
                        put("recruiter_id", AppController.recruiterRoleId);
                        put("job_id", jobId);
                        put("page_type", "2");
                        put("traceid", traceId);
                    }});
                    new ContactUsDialog(VipPayActivity.this).show();
                }
            });
        } else {
            List<PurchaseOptions> itemDatas = vipPayAdapter.getData();
            int currentSelectedIndex = vipPayAdapter.getSelectedIndex();
            // If the selected index is past the end of the list, for example index 3 with three
            // options, the button text and save tag are left as they were.
            if (itemDatas != null && itemDatas.size() > currentSelectedIndex) {
                PurchaseOptions chooseItem = itemDatas.get(currentSelectedIndex);
                payButton.setText(chooseItem.getPurchaseButton());
                if (!TextUtils.isEmpty(chooseItem.getSaveItem())) {
                    saveTag.setVisibility(View.VISIBLE);
                    saveTag.setText(chooseItem.getSaveItem());
                } else {
                    saveTag.setVisibility(View.GONE);
                }
            }
            payButton.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    EventRecorder.logUserEvent("recruiterVIPPayClick", new HashMap<String, String>(){{
                        // selectProductCode runs while this event map is built, before the channel
                        // dispatch below, and also stores the code in productCode; createOrder
                        // depends on that field having been set here.
                        put("product_code", selectProductCode());
                        put("recruiter_id", AppController.recruiterRoleId);
                        put("job_id", jobId);
                        put("page_type", "4");
                        put("traceid", traceId);
                    }});
                    // 根据可用的支付渠道选择支付方式
                    if (AppConfig.payConfig != null) {
                        // Channel id "4" runs the billing flow through BillingManager and "5"
                        // creates an order for Razorpay checkout. More than one id including both
                        // shows the picker, a single id goes straight to its flow, and any other
                        // list, such as ["4", "6"] or an empty one, does nothing on the tap.
                        if (AppConfig.payConfig.getChannelIds().size() > 1 && AppConfig.payConfig.getChannelIds().contains("4") && AppConfig.payConfig.getChannelIds().contains("5")) {
                            payPopup.show();
                        } else if (AppConfig.payConfig.getChannelIds().size() == 1 && "4".equals(AppConfig.payConfig.getChannelIds().get(0))) {
                            BillingManager.getInstance().startPayment();
                        } else if (AppConfig.payConfig.getChannelIds().size() == 1 && "5".equals(AppConfig.payConfig.getChannelIds().get(0))){
                            createOrder();
                        }
                    } else {
                        // Without a pay config the tap only starts a reload; the user must tap
                        // again once it has loaded.
                        PayConfigLoader.loadPayConfig();
                    }
                }
            });
        }
    }

    @Override protected int getLayoutResId() {
        return R.layout.activity_only_vip_pay;
    }

    /**
     * Launches the page for a result; when the page closes itself the caller gets RESULT_OK with a
     * boolean PAYMENT_RESULT extra. A null jobId makes orders use the recruiter id with order type
     * 2, and a job id uses order type 4.
     */
    public static void start(Activity activity, int sourceType, int sourceCode, String jobId, long hotJobConfigId, int requestCode) {
        Intent starter = new Intent(activity, VipPayActivity.class);
        starter.putExtra("source_type", sourceType);
        starter.putExtra("source_code", sourceCode);
        starter.putExtra("JOB_ID", jobId);
        starter.putExtra("HOT_JOB_CONFIG_ID", hotJobConfigId);
        activity.startActivityForResult(starter, requestCode);
    }

    /**
     * Setup that needs no views: preloads Razorpay checkout, starts a pay config load, reads the
     * extras and registers this activity with BillingManager, which onDestroy undoes.
     */
    @Override protected void initViews() {
        Checkout.preload(AppController.appContext);
        PayConfigLoader.loadPayConfig();
        DensityUtils.setStatusBarColor(this, R.color.white);
        traceId = StringHelper.generateUuid();
        sourceType = getIntent().getIntExtra("source_type", 0);
        sourceCode = getIntent().getIntExtra("source_code", 0);
        jobId = getIntent().getStringExtra("JOB_ID");
        hotJobConfigId = getIntent().getLongExtra("HOT_JOB_CONFIG_ID", 0);
        BillingManager.getInstance().setActivity(this);
    }

    /**
     * Looks up the views and wires their handlers. The pay popup is built first, so it already
     * exists when any pay button handler can show it.
     */
    @Override protected void initListeners() {
        initPayBottomView();
        vipTipsView = findViewById(R.id.vip_tips);
        vipTipsLayout = findViewById(R.id.vip_tips_ll);
        filterArrow = findViewById(R.id.filter_arrow);
        badgeArrow = findViewById(R.id.badge_arrow);
        searchText = findViewById(R.id.search_text);
        badgeText = findViewById(R.id.badge_text);
        badgeLayout = findViewById(R.id.badge_ll);
        // Tapping the badge row, and likewise the search row below, flips its text between shown
        // and gone and swaps the arrow to match.
        badgeLayout.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (badgeText.getVisibility() == View.VISIBLE) {
                    badgeText.setVisibility(View.GONE);
                    badgeArrow.setBackgroundResource(R.drawable.ic_vip_arrow_down);
                } else {
                    badgeText.setVisibility(View.VISIBLE);
                    badgeArrow.setBackgroundResource(R.drawable.ic_vip_arrow_up);
                }
            }
        });
        searchLayout = findViewById(R.id.search_ll);
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (searchText.getVisibility() == View.VISIBLE) {
                    searchText.setVisibility(View.GONE);
                    filterArrow.setBackgroundResource(R.drawable.ic_vip_arrow_down);
                } else {
                    searchText.setVisibility(View.VISIBLE);
                    filterArrow.setBackgroundResource(R.drawable.ic_vip_arrow_up);
                }
            }
        });
        middleTopLayout = findViewById(R.id.vip_more_top_rl);
        middleTopText = findViewById(R.id.tv_vip_more_top);
        refreshBtn = findViewById(R.id.refresh_btn);
        refreshBtn.setOnClickListener(this::onRefreshClick);
        bottomView = findViewById(R.id.bottom_view);
        contentView = findViewById(R.id.content_view);
        networkErrorLayout = findViewById(R.id.network_error_layout);
        backBtn = findViewById(R.id.back_btn);
        backBtn.setOnClickListener(this::onBackClick);
        titleView = findViewById(R.id.title);
        summaryView = findViewById(R.id.summary);
        vipCenterTitle = findViewById(R.id.vip_center_title);

        learnMoreView = findViewById(R.id.learnmore_vip);
        learnMoreView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (vipPayBean != null && !TextUtils.isEmpty(vipPayBean.getLearnMore())) {
                    ObtelinWebViewActivity.start(VipPayActivity.this, vipPayBean.getLearnMore(), "Jobvista");
                }
            }
        });
        learnMoreRecyclerView = findViewById(R.id.learnmore_vip_recyclerview);
        learnMoreRecyclerView.setLayoutManager(
                new LinearLayoutManager(this)
        );
        // Kept hidden until bindVipData chooses between the agreements list and the learn-more
        // link.
        learnMoreRecyclerView.setVisibility(View.GONE);
        learnMoreAdapter = new LearnMoreAdapter(this, R.layout.item_pay_learnmore, new ArrayList<>());
        learnMoreRecyclerView.setAdapter(learnMoreAdapter);

        vipRecyclerView = findViewById(R.id.vip_vip_recyclerview);
        vipRecyclerView.setLayoutManager(
                new LinearLayoutManager(this)
        );
        vipPayAdapter = new VipPayAdapter(this, R.layout.item_pay_vip_card, new ArrayList<>());
        vipRecyclerView.setAdapter(vipPayAdapter);

        payButton = findViewById(R.id.btn_pay);
        saveTag = findViewById(R.id.save_tag);
    }

    private void onBackClick(View view) {
        confirmExit();
    }

    private void onRefreshClick(View view) {
        fetchVipPayInfo();
    }

    /**
     * Selected card position, used to index both the product codes and the billing SKU list.
     */
    @Override public int getSelectedProductIndex() {
        return vipPayAdapter.getSelectedIndex();
    }

    /**
     * Product codes in the adapter's display order, so index i matches card i; empty before the
     * first bind.
     */
    @Override public ArrayList<String> getProductCodes() {
        ArrayList<String> result = new ArrayList<>();
        for (int i = 0; i < vipPayAdapter.getData().size(); i ++) {
            result.add(vipPayAdapter.getData().get(i).getProductCode());
        }
        return result;
    }

    /**
     * The three popup callbacks log the same event with pay_popup_result 0, 1 or 2; productCode is
     * whatever was captured last and may be null.
     */
    @Override public void onPayPopupFailed() {
        EventRecorder.logUserEvent("recruiterVIPPayPopUp", new HashMap<String, String>(){{
            put("recruiter_id", AppController.recruiterRoleId);
            put("job_id", jobId);
            put("page_type", "4");
            put("pay_popup_result", "0");
            put("product_code", productCode);
            put("traceid", traceId);
        }});
        LogUtils.logInfoArgs("VipPayActivity", "handleGoogleBillingPayFlowFail");
    }

    @Override public void onPayPopupConfirmed() {
        EventRecorder.logUserEvent("recruiterVIPPayPopUp", new HashMap<String, String>(){{
            put("recruiter_id", AppController.recruiterRoleId);
            put("job_id", jobId);
            put("page_type", "4");
            put("pay_popup_result", "1");
            put("product_code", productCode);
            put("traceid", traceId);
        }});
        LogUtils.logInfoArgs("VipPayActivity", "handleGoogleBillingPayFlowOK");
    }

    @Override public void onPayPopupDismissed() {
        EventRecorder.logUserEvent("recruiterVIPPayPopUp", new HashMap<String, String>(){{
            put("recruiter_id", AppController.recruiterRoleId);
            put("job_id", jobId);
            put("page_type", "4");
            put("pay_popup_result", "2");
            put("product_code", productCode);
            put("traceid", traceId);
        }});
        LogUtils.logInfoArgs("VipPayActivity", "handleGoogleBillingPayOtherFail");
    }

    /**
     * The billing response code is logged as error_code; the page stays open.
     */
    @Override public void onOsPaymentFailed(int responseCode) {
        EventRecorder.logUserEvent("recruiterVIPOsPaymentResult", new HashMap<String, String>(){{
            put("recruiter_id", AppController.recruiterRoleId);
            put("job_id", jobId);
            put("page_type", "4");
            put("os_pay_result", "0");
            put("product_code", productCode);
            put("error_code", responseCode + "");
            put("traceid", traceId);
        }});
        LogUtils.logInfoArgs("VipPayActivity", "handlePurchaseError");
    }

    /**
     * A failed backend check of a billing purchase is only logged; the page stays open.
     */
    @Override public void onBackendPaymentError(ApiException e) {
        EventRecorder.logUserEvent("recruiterVIPPaymentResult", new HashMap<String, String>(){{
            put("recruiter_id", AppController.recruiterRoleId);
            put("job_id", jobId);
            put("page_type", "4");
            put("return_backend_pay_result", "0");
            put("product_code", productCode);
            put("traceid", traceId);
            put("pay_source", "0");
        }});
        LogUtils.logInfoArgs("VipPayActivity", "handleVerifyTransactionFail");
    }

    /**
     * Called with the backend's verdict on a billing purchase. The page closes with PAYMENT_RESULT
     * true only when status is 1 and the purchase's account identifier equals the current
     * recruiter id, but a success toast is posted in every case, also when the page stays open.
     */
    @Override public void onBackendPaymentResult(PaymentResult paymentResult, Purchase purchase) {
        LogUtils.logInfoArgs("VipPayActivity", "handleVerifyTransactionSuccess");
        EventRecorder.logUserEvent("recruiterVIPPaymentResult", new HashMap<String, String>(){{
            put("recruiter_id", AppController.recruiterRoleId);
            put("job_id", jobId);
            put("page_type", "4");
            put("return_backend_pay_result", "1");
            put("product_code", productCode);
            put("traceid", traceId);
            put("pay_source", "0");
        }});

        // 仅当购买属于当前招聘者时才关闭页面
        if (paymentResult.getStatus() == 1 && purchase.getAccountIdentifiers() != null && !StringUtils.isEmpty(purchase.getAccountIdentifiers().getObfuscatedAccountId()) && purchase.getAccountIdentifiers().getObfuscatedAccountId().equals(AppController.recruiterRoleId)) {
            Intent returnIntent = new Intent();
            returnIntent.putExtra("PAYMENT_RESULT", true);

            setResult(Activity.RESULT_OK, returnIntent);
            finish();
        }
        // Source type 1 gets the publish toast; every other source type gets the purchase toast.
        if (sourceType == 1) {
            handler.post(() -> {
                showPublishSuccessToast();
            });
        } else {
            handler.post(() -> {
                showPurchaseSuccessToast();
            });
        }
    }

    /**
     * Both end-of-flow callbacks only post the loading dismissal to the main thread.
     */
    @Override public void onPurchaseFlowEnded() {
        handler.post(this::dismissLoading);
    }

    @Override public void onPaymentCancelled() {
        handler.post(this::dismissLoading);
    }

    /**
     * Builds the order parameters for the billing channel and submits them through BillingManager.
     * The SKU is taken from the billing SKU list at the selected card's index, so that list is
     * relied on to be in card order; if it is missing or too short, no order is submitted. The
     * product code for the event logs is captured afterwards.
     */
    @Override public void launchPurchaseFlow() {
        List<Pair<String, String>> stringParams = new ArrayList<>();
        List<Pair<String, Integer>> intParams = new ArrayList<>();
        List<Pair<String, Long>> longParams = new ArrayList<>();
        if (BillingManager.getInstance().skuDetailsList != null && BillingManager.getInstance().skuDetailsList.size() > getSelectedProductIndex()) {
            SkuDetails skuDetails = BillingManager.getInstance().skuDetailsList.get(getSelectedProductIndex());
            stringParams.add(new Pair<>("code", skuDetails.getSku()));
            intParams.add(new Pair<>("channel", 4));
            // Same rule as createOrder: recruiter id with order type 2 when there is no job, job
            // id with order type 4 otherwise.
            if (jobId == null) {
                stringParams.add(new Pair<>("bizId", AppController.recruiterRoleId));
                intParams.add(new Pair<>("orderType", 2));
            } else {
                stringParams.add(new Pair<>("bizId", jobId));
                intParams.add(new Pair<>("orderType", 4));
            }
            if (hotJobConfigId != 0) {
                longParams.add(new Pair<>("hotjobConfigId", hotJobConfigId));
            }
            BillingManager.getInstance().submitOrder(stringParams, intParams, longParams);
        }

        List<String> productCodes = getProductCodes();
        if (productCodes != null && productCodes.size() > 0) {
            if (productCodes.size() > getSelectedProductIndex()) {
                productCode = productCodes.get(getSelectedProductIndex());
            }
        }
    }

    @Override protected void initData() {
        fetchVipPayInfo();
    }

    @Override public void onBackPressed() {
        confirmExit();
    }

    /**
     * Once SKUs have loaded, asks for confirmation using the server's cancel texts or built-in
     * defaults; before that it leaves at once. Both exits return RESULT_OK with PAYMENT_RESULT
     * false.
     */
    private void confirmExit() {
        if (BillingManager.getInstance().skuLoaded) {
            TitleContentTextBtnDialog dialog;
            if (vipPayBean != null && vipPayBean.getCancelPage() != null) {
                dialog = new TitleContentTextBtnDialog(this, vipPayBean.getCancelPage().getTitle(),
                        vipPayBean.getCancelPage().getDescription(), vipPayBean.getCancelPage().getCancelBtnMsg(),
                        vipPayBean.getCancelPage().getConfirmBtnMsg());
            } else {
                dialog = new TitleContentTextBtnDialog(this, "Are you sure you want to return to the previous page?",
                        "Purchasing a VIP Membership will increase your chances of finding the right candidate by 300%.",
                        getString(R.string.cancel), getString(R.string.yes));
            }
            // A final copy so the anonymous listener can capture the dialog.
            TitleContentTextBtnDialog finalDialog = dialog;
            dialog.setDialogListener(new TitleContentTextBtnDialog.DialogListener() {
                @Override public void onConfirm() {
                    finalDialog.dismiss();
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("PAYMENT_RESULT", false);
                    setResult(Activity.RESULT_OK, returnIntent);
                    finish();
                }

                @Override public void onCancel() {
                    finalDialog.dismiss();
                }
            });
            dialog.show();
        } else {
            Intent returnIntent = new Intent();
            returnIntent.putExtra("PAYMENT_RESULT", false);
            setResult(Activity.RESULT_OK, returnIntent);
            finish();
        }
    }

    /**
     * Builds the channel picker, preselecting the configured default channel if the pay config has
     * already loaded, and wraps it in a draggable popup.
     */
    private void initPayBottomView() {
        String defaultPayChannel = AppConfig.payConfig != null ? AppConfig.payConfig.getDefaultChannel() : null;
        PayBottomView payBottomView = new PayBottomView(this, defaultPayChannel);
        payBottomView.setOnBuyButtonClickListener(payChannel -> onPayChannelSelected(payBottomView, payChannel));
        payPopup = new XPopup.Builder(this).enableDrag(true).asCustom(payBottomView);
    }

    // 5: Razorpay，4: Google Pay
    private void onPayChannelSelected(PayBottomView payBottomView, int payChannel) {
        // The chosen flow starts before the picker is dismissed; a channel other than 4 or 5 only
        // logs the event below.
        if (payChannel == 5) {
            createOrder();
            payBottomView.dismiss();
        } else if (payChannel == 4) {
            BillingManager.getInstance().startPayment();
            payBottomView.dismiss();
        }
        EventRecorder.logUserEvent("recruiterVIPPaySelectClick", new HashMap<String, String>(){{
            put("recruiter_id", AppController.recruiterRoleId);
            put("job_id", jobId);
            put("product_code", productCode);
            put("page_type", "4");
            put("traceid", traceId);
            // pay_source is "0" for channel 4 and "1" for any other channel.
            put("pay_source", payChannel == 4 ? "0" : "1");
        }});
    }

    /**
     * Moves the selection, redraws all cards so the old one loses its selected state, then
     * rebuilds the button text and save tag for the new option.
     */
    private void onPurchaseOptionClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        vipPayAdapter.setSelectedIndex(position);
        vipPayAdapter.notifyDataSetChanged();

        refreshPayButton();
    }

    /**
     * Razorpay failure callback; it logs the error message with pay_source 1 and keeps the page
     * open.
     */
    @Override public void onPaymentError(int i, String s, PaymentData paymentData) {
        LogUtils.logInfoArgs("VipPayActivity", "onPaymentError : " + s);
        EventRecorder.logUserEvent("recruiterVIPPaymentResult", new HashMap<String, String>(){{
            put("recruiter_id", AppController.recruiterRoleId);
            put("job_id", jobId);
            put("page_type", "4");
            put("return_backend_pay_result", "0");
            put("product_code", productCode);
            put("traceid", traceId);
            put("pay_source", "1");
            put("error_message", s);
        }});
    }

    @Override public void onExternalWalletSelected(String s, PaymentData paymentData) {
        LogUtils.logInfoArgs("VipPayActivity", "onExternalWalletSelected : " + s);
    }

    /**
     * Razorpay success closes the page with PAYMENT_RESULT true directly, without the status and
     * account comparison used on the billing path. The toast is posted after finish and goes
     * through the static ToastUtils, so it does not need the closing activity.
     */
    @Override public void onPaymentSuccess(String s, PaymentData paymentData) {
        LogUtils.logInfoArgs("VipPayActivity", "onPaymentSuccess : " + s);
        EventRecorder.logUserEvent("recruiterVIPPaymentResult", new HashMap<String, String>(){{
            put("recruiter_id", AppController.recruiterRoleId);
            put("job_id", jobId);
            put("page_type", "4");
            put("return_backend_pay_result", "1");
            put("product_code", productCode);
            put("traceid", traceId);
            put("pay_source", "1");
        }});
        Intent returnIntent = new Intent();
        returnIntent.putExtra("PAYMENT_RESULT", true);

        setResult(Activity.RESULT_OK, returnIntent);
        finish();
        handler.post(() -> {
            showPurchaseSuccessToastAfterPayment();
        });

    }

    private static void showPublishSuccessToast() {
        ToastUtils.showCenterToast("You\u2019ve published this Normal Job successfully");
    }

    private static void showPurchaseSuccessToast() {
        ToastUtils.showCenterToast("You\u2019ve purchased successfully");
    }

    private static void showPurchaseSuccessToastAfterPayment() {
        ToastUtils.showCenterToast("You\u2019ve purchased successfully");
    }

    /**
     * Posts an order for channel 5 with the product code captured earlier and opens checkout with
     * the returned order id; an API error only shows its display message as a toast.
     */
    private void createOrder() {
        JsonObject requestBody = new JsonObject();
        requestBody.addProperty("code", productCode);
        requestBody.addProperty("channel", 5);
        if (jobId == null) {
            requestBody.addProperty("bizId", AppController.recruiterRoleId);
            requestBody.addProperty("orderType", 2);
        } else {
            requestBody.addProperty("bizId", jobId);
            requestBody.addProperty("orderType", 4);
        }
        if (hotJobConfigId != 0) {
            requestBody.addProperty("hotjobConfigId", hotJobConfigId);
        }
        ApiClient.getInstance().getApiService().postOrderInfo(requestBody).compose(ApiRequests.commonTransformer()).subscribe(new ApiErrorObserver<OrderInfo>() {
            @Override protected void onApiError(ApiException e) {
                ToastUtils.showCenterToast(e.getDisplayMessage());
            }

            @Override public void onNext(@NonNull OrderInfo orderInfo) {
                openRazorpayCheckout(orderInfo.getOrderId());
            }
        });
    }

    /**
     * Returns the selected card's code and also stores it in productCode. When the index is out of
     * range, for example before the first bind when there are no cards, it returns null and leaves
     * the field unchanged.
     */
    private String selectProductCode() {
        String result = null;
        List<String> productCodes = getProductCodes();
        if (productCodes != null && productCodes.size() > 0) {
            if (productCodes.size() > getSelectedProductIndex()) {
                productCode = result = productCodes.get(getSelectedProductIndex());
            }
        }
        return result;
    }

    /**
     * Returns without opening checkout when the pay config is missing, since the key id comes from
     * it. The description reads the selected card directly, so the selection has to lie within the
     * list.
     */
    private void openRazorpayCheckout(String orderId) {
        if (AppConfig.payConfig == null) {
            return;
        }
        Checkout checkout = new Checkout();
        checkout.setKeyID(AppConfig.payConfig.getKeyId());
        JSONObject object = new JSONObject();
        try {
            object.put("order_id", orderId);
            object.put("name", "Jobvista");
            object.put("description", vipPayAdapter.getData().get(vipPayAdapter.getSelectedIndex()).getMembershipName());
            object.put("theme.color", "#00CCB4");
            object.put("send_sms_hash",true);
            object.put("image", AppConfig.paymentHeadPicUrl);
            // 用招聘者的邮箱和手机号预填支付信息
            JSONObject prefill = new JSONObject();
            RecruiterInfo recruiterInfo = AppController.getRecruiterInfo();
            // Without recruiter info the prefill is sent as an empty object.
            if (recruiterInfo != null) {
                prefill.put("email", recruiterInfo.getEmail());
                prefill.put("contact", recruiterInfo.getMobile());
            }
            object.put("prefill", prefill);
            // Checkout results come back through onPaymentSuccess and onPaymentError, because this
            // activity implements the Razorpay result listener.
            checkout.open(this, object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in initViews, so BillingManager does not keep using a
        // destroyed activity.
        BillingManager.getInstance().cancelActivity();
    }
}
