/*
 * Shows a recruiter's current membership screen. onCreate inflates the layout, caches the views in
 * fields and hides the root, and onResume fetches the current rights for
 * AppController.recruiterRoleId each time the screen comes back. The response fills four areas in
 * order: member type, the plan in effect, a recommended plan and the usage rows. It then resizes
 * the in-effect card according to whether a recommendation exists, and finally reveals the root.
 * Each usage row carries its type in the view tag, which one shared click listener reads, and the
 * bottom button's action depends on the member flag.
 */
package in.obtelin.recruiter.activity.personal;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import in.obtelin.network.ApiClient;

import app.common.screen.DensityUtils;
import app.rx2.ApiErrorObserver;
import app.rx2.ApiRequests;

import com.gyf.immersionbar.ImmersionBar;

import in.obtelin.R;
import in.obtelin.app.AppController;
import in.obtelin.app.BaseActivity;
import in.obtelin.common.view.CommonToolbar;
import in.obtelin.common.view.HighLightAndClickTextView;
import in.obtelin.common.view.SupportContactDialog;
import in.obtelin.net.exception.ApiException;
import in.obtelin.recruiter.activity.pay.VipPayActivity;
import in.obtelin.recruiter.bean.CurrentMemberShipBean;
import in.obtelin.utils.EventRecorder;
import in.obtelin.utils.StringUtils;

import java.util.HashMap;

public class RecruiterCurrentMemberShipActivity extends BaseActivity {

  private CommonToolbar toolbar;

  /**
   * View references, all assigned in initViews; onNext writes to them without null checks, so
   * initViews must run before loadMembership.
   */
  private TextView memberTypeText, memberTypeNormalJobText, memberTypeExclusiveJobText;
  private HighLightAndClickTextView memberTypeChatInitText;
  private TextView currentInEffectText, itemOneRemainDaysText, vipOneInitChatNumText,
      vipOneNormalJobNumText, vipOneExclusiveJobNumText;
  private TextView itemOneNameText, recommendedText, itemTwoNameText, vipTwoInitChatNumText,
      vipTwoNormalJobNumText, vipTwoExclusiveJobNumText;
  private TextView usageText, chatInitText, liveNormalJobText, liveExclusiveJobText,
      chatInitNumText, liveNormalJobNumText, liveExclusiveJobNumText;
  private TextView bottomButton;
  private LinearLayout itemTwoLayout, itemThreeLayout, itemTwoItemOneLayout;
  private ConstraintLayout memberShipLayout, chatInitLayout, liveNormalJobLayout,
      liveExclusiveJobLayout, parentLayout;

  public RecruiterCurrentMemberShipActivity() {}

  /**
   * All three usage rows share one listener; they are told apart only by the tag onNext stores on
   * each.
   */
  private void bindClickListeners() {
    chatInitLayout.setOnClickListener(usageClickListener);
    liveNormalJobLayout.setOnClickListener(usageClickListener);
    liveExclusiveJobLayout.setOnClickListener(usageClickListener);
  }

  /**
   * As a field initializer this is set at construction, before onCreate reaches
   * bindClickListeners, so the rows never receive a null listener.
   */
  private View.OnClickListener usageClickListener =
      view -> {
        onUsageClick(view);
      };

  /**
   * Runs on every onResume, so each return to the screen refetches and overwrites the bound views;
   * the spinner stays until onNext or onApiError dismisses it.
   */
  private void loadMembership() {
    showLoading2();
    ApiClient.getInstance()
        .getApiService()
        .getCurrentRightList(AppController.recruiterRoleId)
        .compose(ApiRequests.commonTransformer())
        .subscribe(
            new ApiErrorObserver<CurrentMemberShipBean>() {
              @Override
              public void onNext(CurrentMemberShipBean bean) {
                dismissLoading();
                // An empty body or a missing name-type section stops here after the spinner is
                // gone, leaving the root hidden on a first load or showing the previous data on
                // later ones.
                if (bean == null || bean.getNameType() == null) return;
                // Page-view event tagged with the recruiter id and the VIP type from the
                // response's tracking part.
                EventRecorder.logUserEvent(
                    "recruiterVIPCurrentMembershipPageView",
                    new HashMap<String, String>() {
                      {
                        put("recruiter_id", AppController.recruiterRoleId);
                        put("vip_type", "" + bean.getTracking().getVip_type());
                      }
                    });
                // vip type
                memberTypeText.setText(bean.getNameType().getMainTitle());
                String outbound = bean.getNameType().getOutboundChat();
                String highlight = bean.getNameType().getHighlight();
                // Keeps the part of outbound before the first occurrence of highlight and puts the
                // highlight on its own line, dropping anything after it. For example, outbound
                // "Chat with 20 candidates" and highlight "20 candidates" give "Chat with \n20
                // candidates".
                String text = outbound.substring(0, outbound.indexOf(highlight)) + "\n" + highlight;
                // Colors the highlight with color_secondary2, matching it case-insensitively,
                // without underline or click handling.
                memberTypeChatInitText
                    .setSourceText(text)
                    .setHighlightText(highlight)
                    .setHighlightClickListener(null)
                    .setIgnoreCase(true)
                    .setHighlightColorRes(R.color.color_secondary2)
                    .setStyleType(2)
                    .setUnderlined(false)
                    .applyHighlight();
                memberTypeNormalJobText.setText(bean.getNameType().getNormalJob());
                // A blank string hides the line instead of leaving an empty gap; the same pattern
                // repeats for each hot-job line below.
                if (StringUtils.isEmpty(bean.getNameType().getHobJob())) {
                  memberTypeExclusiveJobText.setVisibility(View.GONE);
                } else {
                  memberTypeExclusiveJobText.setText(bean.getNameType().getHobJob());
                  memberTypeExclusiveJobText.setVisibility(View.VISIBLE);
                }

                // current in effect
                if (bean.getEffectBean() == null) {
                  itemTwoLayout.setVisibility(View.GONE);
                  currentInEffectText.setVisibility(View.GONE);
                } else {
                  currentInEffectText.setText(bean.getEffectBean().getLabel());
                  itemOneNameText.setText(bean.getEffectBean().getMainTitle());
                  itemOneRemainDaysText.setText(bean.getEffectBean().getSubTitle());
                  // Only a non-empty color changes the text color, so with a blank value the color
                  // from an earlier load or from the layout stays.
                  if (!StringUtils.isEmpty(bean.getEffectBean().getColor())) {
                    itemOneRemainDaysText
                        .setTextColor(Color.parseColor(bean.getEffectBean().getColor()));
                  }
                  vipOneInitChatNumText.setText(bean.getEffectBean().getOutboundChat());
                  vipOneNormalJobNumText.setText(bean.getEffectBean().getNormalJob());
                  if (StringUtils.isEmpty(bean.getEffectBean().getHotJob())) {
                    vipOneExclusiveJobNumText.setVisibility(View.GONE);
                  } else {
                    vipOneExclusiveJobNumText.setText(bean.getEffectBean().getHotJob());
                    vipOneExclusiveJobNumText.setVisibility(View.VISIBLE);
                  }
                  // Visibility is set after the text, so a blank label or subtitle hides its view
                  // even though setText already ran.
                  currentInEffectText
                      .setVisibility(
                          StringUtils.isEmpty(bean.getEffectBean().getLabel())
                              ? View.GONE
                              : View.VISIBLE);
                  itemOneRemainDaysText
                      .setVisibility(
                          StringUtils.isEmpty(bean.getEffectBean().getSubTitle())
                              ? View.GONE
                              : View.VISIBLE);
                  itemTwoLayout.setVisibility(View.VISIBLE);
                }
                // recommend
                if (bean.getRecommendBean() == null) {
                  itemThreeLayout.setVisibility(View.GONE);
                  recommendedText.setVisibility(View.GONE);
                } else {
                  recommendedText.setText(bean.getRecommendBean().getLabel());
                  itemTwoNameText.setText(bean.getRecommendBean().getMainTitle());
                  vipTwoInitChatNumText.setText(bean.getRecommendBean().getOutboundChat());
                  vipTwoNormalJobNumText.setText(bean.getRecommendBean().getNormalJob());
                  if (StringUtils.isEmpty(bean.getRecommendBean().getHotJob())) {
                    vipTwoExclusiveJobNumText.setVisibility(View.GONE);
                  } else {
                    vipTwoExclusiveJobNumText.setVisibility(View.VISIBLE);
                    vipTwoExclusiveJobNumText.setText(bean.getRecommendBean().getHotJob());
                  }
                  recommendedText
                      .setVisibility(
                          StringUtils.isEmpty(bean.getRecommendBean().getLabel())
                              ? View.GONE
                              : View.VISIBLE);
                  itemThreeLayout.setVisibility(View.VISIBLE);
                }
                // Called on both branches, so weight, margin and backgrounds are reset on every
                // load rather than only when a recommendation appears.
                boolean hasRecommend = bean.getRecommendBean() != null;
                applyRecommendLayout(hasRecommend);

                // Rows are filled by position: index 0 goes to chat, 1 to normal job and 2 to
                // exclusive job. With two entries the first two rows fill and the third hides.
                // With three, all show. With zero or one, the first two rows keep their earlier
                // text and tags and the third hides. A null list changes nothing.
                if (bean.getUsage() != null) {
                  if (bean.getUsage().size() >= 2) {
                    chatInitText.setText(bean.getUsage().get(0).getTitle());
                    chatInitNumText.setText(bean.getUsage().get(0).getUsage());
                    // This type is what onUsageClick later parses to choose the usage screen.
                    chatInitLayout.setTag(bean.getUsage().get(0).getType());
                    liveNormalJobText.setText(bean.getUsage().get(1).getTitle());
                    liveNormalJobNumText.setText(bean.getUsage().get(1).getUsage());
                    liveNormalJobLayout.setTag(bean.getUsage().get(1).getType());
                  }
                  if (bean.getUsage().size() < 3) {
                    liveExclusiveJobLayout.setVisibility(View.GONE);
                  } else {
                    liveExclusiveJobText.setText(bean.getUsage().get(2).getTitle());
                    liveExclusiveJobNumText.setText(bean.getUsage().get(2).getUsage());
                    liveExclusiveJobLayout.setTag(bean.getUsage().get(2).getType());
                    liveExclusiveJobLayout.setVisibility(View.VISIBLE);
                  }
                }

                // Members are offered a contact option and everyone else an upgrade; the listener
                // below branches on the same flag.
                bottomButton
                    .setText(
                        getString(
                            bean.isVip()
                                ? R.string.contact_to_upgrade_member_ship
                                : R.string.upgrade_your_membership));
                bottomButton
                    .setOnClickListener(
                        view -> {
                          // Captures this load's bean, so the next resume replaces both the text
                          // and the action together.
                          if (bean.isVip()) {
                            new SupportContactDialog(RecruiterCurrentMemberShipActivity.this)
                                .show();
                            EventRecorder.logUserEvent(
                                "recruiterVIPContactToUpgradeClick",
                                new HashMap<String, String>() {
                                  {
                                    put("recruiter_id", AppController.recruiterRoleId);
                                    put("job_id", "");
                                    put("page_Type", "4");
                                  }
                                });
                          } else {
                            // Non-members go straight to the payment screen, and the event records
                            // their VIP type.
                            VipPayActivity.start(
                                RecruiterCurrentMemberShipActivity.this, 2, 0, null, 0L, 0);
                            EventRecorder.logUserEvent(
                                "recruiterVIPCurrentMembershipUpgradeClick",
                                new HashMap<String, String>() {
                                  {
                                    put("recruiter_id", AppController.recruiterRoleId);
                                    put(
                                        "vip_type",
                                        "" + bean.getTracking().getVip_type());
                                  }
                                });
                          }
                        });
                // Revealed only after every section is bound, so the layout's placeholder content
                // is never seen.
                parentLayout.setVisibility(View.VISIBLE);
              }

              @Override
              protected void onApiError(ApiException e) {
                // This override only dismisses the spinner; the root keeps its visibility, which
                // is hidden if the first load fails.
                dismissLoading();
              }
            });
  }

  private void initViews() {
    toolbar = findViewById(R.id.toolbar);
    // A dark toolbar with a white back icon, matching the black_bg status bar set in
    // initStatusBar.
    toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.black_bg));
    toolbar.setLeftBtnOnClickListener(this::onBackClick);
    toolbar.setBackIcon(getDrawable(R.drawable.ic_back_white));

    memberTypeText = findViewById(R.id.tv_member_type);
    memberTypeChatInitText = findViewById(R.id.tv_member_type_chat_init);
    memberTypeNormalJobText = findViewById(R.id.tv_member_type_normal_job);
    memberTypeExclusiveJobText = findViewById(R.id.tv_member_type_exclusive_job);
    currentInEffectText = findViewById(R.id.tv_current_in_effect);
    itemOneRemainDaysText = findViewById(R.id.item_one_remain_days);
    vipOneInitChatNumText = findViewById(R.id.tv_vip_one_init_chat_num);
    vipOneNormalJobNumText = findViewById(R.id.tv_vip_one_normal_job_num);
    vipOneExclusiveJobNumText = findViewById(R.id.tv_vip_one_exclusive_job_num);
    itemOneNameText = findViewById(R.id.item_one_name);
    // recommend
    recommendedText = findViewById(R.id.tv_recommanded);
    itemTwoNameText = findViewById(R.id.item_two_name);
    vipTwoInitChatNumText = findViewById(R.id.tv_vip_two_init_chat_num);
    vipTwoNormalJobNumText = findViewById(R.id.tv_vip_two_normal_job_num);
    vipTwoExclusiveJobNumText = findViewById(R.id.tv_vip_two_exclusive_job_num);
    // usage
    usageText = findViewById(R.id.tv_usage);
    chatInitText = findViewById(R.id.tv_chat_init);
    liveNormalJobText = findViewById(R.id.tv_live_normal_job);
    liveExclusiveJobText = findViewById(R.id.tv_live_exclusive_job);
    chatInitNumText = findViewById(R.id.tv_chat_init_num);
    liveNormalJobNumText = findViewById(R.id.tv_live_normal_job_num);
    liveExclusiveJobNumText = findViewById(R.id.tv_live_exclusive_job_num);
    bottomButton = findViewById(R.id.button_bottom);

    itemTwoLayout = findViewById(R.id.item_two);
    itemThreeLayout = findViewById(R.id.item_three);
    itemTwoItemOneLayout = findViewById(R.id.ll_item_two_item_one);
    memberShipLayout = findViewById(R.id.cl_member_ship);
    chatInitLayout = findViewById(R.id.cl_chat_init);
    liveNormalJobLayout = findViewById(R.id.cl_live_normal_job);
    liveExclusiveJobLayout = findViewById(R.id.cl_live_exclusive_job);
    parentLayout = findViewById(R.id.cl_parent);
    // Stays hidden until the first successful response has filled the views.
    parentLayout.setVisibility(View.GONE);
    // Must come after the usage rows are looked up, or setOnClickListener would run on null
    // fields.
    bindClickListeners();
  }

  /**
   * 根据是否存在 Recommend 区域，调整当前会员卡片的宽度权重、外边距与背景
   */
  private void applyRecommendLayout(boolean hasRecommend) {
    // 宽度权重：有 Recommend 为 1.7，无为 3.0
    ConstraintLayout.LayoutParams lp2 = (ConstraintLayout.LayoutParams) itemTwoLayout.getLayoutParams();
    // For example, with a recommendation the card takes weight 1.7 beside the recommended card,
    // and alone it takes 3.0.
    lp2.horizontalWeight = hasRecommend ? 1.7f : 3.0f;
    // Reapplies the edited params through the parent cl_member_ship so the new weight takes
    // effect.
    memberShipLayout.updateViewLayout(itemTwoLayout, lp2);

    // 生效标签右外边距：有 Recommend 时为 0，无时为 6dp
    ConstraintLayout.LayoutParams vline = (ConstraintLayout.LayoutParams) currentInEffectText.getLayoutParams();
    // dp2px turns the 6dp margin into pixels for the current screen density.
    vline.setMarginEnd(hasRecommend ? 0 : DensityUtils.dp2px(this, 6.0F));
    memberShipLayout.updateViewLayout(currentInEffectText, vline);

    // 背景：有 Recommend 用纯色，否则用 Drawable
    itemTwoItemOneLayout.setBackgroundResource(hasRecommend ? R.color.color_secondary34 : R.drawable.bg_vip_one_top);
    // Switches together with the top block above, so both parts of the card always use the same
    // style.
    vipOneNormalJobNumText.setBackgroundResource(
        hasRecommend ? R.color.color_secondary37 : R.drawable.bg_vip_one_bottom);
  }

  /**
   * Opens the usage screen matching the row that was tapped.
   */
  private void onUsageClick(View view) {
    // A row that never received a type from a response has no tag and does nothing.
    if (view.getTag() == null) return;
    // String.valueOf lets parseInt read the tag whether it was stored as a number or as text.
    int type = Integer.parseInt(String.valueOf(view.getTag()));
    // Types 1, 2 and 3 open the chat, normal-job and exclusive-job usage views; any other value is
    // ignored.
    switch (type) {
      case 1:
        RecruiterMemberShipUsageActivity.start(this, "FROM_CHAT");
        break;
      case 2:
        RecruiterMemberShipUsageActivity.start(
            this, "FROM_NORMAL_JOB");
        break;
      case 3:
        RecruiterMemberShipUsageActivity.start(
            this, "FROM_EXCLUSIVE_JOB");
        break;
    }
  }

  private void onBackClick(View view) {
    // The toolbar back button simply closes this screen.
    finish();
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_current_membership);
    initViews();
    // Runs after setContentView so the status bar styling applies to the inflated layout.
    initStatusBar();
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Loading here instead of in onCreate refreshes the membership whenever the screen returns to
    // the foreground, for instance after leaving the payment screen.
    loadMembership();
  }

  private void initStatusBar() {
    // Colors the status bar black_bg with light icons, and fitsSystemWindows keeps the content
    // below the bar.
    ImmersionBar.with(this)
        .fitsSystemWindows(true)
        .statusBarDarkFont(false, 1f)
        .statusBarColor(R.color.black_bg)
        .init();
  }
}
