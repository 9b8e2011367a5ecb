/*
 * Shows a two-tab purchase page, with chat packages on one side and VIP plans on the other, filled
 * from a single API response. It passes the chosen product either to Google Play billing through
 * the shared BillingManager or to Razorpay checkout after the backend creates an order. initViews
 * registers the activity with BillingManager, and initData fetches the page. bindChatsAndVipData
 * then fills the adapters and picks the starting tab, and showChatsPage and showVipPage call
 * updatePayButton to rewire the pay button for that tab. The chatsSelected flag decides which
 * selection, event names and orderType are used. productCode holds the last resolved product code.
 * The billing and Razorpay callbacks log events and may finish the activity with a PAYMENT_RESULT
 * extra.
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

import rolling.RollingTextAdapter;

import in.obtelin.R;
import in.obtelin.app.AppController;
import in.obtelin.app.ObtelinWebViewActivity;
import in.obtelin.common.bean.OrderInfo;
import in.obtelin.common.bean.PaymentResult;
import in.obtelin.common.bean.RecruiterInfo;
import in.obtelin.common.view.ChatBenefitRetainDialog;
import in.obtelin.common.view.ContactUsDialog;
import in.obtelin.common.view.HighLightAndClickTextView;
import in.obtelin.common.view.PayBottomView;
import in.obtelin.common.view.verticalrollingtext.VerticalRollingTextView;
import in.obtelin.net.exception.ApiException;
import in.obtelin.recruiter.adapter.ChatsPayAdapter;
import in.obtelin.recruiter.adapter.LearnMoreAdapter;
import in.obtelin.recruiter.adapter.VipPayAdapter;
import in.obtelin.recruiter.bean.ChatsAndVipBean;
import in.obtelin.recruiter.bean.ChatsProductList;
import in.obtelin.recruiter.bean.ConsumerScrollBean;
import in.obtelin.recruiter.bean.PurchaseOptions;
import in.obtelin.recruiter.bean.VipPage;
import in.obtelin.recruiter.commercialize.PayActivity;
import in.obtelin.utils.EventRecorder;
import in.obtelin.utils.StringHelper;
import in.obtelin.utils.LogUtils;
import in.obtelin.utils.PayConfigLoader;
import in.obtelin.utils.UserSessionManager;
import in.obtelin.utils.StringUtils;
import in.obtelin.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.common.screen.BillingManager;
import app.data.AppConfig;
import app.rx2.ApiErrorObserver;
import app.rx2.ApiRequests;
import in.obtelin.network.ApiClient;

public class ChatsAndVipActivity extends PayActivity implements PaymentResultWithDataListener, ExternalWalletListener {
  private static final String TAG = "ChatsAndVipActivity";

  /**
   * True while the chats tab is shown. It selects which adapter's selection
   * getSelectedProductIndex reads, which event names are logged, and whether orders carry
   * orderType 3 (chats) or 2 (VIP).
   */
  private boolean chatsSelected = false;
  /**
   * Bound to the main looper so that billing callbacks posted through it run their UI work, hiding
   * the loading view and showing toasts, on the UI thread.
   */
  private Handler handler = new Handler(Looper.getMainLooper());

  //顶部
  private ChatsAndVipBean chatsAndVipBean;
  /**
   * View references are bound once in initListeners; later methods assume they are non-null.
   */
  private TextView txtVipCenterTitle;
  private View llChatsPage;
  private View llVipPage;
  private View viewTipsLL;
  private View switchBg;
  private View switchLeft;
  private View switchRight;
  private View networkErrorView;
  private View bottomView;
  private View contentView;
  private View refreshBtn;
  private TextView leftTitle; // 左侧标题
  private TextView leftContent; // 左侧内容
  private TextView rightTitle; // 右侧标题
  private TextView rightContent; // 右侧内容
  private TextView chatsLearnMore;
  private TextView rightPrice;
  private VerticalRollingTextView tipsView;

  // chats
  private TextView summary;
  private TextView payBtn;
  private TextView saveTag;
  private HighLightAndClickTextView highLightAndClickTextView;
  private RecyclerView chatsRv; //chats卡片列表
  private RecyclerView chatsExtensionRv; //协议列表
  private RecyclerView vipPackageRv; //vip选择套餐的卡片列表
  private RecyclerView vipExtensionRv; //vip页的扩展内容
  private VipPayAdapter vipPayAdapter;
  private ChatsPayAdapter chatsPayAdapter;
  private LearnMoreAdapter chatsLearnMoreAdapter;
  private LearnMoreAdapter vipExtensionAdapter;

  /**
   * Stays null until bindChatsAndVipData receives both pages, so exitWithResult skips the retain
   * dialog before then.
   */
  private ChatBenefitRetainDialog chatBenefitRetainDialog;

  /**
   * Read from the launching intent and copied into every analytics event.
   */
  private String candidateId;
  private String preferenceID;
  private String channelID;

  /**
   * Set only by resolveProductCode and launchPurchaseFlow. Events and createRazorpayOrder read it,
   * so it is null if neither has run.
   */
  private String productCode;
  /**
   * Taken from the chat page on each successful load and reported as a string in every event.
   */
  private int userType;

  //vip
  private TextView vipCenterLearnMore;

  /**
   * Built in initListeners before any data arrives; shown only when the pay config offers both
   * channels "4" and "5".
   */
  private BasePopupView payBottomSheet;
  /**
   * A fresh UUID per activity instance, added to every event as traceid so that all events from
   * one visit can be grouped.
   */
  private String traceId;

  private View viewArrowFilter;
  private View viewArrowBadge;
  private View viewSearchLL;
  private View viewBadgeLL;
  private TextView searchTextTips;
  private TextView badgeTextTips;

  private View topVipMore;
  private TextView vipMoreTop;

  private View topChatsMore;
  private TextView chatsMoreTop;

  //开启三方支付时
  //pay_popup_result：弹窗结果，1：确认，2：其他情况退出。 当前产品名称字段为product_code
  //os_pay_result：0代表调用OS端发生失败 1代表调用OS端成功
  //pay_source：支付来源：0 google play 1 三方
  //return_backend_pay_result： 0：调用接口失败或返回失败，1：调用接口且返回成功。

  public static void launch(Fragment fragment, String preferenceID, String candidateId, int requestCode) {
    // Does nothing if the fragment is detached. launch sets only candidate_id and preference_id,
    // so channelID reads null for activities started this way.
    if (fragment.getActivity() != null) {
      Intent intent = new Intent(fragment.getActivity(), ChatsAndVipActivity.class);
      intent.putExtra("candidate_id", candidateId);
      intent.putExtra("preference_id", preferenceID);
      fragment.startActivityForResult(intent, requestCode);
    }
  }

  @Override
  protected void setupStatusBar() {
    // Fits content below the status bar and uses dark status bar icons over the color_secondary4
    // background.
    ImmersionBar.with(this)
        .fitsSystemWindows(true)
        .statusBarDarkFont(true, 0.2f)
        .statusBarColor(R.color.color_secondary4)
        .init();
  }

  @Override
  protected int getLayoutResId() {
    return R.layout.activity_chats_vip_pay;
  }

  @Override
  protected void initListeners() {
    // Builds the payment method sheet first, so payBottomSheet exists before any pay button
    // listener can show it.
    initPayBottomSheet();

    txtVipCenterTitle = findViewById(R.id.vip_center_title);
    tipsView = findViewById(R.id.vip_tips);
    viewTipsLL = findViewById(R.id.vip_tips_ll);
    viewArrowFilter = findViewById(R.id.filter_arrow);
    viewArrowBadge = findViewById(R.id.badge_arrow);
    searchTextTips = findViewById(R.id.search_text);
    badgeTextTips = findViewById(R.id.badge_text);

    viewBadgeLL = findViewById(R.id.badge_ll);
    // Each tap toggles the badge explanation text and swaps the arrow between up and down.
    viewBadgeLL.setOnClickListener(v -> {
      if (badgeTextTips.getVisibility() == View.VISIBLE) {
        badgeTextTips.setVisibility(View.GONE);
        viewArrowBadge.setBackgroundResource(R.drawable.ic_vip_arrow_down);
      } else {
        badgeTextTips.setVisibility(View.VISIBLE);
        viewArrowBadge.setBackgroundResource(R.drawable.ic_vip_arrow_up);
      }
    });
    viewSearchLL = findViewById(R.id.search_ll);
    // Same toggle as the badge row, applied to the filter and search explanation.
    viewSearchLL.setOnClickListener(v -> {
      if (searchTextTips.getVisibility() == View.VISIBLE) {
        searchTextTips.setVisibility(View.GONE);
        viewArrowFilter.setBackgroundResource(R.drawable.ic_vip_arrow_down);
      } else {
        searchTextTips.setVisibility(View.VISIBLE);
        viewArrowFilter.setBackgroundResource(R.drawable.ic_vip_arrow_up);
      }
    });

    topVipMore = findViewById(R.id.vip_more_top_rl);
    vipMoreTop = findViewById(R.id.tv_vip_more_top);
    topChatsMore = findViewById(R.id.chats_more_top_rl);
    chatsMoreTop = findViewById(R.id.tv_chats_more_top);

    refreshBtn = findViewById(R.id.refresh_btn);
    // Retries the same request that filled the page.
    refreshBtn.setOnClickListener(this::onRefreshClick);
    bottomView = findViewById(R.id.bottom_view);
    contentView = findViewById(R.id.content_view);
    networkErrorView = findViewById(R.id.network_error_layout);
    chatsLearnMore = findViewById(R.id.tv_chats_learn_more);
    chatsLearnMore.setOnClickListener(this::openChatsLearnMore);
    //点击事件
    findViewById(R.id.back_btn).setOnClickListener(this::onBackClick);

    vipCenterLearnMore = findViewById(R.id.learnmore_vip);
    vipCenterLearnMore.setOnClickListener(this::openVipLearnMore);

    chatsRv = findViewById(R.id.vip_chats_recyclerview);
    chatsRv.setLayoutManager(new LinearLayoutManager(this));
    // Adapters start with empty lists. bindChatsAndVipData later replaces the data with
    // setNewData.
    chatsPayAdapter = new ChatsPayAdapter(R.layout.item_pay_chats_card
            , new ArrayList<>());
    chatsRv.setAdapter(chatsPayAdapter);

    chatsExtensionRv = findViewById(R.id.learnmore_chats_recyclerview);
    chatsExtensionRv.setLayoutManager(new LinearLayoutManager(this));
    chatsLearnMoreAdapter = new LearnMoreAdapter(ChatsAndVipActivity.this
            , R.layout.item_pay_learnmore, new ArrayList<>());
    chatsExtensionRv.setAdapter(chatsLearnMoreAdapter);

    vipPackageRv = findViewById(R.id.vip_vip_recyclerview);
    vipPackageRv.setLayoutManager(new LinearLayoutManager(this));
    vipPayAdapter  = new VipPayAdapter(ChatsAndVipActivity.this, R.layout.item_pay_vip_card, new ArrayList<>());
    vipPackageRv.setAdapter(vipPayAdapter);

    vipExtensionRv = findViewById(R.id.learnmore_vip_recyclerview);
    vipExtensionRv.setLayoutManager(new LinearLayoutManager(this));
    vipExtensionAdapter = new LearnMoreAdapter(ChatsAndVipActivity.this, R.layout.item_pay_learnmore, new ArrayList<>());
    vipExtensionRv.setAdapter(vipExtensionAdapter);

    summary = findViewById(R.id.summary);
    payBtn = findViewById(R.id.btn_pay);
    saveTag = findViewById(R.id.save_tag);
    highLightAndClickTextView = findViewById(R.id.hltv_title);

    leftTitle = findViewById(R.id.left_title);
    leftContent = findViewById(R.id.left_content);
    rightTitle = findViewById(R.id.right_title);
    rightContent = findViewById(R.id.right_content);

    llChatsPage = findViewById(R.id.vip_center_chats);
    rightPrice = findViewById(R.id.right_pirce); //vip页右侧提示文案
    // Exactly one of the chats container and the VIP container is visible at a time; showChatsPage
    // and showVipPage switch between them.
    llVipPage = findViewById(R.id.vip_center_vip);

    switchBg = findViewById(R.id.switch_bg);
    switchLeft = findViewById(R.id.switch_left);
    // The left half of the switch opens chats and the right half opens VIP. Each tap logs an event
    // before switching.
    switchLeft.setOnClickListener(this::onChatsSwitchClick);

    switchRight = findViewById(R.id.switch_right);
    switchRight.setOnClickListener(this::onVipSwitchClick);
  }

  @Override
  protected void initViews() {
    // Preloads the Razorpay checkout and requests the pay config; AppConfig.payConfig may still be
    // null when the user taps pay.
    Checkout.preload(AppController.appContext);
    PayConfigLoader.loadPayConfig();
    channelID = getIntent().getStringExtra("channel_id");
    candidateId = getIntent().getStringExtra("candidate_id");
    preferenceID = getIntent().getStringExtra("preference_id");
    // Registers this activity on the BillingManager singleton. onDestroy calls cancelActivity on
    // the same instance.
    BillingManager.getInstance().setActivity(this);
    // Generated once here, so a page refresh keeps the same trace id.
    traceId = StringHelper.generateUuid();
  }

  @Override
  public void onBackPressed() {
    // The system back key and the on-screen back button share the same exit logic.
    exitWithResult();
  }

  private void onBackClick(View view) {
    exitWithResult();
  }

  /**
   * Opens the VIP learn-more URL in the in-app web view. Taps are ignored until data is loaded or
   * when the URL is empty.
   */
  private void openVipLearnMore(View view) {
    if (chatsAndVipBean != null && chatsAndVipBean.getVipPage() != null) {
      VipPage vipPage = chatsAndVipBean.getVipPage();
      if (!TextUtils.isEmpty(vipPage.getLearnMore())) {
        ObtelinWebViewActivity.start(ChatsAndVipActivity.this, vipPage.getLearnMore(), "Obtelin");
      }
    }
  }

  private void exitWithResult() {
    // Shows the retain dialog instead of leaving only when BillingManager's showRetainDialog flag
    // is set, the dialog has been built, and it is not already open. Otherwise the page returns
    // RESULT_OK with PAYMENT_RESULT false.
    if (BillingManager.getInstance().showRetainDialog && chatBenefitRetainDialog != null && !chatBenefitRetainDialog.isShowing()) {
      chatBenefitRetainDialog.show();
    } else {
      Intent intent = new Intent();
      intent.putExtra("PAYMENT_RESULT", false);
      setResult(RESULT_OK, intent);
      finish();
    }
  }

  @Override
  protected void initData() {
    fetchChatsAndVip();
  }

  private void fetchChatsAndVip() {
    // Loading stays visible until one of the two observer callbacks hides it.
    showLoading();
    ApiClient.getInstance()
        .getApiService()
        .getChatPackageAndVipPage()
        .compose(ApiRequests.commonTransformer())
        .subscribe(new ApiErrorObserver<ChatsAndVipBean>() {
          @Override
          protected void onApiError(ApiException e) {
            // On an API error only the error layout remains, with the refresh button, and the
            // content and bottom bar are hidden.
            setNetworkErrorVisible(true);
            hideLoading();
          }

          @Override
          public void onNext(ChatsAndVipBean bean) {
            setNetworkErrorVisible(false);
            hideLoading();
            // Bound after hiding the error view, so a successful refresh brings the content back.
            bindChatsAndVipData(bean);
          }
        });
  }

  private void onRefreshClick(View view) {
    fetchChatsAndVip();
  }

  private void hideLoadingOnUi() {
    hideLoading();
  }

  /**
   * The error layout and the content with its bottom bar are mutually exclusive.
   */
  private void setNetworkErrorVisible(boolean visible) {
    if (visible) {
      networkErrorView.setVisibility(View.VISIBLE);
      bottomView.setVisibility(View.GONE);
      contentView.setVisibility(View.GONE);
    } else {
      networkErrorView.setVisibility(View.GONE);
      bottomView.setVisibility(View.VISIBLE);
      contentView.setVisibility(View.VISIBLE);
    }
  }

  private void bindChatsAndVipData(ChatsAndVipBean bean) {
    // userType is read before the event map below is built, because that map captures its current
    // value.
    userType = bean.getChatPage().getUserType();
    EventRecorder.logUserEvent("recruiterVIPChatSwitchPayPageView", new HashMap<String, String>() {
      {
        put("recruiter_id", AppController.recruiterRoleId);
        put("job_id", UserSessionManager.getJobId());
        put("preference_id", preferenceID);
        put("candidate_id", candidateId);
        put("channel_id", channelID);
        put("user_type", String.valueOf(userType));
        put("traceid", traceId);
      }
    });
    // Stored before the tab switch so that showChatsPage, showVipPage and updatePayButton can read
    // it.
    chatsAndVipBean = bean;

    // Texts, adapters and the retain dialog are set up only when both pages are present. The tab
    // choice and scroll tips below still run either way.
    if (chatsAndVipBean.getChatPage() != null && chatsAndVipBean.getVipPage() != null) {
      ChatsAndVipBean.ChatPage chatPage = chatsAndVipBean.getChatPage();
      VipPage vipPage = chatsAndVipBean.getVipPage();
      searchTextTips.setText(vipPage.getFilterAndSearch());
      badgeTextTips.setText(vipPage.getVipBadge());

      if (TextUtils.isEmpty(vipPage.getMiddleText())) {
        topVipMore.setVisibility(View.GONE);
      } else {
        topVipMore.setVisibility(View.VISIBLE);
        vipMoreTop.setText(vipPage.getMiddleText());
      }

      if (TextUtils.isEmpty(chatPage.getMiddleText())) {
        topChatsMore.setVisibility(View.GONE);
      } else {
        topChatsMore.setVisibility(View.VISIBLE);
        chatsMoreTop.setText(chatPage.getMiddleText());
      }

      // A learn-more URL replaces the inline agreement list with a single link; without a URL the
      // list is shown instead. The chats block below follows the same rule.
      if (TextUtils.isEmpty(vipPage.getLearnMore())) {
        vipExtensionRv.setVisibility(View.VISIBLE);
        vipCenterLearnMore.setVisibility(View.GONE);
      } else {
        vipExtensionRv.setVisibility(View.GONE);
        vipCenterLearnMore.setVisibility(View.VISIBLE);
      }
      if (TextUtils.isEmpty(chatPage.getLearnMoreUrl())) {
        chatsLearnMore.setVisibility(View.GONE);
        chatsExtensionRv.setVisibility(View.VISIBLE);
      } else {
        chatsLearnMore.setVisibility(View.VISIBLE);
        chatsExtensionRv.setVisibility(View.GONE);
      }

      //vip
      txtVipCenterTitle.setText(vipPage.getPurchaseOptionTitle());
      leftTitle.setText(chatPage.getTabTitle());
      leftContent.setText(chatPage.getTabContent());
      rightTitle.setText(vipPage.getTabTitle());
      rightContent.setText(vipPage.getTabContent());

      rightPrice.setText(vipPage.getTabBtnContent());
      //扩展内容
      chatsLearnMoreAdapter.setNewData(chatPage.getAgreements());
      chatsPayAdapter.setNewData(chatPage.getProductList());

      // Every product flagged defaultShow == 1 is selected in turn, so the last flagged one wins.
      // For example, flags [0, 1, 1] leave position 2 selected.
      for (int i = 0; i < chatPage.getProductList().size(); i++) {
        if (chatPage.getProductList().get(i).getDefaultShow() == 1) {
          chatsPayAdapter.setSelectedPosition(i);
        }
      }
      chatsPayAdapter.setOnItemClickListener((adapter, view, position) -> onChatsItemSelected(adapter, view, position));
      // The same last-flag-wins rule applies to VIP options. Here the index is set before
      // setNewData, while the chats selection above is set after.
      for (int i = 0; i < vipPage.getPurchaseOptions().size(); i++) {
        if (vipPage.getPurchaseOptions().get(i).getDefaultShow()) {
          vipPayAdapter.setSelectedIndex(i);
        }
      }
      vipExtensionAdapter.setNewData(vipPage.getAgreements());
      vipPayAdapter.setNewData(vipPage.getPurchaseOptions());
      vipPayAdapter.setOnItemClickListener((adapter, view, position) -> onVipItemSelected(adapter, view, position));

      chatBenefitRetainDialog = new ChatBenefitRetainDialog(this
              , chatPage.getCancelPage().getHeadPicUrl(), chatPage.getCancelPage().getTitle() //抬头
              , chatPage.getCancelPage().getDescription() //描述
              , chatPage.getCancelPage().getConfirmBtnMsg() //按钮
              , chatPage.getCancelPage().getCancelBtnMsg()); //取消

      // Top button only closes the dialog and keeps the user on the page. Bottom button closes the
      // activity without setting a result here.
      chatBenefitRetainDialog.setListener(new ChatBenefitRetainDialog.Callback2() {
        @Override
        public void onTopClick() {
          chatBenefitRetainDialog.dismiss();
        }

        @Override
        public void onBottomClick() {
          chatBenefitRetainDialog.dismiss();
          finish();
        }
      });
    }

    // Any defaultPage value other than "vipPage", including null, opens the chats tab.
    if ("vipPage".equals(chatsAndVipBean.getDefaultPage())) {
      showVipPage();
    } else {
      showChatsPage();
    }

    bindConsumerScroll(chatsAndVipBean.getConsumerScroll());
    // Called again after the tab switch, which already calls it, so the button reflects the final
    // state.
    updatePayButton();

    // Runs after the product lists are filled, so any index BillingManager requests matches the
    // loaded adapters.
    BillingManager.getInstance().checkAndHandleOrder();
  }

  @Override
  public void launchPurchaseFlow() {
    List<Pair<String, String>> buyParams = new ArrayList<>();
    List<Pair<String, Integer>> buyParams2 = new ArrayList<>();
    List<Pair<String, Long>> buyParams3 = new ArrayList<>();

    // Without SKU details from BillingManager nothing is submitted.
    if (BillingManager.getInstance().skuDetailsList == null) return;
    // 1. 检查目标位置是否存在
    if (BillingManager.getInstance().skuDetailsList.size() > getSelectedProductIndex()) {
      SkuDetails target = BillingManager.getInstance().skuDetailsList.get(getSelectedProductIndex());

      buyParams.add(new Pair<>("code", target.getSku()));
      buyParams.add(new Pair<>("bizId", AppController.recruiterRoleId));
      // Channel 4 marks a Google Play order, matching methodIndex 4 and channel id "4" used
      // elsewhere. No long parameters are sent.
      buyParams2.add(new Pair<>("channel", 4));
      if (chatsSelected) {
        buyParams2.add(new Pair<>("orderType", 3)); // chats
      } else {
        buyParams2.add(new Pair<>("orderType", 2)); // vip
      }
      BillingManager.getInstance().submitOrder(buyParams, buyParams2, buyParams3);

      // Records the product code for the same combined index so that the purchase events that
      // follow report it.
      List<String> productCodes = getProductCodes();
      if (productCodes != null && productCodes.size() > 0) {
        if (productCodes.size() > getSelectedProductIndex()) {
          productCode = productCodes.get(getSelectedProductIndex());
        }
      }
    }
  }

  @Override
  public ArrayList<String> getProductCodes() {
    ArrayList<String> productCodes = new ArrayList<>();
    for (int i = 0; i < chatsPayAdapter.getData().size(); i++) {
      productCodes.add(chatsPayAdapter.getData().get(i).getProductCode());
    }
    for (int i = 0; i < vipPayAdapter.getData().size(); i++) {
      productCodes.add(vipPayAdapter.getData().get(i).getProductCode());
    }
    return productCodes;
  }

  @Override
  public int getSelectedProductIndex() {
    int selectProductIndex;
    // Chats use the selected position directly. VIP offsets its index by the number of chat
    // products; for example, 2 chat products and VIP index 0 give 2.
    if (chatsSelected) {
      selectProductIndex = chatsPayAdapter.getSelectedPosition();
    } else {
      selectProductIndex = chatsPayAdapter.getData().size() + vipPayAdapter.getSelectedIndex();
    }
    LogUtils.logInfoArgs(TAG, "getSelectProductIndex : " + selectProductIndex);
    return selectProductIndex;
  }

  @Override
  public void onPurchaseFlowEnded() {
    // These callbacks may not run on the main thread, so hiding the loading view is posted to the
    // main handler.
    handler.post(this::hideLoadingOnUi);
  }

  @Override
  public void onPaymentCancelled() {
    handler.post(this::hideLoadingOnUi);
  }

  @Override
  public void onPayPopupDismissed() {
    // pay_popup_result "2" marks a billing popup that closed without confirming. productCode is
    // whatever was last resolved.
    LogUtils.logInfoArgs(TAG, "handleGoogleBillingPayOtherFail");
    if (chatsSelected) {
      EventRecorder.logUserEvent("recruiterChatPackagePayPopUp", new HashMap<String, String>() {
        {
          put("recruiter_id", AppController.recruiterRoleId);
          put("candidate_id", candidateId);
          put("page_type", "1");
          put("product_code", productCode);
          put("pay_popup_result", "2");
          put("preference_id", preferenceID);
          put("user_type", String.valueOf(userType));
          put("traceid", traceId);
        }
      });
    } else {
      EventRecorder.logUserEvent("recruiterVIPPayPopUp", new HashMap<String, String>() {
        {
          put("recruiter_id", AppController.recruiterRoleId);
          put("candidate_id", candidateId);
          put("page_type", "1");
          put("pay_popup_result", "2");
          put("product_code", productCode);
          put("preference_id", preferenceID);
          put("user_type", String.valueOf(userType));
          put("traceid", traceId);
        }
      });
    }
  }

  @Override
  public void onPayPopupConfirmed() {
    // Logs pay_popup_result "1" under the chats or VIP event name, depending on the current tab.
    if (chatsSelected) {
      EventRecorder.logUserEvent("recruiterChatPackagePayPopUp", new HashMap<String, String>() {
        {
          put("recruiter_id", AppController.recruiterRoleId);
          put("candidate_id", candidateId);
          put("page_type", "1");
          put("product_code", productCode);
          put("pay_popup_result", "1");
          put("preference_id", preferenceID);
          put("user_type", String.valueOf(userType));
          put("traceid", traceId);
        }
      });
    } else {
      EventRecorder.logUserEvent("recruiterVIPPayPopUp", new HashMap<String, String>() {
        {
          put("recruiter_id", AppController.recruiterRoleId);
          put("candidate_id", candidateId);
          put("page_type", "1");
          put("pay_popup_result", "1");
          put("product_code", productCode);
          put("preference_id", preferenceID);
          put("user_type", String.valueOf(userType));
          put("traceid", traceId);
        }
      });
    }
    LogUtils.logInfoArgs(TAG, "handleGoogleBillingPayFlowOK");
  }

  @Override
  public void onPayPopupFailed() {
    // Logs pay_popup_result "0", meaning the billing popup failed to open or complete.
    if (chatsSelected) {
      EventRecorder.logUserEvent("recruiterChatPackagePayPopUp", new HashMap<String, String>() {
        {
          put("recruiter_id", AppController.recruiterRoleId);
          put("candidate_id", candidateId);
          put("page_type", "1");
          put("product_code", productCode);
          put("pay_popup_result", "0");
          put("preference_id", preferenceID);
          put("user_type", String.valueOf(userType));
          put("traceid", traceId);
        }
      });
    } else {
      EventRecorder.logUserEvent("recruiterVIPPayPopUp", new HashMap<String, String>() {
        {
          put("recruiter_id", AppController.recruiterRoleId);
          put("candidate_id", candidateId);
          put("page_type", "1");
          put("pay_popup_result", "0");
          put("product_code", productCode);
          put("preference_id", preferenceID);
          put("user_type", String.valueOf(userType));
          put("traceid", traceId);
        }
      });
    }
    LogUtils.logInfoArgs(TAG, "handleGoogleBillingPayFlowFail");
  }

  @Override
  public void onBackendPaymentError(ApiException e) {
    // return_backend_pay_result "0" with pay_source "0" records a backend verification failure for
    // a Google Play purchase. The page stays open.
    if (chatsSelected) {
      EventRecorder.logUserEvent("recruiterChatPackagePaymentResult", new HashMap<String, String>() {
        {
          put("recruiter_id", AppController.recruiterRoleId);
          put("candidate_id", candidateId);
          put("page_type", "1");
          put("return_backend_pay_result", "0");
          put("product_code", productCode);
          put("preference_id", preferenceID);
          put("user_type", String.valueOf(userType));
          put("traceid", traceId);
          put("pay_source", "0");
        }
      });
    } else {
      EventRecorder.logUserEvent("recruiterVIPPaymentResult", new HashMap<String, String>() {
        {
          put("recruiter_id", AppController.recruiterRoleId);
          put("candidate_id", candidateId);
          put("page_type", "1");
          put("return_backend_pay_result", "0");
          put("product_code", productCode);
          put("preference_id", preferenceID);
          put("user_type", String.valueOf(userType));
          put("traceid", traceId);
          put("pay_source", "0");
        }
      });
    }
    LogUtils.logInfoArgs(TAG, "handleVerifyTransactionFail");
  }

  @Override
  public void onOsPaymentFailed(int response) {
    // The billing response code is sent as error_code. For example, a response of 7 is logged as
    // "7".
    if (chatsSelected) {
      EventRecorder.logUserEvent("recruiterChatPackageOsPaymentResult", new HashMap<String, String>() {
        {
          put("recruiter_id", AppController.recruiterRoleId);
          put("candidate_id", candidateId);
          put("page_type", "1");
          put("os_pay_result", "0");
          put("product_code", productCode);
          put("preference_id", preferenceID);
          put("user_type", String.valueOf(userType));
          put("error_code", "" + response);
          put("traceid", traceId);
        }
      });
    } else {
      EventRecorder.logUserEvent("recruiterVIPOsPaymentResult", new HashMap<String, String>() {
        {
          put("recruiter_id", AppController.recruiterRoleId);
          put("candidate_id", candidateId);
          put("page_type", "1");
          put("os_pay_result", "0");
          put("product_code", productCode);
          put("preference_id", preferenceID);
          put("user_type", String.valueOf(userType));
          put("error_code", "" + response);
          put("traceid", traceId);
        }
      });
    }
    LogUtils.logInfoArgs(TAG, "handlePurchaseError");
  }

  @Override
  public void onBackendPaymentResult(PaymentResult result, Purchase purchase) {
    LogUtils.logInfoArgs(TAG, "handleVerifyTransactionSuccess");
    // Success is logged as soon as the backend replies, before the status and account checks
    // below.
    if (chatsSelected) {
      EventRecorder.logUserEvent("recruiterChatPackagePaymentResult", new HashMap<String, String>() {
        {
          put("recruiter_id", AppController.recruiterRoleId);
          put("candidate_id", candidateId);
          put("page_type", "1");
          put("return_backend_pay_result", "1");
          put("product_code", productCode);
          put("preference_id", preferenceID);
          put("user_type", String.valueOf(userType));
          put("traceid", traceId);
          put("pay_source", "0");
        }
      });
    } else {
      EventRecorder.logUserEvent("recruiterVIPPaymentResult", new HashMap<String, String>() {
        {
          put("recruiter_id", AppController.recruiterRoleId);
          put("candidate_id", candidateId);
          put("page_type", "1");
          put("return_backend_pay_result", "1");
          put("product_code", productCode);
          put("preference_id", preferenceID);
          put("user_type", String.valueOf(userType));
          put("traceid", traceId);
          put("pay_source", "0");
        }
      });
    }

    // The page closes with PAYMENT_RESULT true only when the backend status is 1 and
    // purchase.getAccountIdentifiers().getObfuscatedAccountId() is non-empty and equal to the current recruiterRoleId. Otherwise the
    // activity stays open, but the success toast below is still posted.
    if (result.getStatus() == 1 && purchase.getAccountIdentifiers() != null && !StringUtils.isEmpty(purchase.getAccountIdentifiers().getObfuscatedAccountId()) && purchase.getAccountIdentifiers().getObfuscatedAccountId().equals(AppController.recruiterRoleId)) {
      Intent intent = new Intent();
      intent.putExtra("PAYMENT_RESULT", true);
      setResult(RESULT_OK, intent);
      finish();
    }
    handler.post(ChatsAndVipActivity::showPurchaseSuccessToast);
  }

  private static void showPurchaseSuccessToast() {
    // Runs through the handler after finish, so the toast still appears as the page closes.
    ToastUtils.showCenterToast("You\u2019ve purchased successfully");
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Clears this activity from the BillingManager singleton, undoing the registration made in
    // initViews.
    BillingManager.getInstance().cancelActivity();
  }

  private void createRazorpayOrder() {
    // Channel 5 marks a Razorpay order. productCode must already be resolved, which the pay
    // button's event does before it reaches this method.
    JsonObject params = new JsonObject();
    params.addProperty("code", productCode);
    params.addProperty("bizId", AppController.recruiterRoleId);
    params.addProperty("channel", 5);
    if (chatsSelected) {
      params.addProperty("orderType", 3); // chats
    } else {
      params.addProperty("orderType", 2); // vip
    }

    ApiClient.getInstance()
            .getApiService()
            .postOrderInfo(params)
            .compose(ApiRequests.commonTransformer())
            .subscribe(new ApiErrorObserver<OrderInfo>() {
              @Override
              protected void onApiError(ApiException e) {
                ToastUtils.showCenterToast(e.getDisplayMessage());
              }

              @Override
              public void onNext(@NonNull OrderInfo orderInfo) {
                // Checkout opens only after the backend returns an order id. API errors show their
                // display message and nothing else happens.
                openRazorpayCheckout(orderInfo.getOrderId());
              }
            });
  }

  private String resolveProductCode() {
    // Returns null, and leaves productCode unchanged, when there are no codes or the combined
    // index falls outside the list.
    String code = null;
    List<String> codes = getProductCodes();
    if (codes != null && codes.size() > 0) {
      if (codes.size() > getSelectedProductIndex()) {
        code = codes.get(getSelectedProductIndex());
        // This side effect is relied on: the pay button calls this method while building its
        // event, before createRazorpayOrder or startPayment reads productCode.
        productCode = code;
      }
    }
    return code;
  }

  private void openRazorpayCheckout(String orderId) {
    // Without a loaded pay config there is no key id, so the call returns without telling the
    // user.
    if (AppConfig.payConfig == null) {
      return;
    }
    final Checkout co = new Checkout();
    co.setKeyID(AppConfig.payConfig.getKeyId());

    try {
      JSONObject options = new JSONObject();
      String productTitle = "";
      // The description shown in checkout comes from item1 of the chat card or from the VIP
      // membership name.
      if (chatsSelected) {
        productTitle = chatsPayAdapter.getData().get(chatsPayAdapter.getSelectedPosition()).getItem1();
      } else {
        productTitle = vipPayAdapter.getData().get(vipPayAdapter.getSelectedIndex()).getMembershipName();
      }
      options.put("order_id", orderId);
      options.put("name", "Obtelin");
      options.put("description", productTitle);
      options.put("theme.color", "#00CCB4");
      options.put("send_sms_hash", true);
      options.put("image", AppConfig.paymentHeadPicUrl);
      JSONObject prefill = new JSONObject();
      // Email and phone are prefilled only when recruiter info is available; otherwise an empty
      // prefill object is sent.
      RecruiterInfo recruiterInfo = AppController.getRecruiterInfo();
      if (recruiterInfo != null) {
        prefill.put("email", recruiterInfo.getEmail());
        prefill.put("contact", recruiterInfo.getMobile());
      }
      options.put("prefill", prefill);
      co.open(this, options);
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onPaymentSuccess(String s, PaymentData paymentData) {
    LogUtils.logInfoArgs(TAG, "onPaymentSuccess : " + s);
    // Logged with pay_source "1" for the Razorpay path.
    if (chatsSelected) {
      EventRecorder.logUserEvent("recruiterChatPackagePaymentResult", new HashMap<String, String>() {
        {
          put("recruiter_id", AppController.recruiterRoleId);
          put("candidate_id", candidateId);
          put("page_type", "1");
          put("return_backend_pay_result", "1");
          put("product_code", productCode);
          put("preference_id", preferenceID);
          put("user_type", String.valueOf(userType));
          put("traceid", traceId);
          put("pay_source", "1");
        }
      });
    } else {
      EventRecorder.logUserEvent("recruiterVIPPaymentResult", new HashMap<String, String>() {
        {
          put("recruiter_id", AppController.recruiterRoleId);
          put("candidate_id", candidateId);
          put("page_type", "1");
          put("return_backend_pay_result", "1");
          put("product_code", productCode);
          put("preference_id", preferenceID);
          put("user_type", String.valueOf(userType));
          put("traceid", traceId);
          put("pay_source", "1");
        }
      });
    }
    // Unlike the Google Play path, this finishes with PAYMENT_RESULT true without checking the
    // account identifier.
    Intent intent = new Intent();
    intent.putExtra("PAYMENT_RESULT", true);
    setResult(RESULT_OK, intent);
    finish();
    handler.post(ChatsAndVipActivity::showPaymentSuccessToast);
  }

  private static void showPaymentSuccessToast() {
    ToastUtils.showCenterToast("You\u2019ve purchased successfully");
  }

  @Override
  public void onPaymentError(int i, String error, PaymentData paymentData) {
    // The Razorpay error message is added as error_message, and the page stays open so the user
    // can try again.
    if (chatsSelected) {
      EventRecorder.logUserEvent("recruiterChatPackagePaymentResult", new HashMap<String, String>() {
        {
          put("recruiter_id", AppController.recruiterRoleId);
          put("candidate_id", candidateId);
          put("page_type", "1");
          put("return_backend_pay_result", "0");
          put("product_code", productCode);
          put("preference_id", preferenceID);
          put("user_type", String.valueOf(userType));
          put("traceid", traceId);
          put("pay_source", "1");
          put("error_message", error);
        }
      });
    } else {
      EventRecorder.logUserEvent("recruiterVIPPaymentResult", new HashMap<String, String>() {
        {
          put("recruiter_id", AppController.recruiterRoleId);
          put("candidate_id", candidateId);
          put("page_type", "1");
          put("return_backend_pay_result", "0");
          put("product_code", productCode);
          put("preference_id", preferenceID);
          put("user_type", String.valueOf(userType));
          put("traceid", traceId);
          put("pay_source", "1");
          put("error_message", error);
        }
      });
    }
    LogUtils.logInfoArgs(TAG, "onPaymentError : " + error);
  }

  @Override
  public void onExternalWalletSelected(String s, PaymentData paymentData) {
    // Only logs. Nothing is done with the selected external wallet.
    LogUtils.logInfoArgs(TAG, "onExternalWalletSelected : " + s);

  }

  private void onVipItemSelected(BaseQuickAdapter adapter, View view, int position) {
    // The adapter is redrawn in full so that the old and new cards both update, then the button
    // text follows the new option.
    vipPayAdapter.setSelectedIndex(position);
    vipPayAdapter.notifyDataSetChanged();
    updatePayButton();
  }

  private void onChatsSwitchClick(View view) {
    // switch_type "2" marks the chats side and "1" the VIP side; both taps use the same event
    // name.
    EventRecorder.logUserEvent("recruiterVIPChatSwitchChatPageClick", new HashMap<String, String>() {
      {
        put("recruiter_id", AppController.recruiterRoleId);
        put("job_id", UserSessionManager.getJobId());
        put("candidate_id", candidateId);
        put("preference_id", preferenceID);
        put("channel_id", channelID);
        put("switch_type", "2");
        put("user_type", String.valueOf(userType));
        put("traceid", traceId);
      }
    });
    showChatsPage();
  }

  private void onVipSwitchClick(View view) {
    EventRecorder.logUserEvent("recruiterVIPChatSwitchChatPageClick", new HashMap<String, String>() {
      {
        put("recruiter_id", AppController.recruiterRoleId);
        put("job_id", UserSessionManager.getJobId());
        put("candidate_id", candidateId);
        put("preference_id", preferenceID);
        put("channel_id", channelID);
        put("switch_type", "1");
        put("user_type", String.valueOf(userType));
        put("traceid", traceId);
      }
    });

    showVipPage();
  }

  private void onChatsItemSelected(BaseQuickAdapter adapter, View view, int position) {
    // Same refresh sequence as the VIP selection, applied to the chat cards.
    chatsPayAdapter.setSelectedPosition(position);
    chatsPayAdapter.notifyDataSetChanged();
    updatePayButton();
  }

  private void showVipPage() {
    chatsSelected = false;
    llChatsPage.setVisibility(View.GONE);
    llVipPage.setVisibility(View.VISIBLE);

    // The switch background and text colors invert so the selected half reads white on the
    // highlight.
    switchBg.setBackgroundResource(R.drawable.bg_switch_vip_right);
    leftTitle.setTextColor(getResources().getColor(R.color.color_primary2));
    leftContent.setTextColor(getResources().getColor(R.color.color_primary2));
    rightTitle.setTextColor(getResources().getColor(R.color.white));
    rightContent.setTextColor(getResources().getColor(R.color.white));
    rightPrice.setTextColor(getResources().getColor(R.color.white));
    rightPrice.setBackgroundResource(R.drawable.bg_small_white_vip);
    if (chatsAndVipBean != null && chatsAndVipBean.getVipPage() != null) {
      VipPage vipPage = chatsAndVipBean.getVipPage();
      // The VIP title has no highlighted part, so an empty highlight text is passed.
      highLightAndClickTextView.setSourceText(vipPage.getMainTitle())
              .setHighlightText("")  // 设置高亮文本
              .setIgnoreCase(false) // 是否忽略大小写
              .setUnderlined(false) // 是否设置下划线
              .setHighlightColorRes(R.color.color_primary1) // 设置高亮文本颜色
              .setHighlightClickListener(null) // 设置高亮文本点击事件
              .applyHighlight();
      summary.setText(vipPage.getMainContent());
    }
    // Rewires the pay button for the VIP tab now that chatsSelected is false.
    updatePayButton();
  }

  private void onPayMethodSelected(PayBottomView payBottom, int methodIndex) {
    // Only 5 (Razorpay) and 4 (Google) start a payment and close the sheet. Any other index does
    // neither, yet the event below is still logged with pay_source "1".
    if (methodIndex == 5) { //razorpay
      createRazorpayOrder();
      payBottom.dismiss();
    } else if (methodIndex == 4) { //google
      BillingManager.getInstance().startPayment();
      payBottom.dismiss();
    }

    /**
     * event recorder 埋点
     * @Param page_Type：页面类型，1 为chats及vip页面
     * @Param product_Code：选中产品的ID
     * */
    if (chatsSelected) {
      EventRecorder.logUserEvent("recruiterChatPackagePaySelectClick", new HashMap<String, String>() {
                {
                  put("recruiter_id", AppController.recruiterRoleId);
                  put("page_Type", "1");
                  put("product_code", productCode);
                  put("candidate_id", candidateId);
                  put("traceid", traceId);
                  put("channel_id", channelID);
                  put("user_type", String.valueOf(userType));
                  if (methodIndex == 4) {
                    put("pay_source", "0");
                  } else {
                    put("pay_source", "1");
                  }
                }
              });
    } else {
      EventRecorder.logUserEvent("recruiterVIPPaySelectClick", new HashMap<String, String>() {
                {
                  put("recruiter_id", AppController.recruiterRoleId);
                  put("page_Type", "1");
                  put("product_code", productCode);
                  put("candidate_id", candidateId);
                  put("traceid", traceId);
                  put("channel_id", channelID);
                  put("user_type", String.valueOf(userType));

                  if (methodIndex == 4) {
                    put("pay_source", "0");
                  } else {
                    put("pay_source", "1");
                  }
                }
              });
    }
  }

  private void openChatsLearnMore(View view) {
    if (chatsAndVipBean != null && chatsAndVipBean.getChatPage() != null) {
      ChatsAndVipBean.ChatPage chatPage = chatsAndVipBean.getChatPage();
      if (!TextUtils.isEmpty(chatPage.getLearnMoreUrl())) {
        ObtelinWebViewActivity.start(ChatsAndVipActivity.this, chatPage.getLearnMoreUrl(), "Obtelin");
      }
    }
  }

  private void initPayBottomSheet() {
    // May be null if the pay config has not loaded yet; PayBottomView then receives null as its
    // default channel.
    String defaultChannel = null;
    if (AppConfig.payConfig != null) {
      defaultChannel = AppConfig.payConfig.getDefaultChannel();
    }
    PayBottomView payBottom = new PayBottomView(ChatsAndVipActivity.this, defaultChannel);
    // The lambda captures this PayBottomView so that the handler can dismiss the same sheet.
    payBottom.setOnBuyButtonClickListener(methodIndex -> onPayMethodSelected(payBottom, methodIndex));

    payBottomSheet = new com.lxj.xpopup.XPopup.Builder(this).enableDrag(true).asCustom(payBottom);
  }

  private void updatePayButton() {
    // Each call replaces the pay button's click listener, so the button always acts on the tab and
    // selection current at that call.
    if (chatsSelected && chatsAndVipBean != null && chatsAndVipBean.getChatPage() != null) {
      ChatsAndVipBean.ChatPage chatPage = chatsAndVipBean.getChatPage();
      // Reads the product list at the adapter's selected position, which assumes
      // bindChatsAndVipData has set a selection.
      ChatsProductList pl = chatPage.getProductList().get(chatsPayAdapter.getSelectedPosition());
      payBtn.setText(pl.getPayBtn());
      // The save tag shows only when the product has save text, for example a discount label.
      if (!TextUtils.isEmpty(pl.getSaveItem())) {
        saveTag.setVisibility(View.VISIBLE);
        saveTag.setText(pl.getSaveItem());
      } else {
        saveTag.setVisibility(View.GONE);
      }

      payBtn.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          /**
           *  @Param page_type: 页面类型，1 为chats及vip页面
           *  @Param product_code: 选中的产品ID
           * */
          EventRecorder.logUserEvent("recruiterChatPackagePayClick", new HashMap<String, String>() {
            {
              put("recruiter_id", AppController.recruiterRoleId);
              put("candidate_id", candidateId);
              put("page_type", "1");
              // resolveProductCode runs while the event map is built, which sets productCode
              // before the payment branch below uses it.
              put("product_code", resolveProductCode());
              put("preference_id", preferenceID);
              put("user_type", String.valueOf(userType));
              put("traceid", traceId);
            }
          });
          //此处弹出pay sheet
          if (AppConfig.payConfig != null) {
            // With channels "4" and "5" both present the user picks in the sheet. A single "4"
            // goes straight to Google Play and a single "5" to Razorpay. Any other set, such as
            // ["4", "6"], does nothing.
            if (AppConfig.payConfig.getChannelIds().size() > 1 && AppConfig.payConfig.getChannelIds().contains("4")
                    && AppConfig.payConfig.getChannelIds().contains("5")) {
              payBottomSheet.show();
            } else if (AppConfig.payConfig.getChannelIds().size() == 1 && "4".equals(AppConfig.payConfig.getChannelIds().get(0))) {
              BillingManager.getInstance().startPayment();
            } else if (AppConfig.payConfig.getChannelIds().size() == 1 && "5".equals(AppConfig.payConfig.getChannelIds().get(0))) {
              createRazorpayOrder();
            }
          } else {
            // With no pay config this tap only reloads it, so the user has to tap again once it
            // arrives.
            PayConfigLoader.loadPayConfig();
          }
        }
      });
    } else if (!chatsSelected && chatsAndVipBean != null && chatsAndVipBean.getVipPage() != null) {
      VipPage vipPage = chatsAndVipBean.getVipPage();
      // A recruiter who is already VIP gets a contact-us button instead of a purchase.
      if (vipPage.isVip()) {
        payBtn.setText("Contact us to upgrade VIP Plan");
        saveTag.setVisibility(View.GONE);
        payBtn.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            /**
             * page_type: 页面类型，1 为chats及vip页面
             */
            EventRecorder.logUserEvent("recruiterVIPContactToUpgradeClick", new HashMap<String, String>() {
              {
                put("recruiter_id", AppController.recruiterRoleId);
                // job_id is sent empty here, unlike the switch events, which use the session's job
                // id.
                put("job_id", "");
                put("page_type", "1");
                put("traceid", traceId);
              }
            });
            new ContactUsDialog(ChatsAndVipActivity.this).show();
          }
        });
      } else {

        // Uses the VIP option at the adapter's selected index for the button text and save tag.
        PurchaseOptions po = vipPage.getPurchaseOptions().get(vipPayAdapter.getSelectedIndex());
        payBtn.setText(po.getPurchaseButton());

        if (!TextUtils.isEmpty(po.getSaveItem())) {
          saveTag.setVisibility(View.VISIBLE);
          saveTag.setText(po.getSaveItem());
        } else {
          saveTag.setVisibility(View.GONE);
        }
        payBtn.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            EventRecorder.logUserEvent("recruiterVIPPayClick", new HashMap<String, String>() {
              {
                put("recruiter_id", AppController.recruiterRoleId);
                put("page_type", "1");
                put("candidate_id", candidateId);
                put("preference_id", preferenceID);
                put("user_type", String.valueOf(userType));
                put("product_code", resolveProductCode());
                put("traceid", traceId);
              }
            });

            // Same channel dispatch as the chats button. Only the logged event differs.
            if (AppConfig.payConfig != null) {
              if (AppConfig.payConfig.getChannelIds().size() > 1 && AppConfig.payConfig.getChannelIds().contains("4")
                  && AppConfig.payConfig.getChannelIds().contains("5")) {
                payBottomSheet.show();
              } else if (AppConfig.payConfig.getChannelIds().size() == 1 && "4".equals(AppConfig.payConfig.getChannelIds().get(0))) {
                BillingManager.getInstance().startPayment();
              } else if (AppConfig.payConfig.getChannelIds().size() == 1 && "5".equals(AppConfig.payConfig.getChannelIds().get(0))) {
                createRazorpayOrder();
              }
            } else {
              PayConfigLoader.loadPayConfig();
            }
          }
        });
      }
    }
  }

  private void showChatsPage() {
    // Set first so that the updatePayButton call at the end takes the chats branch.
    chatsSelected = true;
    llChatsPage.setVisibility(View.VISIBLE);
    llVipPage.setVisibility(View.GONE);

    // Mirror of the VIP styling: the left half turns white and the right half dark.
    switchBg.setBackgroundResource(R.drawable.bg_switch_vip_left);
    leftTitle.setTextColor(getResources().getColor(R.color.white));
    leftContent.setTextColor(getResources().getColor(R.color.white));
    rightTitle.setTextColor(getResources().getColor(R.color.color_primary2));
    rightContent.setTextColor(getResources().getColor(R.color.color_primary2));
    rightPrice.setTextColor(getResources().getColor(R.color.color_primary2));
    rightPrice.setBackgroundResource(R.drawable.bg_small_black_vip);
    if (chatsAndVipBean != null && chatsAndVipBean.getChatPage() != null) {
      ChatsAndVipBean.ChatPage chatPage = chatsAndVipBean.getChatPage();
      // Parts of the title matching highlightTitle are colored color_primary1, and case must match
      // exactly.
      highLightAndClickTextView.setSourceText(chatPage.getTitle())
              .setHighlightText(chatPage.getHighlightTitle())  // 设置高亮文本
              .setIgnoreCase(false) // 是否忽略大小写
              .setUnderlined(false) // 是否设置下划线
              .setHighlightColorRes(R.color.color_primary1) // 设置高亮文本颜色
              .setHighlightClickListener(null) // 设置高亮文本点击事件
              .applyHighlight();
      summary.setText(chatPage.getTitleInstructions()); //title下面温馨提示
    }

    updatePayButton();
  }

  private void bindConsumerScroll(ConsumerScrollBean bean) {
    if (bean != null && bean.isShowScroll()) {
      // Stopped before a new adapter is attached, so the rolling view does not keep running over
      // the old data.
      tipsView.stopRolling();

      viewTipsLL.setVisibility(View.VISIBLE);

      ArrayList<CharSequence> data = new ArrayList<>();
      // Copies the messages into a CharSequence list, because the rolling adapter is typed on
      // CharSequence.
      for (String d : bean.getMessages()) {
        data.add(d);
      }

      RollingTextAdapter<CharSequence> adapter = new RollingTextAdapter<CharSequence>(data) {
        @Override
        protected CharSequence getText(CharSequence item) {
          return item;
        }
      };
      tipsView.setDataSetAdapter(adapter);
      tipsView.startRolling();
    } else {
      // Hides the tips row and stops rolling when the bean is null or showScroll is false.
      viewTipsLL.setVisibility(View.GONE);
      tipsView.stopRolling();
    }
  }
}
