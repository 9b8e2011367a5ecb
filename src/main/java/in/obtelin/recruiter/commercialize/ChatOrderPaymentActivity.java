/*
 * Shows a paid chat-benefit product page, lets the recruiter pick one product and buys it through
 * the shared BillingManager singleton. initViews reads the intent extras and registers this
 * activity with BillingManager, and initData fetches the page, whose response fills the header
 * texts, product list and agreement list and picks a default product. The pay button hands control
 * to BillingManager, while the PayActivity overrides expose the product codes and selected index
 * and receive each purchase callback, logging it. The screen closes with a result once the backend
 * confirms a payment tied to this recruiter; onResume re-queries purchases and onDestroy
 * unregisters.
 */
package in.obtelin.recruiter.commercialize;

import android.app.Activity;
import android.content.Intent;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.immersionbar.ImmersionBar;

import in.obtelin.R;
import in.obtelin.app.AppController;
import in.obtelin.common.adapter.ChatBenefitAgreementAdapter;
import in.obtelin.common.bean.PaymentResult;
import in.obtelin.common.bean.ProductPageInfo;
import in.obtelin.common.view.TitleContentTextBtnDialog;
import in.obtelin.net.exception.ApiException;
import in.obtelin.common.adapter.ChatBenefitProductAdapter;
import in.obtelin.utils.EventRecorder;
import in.obtelin.utils.ScreenUtils;
import in.obtelin.utils.StringUtils;
import in.obtelin.utils.ToastUtils;
import in.obtelin.utils.UserSessionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import in.obtelin.network.ApiClient;

import app.common.screen.BillingManager;
import app.data.AppConfig;
import app.common.screen.DensityUtils;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import app.rx2.ApiErrorObserver;
import app.rx2.ApiRequests;

/**
 * The product adapter's selected position is the one record of the chosen product; the pay button
 * text, the saving label and launchPurchaseFlow all read it.
 */
public class ChatOrderPaymentActivity extends PayActivity {
    private Toolbar toolbar;
    private ImageView headImage;
    private ImageButton backButton;
    private TextView titleView;
    private TextView paymentDescView;
    private TextView cardHeaderTitleView;
    private TextView cardHeaderDescView;
    private RecyclerView productList;
    public ChatBenefitProductAdapter productsAdapter;
    private RecyclerView agreementList;
    private ChatBenefitAgreementAdapter agreementAdapter;
    private TextView savedAmountView;
    private Button payButton;
    private FrameLayout networkErrorLayout;
    private TextView refreshButton;
    private NestedScrollView productsScroll;
    /**
     * candidateId, preferenceId and jobId go into every analytics map this screen logs; the first
     * two are forced to empty strings in initViews when the extras are missing.
     */
    String candidateId;
    String preferenceId;
    /**
     * Chooses the query argument in loadProducts: true sends allProduct, false sends 1.
     */
    private boolean showAllProducts;
    private String fromPage;
    private String recruiterId;
    String jobId;

    /**
     * Starts the screen for a result; the caller gets RESULT_OK with PAYMENT_RESULT set to true
     * only after a backend-confirmed purchase whose account id matches this recruiter.
     */
    public static void start(Activity activity, String candidateId, String preferenceId, boolean showAllProducts, String fromPage, int requestCode) {
        Intent intent = new Intent(activity, ChatOrderPaymentActivity.class);
        intent.putExtra("CANDIDATE_ID", candidateId);
        intent.putExtra("PREFERENCE_ID", preferenceId);
        intent.putExtra("SHOW_ALL_PRODUCTS", showAllProducts);
        intent.putExtra("FROM_PAGE", fromPage);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_chat_order_payment;
    }

    @Override
    protected void initListeners() {
        // The back arrow and the system back key both go through confirmExit, so they behave the
        // same.
        trackViewClick(backButton = findViewById(R.id.ib_back), "back", view -> {
            confirmExit();
        });
        toolbar = findViewById(R.id.toolbar);

        // Header background covers the status bar and the toolbar
        headImage = findViewById(R.id.iv_bg_head);
        // Height is status bar plus a 56 dp toolbar; with a 72 px status bar and 56 dp converting
        // to 168 px, the header is 240 px tall.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) headImage.getLayoutParams();
        layoutParams.width = ConstraintLayout.LayoutParams.MATCH_PARENT;
        layoutParams.height = ScreenUtils.getStatusBarHeight(this) + DensityUtils.dp2px(this, 56.0F);
        headImage.setLayoutParams(layoutParams);

        titleView = findViewById(R.id.tv_title);
        paymentDescView = findViewById(R.id.tv_payment_desc);
        cardHeaderTitleView = findViewById(R.id.tv_card_header_title);
        cardHeaderDescView = findViewById(R.id.tv_card_header_desc);
        productList = findViewById(R.id.rv_product);
        productList.setLayoutManager(new LinearLayoutManager(this));
        productsAdapter = new ChatBenefitProductAdapter(R.layout.item_chat_package, new ArrayList<>());
        // A click makes that row the selection and redraws the whole list so the previous row
        // loses its highlight, then copies the row's pay text and saving label, the same steps
        // onNext runs for the default product. savedAmountView is assigned further down, which
        // works because clicks only arrive after this method returns.
        productsAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Select product
                productsAdapter.setSelectedPosition(position);
                productsAdapter.notifyDataSetChanged();

                payButton.setText(productsAdapter.getData().get(position).getPayBtn());

                // The saving label is shown only when the product has a non-empty saving text,
                // otherwise it is removed from layout.
                if (!StringUtils.isEmpty(productsAdapter.getData().get(position).getSaveItem())) {
                    savedAmountView.setText(productsAdapter.getData().get(position).getSaveItem());
                    savedAmountView.setVisibility(View.VISIBLE);
                } else {
                    savedAmountView.setVisibility(View.GONE);
                }
            }
        });
        productList.setAdapter(productsAdapter);

        agreementList = findViewById(R.id.rv_agreements);
        agreementList.setLayoutManager(new LinearLayoutManager(this));
        agreementAdapter = new ChatBenefitAgreementAdapter(R.layout.item_chat_benefits_agreement, new ArrayList<>());
        agreementList.setAdapter(agreementAdapter);

        savedAmountView = findViewById(R.id.tv_saved_amount);
        // Logs the pay click first, then hands off to BillingManager; the order itself is built in
        // launchPurchaseFlow from the selected product.
        trackViewClick(payButton = findViewById(R.id.btn_pay), "pay", view -> {
            EventRecorder.logUserEvent("reChatPaidItemsPayClick", new HashMap<String, String>() {
                {
                    put("recruiter_id", AppController.recruiterRoleId);
                    put("job_id", jobId);
                    put("candidate_id", candidateId);
                    put("preference_id", preferenceId);
                    put("test_code", "0");
                }
            });

            BillingManager.getInstance().startPayment();
        });

        networkErrorLayout = findViewById(R.id.network_error_layout);
        // Retrying reruns loadProducts, whose success branch hides the error layout and shows the
        // products again.
        trackViewClick(refreshButton = findViewById(R.id.refresh_btn), "refresh", view -> {
            loadProducts();
        });

        productsScroll = findViewById(R.id.nsv_products);
    }

    /**
     * While BillingManager reports skuLoaded as false the page closes at once; after loading,
     * leaving needs a confirmation, and Cancel only closes the dialog.
     */
    private void confirmExit() {
        if (!BillingManager.getInstance().skuLoaded) {
            finish();
            return;
        }

        TitleContentTextBtnDialog dialog = new TitleContentTextBtnDialog(this,
            "Are you sure to return to the previous page?",
            "Purchasing the premium membership will speed up your hiring process.", getString(R.string.cancel), getString(R.string.sure));
        dialog.setDialogListener(new TitleContentTextBtnDialog.DialogListener() {
            @Override
            public void onConfirm() {
                dialog.dismiss();
                finish();
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    protected void initViews() {
        // Missing or empty ids become empty strings so the analytics maps never hold null for
        // them.
        candidateId = getIntent().getStringExtra("CANDIDATE_ID");
        preferenceId = getIntent().getStringExtra("PREFERENCE_ID");
        if (StringUtils.isEmpty(candidateId)) candidateId = "";
        if (StringUtils.isEmpty(preferenceId)) preferenceId = "";
        showAllProducts = getIntent().getBooleanExtra("SHOW_ALL_PRODUCTS", false);
        fromPage = getIntent().getStringExtra("FROM_PAGE");
        jobId = UserSessionManager.getJobId();

        recruiterId = AppController.recruiterRoleId;
        // Registers this activity with the billing singleton; onDestroy calls cancelActivity to
        // undo it.
        BillingManager.getInstance().setActivity(this);
    }

    @Override
    protected void initData() {
        loadProducts();
    }

    /**
     * Both branches dismiss the loading indicator; a failure swaps the product scroll and pay
     * button for the error layout and shows the server's message.
     */
    private void loadProducts() {
        showLoading();
        ApiClient.getInstance().getApiService().getProductPageInfo(showAllProducts ? "allProduct" : "1")
            .compose(ApiRequests.commonTransformer())
            .subscribe(new ApiErrorObserver<ProductPageInfo>() {
                @Override
                protected void onApiError(ApiException e) {
                    productsScroll.setVisibility(View.GONE);
                    payButton.setVisibility(View.GONE);
                    networkErrorLayout.setVisibility(View.VISIBLE);

                    dismissLoading();

                    ToastUtils.showCenterToast(e.getDisplayMessage());
                }

                @Override
                public void onNext(@NonNull ProductPageInfo productPageInfo) {
                    productsScroll.setVisibility(View.VISIBLE);
                    payButton.setVisibility(View.VISIBLE);
                    networkErrorLayout.setVisibility(View.GONE);

                    dismissLoading();

                    titleView.setText(productPageInfo.getTitle());
                    paymentDescView.setText(productPageInfo.getTitleInstructions());
                    cardHeaderTitleView.setText(productPageInfo.getPaidItems());
                    cardHeaderDescView.setText(productPageInfo.getPaidInstructions());
                    // The list is replaced before a selection is made, so selectIndex below
                    // indexes the same data the adapter holds.
                    productsAdapter.setNewData(productPageInfo.getProductList());
                    if (productPageInfo.getProductList() != null && productPageInfo.getProductList().size() > 0) {
                        // Picks the first product with defaultShow equal to 1, else the first row;
                        // defaultShow values 0, 1, 1 select index 1, and all zeros select index 0.
                        int selectIndex = 0;
                        for (int i = 0; i < productPageInfo.getProductList().size(); i++) {
                            if (productPageInfo.getProductList().get(i).getDefaultShow() == 1) {
                                selectIndex = i;
                                break;
                            }
                        }
                        productsAdapter.setSelectedPosition(selectIndex);
                        payButton.setText(productsAdapter.getData().get(selectIndex).getPayBtn());
                        if (!StringUtils.isEmpty(productsAdapter.getData().get(selectIndex).getSaveItem())) {
                            savedAmountView.setText(productsAdapter.getData().get(selectIndex).getSaveItem());
                            savedAmountView.setVisibility(View.VISIBLE);
                        } else {
                            savedAmountView.setVisibility(View.GONE);
                        }
                        // Checked only when at least one product came back; an empty or null list
                        // leaves the selection, pay text and saving label untouched.
                        BillingManager.getInstance().checkAndHandleOrder();
                    }

                    agreementAdapter.setNewData(productPageInfo.getAgreements());

                    EventRecorder.logUserEvent("reChatPaidItemsPage", new HashMap<String, String>() {
                        {
                            put("recruiter_id", AppController.recruiterRoleId);
                            put("job_id", jobId);
                            put("candidate_id", candidateId);
                            put("preference_id", preferenceId);
                            put("test_code", "0");
                            put("user_type", String.valueOf(productPageInfo.getUserType()));
                            // source_id is 0 from chat and 1 from the membership page; any other
                            // fromPage, including null, leaves the key out.
                            if (AppConfig.fromChatSource.equals(fromPage)) {
                                put("source_id", "0");
                            } else if (AppConfig.fromMyMembershipSource.equals(fromPage)) {
                                put("source_id", "1");
                            }
                            put("discount_code", productPageInfo.isPreferential() ? "1" : "0");
                        }
                    });
                }
            });
    }

    @Override
    protected void setupStatusBar() {
        // The status bar is fully transparent and padded by the toolbar so the header image set up
        // in initListeners shows behind it.
        ImmersionBar.with(this)
            .titleBar(toolbar)
            .addViewSupportTransformColor(toolbar, R.color.color_primary2)
            .navigationBarColorTransform(R.color.color_primary2)
            .barAlpha(0f)
            .statusBarDarkFont(true)
            .init();
    }

    /**
     * Codes are collected in adapter row order, so the index from getSelectedProductIndex points
     * at the matching code.
     */
    @Override
    public ArrayList<String> getProductCodes() {
        ArrayList<String> codes = new ArrayList<>();
        for (int i = 0; i < productsAdapter.getData().size(); i++) {
            codes.add(productsAdapter.getData().get(i).getProductCode());
        }
        return codes;
    }

    @Override
    public int getSelectedProductIndex() {
        return productsAdapter.getSelectedPosition();
    }

    @Override
    public void onPurchaseFlowEnded() {

    }

    /**
     * pay_popup_result is 1 here, 2 when dismissed and 0 when failed, all under the same event
     * name.
     */
    @Override
    public void onPayPopupConfirmed() {
        EventRecorder.logUserEvent("reChatPaidItemsPayPopUp", new HashMap<String, String>() {
            {
                put("recruiter_id", AppController.recruiterRoleId);
                put("job_id", jobId);
                put("candidate_id", candidateId);
                put("preference_id", preferenceId);
                put("pay_popup_result", "1");
            }
        });
    }

    @Override
    public void onPaymentCancelled() {

    }

    @Override
    public void onPayPopupDismissed() {
        EventRecorder.logUserEvent("reChatPaidItemsPayPopUp", new HashMap<String, String>() {
            {
                put("recruiter_id", AppController.recruiterRoleId);
                put("job_id", jobId);
                put("candidate_id", candidateId);
                put("preference_id", preferenceId);
                put("pay_popup_result", "2");
            }
        });
    }

    @Override
    public void onPayPopupFailed() {
        EventRecorder.logUserEvent("reChatPaidItemsPayPopUp", new HashMap<String, String>() {
            {
                put("recruiter_id", AppController.recruiterRoleId);
                put("job_id", jobId);
                put("candidate_id", candidateId);
                put("preference_id", preferenceId);
                put("pay_popup_result", "0");
            }
        });

        ToastUtils.showCenterToast("Payment failed, please try again later");
    }

    @Override
    public void onBackPressed() {
        confirmExit();
    }

    /**
     * The store's error code is logged as a decimal string next to os_pay_result 0.
     */
    @Override
    public void onOsPaymentFailed(int error_code) {
        EventRecorder.logUserEvent("reChatOsPaymentResult", new HashMap<String, String>() {
            {
                put("recruiter_id", AppController.recruiterRoleId);
                put("job_id", jobId);
                put("candidate_id", candidateId);
                put("preference_id", preferenceId);
                put("os_pay_result", "0");
                put("error_code", "" + error_code);
            }
        });

        ToastUtils.showCenterToast("Payment failed, please try again later or contact us");
    }

    /**
     * A backend error only logs and shows the message; the screen stays open so the recruiter can
     * retry.
     */
    @Override
    public void onBackendPaymentError(ApiException e) {
        dismissLoading();
        ToastUtils.showCenterToast(e.getDisplayMessage());
        EventRecorder.logUserEvent("reChatReturnBackendPaymentResult", new HashMap<String, String>() {
            {
                put("recruiter_id", AppController.recruiterRoleId);
                put("job_id", jobId);
                put("candidate_id", candidateId);
                put("preference_id", preferenceId);
                put("return_backend_pay_result", "0");
            }
        });
    }

    /**
     * Status 1 counts as success; any other status is logged as result 0 and the screen stays
     * open.
     */
    @Override
    public void onBackendPaymentResult(PaymentResult result, Purchase purchase) {
        dismissLoading();
        if (result.getStatus() == 1) {
            EventRecorder.logUserEvent("reChatReturnBackendPaymentResult", new HashMap<String, String>() {
                {
                    put("recruiter_id", AppController.recruiterRoleId);
                    put("job_id", jobId);
                    put("candidate_id", candidateId);
                    put("preference_id", preferenceId);
                    put("return_backend_pay_result", "1");
                }
            });

            // Verify attribution
            if (purchase.getAccountIdentifiers() != null && !StringUtils.isEmpty(purchase.getAccountIdentifiers().getObfuscatedAccountId()) && recruiterId.equals(purchase.getAccountIdentifiers().getObfuscatedAccountId())) {
                Intent data = new Intent();
                data.putExtra("PAYMENT_RESULT", true);
                setResult(RESULT_OK, data);
                finish();
            }
        } else {
            EventRecorder.logUserEvent("reChatReturnBackendPaymentResult", new HashMap<String, String>() {
                {
                    put("recruiter_id", AppController.recruiterRoleId);
                    put("job_id", jobId);
                    put("candidate_id", candidateId);
                    put("preference_id", preferenceId);
                    put("return_backend_pay_result", "0");
                }
            });
        }
    }

    @Override
    public void launchPurchaseFlow() {
        List<Pair<String, String>> params = new ArrayList<>();
        List<Pair<String, Integer>> attributes = new ArrayList<>();

        // Indexes the SKU list with the adapter position, so the SKU list must be in the same
        // order as the product rows for the right product to be charged.
        SkuDetails skuDetails = BillingManager.getInstance().skuDetailsList.get(productsAdapter.getSelectedPosition());
        params.add(new Pair<>("code", skuDetails.getSku()));
        params.add(new Pair<>("bizId", AppController.recruiterRoleId));

        attributes.add(new Pair<>("channel", 4));
        attributes.add(new Pair<>("orderType", 0));

        // Sends the SKU code and the recruiter id as string parameters and the two integer
        // attributes to BillingManager; the third argument is passed as null.
        BillingManager.getInstance().submitOrder(params, attributes, null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // super.onDestroy runs first, then the billing singleton drops its reference registered in
        // initViews.
        BillingManager.getInstance().cancelActivity();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Purchases are re-queried on every resume, including the first, so a purchase completed
        // while the screen was in the background is picked up.
        BillingManager.getInstance().queryInAppPurchases();
    }
}
