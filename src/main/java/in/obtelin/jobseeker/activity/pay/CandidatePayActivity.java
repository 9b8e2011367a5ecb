/*
 * Sells a single candidate product through the shared BillingManager. Product info is fetched from
 * the server, the pay button starts payment once that info has arrived, and the callbacks of
 * PayActivity's billing contract build the order, toggle the loading dialog and react to the
 * backend's result. BillingManager is a singleton that is given this activity in initViews, and
 * onDestroy calls cancelActivity on it. payBean is the state shared by the click handler,
 * getProductCodes and the load callback: until it is set, the pay button does nothing and no
 * product codes are offered. Several image views are resized to fixed fractions of the screen
 * width.
 */
package in.obtelin.jobseeker.activity.pay;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.common.dialog.PayPopupDialog;
import app.common.screen.BillingManager;
import app.common.screen.DensityUtils;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import in.obtelin.R;
import in.obtelin.app.AppController;
import in.obtelin.app.ObtelinWebViewActivity;
import in.obtelin.common.bean.PaymentResult;
import in.obtelin.jobseeker.bean.CandidatePayBean;
import in.obtelin.net.exception.ApiException;
import in.obtelin.recruiter.commercialize.PayActivity;
import in.obtelin.utils.EventRecorder;
import in.obtelin.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.data.AppConfig;

import in.obtelin.network.ApiClient;
import app.rx2.ApiErrorObserver;
import app.rx2.ApiRequests;

public class CandidatePayActivity extends PayActivity {

    /**
     * Main-looper handler that moves billing callbacks onto the UI thread before they touch the
     * loading dialog.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private View resumeRefreshView;

    private View doubleExposureView;
    private View resumeRankingsView;
    private View highImageView;

    private TextView payButton;
    private CandidatePayBean payBean;
    private TextView saveTagView;

    private PayPopupDialog payDialog;
    private TextView learnMoreView;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_jobseeker_pay;
    }

    @Override
    protected void initData() {
        loadPayInfo();
    }

    @Override
    protected void initViews() {
        // Registers this activity with the singleton so billing work is tied to this screen;
        // onDestroy calls cancelActivity to pair with it.
        BillingManager.getInstance().setActivity(this);
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.history_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(CandidatePayActivity.this, CandidatePayHistoryActivity.class));
            }
        });

        payButton = findViewById(R.id.btn_pay);
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks made before loadPayInfo succeeds are ignored, since there is no product
                // to buy yet.
                if (payBean!= null) {
                    EventRecorder.logModularEvent(false, "MC", "p_ca_resume_refresh_pay",
                            "e_ca_resume_refresh_pay", new HashMap<String, String>() {{
                        put("candidate_id", AppController.jobseekerRoleId);
                    }});
                    BillingManager.getInstance().startPayment();
                }

            }
        });

        saveTagView = findViewById(R.id.save_tag);

        payDialog = new PayPopupDialog(this);

        resumeRefreshView = findViewById(R.id.img_resume_refresh);
        // Each resize runs in a posted Runnable, so it happens after the view is attached. It uses
        // AppConfig.screenWidth rather than the view's measured size.
        resumeRefreshView.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams layoutParams = resumeRefreshView.getLayoutParams();
                // Height is 80% of AppConfig.screenWidth, for example 1000 gives 800.
                int height = (int) (AppConfig.screenWidth * 0.8f);
                layoutParams.height = height;
                resumeRefreshView.setLayoutParams(layoutParams);
            }
        });

        doubleExposureView = findViewById(R.id.img_double_exposure);
        doubleExposureView.post(new Runnable() {
            @Override
            public void run() {
                // This cast requires the view's parent to be a LinearLayout; any other parent type
                // would throw ClassCastException.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)doubleExposureView.getLayoutParams();
                int height = AppConfig.screenWidth - DensityUtils.dp2px(AppController.appContext, 40f);
                // The compound assignment multiplies as a float and truncates back to int. With
                // screenWidth 1080 and 40dp equal to 120px, 960 times 0.653 is 626.88, which is
                // stored as 626.
                height *= 0.653f;
                layoutParams.height = height;
                doubleExposureView.setLayoutParams(layoutParams);
            }
        });

        resumeRankingsView = findViewById(R.id.img_resume_rankings);
        resumeRankingsView.post(new Runnable() {
            @Override
            public void run() {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)resumeRankingsView.getLayoutParams();
                int height = AppConfig.screenWidth - DensityUtils.dp2px(AppController.appContext, 40f);
                height *= 0.653f;
                layoutParams.height = height;
                resumeRankingsView.setLayoutParams(layoutParams);
            }
        });

        highImageView = findViewById(R.id.high_img);
        highImageView.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams layoutParams = highImageView.getLayoutParams();
                int height = AppConfig.screenWidth - DensityUtils.dp2px(AppController.appContext, 32f);
                // The same truncation applies here with a 32dp margin. At width 1080 with a 96px
                // margin, 984 times 0.762 is 749.8, which is stored as 749.
                height *= 0.762f;
                layoutParams.height = height;
                highImageView.setLayoutParams(layoutParams);
            }
        });

        learnMoreView = findViewById(R.id.learnmore_vip);
        learnMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ObtelinWebViewActivity.start(CandidatePayActivity.this,
                        "https://jobsite.example/vip-payment-terms?trial=1", "Jobsite");
            }
        });

        // Logged once when the listeners are set up. The pay click logs the same page and event
        // names with a different first tag.
        EventRecorder.logModularEvent(false, "MV", "p_ca_resume_refresh_pay",
                "e_ca_resume_refresh_pay", new HashMap<String, String>() {{
            put("candidate_id", AppController.jobseekerRoleId);
        }});
    }

    private void hideLoadingDialog() {
        dismissLoading();
    }

    private void showLoadingDialog() {
        showLoading();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Pairs with setActivity in initViews, and runs after super.onDestroy.
        BillingManager.getInstance().cancelActivity();
    }

    private void loadPayInfo() {
        ApiClient.getInstance().getApiService().getCandidateProductList().compose(ApiRequests.commonTransformer())
                .subscribe(new ApiErrorObserver<CandidatePayBean>() {
                    @Override
                    protected void onApiError(ApiException e) {
                    }

                    @Override
                    public void onNext(CandidatePayBean bean) {
                        // payBean is set before checkAndHandleOrder, so anything that calls
                        // getProductCodes from there sees the loaded product code instead of an
                        // empty list. On error nothing happens: payBean stays null and the pay
                        // button stays inert.
                        if (bean != null) {
                            payBean = bean;

                            BillingManager.getInstance().checkAndHandleOrder();

                            payButton.setText(bean.getPurchaseButton());
                            saveTagView.setText(bean.getSaveItem());
                        }
                    }
                });
    }

    /**
     * Always 0 because getProductCodes offers at most one product. launchPurchaseFlow uses this
     * index to pick an entry from skuDetailsList.
     */
    @Override
    public int getSelectedProductIndex() {
        return 0;
    }

    @Override
    public ArrayList<String> getProductCodes() {
        // Holds one code once payBean is loaded, and is empty before that.
        ArrayList<String> lstCodes = new ArrayList<>();
        if (payBean != null) {
            lstCodes.add(payBean.getProductCode());
        }
        return lstCodes;
    }

    @Override
    public void onPayPopupDismissed() {
    }

    @Override
    public void onPayPopupConfirmed() {
    }

    @Override
    public void onPayPopupFailed() {
    }

    @Override
    public void onPurchaseFlowEnded() {
        // showLoading is posted through the main-looper handler. In this class, only
        // onPaymentCancelled dismisses it again.
        handler.post(() -> showLoadingDialog());
    }

    @Override
    public void onPaymentCancelled() {
        handler.post(() -> hideLoadingDialog());
    }

    @Override
    public void onOsPaymentFailed(int responseCode) {
    }

    @Override
    public void launchPurchaseFlow() {
        List<Pair<String, String>> purchaseRequestList = new ArrayList<>();
        List<Pair<String, Integer>> intParams = new ArrayList<>();
        ArrayList<Pair<String, Long>> longParams = new ArrayList<>();
        // If the manager has no SKU details yet, no order is submitted. Otherwise the order
        // carries the SKU as code and the jobseeker role id as bizId as strings, the fixed channel
        // and orderType values as ints, and an empty long list.
        if (BillingManager.getInstance().skuDetailsList != null) {
            SkuDetails skuDetails = BillingManager.getInstance().skuDetailsList.get(getSelectedProductIndex());

            purchaseRequestList.add(new Pair<>("code", skuDetails.getSku()));

            intParams.add(new Pair<>("channel", 4));
            intParams.add(new Pair<>("orderType", 9));
            purchaseRequestList.add(new Pair<>("bizId", AppController.jobseekerRoleId));

            BillingManager.getInstance().submitOrder(purchaseRequestList, intParams, longParams);
        }
    }

    @Override
    public void onBackendPaymentResult(PaymentResult paymentResult, Purchase purchase) {
        // The event and the success dialog need backend status 1 and a purchase whose account
        // identifier is non-empty and equals the current jobseekerRoleId. Any other status, or a
        // mismatched account, does nothing here.
        if (paymentResult.getStatus() == 1) {
            if (purchase.getAccountIdentifiers() != null && !StringUtils.isEmpty(purchase.getAccountIdentifiers().getObfuscatedAccountId())
                    && purchase.getAccountIdentifiers().getObfuscatedAccountId().equals(AppController.jobseekerRoleId)) {

                EventRecorder.logNuEvent("e_ca_resume_refresh_pay",
                        "p_ca_resume_refresh_pay", new HashMap<String, String>() {{
                    put("candidate_id", AppController.jobseekerRoleId);
                    put("pay_status", "1");
                }});

                payDialog.show();
            }
        }
    }

    @Override
    public void onBackendPaymentError(ApiException e) {
        // Backend errors only log pay_status 2, while the success path logs pay_status 1. No
        // dialog or message is shown.
        EventRecorder.logNuEvent("e_ca_resume_refresh_pay",
                "p_ca_resume_refresh_pay", new HashMap<String, String>() {{
            put("candidate_id", AppController.jobseekerRoleId);
            put("pay_status", "2");
        }});
    }
}
