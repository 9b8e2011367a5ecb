/*
 * Shows a page of paid options for a job listing, lets the recruiter pick one, and takes payment
 * through either Play billing or a Razorpay checkout. loadJobDetails fetches the page content from
 * one of two endpoints, chosen by the isHotJob extra, and fills three lists: benefits, purchase
 * options and agreements. When the pay button is tapped, the selected option is copied into
 * selectedOption. The configured channel list then decides between the billing route
 * (BillingManager with the PayActivity hooks) and the checkout route (a backend order, then
 * Checkout). The PayActivity hooks and the Razorpay listener callbacks log analytics events tagged
 * with one traceId. A success from either route finishes the page with a PAYMENT_RESULT extra.
 */
package in.obtelin.recruiter.activity.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.GravityCompat;
import androidx.core.widget.NestedScrollView;
import androidx.core.widget.PopupWindowCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import in.obtelin.common.adapter.ChatBenefitAgreementAdapter;
import in.obtelin.common.adapter.HotJobBenefitsAdapter;
import in.obtelin.common.bean.HotJobBean;
import in.obtelin.common.bean.OrderInfo;
import in.obtelin.common.bean.PaymentResult;
import in.obtelin.common.bean.RecruiterInfo;
import in.obtelin.common.view.CommonToolbar;
import in.obtelin.common.view.HighLightAndClickTextView;
import in.obtelin.common.view.PayBottomView;
import in.obtelin.common.view.TitleContentTextBtnDialog;
import in.obtelin.common.view.verticalrollingtext.VerticalRollingTextView;
import in.obtelin.net.exception.ApiException;
import in.obtelin.recruiter.adapter.HotJobAdapter;
import in.obtelin.recruiter.bean.ConsumerScrollBean;
import in.obtelin.recruiter.bean.PurchaseOptions;
import in.obtelin.recruiter.commercialize.PayActivity;
import in.obtelin.utils.EventRecorder;
import in.obtelin.utils.StringHelper;
import in.obtelin.utils.LogUtils;
import in.obtelin.utils.PayConfigLoader;
import in.obtelin.utils.ScreenUtils;
import in.obtelin.utils.StringUtils;
import in.obtelin.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import in.obtelin.network.ApiClient;
import app.common.screen.BillingManager;
import app.data.AppConfig;
import app.common.screen.DensityUtils;
import com.lxj.xpopup.XPopup;
import rolling.RollingTextAdapter;
import app.rx2.ApiErrorObserver;
import app.rx2.ApiRequests;

/**
 * Implements the Razorpay result and external-wallet listeners for the checkout route. Overrides
 * the PayActivity hooks such as getProductCodes, launchPurchaseFlow and the onBackend and
 * onPayPopup callbacks for the billing route. Both routes share selectedOption, jobId and traceId
 * as the state they report on.
 */
public class HotJobPaymentActivity extends PayActivity implements PaymentResultWithDataListener, ExternalWalletListener {
    private CommonToolbar toolbar;
    private HighLightAndClickTextView titleView;
    private ImageButton tipsButton;
    private TextView descView;
    private RecyclerView benefitsRecyclerView;
    private RecyclerView productsRecyclerView;
    private RecyclerView agreementsRecyclerView;
    private LinearLayout learnMoreLayout;
    private TextView learnMoreView;
    private TextView payButton;
    private TextView saveTagView;
    private FrameLayout networkErrorLayout;
    private TextView refreshButton;
    private NestedScrollView productsScrollView;
    private PopupWindow tipsPopup;
    private TextView tipsContentView;
    private TextView learnMoreTopView;

    private HotJobBenefitsAdapter benefitsAdapter;
    private HotJobAdapter hotJobAdapter;
    private ChatBenefitAgreementAdapter agreementAdapter;
    /**
     * Set only in the pay button's click listener, from the adapter item at the selected position.
     * The payment callbacks, requestOrder and launchPurchaseFlow read it, so it holds the option
     * chosen at the last pay tap, not a later tap on the list.
     */
    private PurchaseOptions selectedOption;
    private String jobId;
    /**
     * Read from the intent with a default of 0 when the extra is absent. Sent as hotjobConfigId in
     * both the billing order and the checkout order.
     */
    private long hotJobConfigId;
    /**
     * Stays null until the first successful load. showCancelDialog and the learn-more click check
     * for null, and the tips popup reads getTips from it.
     */
    private HotJobBean hotJobBean;
    /**
     * Set to "" in initViews when StringUtils.isEmpty reports it empty, so the source_code event
     * field is not left unset by a missing extra.
     */
    private String fromPage;
    private String sourceType;
    /**
     * Bound to the main looper, so posted loading and toast work runs on the main thread whatever
     * thread the caller is on.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Built once in showPayBottomSheet. Shown by the pay button only when the configured channels
     * include both "4" and "5".
     */
    private BasePopupView payPopup;
    /**
     * Generated once per activity instance in initViews. Each event this class logs carries it,
     * which ties together all events from one visit to the page.
     */
    private String traceId;
    /**
     * Chooses the load endpoint and the Exclusive or Normal event names. It also sets the
     * learn-more page_type to "3" or "4".
     */
    private boolean isHotJob;
    private View learnMoreTopLayout;
    private View benefitsLayout;
    private View vipTipsLayout;
    private VerticalRollingTextView vipTipsView;

    /**
     * Starts the page for a result. The result code is RESULT_OK both after a payment success
     * (PAYMENT_RESULT true) and after the user confirms leaving (PAYMENT_RESULT false), so the
     * caller must read the extra, not the code.
     */
    public static void launch(
            Activity activity,
            String jobId,
            long hotJobConfigId,
            String fromPage,
            int requestCode,
            String source_type,
            boolean isHotJob) {
        Intent intent = new Intent(activity, HotJobPaymentActivity.class);
        // The keys written here must match the ones read in initViews. Note that "source_type" and
        // "isHotJob" use a different case style from the upper-case keys.
        intent.putExtra("JOB_ID", jobId);
        intent.putExtra("HOT_JOB_CONFIG_ID", hotJobConfigId);
        intent.putExtra("FROM_PAGE", fromPage);
        intent.putExtra("source_type", source_type);
        intent.putExtra("isHotJob", isHotJob);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public ArrayList<String> getProductCodes() {
        ArrayList<String> productCodes = new ArrayList<>();
        for (int i = 0; i < hotJobAdapter.getData().size(); i++) {
            productCodes.add(hotJobAdapter.getData().get(i).getProductCode());
        }
        return productCodes;
    }

    private void loadJobDetails() {
        // Both request callbacks below call dismissLoading, so the indicator covers the whole
        // request, including retries started from the refresh button.
        handler.post(this::showLoadingUi);
        (isHotJob ? ApiClient.getInstance().getApiService().getOutboundChatJobs() : ApiClient.getInstance().getApiService().getCommonJobPages())
                .compose(ApiRequests.applySchedulers())
                .subscribe(new ApiErrorObserver<HotJobBean>() {
                    @Override
                    public void onNext(HotJobBean hotJobBean) {
                        // The two events differ only in name. Concatenating discount_code with ""
                        // turns a null code into the text "null" rather than a null map value.
                        if (HotJobPaymentActivity.this.isHotJob) {
                            EventRecorder.logUserEvent("recruiterExclusiveJobPayPage", new HashMap<String, String>() {
                                {
                                    put("recruiter_id", AppController.recruiterAid);
                                    put("job_id", HotJobPaymentActivity.this.jobId);
                                    put("source_code", HotJobPaymentActivity.this.fromPage);
                                    put("traceid", HotJobPaymentActivity.this.traceId);
                                    put("source_type", HotJobPaymentActivity.this.sourceType);
                                    put("discount_code", hotJobBean.getDiscountCode() + "");
                                }
                            });
                        } else {
                            EventRecorder.logUserEvent("recruiterNormalJobPayPage", new HashMap<String, String>() {
                                {
                                    put("recruiter_id", AppController.recruiterAid);
                                    put("job_id", HotJobPaymentActivity.this.jobId);
                                    put("source_code", HotJobPaymentActivity.this.fromPage);
                                    put("traceid", HotJobPaymentActivity.this.traceId);
                                    put("source_type", HotJobPaymentActivity.this.sourceType);
                                    put("discount_code", hotJobBean.getDiscountCode() + "");
                                }
                            });
                        }
                        // Runs before the bean is stored. It reads only its argument, so a reload
                        // with no scroll data stops and hides any ticker left from an earlier
                        // load.
                        showConsumerScroll(hotJobBean.getConsumerScroll());
                        HotJobPaymentActivity.this.hotJobBean = hotJobBean;
                        // A non-null but empty tips string still shows the button. Only null hides
                        // it.
                        if (HotJobPaymentActivity.this.hotJobBean.getTips() != null) {
                            HotJobPaymentActivity.this.tipsButton.setVisibility(View.VISIBLE);
                        } else {
                            HotJobPaymentActivity.this.tipsButton.setVisibility(View.GONE);
                        }
                        if (TextUtils.isEmpty(hotJobBean.getMiddleText())) {
                            HotJobPaymentActivity.this.learnMoreTopLayout.setVisibility(View.GONE);
                        } else {
                            HotJobPaymentActivity.this.learnMoreTopLayout.setVisibility(View.VISIBLE);
                            HotJobPaymentActivity.this.learnMoreTopView.setText(hotJobBean.getMiddleText());
                        }
                        // Restores the content views and hides the error layout. This undoes the
                        // state left by an earlier failed attempt when the refresh button
                        // succeeds.
                        productsScrollView.setVisibility(View.VISIBLE);
                        payButton.setVisibility(View.VISIBLE);
                        networkErrorLayout.setVisibility(View.GONE);
                        HotJobPaymentActivity.this.dismissLoading();
                        titleView
                                .setSourceText(HotJobPaymentActivity.this.hotJobBean.getMainTitle())
                                .setHighlightText(HotJobPaymentActivity.this.hotJobBean.getHighLightTitle())
                                .setStyleType(0)
                                .setUnderlined(false)
                                .setHighlightColorRes(R.color.color_primary1)
                                .setHighlightClickListener(null)
                                .applyHighlight();
                        descView.setText(HotJobPaymentActivity.this.hotJobBean.getMainContent());
                        // Replaces the option list before the default selection is computed below,
                        // so the selection index always refers to the new data.
                        hotJobAdapter.setNewData(HotJobPaymentActivity.this.hotJobBean.getPurchaseOptions());

                        // The benefits block is hidden for both a null list and an empty list. The
                        // adapter keeps its old data in that case but is not visible.
                        if (HotJobPaymentActivity.this.hotJobBean.getBenefitContents() == null || HotJobPaymentActivity.this.hotJobBean.getBenefitContents().size() == 0) {
                            benefitsLayout.setVisibility(View.GONE);
                        } else {
                            benefitsLayout.setVisibility(View.VISIBLE);
                            benefitsAdapter.setNewData(HotJobPaymentActivity.this.hotJobBean.getBenefitContents());
                        }
                        // Selects the first option with getDefaultShow true, or the first option
                        // if none is flagged. For example, flags [false, true, true] give index 1.
                        // A null or empty list leaves the adapter's selection unchanged.
                        if (HotJobPaymentActivity.this.hotJobBean.getPurchaseOptions() != null && HotJobPaymentActivity.this.hotJobBean.getPurchaseOptions().size() > 0) {
                            int defaultSelectIndex = 0;
                            for (int i = 0; i < HotJobPaymentActivity.this.hotJobBean
                                    .getPurchaseOptions()
                                    .size(); i++) {
                                if (HotJobPaymentActivity.this.hotJobBean
                                        .getPurchaseOptions()
                                        .get(i)
                                        .getDefaultShow()) {
                                    defaultSelectIndex = i;
                                    break;
                                }
                            }
                            hotJobAdapter.setSelectedPosition(defaultSelectIndex);
                            payButton.setText(HotJobPaymentActivity.this.hotJobBean
                                    .getPurchaseOptions()
                                    .get(defaultSelectIndex)
                                    .getPurchaseButton());
                        }
                        // Agreements and the learn-more link are shown one at a time. A non-empty
                        // learn-more URL hides the agreement list, and an empty one shows it.
                        agreementAdapter.setNewData(HotJobPaymentActivity.this.hotJobBean.getAgreements());
                        if (StringUtils.isEmpty(HotJobPaymentActivity.this.hotJobBean.getLearnMore())) {
                            learnMoreLayout.setVisibility(View.GONE);
                            agreementsRecyclerView.setVisibility(View.VISIBLE);
                        } else {
                            learnMoreLayout.setVisibility(View.VISIBLE);
                            agreementsRecyclerView.setVisibility(View.GONE);
                        }
                        // Sets the button text and save tag for the current selection, and binds
                        // the pay listener. Until a load succeeds, the pay button has no listener
                        // from this class.
                        refreshPayButton();
                        // Called on every successful load, including loads retried from the
                        // refresh button.
                        BillingManager.getInstance().checkAndHandleOrder();
                    }

                    @Override
                    protected void onApiError(ApiException e) {
                        // Hides the options and the pay button and shows the error layout. Its
                        // refresh button calls loadJobDetails again, which re-shows the loading
                        // indicator.
                        productsScrollView.setVisibility(View.GONE);
                        payButton.setVisibility(View.GONE);
                        networkErrorLayout.setVisibility(View.VISIBLE);
                        HotJobPaymentActivity.this.dismissLoading();
                        ToastUtils.showCenterToast(e.getDisplayMessage());
                    }
                });
    }

    private void showConsumerScroll(ConsumerScrollBean consumerScroll) {
        // The roll is stopped in both branches, so a second load never leaves an earlier roll
        // running alongside a new adapter.
        if (consumerScroll == null || !consumerScroll.isShowScroll()) {
            vipTipsLayout.setVisibility(View.GONE);
            vipTipsView.stopRolling();
        } else {
            vipTipsView.stopRolling();
            vipTipsLayout.setVisibility(View.VISIBLE);
            // Copies the String messages into a CharSequence list because the rolling adapter is
            // typed on CharSequence. getText returns each item unchanged.
            List<CharSequence> list = new ArrayList<>();
            for (String content : consumerScroll.getMessages()) {
                list.add(content);
            }
            vipTipsView.setDataSetAdapter(new RollingTextAdapter<CharSequence>(list) {
                @Override
                protected CharSequence getText(CharSequence textItem) {
                    return textItem;
                }
            });
            vipTipsView.startRolling();
        }
    }

    @Override
    public int getSelectedProductIndex() {
        return hotJobAdapter.getSelectedPosition();
    }

    @Override
    public void onPurchaseFlowEnded() {
        // Only clears the loading indicator, through the main-thread handler. No event is logged
        // and the page stays open.
        handler.post(
                this::hideLoadingUi
        );
    }

    @Override
    public void onPaymentCancelled() {
        handler.post(
                this::hideLoadingUi
        );
    }

    @Override
    public void onOsPaymentFailed(int error_code) {
        LogUtils.logInfoArgs("HotJobPaymentActivity", "handlePurchaseError");
        EventRecorder.logUserEvent("recruiterExclusiveJobOsPaymentResult", new HashMap<String, String>() {
            {
                put("recruiter_id", AppController.recruiterAid);
                put("job_id", HotJobPaymentActivity.this.jobId);
                put("product_code", HotJobPaymentActivity.this.selectedProductCode());
                put("os_pay_result", "0");
                put("page_type", "0");
                put("source_type", HotJobPaymentActivity.this.sourceType);
                put("source_code", HotJobPaymentActivity.this.fromPage);
                put("error_code", error_code + "");
                // card_type is "1" when the chosen option's order type is 5 and "0" otherwise.
                // Every event built from selectedOption in this class repeats this rule.
                if (HotJobPaymentActivity.this.selectedOption.getOrderType() == 5) {
                    put("card_type", "1");
                } else {
                    put("card_type", "0");
                }
                put("traceid", HotJobPaymentActivity.this.traceId);
            }
        });
    }

    @Override
    public void onBackendPaymentError(ApiException e) {
        LogUtils.logInfoArgs("HotJobPaymentActivity", "handleVerifyTransactionFail");
        if (isHotJob) {
            EventRecorder.logUserEvent("recruiterExclusiveJobPaymentResult", new HashMap<String, String>() {
                {
                    put("recruiter_id", AppController.recruiterAid);
                    put("job_id", HotJobPaymentActivity.this.jobId);
                    put("product_code", HotJobPaymentActivity.this.selectedProductCode());
                    put("return_backend_pay_result", "0");
                    put("page_type", "0");
                    put("source_type", HotJobPaymentActivity.this.sourceType);
                    put("source_code", HotJobPaymentActivity.this.fromPage);
                    put("traceid", HotJobPaymentActivity.this.traceId);
                    put("pay_source", "0");
                    if (HotJobPaymentActivity.this.selectedOption.getOrderType() == 5) {
                        put("card_type", "1");
                    } else {
                        put("card_type", "0");
                    }
                }
            });
        } else {
            EventRecorder.logUserEvent("recruiterNormalJobPaymentResult", new HashMap<String, String>() {
                {
                    put("recruiter_id", AppController.recruiterAid);
                    put("job_id", HotJobPaymentActivity.this.jobId);
                    put("product_code", HotJobPaymentActivity.this.selectedProductCode());
                    put("return_backend_pay_result", "0");
                    put("page_type", "0");
                    put("source_type", HotJobPaymentActivity.this.sourceType);
                    put("source_code", HotJobPaymentActivity.this.fromPage);
                    put("traceid", HotJobPaymentActivity.this.traceId);
                    put("pay_source", "0");
                    if (HotJobPaymentActivity.this.selectedOption.getOrderType() == 5) {
                        put("card_type", "1");
                    } else {
                        put("card_type", "0");
                    }
                }
            });
        }
    }

    @Override
    public void onBackendPaymentResult(PaymentResult paymentResult, Purchase billingPurchase) {
        LogUtils.logInfoArgs("HotJobPaymentActivity", "handleVerifyTransactionSuccess");
        if (isHotJob) {
            EventRecorder.logUserEvent("recruiterExclusiveJobPaymentResult", new HashMap<String, String>() {
                {
                    put("recruiter_id", AppController.recruiterAid);
                    put("job_id", HotJobPaymentActivity.this.jobId);
                    put("product_code", HotJobPaymentActivity.this.selectedProductCode());
                    put("return_backend_pay_result", "1");
                    put("page_type", "0");
                    put("source_type", HotJobPaymentActivity.this.sourceType);
                    put("source_code", HotJobPaymentActivity.this.fromPage);
                    put("traceid", HotJobPaymentActivity.this.traceId);
                    put("pay_source", "0");
                    if (HotJobPaymentActivity.this.selectedOption.getOrderType() == 5) {
                        put("card_type", "1");
                    } else {
                        put("card_type", "0");
                    }
                }
            });
        } else {
            EventRecorder.logUserEvent("recruiterNormalJobPaymentResult", new HashMap<String, String>() {
                {
                    put("recruiter_id", AppController.recruiterAid);
                    put("job_id", HotJobPaymentActivity.this.jobId);
                    put("product_code", HotJobPaymentActivity.this.selectedProductCode());
                    put("return_backend_pay_result", "1");
                    put("page_type", "0");
                    put("source_type", HotJobPaymentActivity.this.sourceType);
                    put("source_code", HotJobPaymentActivity.this.fromPage);
                    put("traceid", HotJobPaymentActivity.this.traceId);
                    put("pay_source", "0");
                    if (HotJobPaymentActivity.this.selectedOption.getOrderType() == 5) {
                        put("card_type", "1");
                    } else {
                        put("card_type", "0");
                    }
                }
            });
        }
        // The page closes with a success result only when billingPurchase.getAccountIdentifiers().getObfuscatedAccountId() is non-empty and
        // equals the current recruiter id. Otherwise the page stays open after the success event
        // has been logged.
        if (billingPurchase.getAccountIdentifiers() != null && !StringUtils.isEmpty(billingPurchase.getAccountIdentifiers().getObfuscatedAccountId()) && billingPurchase.getAccountIdentifiers().getObfuscatedAccountId().equals(AppController.recruiterRoleId)) {
            // Gives the same result as onPaymentSuccess, so the caller cannot tell which route
            // paid.
            Intent intent = new Intent();
            intent.putExtra("PAYMENT_RESULT", true);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void launchPurchaseFlow() {
        List<Pair<String, String>> params1 = new ArrayList<>();
        List<Pair<String, Integer>> params2 = new ArrayList<>();
        List<Pair<String, Long>> params3 = new ArrayList<>();
        if (BillingManager.getInstance().skuDetailsList != null
                && BillingManager.getInstance().skuDetailsList.size() > getSelectedProductIndex()) {
            SkuDetails skuDetails = BillingManager.getInstance().skuDetailsList.get(getSelectedProductIndex());
            params1.add(new Pair<>("code", skuDetails.getSku()));
            params1.add(new Pair<>("jobId", jobId));
            // Channel is always 4 here. requestOrder sends 5 for the checkout route.
            params2.add(new Pair<>("channel", 4));
            // orderType and bizId are added only when an option has been captured by a pay tap.
            // bizId is the recruiter's role id for order type 5 and the job id otherwise.
            if (selectedOption != null) {
                int orderType = selectedOption.getOrderType();
                params2.add(new Pair<>("orderType", orderType));
                if (orderType == 5) {
                    params1.add(new Pair<>("bizId", AppController.recruiterRoleId));
                } else {
                    params1.add(new Pair<>("bizId", jobId));
                }
            }
            params3.add(new Pair<>("hotjobConfigId", hotJobConfigId));

            BillingManager.getInstance().submitOrder(params1, params2, params3);
        }
    }

    @Override
    public void onPayPopupFailed() {
        LogUtils.logInfoArgs("HotJobPaymentActivity", "handleGoogleBillingPayFlowFail");
        if (isHotJob) {
            EventRecorder.logUserEvent("recruiterExclusiveJobPayPopUp", new HashMap<String, String>() {
                {
                    put("recruiter_id", AppController.recruiterAid);
                    put("job_id", HotJobPaymentActivity.this.jobId);
                    put("product_code", HotJobPaymentActivity.this.selectedProductCode());
                    put("pay_popup_result", "0");
                    put("traceid", HotJobPaymentActivity.this.traceId);
                    if (HotJobPaymentActivity.this.selectedOption.getOrderType() == 5) {
                        put("card_type", "1");
                    } else {
                        put("card_type", "0");
                    }
                }
            });
        } else {
            EventRecorder.logUserEvent("recruiterNormalJobPayPopUp", new HashMap<String, String>() {
                {
                    put("recruiter_id", AppController.recruiterAid);
                    put("job_id", HotJobPaymentActivity.this.jobId);
                    put("product_code", HotJobPaymentActivity.this.selectedProductCode());
                    put("pay_popup_result", "0");
                    put("source_type", HotJobPaymentActivity.this.sourceType);
                    put("source_code", HotJobPaymentActivity.this.fromPage);
                    put("traceid", HotJobPaymentActivity.this.traceId);
                    if (HotJobPaymentActivity.this.selectedOption.getOrderType() == 5) {
                        put("card_type", "1");
                    } else {
                        put("card_type", "0");
                    }
                }
            });
        }
    }

    @Override
    public void onPayPopupConfirmed() {
        LogUtils.logInfoArgs("HotJobPaymentActivity", "handleGoogleBillingPayFlowOK");
        if (isHotJob) {
            EventRecorder.logUserEvent("recruiterExclusiveJobPayPopUp", new HashMap<String, String>() {
                {
                    put("recruiter_id", AppController.recruiterAid);
                    put("job_id", HotJobPaymentActivity.this.jobId);
                    put("product_code", HotJobPaymentActivity.this.selectedProductCode());
                    put("pay_popup_result", "1");
                    put("page_type", "0");
                    put("source_type", HotJobPaymentActivity.this.sourceType);
                    put("source_code", HotJobPaymentActivity.this.fromPage);
                    if (HotJobPaymentActivity.this.selectedOption.getOrderType() == 5) {
                        put("card_type", "1");
                    } else {
                        put("card_type", "0");
                    }
                    put("traceid", HotJobPaymentActivity.this.traceId);
                }
            });
        } else {
            EventRecorder.logUserEvent("recruiterNormalJobPayPopUp", new HashMap<String, String>() {
                {
                    put("recruiter_id", AppController.recruiterAid);
                    put("job_id", HotJobPaymentActivity.this.jobId);
                    put("product_code", HotJobPaymentActivity.this.selectedProductCode());
                    put("pay_popup_result", "1");
                    put("page_type", "0");
                    put("source_type", HotJobPaymentActivity.this.sourceType);
                    put("source_code", HotJobPaymentActivity.this.fromPage);
                    if (HotJobPaymentActivity.this.selectedOption.getOrderType() == 5) {
                        put("card_type", "1");
                    } else {
                        put("card_type", "0");
                    }
                    put("traceid", HotJobPaymentActivity.this.traceId);
                }
            });
        }
    }

    @Override
    public void onPayPopupDismissed() {
        LogUtils.logInfoArgs("HotJobPaymentActivity", "handleGoogleBillingPayOtherFail");
        if (isHotJob) {
            EventRecorder.logUserEvent("recruiterExclusiveJobPayPopUp", new HashMap<String, String>() {
                {
                    put("recruiter_id", AppController.recruiterAid);
                    put("job_id", HotJobPaymentActivity.this.jobId);
                    put("product_code", HotJobPaymentActivity.this.selectedProductCode());
                    put("pay_popup_result", "2");
                    put("traceid", HotJobPaymentActivity.this.traceId);
                    if (HotJobPaymentActivity.this.selectedOption.getOrderType() == 5) {
                        put("card_type", "1");
                    } else {
                        put("card_type", "0");
                    }
                }
            });
        } else {
            EventRecorder.logUserEvent("recruiterNormalJobPayPopUp", new HashMap<String, String>() {
                {
                    put("recruiter_id", AppController.recruiterAid);
                    put("job_id", HotJobPaymentActivity.this.jobId);
                    put("product_code", HotJobPaymentActivity.this.selectedProductCode());
                    put("pay_popup_result", "2");
                    put("source_type", HotJobPaymentActivity.this.sourceType);
                    put("source_code", HotJobPaymentActivity.this.fromPage);
                    put("traceid", HotJobPaymentActivity.this.traceId);
                    if (HotJobPaymentActivity.this.selectedOption.getOrderType() == 5) {
                        put("card_type", "1");
                    } else {
                        put("card_type", "0");
                    }
                }
            });
        }
    }

    @Override // com.razorpay.PaymentResultWithDataListener
    public void onPaymentSuccess(String razorpayPaymentId, PaymentData paymentData) {
        LogUtils.logInfoArgs("HotJobPaymentActivity", "onPaymentSuccess : " + razorpayPaymentId);
        if (isHotJob) {
            EventRecorder.logUserEvent("recruiterExclusiveJobPaymentResult", new HashMap<String, String>() {
                {
                    put("recruiter_id", AppController.recruiterAid);
                    put("job_id", HotJobPaymentActivity.this.jobId);
                    put("product_code", HotJobPaymentActivity.this.selectedProductCode());
                    put("return_backend_pay_result", "1");
                    put("page_type", "0");
                    put("source_type", HotJobPaymentActivity.this.sourceType);
                    put("source_code", HotJobPaymentActivity.this.fromPage);
                    put("traceid", HotJobPaymentActivity.this.traceId);
                    put("pay_source", "1");
                    if (HotJobPaymentActivity.this.selectedOption.getOrderType() == 5) {
                        put("card_type", "1");
                    } else {
                        put("card_type", "0");
                    }
                }
            });
        } else {
            EventRecorder.logUserEvent("recruiterNormalJobPaymentResult", new HashMap<String, String>() {
                {
                    put("recruiter_id", AppController.recruiterAid);
                    put("job_id", HotJobPaymentActivity.this.jobId);
                    put("product_code", HotJobPaymentActivity.this.selectedProductCode());
                    put("return_backend_pay_result", "1");
                    put("page_type", "0");
                    put("source_type", HotJobPaymentActivity.this.sourceType);
                    put("source_code", HotJobPaymentActivity.this.fromPage);
                    put("traceid", HotJobPaymentActivity.this.traceId);
                    put("pay_source", "1");
                    if (HotJobPaymentActivity.this.selectedOption.getOrderType() == 5) {
                        put("card_type", "1");
                    } else {
                        put("card_type", "0");
                    }
                }
            });
        }
        Intent intent = new Intent();
        intent.putExtra("PAYMENT_RESULT", true);
        setResult(Activity.RESULT_OK, intent);
        finish();
        // Posted after finish. showPurchaseSuccess is static and the lambda captures nothing from
        // the finishing activity, so the toast does not depend on its views.
        handler.post(
                () -> showPurchaseSuccess()
        );
    }

    @Override // com.razorpay.PaymentResultWithDataListener
    public void onPaymentError(int errorCode, String description, PaymentData paymentData) {
        LogUtils.logInfoArgs("HotJobPaymentActivity", "onPaymentError : " + description);
        if (isHotJob) {
            EventRecorder.logUserEvent("recruiterExclusiveJobPaymentResult", new HashMap<String, String>() {
                {
                    put("recruiter_id", AppController.recruiterAid);
                    put("job_id", HotJobPaymentActivity.this.jobId);
                    put("product_code", HotJobPaymentActivity.this.selectedProductCode());
                    put("return_backend_pay_result", "0");
                    put("page_type", "0");
                    put("source_type", HotJobPaymentActivity.this.sourceType);
                    put("source_code", HotJobPaymentActivity.this.fromPage);
                    put("traceid", HotJobPaymentActivity.this.traceId);
                    put("pay_source", "1");
                    put("error_message", description);
                    if (HotJobPaymentActivity.this.selectedOption.getOrderType() == 5) {
                        put("card_type", "1");
                    } else {
                        put("card_type", "0");
                    }
                }
            });
        } else {
            EventRecorder.logUserEvent("recruiterNormalJobPaymentResult", new HashMap<String, String>() {
                {
                    put("recruiter_id", AppController.recruiterAid);
                    put("job_id", HotJobPaymentActivity.this.jobId);
                    put("product_code", HotJobPaymentActivity.this.selectedProductCode());
                    put("return_backend_pay_result", "0");
                    put("page_type", "0");
                    put("source_type", HotJobPaymentActivity.this.sourceType);
                    put("source_code", HotJobPaymentActivity.this.fromPage);
                    put("traceid", HotJobPaymentActivity.this.traceId);
                    put("pay_source", "1");
                    put("error_message", description);
                    if (HotJobPaymentActivity.this.selectedOption.getOrderType() == 5) {
                        put("card_type", "1");
                    } else {
                        put("card_type", "0");
                    }
                }
            });
        }
    }

    @Override // com.razorpay.ExternalWalletListener
    public void onExternalWalletSelected(String walletName, PaymentData paymentData) {
        LogUtils.logInfoArgs("HotJobPaymentActivity", "onExternalWalletSelected : " + walletName);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_hot_job_payment;
    }

    @Override
    @SuppressLint("NotifyDataSetChanged")
    protected void initListeners() {
        showPayBottomSheet();
        vipTipsView = (VerticalRollingTextView) findViewById(R.id.vip_tips);
        vipTipsLayout = findViewById(R.id.vip_tips_ll);
        benefitsLayout = findViewById(R.id.ll_benefits);
        learnMoreTopView = (TextView) findViewById(R.id.tv_learn_more_top);
        learnMoreTopLayout = findViewById(R.id.learn_more_top_rl);
        saveTagView = (TextView) findViewById(R.id.save_tag);
        toolbar = (CommonToolbar) findViewById(R.id.common_toolbar);
        // The toolbar's back button opens the same confirmation dialog as the system back press.
        toolbar.setLeftBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HotJobPaymentActivity.this.showCancelDialog();
            }
        });
        titleView = (HighLightAndClickTextView) findViewById(R.id.hltv_title);
        tipsButton = (ImageButton) findViewById(R.id.ib_tips);
        trackViewClick(tipsButton, "tips", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is built lazily on the first tap and reused afterwards. Only its text
                // is refreshed from the current hotJobBean on later taps.
                if (HotJobPaymentActivity.this.tipsPopup == null) {
                    int[] location = new int[2];
                    HotJobPaymentActivity.this.tipsButton.getLocationInWindow(location);
                    // Converts the layout sizes from dp to pixels for the arrow placement below.
                    int margin = DensityUtils.dp2px(HotJobPaymentActivity.this, 6.0f);
                    int arrowMargin = DensityUtils.dp2px(HotJobPaymentActivity.this, 30.0f);
                    int arrowWidth = DensityUtils.dp2px(HotJobPaymentActivity.this, 11.0f);
                    int screenWidth = ScreenUtils.getScreenWidth(HotJobPaymentActivity.this);
                    HotJobPaymentActivity.this.tipsPopup = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    View contentView = HotJobPaymentActivity.this.getLayoutInflater().inflate(R.layout.pop_tips, null);
                    HotJobPaymentActivity.this.tipsContentView = (TextView) contentView.findViewById(R.id.tv_content);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ((ImageView) contentView.findViewById(R.id.iv_arrow)).getLayoutParams();
                    // Horizontal centre of the tips button, used to place the popup arrow under it
                    int centerX = ((HotJobPaymentActivity.this.tipsButton.getRight() - HotJobPaymentActivity.this.tipsButton.getLeft()) / 2) + location[0];
                    int halfArrowWidth = arrowWidth / 2;
                    // Clamps the arrow's left margin near either edge. For example, at 3 px per dp
                    // (margin 18, arrowMargin 90, arrowWidth 33, halfArrowWidth 16) on a 1080 px
                    // screen: centerX 100 is at most 124, giving 18; centerX 1000 is at least 956,
                    // giving 849; centerX 500 gives 500 - 90 - 16 = 394.
                    if (centerX <= arrowMargin + margin + halfArrowWidth) {
                        layoutParams.leftMargin = margin;
                    } else if (centerX >= screenWidth - arrowMargin - margin - halfArrowWidth) {
                        layoutParams.leftMargin = screenWidth - arrowMargin * 2 - margin - arrowWidth;
                    } else {
                        layoutParams.leftMargin = centerX - arrowMargin - halfArrowWidth;
                    }
                    HotJobPaymentActivity.this.tipsPopup.setContentView(contentView);
                    HotJobPaymentActivity.this.tipsPopup.setOutsideTouchable(true);
                    HotJobPaymentActivity.this.tipsPopup.setFocusable(true);
                    // Focusable and outside-touchable, together with a background drawable, let a
                    // tap outside the popup or a back press close it.
                    HotJobPaymentActivity.this.tipsPopup.setBackgroundDrawable(new ColorDrawable());
                }
                HotJobPaymentActivity.this.tipsContentView.setText(HotJobPaymentActivity.this.hotJobBean.getTips());
                // Anchors the full-width popup below the tips button, aligned to the start edge.
                PopupWindowCompat.showAsDropDown(HotJobPaymentActivity.this.tipsPopup, HotJobPaymentActivity.this.tipsButton, 0, 0, GravityCompat.START);
            }
        });
        descView = (TextView) findViewById(R.id.tv_desc);
        benefitsRecyclerView = (RecyclerView) findViewById(R.id.rv_benefits);
        benefitsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        HotJobBenefitsAdapter hotJobBenefitsAdapter = new HotJobBenefitsAdapter(R.layout.item_hot_job_benefits, new ArrayList<>());
        benefitsAdapter = hotJobBenefitsAdapter;
        benefitsRecyclerView.setAdapter(hotJobBenefitsAdapter);
        productsRecyclerView = (RecyclerView) findViewById(R.id.rv_products);
        productsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        HotJobAdapter productAdapter = new HotJobAdapter(this, R.layout.item_pay_vip_card, new ArrayList<>());
        hotJobAdapter = productAdapter;
        // A tap only moves the highlighted selection. selectedOption is copied from it when pay is
        // tapped.
        productAdapter.setOnItemClickListener((baseQuickAdapter, view, i) -> HotJobPaymentActivity.this.onProductItemClick(baseQuickAdapter, view, i));
        productsRecyclerView.setAdapter(hotJobAdapter);
        agreementsRecyclerView = (RecyclerView) findViewById(R.id.rv_agreements);
        agreementsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        ChatBenefitAgreementAdapter chatBenefitAgreementAdapter = new ChatBenefitAgreementAdapter(R.layout.item_chat_benefits_agreement, new ArrayList<>());
        agreementAdapter = chatBenefitAgreementAdapter;
        agreementsRecyclerView.setAdapter(chatBenefitAgreementAdapter);
        learnMoreLayout = (LinearLayout) findViewById(R.id.ll_learn_more);
        learnMoreView = (TextView) findViewById(R.id.tv_learn_more);
        // setFlags replaces every paint flag, so anti-aliasing has to be turned on again on the
        // next line.
        learnMoreView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        learnMoreView.getPaint().setAntiAlias(true);
        trackViewClick(learnMoreView, "learn more", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing before a successful load or when no URL was sent.
                if (HotJobPaymentActivity.this.hotJobBean != null && !StringUtils.isEmpty(HotJobPaymentActivity.this.hotJobBean.getLearnMore())) {
                    EventRecorder.logUserEvent("recruiterPaymentLearnMoreClick", new HashMap<String, String>() {
                        {
                            put("recruiter_id", AppController.recruiterAid);
                            put("job_id", HotJobPaymentActivity.this.jobId);
                            put("traceid", HotJobPaymentActivity.this.traceId);
                            put("page_type", HotJobPaymentActivity.this.isHotJob ? "3" : "4");
                        }
                    });
                    // Opens the learn-more URL from the page data in the in-app web view.
                    ObtelinWebViewActivity.start(HotJobPaymentActivity.this, HotJobPaymentActivity.this.hotJobBean.getLearnMore(), "Obtelin");
                }
            }
        });
        payButton = (TextView) findViewById(R.id.btn_pay);
        networkErrorLayout = (FrameLayout) findViewById(R.id.network_error_layout);
        refreshButton = (TextView) findViewById(R.id.refresh_btn);
        trackViewClick(refreshButton, "refresh", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries the whole page load, including the loading indicator and the analytics
                // page event.
                HotJobPaymentActivity.this.loadJobDetails();
            }
        });
        productsScrollView = (NestedScrollView) findViewById(R.id.nsv_products);
    }

    @Override
    protected void initViews() {
        Checkout.preload(AppController.appContext);
        PayConfigLoader.loadPayConfig();
        // A new id for each instance, so a page opened again gets a separate trace.
        this.traceId = StringHelper.generateUuid();
        this.jobId = getIntent().getStringExtra("JOB_ID");
        this.hotJobConfigId = getIntent().getLongExtra("HOT_JOB_CONFIG_ID", 0L);
        this.fromPage = getIntent().getStringExtra("FROM_PAGE");
        this.sourceType = getIntent().getStringExtra("source_type");
        this.isHotJob = getIntent().getBooleanExtra("isHotJob", false);
        if (StringUtils.isEmpty(this.fromPage)) {
            this.fromPage = "";
        }
        BillingManager.getInstance().setActivity(this);
    }

    @Override
    protected void initData() {
        // Starts the first page load. Later loads come only from the refresh button.
        loadJobDetails();
    }

    private void hideLoadingUi() {
        dismissLoading();
    }

    /**
     * Static, so it can run from a posted task after the activity has finished.
     */
    private static void showPurchaseSuccess() {
        ToastUtils.showCenterToast("You’ve purchased successfully");
    }

    private void showLoadingUi() {
        showLoading2();
    }

    @Override
    public void onBackPressed() {
        showCancelDialog();
    }

    private String selectedProductCode() {
        // Returns null until the first pay tap sets selectedOption. Gson stores a null code as a
        // JSON null, and HashMap accepts the null event value.
        if (this.selectedOption != null) {
            return this.selectedOption.getProductCode();
        }
        return null;
    }

    /**
     * Creates a backend order for the checkout route with channel 5 and the selected option's
     * product code. On success it opens Checkout with the returned order id; on failure it only
     * shows the error message as a toast.
     */
    private void requestOrder() {
        JsonObject params = new JsonObject();
        params.addProperty("code", selectedProductCode());
        params.addProperty("jobId", this.jobId);
        params.addProperty("channel", 5);
        params.addProperty("hotjobConfigId", Long.valueOf(this.hotJobConfigId));
        if (this.selectedOption != null) {
            int orderType = this.selectedOption.getOrderType();
            params.addProperty("orderType", Integer.valueOf(orderType));
            // Uses the same bizId rule as launchPurchaseFlow: the role id for order type 5, and
            // the job id otherwise.
            if (orderType == 5) {
                params.addProperty("bizId", AppController.recruiterRoleId);
            } else {
                params.addProperty("bizId", this.jobId);
            }
        }
        ApiClient.getInstance().getApiService().postOrderInfo(params)
                .compose(ApiRequests.applySchedulers())
                .subscribe(new ApiErrorObserver<OrderInfo>() {
                    @Override
                    protected void onApiError(ApiException e) {
                        ToastUtils.showCenterToast(e.getDisplayMessage());
                    }

                    @Override
                    public void onNext(@NonNull OrderInfo orderInfo) {
                        HotJobPaymentActivity.this.openCheckout(orderInfo.getOrderId());
                    }
                });
    }

    private void openCheckout(String orderId) {
        // Without a loaded pay configuration, nothing opens and the user sees no message.
        if (AppConfig.payConfig != null) {
            Checkout checkout = new Checkout();
            checkout.setKeyID(AppConfig.payConfig.getKeyId());
            JSONObject options = new JSONObject();
            try {
                options.put("order_id", orderId);
                options.put("name", "Obtelin");
                // The description comes from the adapter's current selection, not from
                // selectedOption, so a tap made after paying changes the text shown.
                options.put("description", this.hotJobAdapter.getData().get(this.hotJobAdapter.getSelectedPosition()).getTotalDaysStr());
                options.put("theme.color", "#00CCB4");
                options.put("send_sms_hash", true);
                options.put("image", AppConfig.paymentHeadPicUrl);
                JSONObject prefill = new JSONObject();
                RecruiterInfo recruiterInfo = AppController.getRecruiterInfo();
                // Prefill is sent as an empty object when no recruiter info is available.
                if (recruiterInfo != null) {
                    prefill.put("email", recruiterInfo.getEmail());
                    prefill.put("contact", recruiterInfo.getMobile());
                }
                options.put("prefill", prefill);
                // The payment outcome returns through onPaymentSuccess or onPaymentError, which
                // this activity implements.
                checkout.open(this, options);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void showCancelDialog() {
        final TitleContentTextBtnDialog cancelDialog;
        // Uses built-in fallback text before the first load or when the server sent no cancel
        // page. Otherwise every string comes from the server data.
        if (this.hotJobBean == null || this.hotJobBean.getCancelPage() == null) {
            cancelDialog = new TitleContentTextBtnDialog(this, "Are you sure you want to return to the previous page?", "Publishing this job will give you access to a 200% larger candidate pool.", getString(R.string.cancel), getString(R.string.sure));
        } else {
            cancelDialog = new TitleContentTextBtnDialog(this, this.hotJobBean.getCancelPage().getTitle(), this.hotJobBean.getCancelPage().getDescription(), this.hotJobBean.getCancelPage().getCancelBtnMsg(), this.hotJobBean.getCancelPage().getConfirmBtnMsg());
        }
        cancelDialog.setDialogListener(new TitleContentTextBtnDialog.DialogListener() {
            @Override
            public void onConfirm() {
                // Confirming returns RESULT_OK with PAYMENT_RESULT false and closes the page.
                // Cancelling only closes the dialog.
                cancelDialog.dismiss();
                Intent intent = new Intent();
                intent.putExtra("PAYMENT_RESULT", false);
                HotJobPaymentActivity.this.setResult(Activity.RESULT_OK, intent);
                HotJobPaymentActivity.this.finish();
            }

            @Override
            public void onCancel() {
                cancelDialog.dismiss();
            }
        });
        cancelDialog.show();
    }

    /**
     * Builds the payment-method sheet, preselecting the configured default channel. A tap passes
     * the channel code as position: 5 creates a checkout order and 4 starts billing, and either
     * one closes the sheet.
     */
    private void showPayBottomSheet() {
        String channelId = null;
        if (AppConfig.payConfig != null) {
            channelId = AppConfig.payConfig.getDefaultChannel();
        }
        PayBottomView payBottomView = new PayBottomView(this, channelId);
        payBottomView.setOnBuyButtonClickListener(position -> {
            if (position == 5) {
                requestOrder();
                payBottomView.dismiss();
            } else if (position == 4) {
                BillingManager.getInstance().startPayment();
                payBottomView.dismiss();
            }
            // Logged for every tap, including positions other than 4 and 5, which leave the sheet
            // open. pay_source is "0" only for 4. For example, position 5 gives "1". The event
            // name is the same whatever isHotJob is.
            EventRecorder.logUserEvent("recruiterExclusiveJobPaySelectClick", new HashMap<String, String>() {
                {
                    put("recruiter_id", AppController.recruiterAid);
                    put("job_id", HotJobPaymentActivity.this.jobId);
                    put("source_type", HotJobPaymentActivity.this.sourceType);
                    put("source_code", String.valueOf(HotJobPaymentActivity.this.fromPage));
                    put("product_code", HotJobPaymentActivity.this.selectedProductCode());
                    put("page_type", "0");
                    put("traceid", HotJobPaymentActivity.this.traceId);
                    put("pay_source", position != 4 ? "1" : "0");
                }
            });
        });
        // The sheet is built once and reused for each pay tap. It can be dismissed by the user.
        payPopup = new XPopup.Builder(this)
                .setCancelable(true)
                .asCustom(payBottomView);
    }


    /**
     * A full data refresh redraws both the previously selected item and the newly selected one.
     * The button text and save tag are then updated for the new option.
     */
    private void onProductItemClick(BaseQuickAdapter adapter, View view, int position) {
        hotJobAdapter.setSelectedPosition(position);
        hotJobAdapter.notifyDataSetChanged();
        refreshPayButton();
    }

    /**
     * Called after every load and every item tap. It skips the text update when the list is null
     * or the position is past its end; for example, size 2 with position 2 is skipped. The click
     * listener is bound again on each call.
     */
    private void refreshPayButton() {
        List<PurchaseOptions> purchaseOptions = hotJobAdapter.getData();
        int selectedPosition = hotJobAdapter.getSelectedPosition();
        if (!(purchaseOptions == null || purchaseOptions.size() <= selectedPosition)) {
            PurchaseOptions purchaseOption = purchaseOptions.get(selectedPosition);
            payButton.setText(purchaseOption.getPurchaseButton());
            // The save tag appears only for an option with a non-empty save text, and is hidden
            // again when a tag-less option is chosen.
            if (!StringUtils.isEmpty(purchaseOption.getSaveItem())) {
                saveTagView.setVisibility(View.VISIBLE);
                saveTagView.setText(purchaseOption.getSaveItem());
            } else {
                saveTagView.setVisibility(View.GONE);
            }
        }
        trackViewClick(payButton, "pay", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Takes a copy of the option at the moment of the tap. This copy is what later
                // callbacks report and what the order requests use.
                HotJobPaymentActivity.this.selectedOption = HotJobPaymentActivity.this.hotJobAdapter.getItem(HotJobPaymentActivity.this.getSelectedProductIndex());
                if (HotJobPaymentActivity.this.isHotJob) {
                    EventRecorder.logUserEvent("recruiterExclusiveJobPayClick", new HashMap<String, String>() {
                        {
                            put("recruiter_id", AppController.recruiterAid);
                            put("job_id", HotJobPaymentActivity.this.jobId);
                            put("product_code", HotJobPaymentActivity.this.selectedProductCode());
                            put("page_type", "0");
                            put("source_type", HotJobPaymentActivity.this.sourceType);
                            put("source_code", HotJobPaymentActivity.this.fromPage);
                            put("traceid", HotJobPaymentActivity.this.traceId);
                            if (HotJobPaymentActivity.this.selectedOption.getOrderType() == 5) {
                                put("card_type", "1");
                            } else {
                                put("card_type", "0");
                            }
                        }
                    });
                } else {
                    EventRecorder.logUserEvent("recruiterNormalJobPayClick", new HashMap<String, String>() {
                        {
                            put("recruiter_id", AppController.recruiterAid);
                            put("job_id", HotJobPaymentActivity.this.jobId);
                            put("product_code", HotJobPaymentActivity.this.selectedProductCode());
                            put("page_type", "0");
                            put("source_type", HotJobPaymentActivity.this.sourceType);
                            put("source_code", HotJobPaymentActivity.this.fromPage);
                            put("traceid", HotJobPaymentActivity.this.traceId);
                            if (HotJobPaymentActivity.this.selectedOption.getOrderType() == 5) {
                                put("card_type", "1");
                            } else {
                                put("card_type", "0");
                            }
                        }
                    });
                }
                // Channel "4" is Google Play billing, channel "5" is the Razorpay checkout
                if (AppConfig.payConfig != null) {
                    // Channels must include both "4" and "5" to open the method sheet. A single
                    // "4" goes straight to billing and a single "5" goes straight to checkout. Any
                    // other set, such as ["4", "6"], does nothing.
                    if (AppConfig.payConfig.getChannelIds().size() > 1 && AppConfig.payConfig.getChannelIds().contains("4") && AppConfig.payConfig.getChannelIds().contains("5")) {
                        HotJobPaymentActivity.this.payPopup.show();
                        return;
                    } else if (AppConfig.payConfig.getChannelIds().size() == 1 && "4".equals(AppConfig.payConfig.getChannelIds().get(0))) {
                        BillingManager.getInstance().startPayment();
                        return;
                    } else if (AppConfig.payConfig.getChannelIds().size() == 1 && "5".equals(AppConfig.payConfig.getChannelIds().get(0))) {
                        HotJobPaymentActivity.this.requestOrder();
                        return;
                    } else {
                        return;
                    }
                }
                // Reached only when no pay configuration is loaded. It requests the configuration
                // again, and the user must tap pay once more.
                PayConfigLoader.loadPayConfig();
            }
        });
    }
}
