/*
 * Runs a purchase screen where a recruiter picks either a per-job option or a VIP membership plan,
 * then pays through one of two channels: the BillingManager flow or a Razorpay checkout opened
 * from an order the server creates. On start it reads the job and source details from the
 * launching intent and fetches one combined page description from the API. bindData then fills two
 * option lists, two learn-more lists and the header texts, and picks the starting tab. The
 * isExclusiveMode flag, flipped by the two halves of the tab switch, decides which list the pay
 * button, product index, order fields and analytics event names use. Payment callbacks from both
 * channels log events and, on success, finish the screen with a PAYMENT_RESULT extra for the
 * caller.
 */
package in.obtelin.recruiter.activity.pay;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.PopupWindowCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import in.obtelin.network.ApiClient;

import app.common.screen.BillingManager;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;
import com.lxj.xpopup.core.BasePopupView;
import com.razorpay.Checkout;
import com.razorpay.ExternalWalletListener;
import com.razorpay.PaymentData;
import com.razorpay.PaymentResultWithDataListener;

import app.common.screen.DensityUtils;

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
import in.obtelin.recruiter.adapter.HotJobAdapter;
import in.obtelin.recruiter.adapter.HotJobBenefitsAdapter;
import in.obtelin.recruiter.adapter.LearnMoreAdapter;
import in.obtelin.recruiter.adapter.VipPayAdapter;
import in.obtelin.recruiter.bean.ConsumerScrollBean;
import in.obtelin.recruiter.bean.HotJobAndVipBean;
import in.obtelin.recruiter.bean.PayConfigBean;
import in.obtelin.recruiter.bean.PurchaseOptions;
import in.obtelin.recruiter.bean.VipPage;
import in.obtelin.recruiter.commercialize.PayActivity;
import in.obtelin.utils.EventRecorder;
import in.obtelin.utils.ScreenUtils;
import in.obtelin.utils.StringHelper;
import in.obtelin.utils.StringUtils;
import in.obtelin.utils.ToastUtils;
import in.obtelin.utils.LogUtils;
import in.obtelin.utils.PayConfigLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.chad.library.adapter.base.listener.OnItemClickListener;

import org.json.JSONException;
import org.json.JSONObject;

import com.lxj.xpopup.XPopup;

import rolling.RollingTextAdapter;

import app.rx2.ApiErrorObserver;
import app.rx2.ApiRequests;

import app.data.AppConfig;

/**
 * Extends PayActivity, which supplies the lifecycle hooks and payment callbacks overridden here.
 * It also implements the Razorpay result and external-wallet listeners, because openCheckout
 * passes this activity to Checkout.open. BillingManager is handed this instance in initViews and
 * told to cancel it in onDestroy.
 */
public class HotJobAndVipActivity
        extends PayActivity implements PaymentResultWithDataListener, ExternalWalletListener {

    /**
     * True shows the per-job tab, false the VIP tab. It starts true, is set by
     * showExclusiveJobPage and showVipPage, and is read by most methods to choose the adapter, the
     * order type and the event names.
     */
    private boolean isExclusiveMode = true;
    /**
     * Comes from the launching intent. It picks which list the API returns (2 when true, 1 when
     * false) and, in exclusive mode, whether events use the Exclusive or the Normal name.
     */
    private boolean isHotJob;
    /**
     * A new UUID for each screen instance, sent as traceid on the events so that all events of one
     * visit share a key.
     */
    private String traceId;

    /**
     * Raw source values from the intent. Most events send them as plain numbers, but the
     * channel-select event in showPayBottomView folds sourceType to "1" when it is 1 and to "3"
     * for any other value.
     */
    private int sourceType;
    private int sourceCode;
    /**
     * Job id from the intent, sent as jobId on every order and used as bizId for every order whose
     * type is not 5.
     */
    private String jobId;
    /**
     * Defaults to 0 when the intent has no such extra; sent as hotjobConfigId with every order on
     * both channels.
     */
    private long hotJobConfigId;

    /**
     * Only assigned by the exclusive-mode pay click in updatePayButton. The exclusive-mode event
     * builders, launchPurchaseFlow and createOrder read its order type, so in that mode they rely
     * on that click having happened first.
     */
    private PurchaseOptions selectedOption;
    /**
     * The last product code resolved by getSelectedProductCode or launchPurchaseFlow. Events and
     * createOrder send whatever value it holds at that moment, which is null until one of those
     * two has run.
     */
    private String productCode;

    /**
     * Bound to the main looper, so the refresh and success-toast work posted through it runs on
     * the UI thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    private HighLightAndClickTextView titleView;
    private TextView summaryText;
    private View filterArrow;
    private View badgeArrow;
    private TextView badgeText;
    private TextView hotJobLearnMore;
    private TextView vipLearnMore;
    private RecyclerView hotJobRecycler;
    private TextView payButton;
    private TextView saveTag;
    private RecyclerView vipRecycler;
    private VipPayAdapter vipAdapter;
    private HotJobAdapter hotJobAdapter;
    private TextView vipMoreTop;
    private TextView jobMoreTop;

    private BasePopupView payPopup;
    private View switchBg;
    private ImageButton tipsButton;
    private PopupWindow tipsPopup;
    private TextView tipsContent;
    private HotJobBenefitsAdapter benefitsAdapter;
    private RecyclerView benefitsRecycler;
    private LearnMoreAdapter hotJobLearnMoreAdapter;
    private LearnMoreAdapter vipLearnMoreAdapter;
    private RecyclerView hotJobLearnMoreRecycler;
    private RecyclerView vipLearnMoreRecycler;
    private TextView searchText;
    private View badgeLayout;
    private View vipTipsLayout;
    private VerticalRollingTextView vipTipsRolling;
    private View contentView;
    private View bottomView;
    private View networkErrorLayout;
    /**
     * The last response passed to bindData, or null before the first successful load; click
     * handlers and page switches check it for that reason.
     */
    private HotJobAndVipBean jobData;
    private TextView priceText;
    private View switchLeft;
    private View switchRight;
    private View vipTab;
    private View hotJobTab;
    private View searchLayout;
    private View vipMoreTopLayout;
    private View vipJobMoreTopLayout;
    private TextView vipCenterTitle;
    private TextView leftTitle;
    private TextView leftContent;
    private TextView rightTitle;
    private TextView rightContent;
    private View benefitsLayout;
    private View refreshButton;

    @Override
    protected void setupStatusBar() {
        // Lays the content below the status bar and switches the status-bar icons to a dark tint
        // over the secondary colour.
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarDarkFont(true,0.2f)
                .statusBarColor(R.color.color_secondary4)
                .init();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_hotjob_vip_pay;
    }

    /**
     * Concatenates the hot-job codes first and the VIP codes after them. getSelectedProductIndex
     * counts positions in exactly this order, so changing the order here breaks both the SKU
     * lookup and the product code sent with events.
     */
    @Override
    public ArrayList<String> getProductCodes() {
        ArrayList<String> skuList = new ArrayList<>();
        for (int i = 0; i < hotJobAdapter.getData().size(); i++) {
            skuList.add(hotJobAdapter.getData().get(i).getProductCode());
        }
        for (int i = 0; i < vipAdapter.getData().size(); i++) {
            skuList.add(vipAdapter.getData().get(i).getProductCode());
        }
        return skuList;
    }

    /**
     * Returns a position in the combined list from getProductCodes. For example, with 3 hot-job
     * options and VIP option 1 selected in VIP mode the result is 3 + 1 = 4; in exclusive mode
     * with option 2 selected it is simply 2. launchPurchaseFlow uses the same number to index
     * BillingManager.skuDetailsList, so that list has to follow the same order.
     */
    @Override
    public int getSelectedProductIndex() {
        if (isExclusiveMode) {
            return hotJobAdapter.getSelectedPosition();
        } else {
            return hotJobAdapter.getData().size() + vipAdapter.getSelectedIndex();
        }
    }

    /**
     * Logs pay_popup_result 0 for the payment popup. This callback, onPayPopupConfirmed (1) and
     * onPayPopupDismissed (2) send the same fields and differ only in that value and in the log
     * text. Exclusive mode splits into Exclusive or Normal events on isHotJob and adds source
     * fields and card_type; VIP mode sends a smaller map with page_type 3.
     */
    @Override
    public void onPayPopupFailed() {
        if (isExclusiveMode) {
            if (isHotJob) {
                // The double-brace map is an anonymous HashMap subclass filled in its initializer.
                // card_type is 1 only when the selected option has order type 5, which requires
                // selectedOption to have been set by a pay click in exclusive mode.
                EventRecorder.logUserEvent("recruiterExclusiveJobPayPopUp", new HashMap<String, String>() {
                    {
                        put("recruiter_id", AppController.recruiterRoleId);
                        put("job_id", jobId);
                        put("product_code", productCode);
                        put("pay_popup_result", "0");
                        put("page_type", "1");
                        put("source_type", sourceType + "");
                        put("source_code", sourceCode + "");
                        put("traceid", traceId);
                        if (selectedOption.getOrderType() == 5) {
                            put("card_type", "1");
                        } else {
                            put("card_type", "0");
                        }
                    }
                });
            } else {
                EventRecorder.logUserEvent("recruiterNormalJobPayPopUp", new HashMap<String, String>() {
                    {
                        put("recruiter_id", AppController.recruiterRoleId);
                        put("job_id", jobId);
                        put("product_code", productCode);
                        put("pay_popup_result", "0");
                        put("page_type", "1");
                        put("source_type", sourceType + "");
                        put("source_code", sourceCode + "");
                        put("traceid", traceId);
                        if (selectedOption.getOrderType() == 5) {
                            put("card_type", "1");
                        } else {
                            put("card_type", "0");
                        }
                    }
                });
            }
        } else {
            EventRecorder.logUserEvent("recruiterVIPPayPopUp", new HashMap<String, String>() {
                {
                    put("recruiter_id", AppController.recruiterRoleId);
                    put("job_id", jobId);
                    put("page_type", "3");
                    put("pay_popup_result", "0");
                    put("product_code", productCode);
                    put("traceid", traceId);
                }
            });
        }
        LogUtils.logInfoArgs("HotJobAndVipActivity", "handleGoogleBillingPayFlowFail");
    }

    /**
     * Same event maps as onPayPopupFailed, with pay_popup_result 1.
     */
    @Override
    public void onPayPopupConfirmed() {
        if (isExclusiveMode) {
            if (isHotJob) {
                EventRecorder.logUserEvent("recruiterExclusiveJobPayPopUp", new HashMap<String, String>() {
                    {
                        put("recruiter_id", AppController.recruiterRoleId);
                        put("job_id", jobId);
                        put("product_code", productCode);
                        put("pay_popup_result", "1");
                        put("page_type", "1");
                        put("source_type", sourceType + "");
                        put("source_code", sourceCode + "");
                        put("traceid", traceId);
                        if (selectedOption.getOrderType() == 5) {
                            put("card_type", "1");
                        } else {
                            put("card_type", "0");
                        }
                    }
                });
            } else {
                EventRecorder.logUserEvent("recruiterNormalJobPayPopUp", new HashMap<String, String>() {
                    {
                        put("recruiter_id", AppController.recruiterRoleId);
                        put("job_id", jobId);
                        put("product_code", productCode);
                        put("pay_popup_result", "1");
                        put("page_type", "1");
                        put("source_type", sourceType + "");
                        put("source_code", sourceCode + "");
                        put("traceid", traceId);
                        if (selectedOption.getOrderType() == 5) {
                            put("card_type", "1");
                        } else {
                            put("card_type", "0");
                        }
                    }
                });
            }
        } else {
            EventRecorder.logUserEvent("recruiterVIPPayPopUp", new HashMap<String, String>() {
                {
                    put("recruiter_id", AppController.recruiterRoleId);
                    put("job_id", jobId);
                    put("page_type", "3");
                    put("pay_popup_result", "1");
                    put("product_code", productCode);
                    put("traceid", traceId);
                }
            });
        }
        LogUtils.logInfoArgs("HotJobAndVipActivity", "handleGoogleBillingPayFlowOK");
    }

    /**
     * Same event maps as onPayPopupFailed, with pay_popup_result 2.
     */
    @Override
    public void onPayPopupDismissed() {
        if (isExclusiveMode) {
            if (isHotJob) {
                EventRecorder.logUserEvent("recruiterExclusiveJobPayPopUp", new HashMap<String, String>() {
                    {
                        put("recruiter_id", AppController.recruiterRoleId);
                        put("job_id", jobId);
                        put("product_code", productCode);
                        put("pay_popup_result", "2");
                        put("page_type", "1");
                        put("source_type", sourceType + "");
                        put("source_code", sourceCode + "");
                        put("traceid", traceId);
                        if (selectedOption.getOrderType() == 5) {
                            put("card_type", "1");
                        } else {
                            put("card_type", "0");
                        }
                    }
                });
            } else {
                EventRecorder.logUserEvent("recruiterNormalJobPayPopUp", new HashMap<String, String>() {
                    {
                        put("recruiter_id", AppController.recruiterRoleId);
                        put("job_id", jobId);
                        put("product_code", productCode);
                        put("pay_popup_result", "2");
                        put("page_type", "1");
                        put("source_type", sourceType + "");
                        put("source_code", sourceCode + "");
                        put("traceid", traceId);
                        if (selectedOption.getOrderType() == 5) {
                            put("card_type", "1");
                        } else {
                            put("card_type", "0");
                        }
                    }
                });
            }
        } else {
            EventRecorder.logUserEvent("recruiterVIPPayPopUp", new HashMap<String, String>() {
                {
                    put("recruiter_id", AppController.recruiterRoleId);
                    put("job_id", jobId);
                    put("page_type", "3");
                    put("pay_popup_result", "2");
                    put("product_code", productCode);
                    put("traceid", traceId);
                }
            });
        }
        LogUtils.logInfoArgs("HotJobAndVipActivity", "handleGoogleBillingPayOtherFail");
    }

    /**
     * Records os_pay_result 0 together with the billing error code as a string. Unlike the popup
     * and backend callbacks, exclusive mode here always uses the Exclusive event name and does not
     * branch on isHotJob.
     */
    @Override
    public void onOsPaymentFailed(int errorCode) {
        if (isExclusiveMode) {
            EventRecorder.logUserEvent("recruiterExclusiveJobOsPaymentResult", new HashMap<String, String>() {
                {
                    put("recruiter_id", AppController.recruiterRoleId);
                    put("job_id", jobId);
                    put("product_code", productCode);
                    put("os_pay_result", "0");
                    put("page_type", "1");
                    put("source_type", sourceType + "");
                    put("source_code", sourceCode + "");
                    put("error_code", errorCode + "");
                    put("traceid", traceId);
                    if (selectedOption.getOrderType() == 5) {
                        put("card_type", "1");
                    } else {
                        put("card_type", "0");
                    }
                }
            });
        } else {
            EventRecorder.logUserEvent("recruiterVIPOsPaymentResult", new HashMap<String, String>() {
                {
                    put("recruiter_id", AppController.recruiterRoleId);
                    put("job_id", jobId);
                    put("page_type", "3");
                    put("os_pay_result", "0");
                    put("product_code", productCode);
                    put("error_code", errorCode + "");
                    put("traceid", traceId);
                }
            });
        }
        LogUtils.logInfoArgs("HotJobAndVipActivity", "handlePurchaseError");
    }

    /**
     * Reports return_backend_pay_result 0 with pay_source 0, the value used for the BillingManager
     * path; the Razorpay callbacks below use pay_source 1 for the same event names. The exception
     * is not read, and only a fixed log line is written.
     */
    @Override
    public void onBackendPaymentError(ApiException exception) {
        if (isExclusiveMode) {
            if (isHotJob) {
                EventRecorder.logUserEvent("recruiterExclusiveJobPaymentResult", new HashMap<String, String>() {
                    {
                        put("recruiter_id", AppController.recruiterRoleId);
                        put("job_id", jobId);
                        put("product_code", productCode);
                        put("return_backend_pay_result", "0");
                        put("page_type", "1");
                        put("source_type", sourceType + "");
                        put("source_code", sourceCode + "");
                        put("traceid", traceId);
                        put("pay_source", "0");
                        if (selectedOption.getOrderType() == 5) {
                            put("card_type", "1");
                        } else {
                            put("card_type", "0");
                        }
                    }
                });
            } else {
                EventRecorder.logUserEvent("recruiterNormalJobPaymentResult", new HashMap<String, String>() {
                    {
                        put("recruiter_id", AppController.recruiterRoleId);
                        put("job_id", jobId);
                        put("product_code", productCode);
                        put("return_backend_pay_result", "0");
                        put("page_type", "1");
                        put("source_type", sourceType + "");
                        put("source_code", sourceCode + "");
                        put("traceid", traceId);
                        put("pay_source", "0");
                        if (selectedOption.getOrderType() == 5) {
                            put("card_type", "1");
                        } else {
                            put("card_type", "0");
                        }
                    }
                });
            }
        } else {
            EventRecorder.logUserEvent("recruiterVIPPaymentResult", new HashMap<String, String>() {
                {
                    put("recruiter_id", AppController.recruiterRoleId);
                    put("job_id", jobId);
                    put("page_type", "3");
                    put("return_backend_pay_result", "0");
                    put("product_code", productCode);
                    put("traceid", traceId);
                    put("pay_source", "0");
                }
            });
        }
        LogUtils.logInfoArgs("HotJobAndVipActivity", "handleVerifyTransactionFail");
    }

    /**
     * Logs a success event on every call, but closes the screen only when the backend status is 1
     * and the purchase carries an account id equal to AppController.recruiterRoleId. A purchase
     * under another account, or one without account identifiers, leaves the screen open. The
     * result intent tells the caller which product kind was bought through
     * PAYMENT_RESULT_BUY_WHICH.
     */
    @Override
    public void onBackendPaymentResult(PaymentResult paymentResult, Purchase currentPurchase) {
        LogUtils.logInfoArgs("HotJobAndVipActivity", "handleVerifyTransactionSuccess payBizId : " + jobId);
        if (isExclusiveMode) {
            if (isHotJob) {
                EventRecorder.logUserEvent("recruiterExclusiveJobPaymentResult", new HashMap<String, String>() {
                    {
                        put("recruiter_id", AppController.recruiterRoleId);
                        put("job_id", jobId);
                        put("product_code", productCode);
                        put("return_backend_pay_result", "1");
                        put("page_type", "1");
                        put("source_type", sourceType + "");
                        put("source_code", sourceCode + "");
                        put("traceid", traceId);
                        put("pay_source", "0");
                        if (selectedOption.getOrderType() == 5) {
                            put("card_type", "1");
                        } else {
                            put("card_type", "0");
                        }
                    }
                });
            } else {
                EventRecorder.logUserEvent("recruiterNormalJobPaymentResult", new HashMap<String, String>() {
                    {
                        put("recruiter_id", AppController.recruiterRoleId);
                        put("job_id", jobId);
                        put("product_code", productCode);
                        put("return_backend_pay_result", "1");
                        put("page_type", "1");
                        put("source_type", sourceType + "");
                        put("source_code", sourceCode + "");
                        put("traceid", traceId);
                        put("pay_source", "0");
                        if (selectedOption.getOrderType() == 5) {
                            put("card_type", "1");
                        } else {
                            put("card_type", "0");
                        }
                    }
                });
            }
        } else {
            EventRecorder.logUserEvent("recruiterVIPPaymentResult", new HashMap<String, String>() {
                {
                    put("recruiter_id", AppController.recruiterRoleId);
                    put("job_id", jobId);
                    put("page_type", "3");
                    put("return_backend_pay_result", "1");
                    put("product_code", productCode);
                    put("traceid", traceId);
                    put("pay_source", "0");
                }
            });
        }
        // These three branches only log which part of the account check would fail, so the log
        // shows why the screen did or did not close.
        if (currentPurchase.getAccountIdentifiers() == null) {
            LogUtils.logInfoArgs("HotJobAndVipActivity", "purchase.getAccountIdentifiers() == null");
        } else if (TextUtils.isEmpty(currentPurchase.getAccountIdentifiers().getObfuscatedAccountId())) {
            LogUtils.logInfoArgs("HotJobAndVipActivity", "purchase.getAccountIdentifiers().getObfuscatedAccountId() == null");
        } else {
            LogUtils.logInfoArgs("HotJobAndVipActivity", "getObfuscatedAccountId : " + currentPurchase.getAccountIdentifiers().getObfuscatedAccountId());
        }
        // All four conditions must hold. The null and empty checks come first, so equals never
        // runs on a missing id.
        if (paymentResult.getStatus() == 1
                && currentPurchase.getAccountIdentifiers() != null
                && !StringUtils.isEmpty(currentPurchase.getAccountIdentifiers().getObfuscatedAccountId())
                && currentPurchase.getAccountIdentifiers().getObfuscatedAccountId().equals(AppController.recruiterRoleId)) {
            Intent intent = new Intent();
            intent.putExtra("PAYMENT_RESULT", true);
            String buyWhich;
            // The value is chosen from the tab that is showing when the callback arrives.
            if (isExclusiveMode) {
                buyWhich = "PAYMENT_RESULT_BUY_HOT_JOB";
            } else {
                buyWhich = "PAYMENT_RESULT_BUY_VIP";
            }
            intent.putExtra("PAYMENT_RESULT_BUY_WHICH", buyWhich);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Builds the order for the BillingManager channel from the SKU at the selected combined index
     * and hands it to submitOrder as three typed pair lists: string fields, integer fields, and
     * the long config id. If skuDetailsList is missing or shorter than the index, no order is
     * submitted, yet productCode is still refreshed afterwards.
     */
    @Override
    public void launchPurchaseFlow() {
        List<Pair<String, String>> bizPairs = new ArrayList<>();
        List<Pair<String, Integer>> channelPairs = new ArrayList<>();
        List<Pair<String, Long>> configPairs = new ArrayList<>();

        if (BillingManager.getInstance().skuDetailsList != null
                && BillingManager.getInstance().skuDetailsList.size() > getSelectedProductIndex()) {
            SkuDetails skuDetails = BillingManager.getInstance().skuDetailsList.get(getSelectedProductIndex());
            bizPairs.add(new Pair<>("code", skuDetails.getSku()));
            bizPairs.add(new Pair<>("jobId", jobId));
            channelPairs.add(new Pair<>("channel", 4));
            // Same bizId rule as createOrder: order type 5 ties the order to the recruiter id,
            // while any other type, and VIP with its fixed order type 4, ties it to the job id.
            // The channel is 4 here and 5 in createOrder.
            if (isExclusiveMode) {
                int orderType = selectedOption.getOrderType();
                channelPairs.add(new Pair<>("orderType", orderType));
                if (orderType == 5) {
                    bizPairs.add(new Pair<>("bizId", AppController.recruiterRoleId));
                } else {
                    bizPairs.add(new Pair<>("bizId", jobId));
                }
            } else {
                channelPairs.add(new Pair<>("orderType", 4));
                bizPairs.add(new Pair<>("bizId", jobId));
            }
            configPairs.add(new Pair<>("hotjobConfigId", hotJobConfigId));
            BillingManager.getInstance().submitOrder(bizPairs, channelPairs, configPairs);
        }

        // Mirrors getSelectedProductCode so that later events carry the code of the option being
        // paid for. The size check guards the index computed from both adapters.
        List<String> productCodes = getProductCodes();
        if (productCodes != null && productCodes.size() > 0 && productCodes.size() > getSelectedProductIndex()) {
            productCode = productCodes.get(getSelectedProductIndex());
        }
    }

    /**
     * Undoes the setActivity call made in initViews, after the base class has done its own
     * teardown.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        BillingManager.getInstance().cancelActivity();
    }

    /**
     * Razorpay failure callback. It logs the same result events as onBackendPaymentError, but with
     * pay_source 1 and the library's error message added. The error code and PaymentData are not
     * used, and the screen stays open so the user can choose again.
     */
    @Override
    public void onPaymentError(int i, String s, PaymentData paymentData) {
        LogUtils.logInfoArgs("HotJobAndVipActivity", "onPaymentError : " + s);
        if (isExclusiveMode) {
            if (isHotJob) {
                EventRecorder.logUserEvent("recruiterExclusiveJobPaymentResult", new HashMap<String, String>() {
                    {
                        put("recruiter_id", AppController.recruiterRoleId);
                        put("job_id", jobId);
                        put("product_code", productCode);
                        put("return_backend_pay_result", "0");
                        put("page_type", "1");
                        put("source_type", sourceType + "");
                        put("source_code", sourceCode + "");
                        put("traceid", traceId);
                        put("pay_source", "1");
                        put("error_message", s);
                        if (selectedOption.getOrderType() == 5) {
                            put("card_type", "1");
                        } else {
                            put("card_type", "0");
                        }
                    }
                });
            } else {
                EventRecorder.logUserEvent("recruiterNormalJobPaymentResult", new HashMap<String, String>() {
                    {
                        put("recruiter_id", AppController.recruiterRoleId);
                        put("job_id", jobId);
                        put("product_code", productCode);
                        put("return_backend_pay_result", "0");
                        put("page_type", "1");
                        put("source_type", sourceType + "");
                        put("source_code", sourceCode + "");
                        put("traceid", traceId);
                        put("pay_source", "1");
                        put("error_message", s);
                        if (selectedOption.getOrderType() == 5) {
                            put("card_type", "1");
                        } else {
                            put("card_type", "0");
                        }
                    }
                });
            }
        } else {
            EventRecorder.logUserEvent("recruiterVIPPaymentResult", new HashMap<String, String>() {
                {
                    put("recruiter_id", AppController.recruiterRoleId);
                    put("job_id", jobId);
                    put("page_type", "3");
                    put("return_backend_pay_result", "0");
                    put("product_code", productCode);
                    put("traceid", traceId);
                    put("pay_source", "1");
                    put("error_message", s);
                }
            });
        }
    }

    /**
     * Razorpay success callback. Unlike onBackendPaymentResult, it logs success and finishes
     * without any account check and without a PAYMENT_RESULT_BUY_WHICH extra.
     */
    @Override
    public void onPaymentSuccess(String s, PaymentData paymentData) {
        LogUtils.logInfoArgs("HotJobAndVipActivity", "onPaymentSuccess : " + s);
        if (isExclusiveMode) {
            if (isHotJob) {
                EventRecorder.logUserEvent("recruiterExclusiveJobPaymentResult", new HashMap<String, String>() {
                    {
                        put("recruiter_id", AppController.recruiterRoleId);
                        put("job_id", jobId);
                        put("product_code", productCode);
                        put("return_backend_pay_result", "1");
                        put("page_type", "1");
                        put("source_type", sourceType + "");
                        put("source_code", sourceCode + "");
                        put("traceid", traceId);
                        put("pay_source", "1");
                        if (selectedOption.getOrderType() == 5) {
                            put("card_type", "1");
                        } else {
                            put("card_type", "0");
                        }
                    }
                });
            } else {
                EventRecorder.logUserEvent("recruiterNormalJobPaymentResult", new HashMap<String, String>() {
                    {
                        put("recruiter_id", AppController.recruiterRoleId);
                        put("job_id", jobId);
                        put("product_code", productCode);
                        put("return_backend_pay_result", "1");
                        put("page_type", "1");
                        put("source_type", sourceType + "");
                        put("source_code", sourceCode + "");
                        put("traceid", traceId);
                        put("pay_source", "1");
                        if (selectedOption.getOrderType() == 5) {
                            put("card_type", "1");
                        } else {
                            put("card_type", "0");
                        }
                    }
                });
            }
        } else {
            EventRecorder.logUserEvent("recruiterVIPPaymentResult", new HashMap<String, String>() {
                {
                    put("recruiter_id", AppController.recruiterRoleId);
                    put("job_id", jobId);
                    put("page_type", "3");
                    put("return_backend_pay_result", "1");
                    put("product_code", productCode);
                    put("traceid", traceId);
                    put("pay_source", "1");
                }
            });
        }

        Intent intent = new Intent();
        intent.putExtra("PAYMENT_RESULT", true);
        setResult(RESULT_OK, intent);
        finish();

        // Posted rather than called directly, so the toast is queued on the main looper after
        // finish has been requested.
        mainHandler.post(() -> showPurchaseSuccessToast());
    }

    /**
     * Binds the views, creates every adapter with an empty list and wires the click handlers,
     * starting with the pay popup from showPayBottomView. bindData, getProductCodes and the pay
     * handlers all use these adapters and views, so this setup must be complete before
     * loadHotJobAndVip delivers data.
     */
    @Override
    protected void initListeners() {
        showPayBottomView();
        vipCenterTitle = findViewById(R.id.vip_center_title);
        vipTipsRolling = findViewById(R.id.vip_tips);
        vipTipsLayout = findViewById(R.id.vip_tips_ll);
        filterArrow = findViewById(R.id.filter_arrow);
        badgeArrow = findViewById(R.id.badge_arrow);
        searchText = findViewById(R.id.search_text);
        badgeText = findViewById(R.id.badge_text);
        badgeLayout = findViewById(R.id.badge_ll);
        // Tapping the badge row toggles its text and flips the arrow between the up and down
        // icons; the search row below works the same way.
        badgeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
            @Override
            public void onClick(View view) {
                if (searchText.getVisibility() == View.VISIBLE) {
                    searchText.setVisibility(View.GONE);
                    filterArrow.setBackgroundResource(R.drawable.ic_vip_arrow_down);
                } else {
                    searchText.setVisibility(View.VISIBLE);
                    filterArrow.setBackgroundResource(R.drawable.ic_vip_arrow_up);
                }
            }
        });

        vipMoreTopLayout = findViewById(R.id.vip_more_top_rl);
        vipJobMoreTopLayout = findViewById(R.id.vip_job_more_top_rl);
        jobMoreTop = findViewById(R.id.tv_vip_job_more_top);
        vipMoreTop = findViewById(R.id.tv_vip_more_top);
        benefitsLayout = findViewById(R.id.job_benefits_ll);
        refreshButton = findViewById(R.id.refresh_btn);
        refreshButton.setOnClickListener(this::onRefreshClicked);
        bottomView = findViewById(R.id.bottom_view);
        contentView = findViewById(R.id.content_view);
        networkErrorLayout = findViewById(R.id.network_error_layout);
        hotJobLearnMore = findViewById(R.id.hotjob_learnmore);
        hotJobLearnMore.setOnClickListener(this::onLearnMoreClicked);
        findViewById(R.id.back_btn).setOnClickListener(this::onBackClicked);
        vipLearnMore = findViewById(R.id.learnmore_vip);
        // Opens the VIP learn-more page in the in-app web view only when the response has a
        // non-empty link. bindData makes this text visible only in that case and shows the
        // agreements list otherwise.
        vipLearnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (jobData != null && jobData.getVipPage() != null) {
                    VipPage vipBean = jobData.getVipPage();
                    if (!TextUtils.isEmpty(vipBean.getLearnMore())) {
                        ObtelinWebViewActivity.start(HotJobAndVipActivity.this, vipBean.getLearnMore(), "JobPortal");
                    }
                }
            }
        });

        benefitsRecycler = findViewById(R.id.benefits_recyclerview);
        benefitsRecycler.setLayoutManager(new LinearLayoutManager(this));
        // Each list starts empty, and bindData replaces its data with setNewData once the response
        // arrives. hotJobAdapter and vipAdapter share one item layout.
        benefitsAdapter = new HotJobBenefitsAdapter(R.layout.item_benefits_show, new ArrayList<>());
        benefitsRecycler.setAdapter(benefitsAdapter);
        hotJobRecycler = findViewById(R.id.vip_hotjob_recyclerview);
        hotJobRecycler.setLayoutManager(new LinearLayoutManager(this));
        hotJobAdapter = new HotJobAdapter(this, R.layout.item_pay_vip_card, new ArrayList<>());
        hotJobRecycler.setAdapter(hotJobAdapter);

        hotJobLearnMoreRecycler = findViewById(R.id.learnmore_hotjob_recyclerview);
        hotJobLearnMoreRecycler.setLayoutManager(new LinearLayoutManager(this));
        hotJobLearnMoreAdapter = new LearnMoreAdapter(this, R.layout.item_pay_learnmore, new ArrayList<>());
        hotJobLearnMoreRecycler.setAdapter(hotJobLearnMoreAdapter);

        vipRecycler = findViewById(R.id.vip_vip_recyclerview);
        vipRecycler.setLayoutManager(new LinearLayoutManager(this));
        vipAdapter = new VipPayAdapter(this, R.layout.item_pay_vip_card, new ArrayList<>());
        vipRecycler.setAdapter(vipAdapter);

        vipLearnMoreRecycler = findViewById(R.id.learnmore_vip_recyclerview);
        vipLearnMoreRecycler.setLayoutManager(new LinearLayoutManager(this));
        vipLearnMoreAdapter = new LearnMoreAdapter(this, R.layout.item_pay_learnmore, new ArrayList<>());
        vipLearnMoreRecycler.setAdapter(vipLearnMoreAdapter);

        summaryText = findViewById(R.id.summary);
        payButton = findViewById(R.id.btn_pay);
        saveTag = findViewById(R.id.save_tag);
        titleView = findViewById(R.id.hltv_title);
        leftTitle = findViewById(R.id.left_title);
        leftContent = findViewById(R.id.left_content);
        rightTitle = findViewById(R.id.right_title);
        rightContent = findViewById(R.id.right_content);
        hotJobTab = findViewById(R.id.vip_center_hotjob);
        priceText = findViewById(R.id.right_pirce);
        vipTab = findViewById(R.id.vip_center_vip);
        switchBg = findViewById(R.id.switch_bg);
        switchLeft = findViewById(R.id.switch_left);
        // Left half of the tab switch: logs switch_type 2 and shows the per-job tab. The right
        // half logs switch_type 1 and shows VIP. Both take the event name from isHotJob, not from
        // the current tab.
        switchLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isHotJob) {
                    EventRecorder.logUserEvent("recruiterVIPExclusiveSwitchJobPageClick", new HashMap<String, String>() {
                        {
                            put("recruiter_id", AppController.recruiterRoleId);
                            put("job_id", jobId);
                            put("switch_type", "2");
                            put("traceid", traceId);
                        }
                    });
                } else {
                    EventRecorder.logUserEvent("recruiterVIPNormalSwitchJobPageClick", new HashMap<String, String>() {
                        {
                            put("recruiter_id", AppController.recruiterRoleId);
                            put("job_id", jobId);
                            put("switch_type", "2");
                            put("traceid", traceId);
                        }
                    });
                }
                showExclusiveJobPage();
            }
        });
        switchRight = findViewById(R.id.switch_right);
        switchRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isHotJob) {
                    EventRecorder.logUserEvent("recruiterVIPExclusiveSwitchJobPageClick", new HashMap<String, String>() {
                        {
                            put("recruiter_id", AppController.recruiterRoleId);
                            put("job_id", jobId);
                            put("switch_type", "1");
                            put("traceid", traceId);
                        }
                    });
                } else {
                    EventRecorder.logUserEvent("recruiterVIPNormalSwitchJobPageClick", new HashMap<String, String>() {
                        {
                            put("recruiter_id", AppController.recruiterRoleId);
                            put("job_id", jobId);
                            put("switch_type", "1");
                            put("traceid", traceId);
                        }
                    });
                }
                showVipPage();
            }
        });

        tipsButton = findViewById(R.id.ib_tips);
        // Builds the tips popup on the first tap only and reuses it afterwards. The arrow offset
        // is computed from the button position at that moment and is not recalculated later.
        trackViewClick(tipsButton, "tips", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (tipsPopup == null) {
                    int[] locations = new int[2];
                    tipsButton.getLocationInWindow(locations);
                    // Sizes are given in dp and converted to pixels, and the arrow is clamped to
                    // the screen. With a scale of 3 on a 1080 px screen, leftMargin is 18,
                    // arrowMargin 90 and eleWidth 33. A button centred at 100 px (at most
                    // 90+18+16=124) gets a margin of 18; one centred at 1030 (at least
                    // 1080-90-18-16=956) gets 1080-180-18-33=849; one centred at 500 gets
                    // 500-90-16=394.
                    int arrowWidth = 11;
                    int padding = 6;
                    int margin = 30;
                    int leftMargin = DensityUtils.dp2px(AppController.appContext, padding);
                    int arrowMargin = DensityUtils.dp2px(AppController.appContext, margin);
                    int eleWidth = DensityUtils.dp2px(AppController.appContext, arrowWidth);
                    int screenWidth = ScreenUtils.getScreenWidth(AppController.appContext);
                    tipsPopup = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    View popView = getLayoutInflater().inflate(R.layout.pop_tips, null);
                    tipsContent = popView.findViewById(R.id.tv_content);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) popView.findViewById(R.id.iv_arrow).getLayoutParams();
                    int arrowCenter = (tipsButton.getRight() - tipsButton.getLeft()) / 2 + locations[0];
                    if (arrowCenter <= arrowMargin + leftMargin + eleWidth / 2) {
                        params.leftMargin = leftMargin;
                    } else if (arrowCenter >= screenWidth - arrowMargin - leftMargin - eleWidth / 2) {
                        params.leftMargin = screenWidth - arrowMargin * 2 - leftMargin - eleWidth;
                    } else {
                        params.leftMargin = arrowCenter - arrowMargin - eleWidth / 2;
                    }
                    tipsPopup.setContentView(popView);
                    tipsPopup.setOutsideTouchable(true);
                    tipsPopup.setFocusable(true);
                    // The empty background is set alongside setOutsideTouchable and setFocusable
                    // so that touches outside the popup close it.
                    tipsPopup.setBackgroundDrawable(new ColorDrawable());
                }
                // The text is refreshed on every tap from the current tab's tips. When that tab
                // has no tips nothing is shown, which matches the tipsButton visibility set by the
                // page switch.
                if (isExclusiveMode) {
                    if (jobData != null && jobData.getExclusiveJob() != null && jobData.getExclusiveJob().getTips() != null) {
                        tipsContent.setText(jobData.getExclusiveJob().getTips());
                        PopupWindowCompat.showAsDropDown(tipsPopup, tipsButton, 0, 0, Gravity.START);
                    }
                } else {
                    if (jobData != null && jobData.getVipPage() != null && jobData.getVipPage().getTips() != null) {
                        tipsContent.setText(jobData.getVipPage().getTips());
                        PopupWindowCompat.showAsDropDown(tipsPopup, tipsButton, 0, 0, Gravity.START);
                    }
                }
            }
        });
    }

    /**
     * Reads the intent extras written by start(), so the keys here and there must match; missing
     * extras fall back to false, 0 or null. Preloading Checkout and loading the pay config here
     * lets AppConfig.payConfig fill before the first pay tap, because the pay handlers only retry
     * the load when the config is still null.
     */
    @Override
    protected void initViews() {
        Checkout.preload(AppController.appContext);
        PayConfigLoader.loadPayConfig();
        traceId = StringHelper.generateUuid();
        isHotJob = getIntent().getBooleanExtra("isHotJob", false);

        sourceType = getIntent().getIntExtra("source_type", 0);
        sourceCode = getIntent().getIntExtra("source_code", 0);
        jobId = getIntent().getStringExtra("JOB_ID");
        hotJobConfigId = getIntent().getLongExtra("HOT_JOB_CONFIG_ID", 0);
        // Registers this activity with the BillingManager singleton; onDestroy calls
        // cancelActivity to undo it.
        BillingManager.getInstance().setActivity(this);
    }

    /**
     * Only hides the loading indicator; it does not reload any data.
     */
    private void refreshPage() {
        dismissLoading();
    }

    /**
     * Retry button on the network-error layout, which repeats the full load.
     */
    private void onRefreshClicked(View view) {
        loadHotJobAndVip();
    }

    private void onBackClicked(View view) {
        showExitDialog();
    }

    /**
     * Starts the only data load. The page stays under the loading indicator until the API answers.
     */
    @Override
    protected void initData() {
        loadHotJobAndVip();
    }

    /**
     * Used by both the system back key and the back arrow. When BillingManager has not loaded
     * SKUs, the screen closes at once with PAYMENT_RESULT false. Otherwise a confirm dialog asks
     * first, using the server texts from the exclusive job's cancelPage, or fixed fallback texts
     * when any step of that path is null. The cancelPage texts are used on both tabs.
     */
    private void showExitDialog() {
        if (!BillingManager.getInstance().skuLoaded) {
            Intent intent = new Intent();
            intent.putExtra("PAYMENT_RESULT", false);
            setResult(RESULT_OK, intent);
            finish();
            return;
        }

        TitleContentTextBtnDialog dialog;
        if (jobData == null || jobData.getExclusiveJob() == null || jobData.getExclusiveJob().getCancelPage() == null) {
            dialog = new TitleContentTextBtnDialog(this, "Are you sure you want to return to the previous page?",
                    "Publishing this job will give you access to a 200% larger candidate pool.",
                    getString(R.string.cancel), getString(R.string.yes));
        } else {
            dialog = new TitleContentTextBtnDialog(this, jobData.getExclusiveJob().getCancelPage().getTitle(),
                    jobData.getExclusiveJob().getCancelPage().getDescription(),
                    jobData.getExclusiveJob().getCancelPage().getCancelBtnMsg(),
                    jobData.getExclusiveJob().getCancelPage().getConfirmBtnMsg());

        }
        // Copied into a local that is never reassigned, because dialog is assigned in two branches
        // and the anonymous listener can only capture an effectively final variable.
        TitleContentTextBtnDialog currentDialog = dialog;
        dialog.setDialogListener(new TitleContentTextBtnDialog.DialogListener() {
            @Override
            public void onConfirm() {
                currentDialog.dismiss();
                Intent resultIntent = new Intent();
                resultIntent.putExtra("PAYMENT_RESULT", false);
                setResult(RESULT_OK, resultIntent);
                finish();
            }

            @Override
            public void onCancel() {
                currentDialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Launches this screen for a result. The caller receives RESULT_OK with PAYMENT_RESULT true
     * after a purchase and false on exit, and matches the answer through requestCode.
     */
    public static void start(Activity activity, int sourceType, int sourceCode, String jobID, long hotJobConfigId, int requestCode, boolean isHotJob) {
        Intent intent = new Intent(activity, HotJobAndVipActivity.class);
        intent.putExtra("source_type", sourceType);
        intent.putExtra("source_code", sourceCode);
        intent.putExtra("JOB_ID", jobID);
        intent.putExtra("HOT_JOB_CONFIG_ID", hotJobConfigId);
        intent.putExtra("isHotJob", isHotJob);
        activity.startActivityForResult(intent, requestCode);
    }

    // 创建订单
    private void createOrder() {
        // Builds the Razorpay order request: channel 5, the current productCode, and the same
        // orderType and bizId rule as launchPurchaseFlow. On success the server's order id goes to
        // openCheckout; on an API error only a centred toast appears.
        JsonObject requestBody = new JsonObject();
        requestBody.addProperty("code", productCode);
        requestBody.addProperty("channel", 5);
        requestBody.addProperty("jobId", jobId);
        if (isExclusiveMode) {
            int orderType = selectedOption.getOrderType();
            requestBody.addProperty("orderType", orderType);
            if (orderType == 5) {
                requestBody.addProperty("bizId", AppController.recruiterRoleId);
            } else {
                requestBody.addProperty("bizId", jobId);
            }
        } else {
            requestBody.addProperty("orderType", 4);// VIP
            requestBody.addProperty("bizId", jobId);
        }
        requestBody.addProperty("hotjobConfigId", hotJobConfigId);
        // The observer splits the response: failures go to onApiError, and the created order
        // arrives in onNext.
        ApiClient.getInstance().getApiService().postOrderInfo(requestBody)
                .compose(ApiRequests.commonTransformer())
                .subscribe(new ApiErrorObserver<OrderInfo>() {
                    @Override
                    protected void onApiError(ApiException exception) {
                        ToastUtils.showCenterToast(exception.getDisplayMessage());
                    }

                    @Override
                    public void onNext(@NonNull OrderInfo orderInfo) {
                        openCheckout(orderInfo.getOrderId());
                    }
                });
    }

    /**
     * Returns the code at the combined index and also stores it in productCode. Calling it while
     * building an event therefore changes what later events and createOrder send. It returns null
     * when the index is out of range, leaving productCode unchanged.
     */
    private String getSelectedProductCode() {
        List<String> productCodes = getProductCodes();
        if (productCodes != null && productCodes.size() > 0 && productCodes.size() > getSelectedProductIndex()) {
            productCode = productCodes.get(getSelectedProductIndex());
            return productCode;
        }
        return null;
    }

    // 拉起 Razorpay 支付页
    private void openCheckout(String orderId) {
        // Without a pay config there is no key id, so the checkout is skipped without any message,
        // even though the order from createOrder already exists.
        if (AppConfig.payConfig == null) {
            return;
        }
        Checkout checkout = new Checkout();
        checkout.setKeyID(AppConfig.payConfig.getKeyId());
        JSONObject options = new JSONObject();
        String name;
        // The description comes from the selected option of the current tab: the days text for
        // per-job, the membership name for VIP. It reads the adapters' selection, not
        // selectedOption.
        if (isExclusiveMode) {
            name = hotJobAdapter.getData().get(hotJobAdapter.getSelectedPosition()).getTotalDaysStr();
        } else {
            name = vipAdapter.getData().get(vipAdapter.getSelectedIndex()).getMembershipName();
        }
        // Any JSONException is only printed, and the checkout does not open. The prefill object
        // stays empty when no recruiter info is available.
        try {
            options.put("order_id", orderId);
            options.put("name", "JobPortal");
            options.put("description", name);
            options.put("theme.color", "#00CCB4");
            options.put("send_sms_hash", true);
            options.put("image", AppConfig.paymentHeadPicUrl);
            JSONObject preFill = new JSONObject();
            RecruiterInfo recruiterInfo = AppController.getRecruiterInfo();
            if (recruiterInfo != null) {
                preFill.put("email", recruiterInfo.getEmail());
                preFill.put("contact", recruiterInfo.getMobile());
            }
            options.put("prefill", preFill);
            checkout.open(this, options);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void showPurchaseSuccessToast() {
        ToastUtils.showCenterToast("You’ve purchased successfully");
    }

    // 展示支付选择 pop
    private void showPayBottomView() {
        // Built once in initListeners, using the default channel from the pay config at that
        // moment, or null when the config has not loaded yet.
        PayConfigBean payConfigBean = AppConfig.payConfig;
        String defaultChannel = null;
        if (payConfigBean != null) {
            defaultChannel = payConfigBean.getDefaultChannel();
        }
        PayBottomView payBottomView = new PayBottomView(this, defaultChannel);
        // The callback receives the chosen channel index: 5 creates a Razorpay order and 4 starts
        // the BillingManager flow. Any other index neither pays nor dismisses, but the select
        // event is still logged, with pay_source 1.
        payBottomView.setOnBuyButtonClickListener((index) -> {
            if (index == 5) {
                createOrder();
                payBottomView.dismiss();
            } else if (index == 4) {
                BillingManager.getInstance().startPayment();
                payBottomView.dismiss();
            }
            if (isExclusiveMode) {
                EventRecorder.logUserEvent("recruiterExclusiveJobPaySelectClick", new HashMap<String, String>() {
                    {
                        put("recruiter_id", AppController.recruiterRoleId);
                        put("job_id", jobId);
                        put("source_type", sourceType == 1 ? "1" : "3");
                        put("source_code", String.valueOf(sourceCode));
                        put("product_code", productCode);
                        put("page_type", "1");
                        put("traceid", traceId);
                        put("pay_source", index == 4 ? "0" : "1");
                    }
                });
            } else {
                EventRecorder.logUserEvent("recruiterVIPPaySelectClick", new HashMap<String, String>() {
                    {
                        put("recruiter_id", AppController.recruiterRoleId);
                        put("job_id", jobId);
                        put("source_type", sourceType == 1 ? "1" : "3");
                        put("source_code", String.valueOf(sourceCode));
                        put("product_code", productCode);
                        put("page_type", "3");
                        put("traceid", traceId);
                        put("pay_source", index == 4 ? "0" : "1");
                    }
                });
            }
        });
        // The pay button shows this popup only when the config offers both channel 4 and channel
        // 5.
        payPopup = new XPopup.Builder(this)
                .setCancelable(true)
                .asCustom(payBottomView);
    }

    // 点击Learn more 事件处理
    private void onLearnMoreClicked(View view) {
        // Logs the click before checking the link, so a click with an empty link is still counted.
        // page_type is 2 when the screen was opened for a hot job and 1 otherwise, unlike the pay
        // events, which use 1 in both cases.
        if (jobData != null && jobData.getExclusiveJob() != null) {
            EventRecorder.logUserEvent("recruiterPaymentLearnMoreClick", new HashMap<String, String>() {
                {
                    put("recruiter_id", AppController.recruiterRoleId);
                    put("job_id", jobId);
                    put("traceid", traceId);
                    put("page_type", isHotJob ? "2" : "1");
                }
            });
            HotJobAndVipBean.ExclusiveJob exclusiveJob = jobData.getExclusiveJob();
            if (!TextUtils.isEmpty(exclusiveJob.getLearnMoreUrl())) {
                ObtelinWebViewActivity.start(this, exclusiveJob.getLearnMoreUrl(), "JobPortal");
            }
        }
    }

    /**
     * Shows the loader and requests the combined page with type 2 when isHotJob is set and 1
     * otherwise. On success it switches off the error layout before bindData fills the views. On
     * failure the content and bottom bar are hidden behind the error layout, whose refresh button
     * calls this method again.
     */
    private void loadHotJobAndVip() {
        showLoading2();
        (isHotJob ? ApiClient.getInstance().getApiService().getListJobAndVipRecommend(2)
                : ApiClient.getInstance().getApiService().getListJobAndVipRecommend(1))
                .compose(ApiRequests.commonTransformer())
                .subscribe(new ApiErrorObserver<HotJobAndVipBean>() {
                    @Override
                    protected void onApiError(ApiException exception) {
                        setNetworkError(true);
                        dismissLoading();
                    }

                    @Override
                    public void onNext(HotJobAndVipBean hotJobAndVipBean) {
                        setNetworkError(false);
                        dismissLoading();
                        bindData(hotJobAndVipBean);
                    }
                });
    }

    /**
     * Error and content are shown one at a time. The bottom pay bar is hidden together with the
     * content, so no payment can start without page data.
     */
    private void setNetworkError(boolean isNetworkError) {
        if (isNetworkError) {
            networkErrorLayout.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.GONE);
            bottomView.setVisibility(View.GONE);
        } else {
            networkErrorLayout.setVisibility(View.GONE);
            contentView.setVisibility(View.VISIBLE);
            bottomView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stops any running roll before hiding or rebinding the view, so a reload never leaves an old
     * roll running. The messages are copied into a CharSequence list because the rolling adapter
     * is typed on CharSequence and returns each item unchanged.
     */
    private void showConsumerScroll(ConsumerScrollBean bean) {
        if (bean == null || !bean.isShowScroll()) {
            vipTipsLayout.setVisibility(View.GONE);
            vipTipsRolling.stopRolling();
        } else {
            vipTipsRolling.stopRolling();
            vipTipsLayout.setVisibility(View.VISIBLE);
            List<CharSequence> arrayList = new ArrayList<>();
            for (String message : bean.getMessages()) {
                arrayList.add(message);
            }
            vipTipsRolling.setDataSetAdapter(new RollingTextAdapter<CharSequence>(arrayList) {
                @Override
                protected CharSequence getText(CharSequence data) {
                    return data;
                }
            });
            vipTipsRolling.startRolling();
        }
    }

    /**
     * job: 职位专属，vipPage：VIP购买入口
     *
     * @param hotJobAndVipBean
     */
    private void bindData(HotJobAndVipBean hotJobAndVipBean) {
        // Fills both tabs only when the response has both an exclusive job and a VIP page. If
        // either is missing, the lists keep their old data, but a tab is still chosen and the
        // button is still refreshed. Inside the block it logs the page view, fills the texts, and
        // preselects options before handing each adapter its data.
        jobData = hotJobAndVipBean;
        if (jobData != null && jobData.getExclusiveJob() != null && jobData.getVipPage() != null) {
            HotJobAndVipBean.ExclusiveJob hotJobBean = jobData.getExclusiveJob();
            VipPage vipBean = jobData.getVipPage();
            // The map is built while isExclusiveMode still holds the tab from before this response
            // (it starts true), so discount_code comes from that tab's section.
            HashMap<String, String> params = new HashMap<String, String>() {
                {
                    put("recruiter_id", AppController.recruiterRoleId);
                    put("job_id", jobId);
                    put("source_type", String.valueOf(sourceType));
                    put("source_code", String.valueOf(sourceCode));
                    put("traceid", traceId);

                    if (isExclusiveMode) {
                        put("discount_code", hotJobBean.getDiscountCode() + "");
                    } else {
                        put("discount_code", vipBean.getDiscountCode() + "");
                    }
                }
            };
            if (isHotJob) {
                EventRecorder.logUserEvent("recruiterVIPExclusiveSwitchPayPageView", params);
            } else {
                EventRecorder.logUserEvent("recruiterVIPNormalSwitchPayPageView", params);
            }
            if (TextUtils.isEmpty(vipBean.getMiddleText())) {
                vipMoreTopLayout.setVisibility(View.GONE);
            } else {
                vipMoreTopLayout.setVisibility(View.VISIBLE);
                vipMoreTop.setText(vipBean.getMiddleText());
            }
            if (TextUtils.isEmpty(hotJobBean.getMiddleText())) {
                vipJobMoreTopLayout.setVisibility(View.GONE);
            } else {
                vipJobMoreTopLayout.setVisibility(View.VISIBLE);
                jobMoreTop.setText(hotJobBean.getMiddleText());
            }
            // When a learn-more link exists, the text link replaces the agreements list; when the
            // link is empty, the list is shown instead. The per-job section below uses the same
            // swap.
            if (TextUtils.isEmpty(vipBean.getLearnMore())) {
                vipLearnMoreRecycler.setVisibility(View.VISIBLE);
                vipLearnMore.setVisibility(View.GONE);
            } else {
                vipLearnMoreRecycler.setVisibility(View.GONE);
                vipLearnMore.setVisibility(View.VISIBLE);
            }
            if (TextUtils.isEmpty(hotJobBean.getLearnMoreUrl())) {
                hotJobLearnMore.setVisibility(View.GONE);
                hotJobLearnMoreRecycler.setVisibility(View.VISIBLE);
            } else {
                hotJobLearnMore.setVisibility(View.VISIBLE);
                hotJobLearnMoreRecycler.setVisibility(View.GONE);
            }
            vipCenterTitle.setText(vipBean.getPurchaseOptionTitle());
            leftTitle.setText(hotJobBean.getTabTitle());
            leftContent.setText(hotJobBean.getTabContent());
            rightTitle.setText(vipBean.getTabTitle());
            rightContent.setText(vipBean.getTabContent());
            priceText.setText(vipBean.getTabBtnContent());
            if (hotJobBean.getBenefits() == null || hotJobBean.getBenefits().size() == 0) {
                benefitsLayout.setVisibility(View.GONE);
            } else {
                benefitsLayout.setVisibility(View.VISIBLE);
                benefitsAdapter.setNewData(hotJobBean.getBenefits());
            }

            hotJobLearnMoreAdapter.setNewData(hotJobBean.getAgreements());
            // The last option flagged as default wins, because later matches overwrite earlier
            // ones; if none is flagged, the adapter keeps its previous selection. The position is
            // set before setNewData so the first draw already shows it.
            for (int i = 0; i < hotJobBean.getPurchaseOptions().size(); i++) {
                if (hotJobBean.getPurchaseOptions().get(i).isDefaultShow()) {
                    hotJobAdapter.setSelectedPosition(i);
                }
            }
            hotJobAdapter.setNewData(hotJobBean.getPurchaseOptions());
            // A tap moves the selection, redraws the whole list and rebuilds the pay button for
            // the new option; the VIP list below does the same.
            hotJobAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                    hotJobAdapter.setSelectedPosition(position);
                    hotJobAdapter.notifyDataSetChanged();
                    updatePayButton();
                }
            });

            vipLearnMoreAdapter.setNewData(vipBean.getAgreements());
            for (int i = 0; i < vipBean.getPurchaseOptions().size(); i++) {
                if (vipBean.getPurchaseOptions().get(i).getDefaultShow()) {
                    vipAdapter.setSelectedIndex(i);
                }
            }
            vipAdapter.setNewData(vipBean.getPurchaseOptions());
            vipAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                    vipAdapter.setSelectedIndex(position);
                    vipAdapter.notifyDataSetChanged();
                    updatePayButton();
                }
            });
        }
        // Show Vip
        if ("vipPage".equals(hotJobAndVipBean.getDefaultPage())) {
            // Opens the VIP tab only when defaultPage is exactly vipPage. Any other value,
            // including null, falls to the per-job tab.
            showVipPage();
        } else {
            showExclusiveJobPage();
        }

        // 展示 Consumer scroll
        showConsumerScroll(jobData.getConsumerScroll());

        // 刷新支付按钮
        updatePayButton();
        // Once the views are bound, BillingManager is asked to check and handle any pending order;
        // this is the last step of a successful bind.
        BillingManager.getInstance().checkAndHandleOrder();
    }

    // 展示专属职位信息
    private void showExclusiveJobPage() {
        // Sets isExclusiveMode before updatePayButton so the button, selection index and events
        // switch to the per-job list. The tips button is hidden when this section has no tips,
        // since the popup would have nothing to show.
        if (jobData == null || jobData.getExclusiveJob() == null || jobData.getExclusiveJob().getTips() == null) {
            tipsButton.setVisibility(View.GONE);
        } else {
            tipsButton.setVisibility(View.VISIBLE);
        }
        isExclusiveMode = true;
        hotJobTab.setVisibility(View.VISIBLE);
        vipTab.setVisibility(View.GONE);
        switchBg.setBackgroundResource(R.drawable.bg_switch_vip_left);
        leftTitle.setTextColor(getResources().getColor(R.color.white));
        leftContent.setTextColor(getResources().getColor(R.color.white));
        rightContent.setTextColor(getResources().getColor(R.color.color_primary2));
        rightTitle.setTextColor(getResources().getColor(R.color.color_primary2));
        priceText.setTextColor(getResources().getColor(R.color.color_primary2));
        priceText.setBackgroundResource(R.drawable.bg_small_black_vip);
        if (jobData != null && jobData.getExclusiveJob() != null) {
            HotJobAndVipBean.ExclusiveJob hotJobBean = jobData.getExclusiveJob();
            // The highlighted part of the title is drawn in color_primary1, with no underline and
            // no click action.
            titleView.setSourceText(hotJobBean.getTitle())
                    .setHighlightText(hotJobBean.getHighLightTitle())
                    .setIgnoreCase(false)
                    .setUnderlined(false)
                    .setHighlightColorRes(R.color.color_primary1)
                    .setHighlightClickListener(null)
                    .applyHighlight();
            if (TextUtils.isEmpty(hotJobBean.getState())) {
                summaryText.setVisibility(View.GONE);
            } else {
                summaryText.setVisibility(View.VISIBLE);
                summaryText.setText(hotJobBean.getState());
            }
        }
        updatePayButton();
    }

    // 设置支付按钮
    private void updatePayButton() {
        // Rebuilds the button text, save tag and click handler for the current tab and selection
        // on each call, replacing the previous handler. Per-job options show the save tag when
        // they have a discount; VIP options show it when their save text is non-empty.
        if (isExclusiveMode) {
            if (jobData != null && jobData.getExclusiveJob() != null) {

                // Reads jobData's list at the adapter position. bindData gave the adapter this
                // same list, so the two indexes agree.
                PurchaseOptions purchaseOptionBean = jobData.getExclusiveJob().getPurchaseOptions().get(hotJobAdapter.getSelectedPosition());
                payButton.setText(purchaseOptionBean.getPurchaseButton());
                if (!purchaseOptionBean.isHasDiscount()) {
                    saveTag.setVisibility(View.GONE);
                } else {
                    saveTag.setVisibility(View.VISIBLE);
                    saveTag.setText(purchaseOptionBean.getSaveItem());
                }
                payButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // In this tab getSelectedProductIndex equals the adapter position, so this
                        // fetches the chosen option; it is the only place selectedOption is set.
                        selectedOption = hotJobAdapter.getItem(getSelectedProductIndex());
                        if (isHotJob) {
                            EventRecorder.logUserEvent("recruiterExclusiveJobPayClick", new HashMap<String, String>() {
                                {
                                    put("recruiter_id", AppController.recruiterRoleId);
                                    put("job_id", jobId);
                                    put("product_code", getSelectedProductCode());
                                    put("page_type", "1");
                                    put("source_type", String.valueOf(sourceType));
                                    put("source_code", String.valueOf(sourceCode));
                                    put("traceid", traceId);
                                    if (selectedOption.getOrderType() == 5) {
                                        put("card_type", "1");
                                    } else {
                                        put("card_type", "0");
                                    }
                                }
                            });
                        } else {
                            EventRecorder.logUserEvent("recruiterNormalJobPayClick", new HashMap<String, String>() {
                                {
                                    put("recruiter_id", AppController.recruiterRoleId);
                                    put("job_id", jobId);
                                    put("product_code", getSelectedProductCode());
                                    put("page_type", "1");
                                    put("source_type", String.valueOf(sourceType));
                                    put("source_code", String.valueOf(sourceCode));
                                    put("traceid", traceId);
                                    if (selectedOption.getOrderType() == 5) {
                                        put("card_type", "1");
                                    } else {
                                        put("card_type", "0");
                                    }
                                }
                            });
                        }
                        // Channel routing: with both 4 and 5 configured, the user picks in the
                        // popup; a single 4 starts BillingManager and a single 5 creates a
                        // Razorpay order. Any other channel list does nothing, and a missing
                        // config only triggers a new load, so the user has to tap again.
                        if (AppConfig.payConfig != null) {
                            if (AppConfig.payConfig.getChannelIds().size() > 1 && AppConfig.payConfig.getChannelIds().contains("4") && AppConfig.payConfig.getChannelIds().contains("5")) {
                                payPopup.show(); // show bottom select pay view
                            } else if (AppConfig.payConfig.getChannelIds().size() == 1 && "4".equals(AppConfig.payConfig.getChannelIds().get(0))) {
                                BillingManager.getInstance().startPayment();
                            } else if (AppConfig.payConfig.getChannelIds().size() == 1 && "5".equals(AppConfig.payConfig.getChannelIds().get(0))) {
                                createOrder();
                            }
                        } else {
                            PayConfigLoader.loadPayConfig();
                        }
                    }
                });
            }
        } else {
            if (jobData != null && jobData.getVipPage() != null) {
                VipPage vipBean = jobData.getVipPage();
                // Recruiters who are already VIP get a contact dialog instead of a plan purchase,
                // and no save tag.
                if (vipBean.isVip()) {
                    payButton.setText("Contact us to upgrade VIP Plan");
                    saveTag.setVisibility(View.GONE);
                    payButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            EventRecorder.logUserEvent("recruiterVIPContactToUpgradeClick", new HashMap<String, String>() {
                                {
                                    put("recruiter_id", AppController.recruiterRoleId);
                                    put("job_id", jobId);
                                    put("page_type", "3");
                                    put("traceid", traceId);
                                }
                            });
                            new ContactUsDialog(HotJobAndVipActivity.this).show();
                        }
                    });
                } else {
                    // The VIP path does not set selectedOption; in VIP mode createOrder and
                    // launchPurchaseFlow use the fixed order type 4 instead.
                    PurchaseOptions purchaseOptionBean = vipBean.getPurchaseOptions().get(vipAdapter.getSelectedIndex());
                    payButton.setText(purchaseOptionBean.getPurchaseButton());
                    if (TextUtils.isEmpty(purchaseOptionBean.getSaveItem())) {
                        saveTag.setVisibility(View.GONE);
                    } else {
                        saveTag.setVisibility(View.VISIBLE);
                        saveTag.setText(purchaseOptionBean.getSaveItem());
                    }
                    payButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            EventRecorder.logUserEvent("recruiterVIPPayClick", new HashMap<String, String>() {
                                {
                                    put("product_code", getSelectedProductCode());
                                    put("recruiter_id", AppController.recruiterRoleId);
                                    put("job_id", jobId);
                                    put("page_type", "3");
                                    put("traceid", traceId);
                                }
                            });

                            // Same channel routing as the per-job button.
                            if (AppConfig.payConfig != null) {
                                if (AppConfig.payConfig.getChannelIds().size() > 1 && AppConfig.payConfig.getChannelIds().contains("4") && AppConfig.payConfig.getChannelIds().contains("5")) {
                                    payPopup.show(); // show bottom select pay view
                                } else if (AppConfig.payConfig.getChannelIds().size() == 1 && "4".equals(AppConfig.payConfig.getChannelIds().get(0))) {
                                    BillingManager.getInstance().startPayment();
                                } else if (AppConfig.payConfig.getChannelIds().size() == 1 && "5".equals(AppConfig.payConfig.getChannelIds().get(0))) {
                                    createOrder();
                                }
                            } else {
                                PayConfigLoader.loadPayConfig();
                            }
                        }
                    });
                }
            }
        }
    }

    // Vip Page
    private void showVipPage() {
        // Mirror of showExclusiveJobPage: it clears isExclusiveMode, moves the tab visuals to the
        // right side, shows the VIP main title and content, then rebuilds the pay button for the
        // VIP list.
        if (jobData == null || jobData.getVipPage() == null || jobData.getVipPage().getTips() == null) {
            tipsButton.setVisibility(View.GONE);
        } else {
            tipsButton.setVisibility(View.VISIBLE);
        }
        isExclusiveMode = false;
        hotJobTab.setVisibility(View.GONE);
        vipTab.setVisibility(View.VISIBLE);
        switchBg.setBackgroundResource(R.drawable.bg_switch_vip_right);
        leftTitle.setTextColor(getResources().getColor(R.color.color_primary2));
        leftContent.setTextColor(getResources().getColor(R.color.color_primary2));
        rightContent.setTextColor(getResources().getColor(R.color.white));
        rightTitle.setTextColor(getResources().getColor(R.color.white));
        priceText.setTextColor(getResources().getColor(R.color.white));
        priceText.setBackgroundResource(R.drawable.bg_small_white_vip);
        if (jobData != null && jobData.getVipPage() != null) {
            VipPage vipBean = jobData.getVipPage();
            titleView.setSourceText(vipBean.getMainTitle())
                    .setHighlightText(vipBean.getHighLightTitle())
                    .setIgnoreCase(false)
                    .setUnderlined(false)
                    .setHighlightColorRes(R.color.color_primary1)
                    .setHighlightClickListener(null)
                    .applyHighlight();
            if (TextUtils.isEmpty(vipBean.getMainContent())) {
                summaryText.setVisibility(View.GONE);
            } else {
                summaryText.setVisibility(View.VISIBLE);
                summaryText.setText(vipBean.getMainContent());
            }
        }
        updatePayButton();
    }

    @Override
    public void onPurchaseFlowEnded() {
        // Posted to the main looper so dismissLoading runs on the UI thread whichever thread
        // delivers the callback; onPaymentCancelled below does the same.
        mainHandler.post(() -> {
            refreshPage();
        });
    }

    @Override
    public void onPaymentCancelled() {
        mainHandler.post(() -> {
            refreshPage();
        });
    }

    @Override
    public void onBackPressed() {
        // Routes the system back key through the same exit check as the back arrow instead of
        // closing directly.
        showExitDialog();
    }

    @Override
    public void onExternalWalletSelected(String s, PaymentData paymentData) {
        // Only logs the wallet name; no payment step follows here.
        LogUtils.logInfoArgs("HotJobAndVipActivity", "onExternalWalletSelected : " + s);
    }
}
