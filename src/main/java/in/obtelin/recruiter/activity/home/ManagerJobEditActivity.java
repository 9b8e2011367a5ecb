/*
 * Shows a recruiter's own job posting in full and lets them edit, open, close, share or pay to
 * promote it. onCreate reads the intent extras and binds the views. Every onResume fetches the job
 * and the close-dialog text again, and loadJobDetail fills the screen and picks which bottom
 * buttons are visible. The map fragment and the job request finish in either order, so both
 * onMapReady and loadJobDetail may call showJobLocation, and markerShown keeps the marker from
 * being added twice. Open and close go through updateJobStatus, whose reply can redirect to
 * payment screens that report back with request code 102; edit screens report back with 101.
 */
package in.obtelin.recruiter.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.widget.PopupWindowCompat;

import co.lujun.androidtagview.TagContainerLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.JsonObject;

import in.obtelin.network.ApiClient;
import app.rx2.ApiErrorObserver;
import app.rx2.ApiRequests;
import app.common.screen.DensityUtils;
import in.obtelin.common.adapter.LocationInfoWindowAdapter;

import in.obtelin.R;
import in.obtelin.app.AppController;
import in.obtelin.app.BaseActivity;
import in.obtelin.common.bean.CheckHotJobResult;
import in.obtelin.common.view.HighLightAndClickTextView;
import in.obtelin.common.view.RegisterItemView;
import in.obtelin.common.view.TitleContentTextBtnDialog;
import in.obtelin.jobseeker.bean.JobViewBean;
import in.obtelin.net.exception.ApiException;
import in.obtelin.recruiter.activity.JobOpenedActivity;
import in.obtelin.recruiter.activity.pay.HotJobAndVipActivity;
import in.obtelin.recruiter.activity.pay.HotJobPaymentActivity;
import in.obtelin.recruiter.activity.personal.PostJobActivity;
import in.obtelin.recruiter.bean.CloseMsgBean;
import in.obtelin.recruiter.bean.DetailCardBean;
import in.obtelin.recruiter.bean.VipBlockBean;
import in.obtelin.utils.EventRecorder;
import in.obtelin.utils.ScreenUtils;
import in.obtelin.utils.ShareUtils;
import in.obtelin.utils.ToastUtils;
import in.obtelin.utils.GoogleMapsHelper;
import in.obtelin.utils.UserSessionManager;
import in.obtelin.utils.ViewAnimHelper;

import java.util.HashMap;

/**
 * Implements OnMapReadyCallback so the map fragment reports here, and View.OnClickListener so the
 * single onClick handles every view registered in onCreate.
 */
public class ManagerJobEditActivity extends BaseActivity implements OnMapReadyCallback, View.OnClickListener {
  /**
   * Bottom-bar buttons whose visibility is set by loadJobDetail from the preview flag,
   * verification and status, and set again by updateJobStatus after a successful open.
   */
  private View editWhiteBtn, closeBtn, openBtn, editGreenBtn, shareBtn, postBtn, startChatBtn;
  private View verifiedView;
  private View shareBtnBg;
  private TextView tvJobName, tvSalary, tvRemote, tvCompanyName;
  private TextView tvJobType, tvJobDescription, tvJobDescriptionContent, tvCompanyImage, tvCompanyInfo, tvInternshipBenefits;
  private ImageView ivCompanyAvatar;
  private TextView tvLocation, tvYears, tvDegree;
  private TagContainerLayout tclTags;
  private TagContainerLayout tclBenefits;
  private LinearLayout llLocation;
  private RegisterItemView rivJobLocation;
  private CardView mapCard;
  private View clHotJob;
  private ImageView ivHotJob;
  private HighLightAndClickTextView hltvTitle;
  private TextView tvHotJobDesc;
  private TextView btnBuy, tvTipsContent;
  /**
   * Created on the first tap of ibTips and reused afterwards; tvTipsContent points into this
   * popup's content view.
   */
  private PopupWindow tipsPopup;
  /**
   * Set to 4 or 3 in loadJobDetail when the detail card is shown, depending on isHasExtends; it
   * stays 0 if the card never shows. It is passed as the page type to the block and payment
   * screens only when the open comes from the buy button (isStatusBar); other callers pass 2.
   */
  private int detailCardType;
  /**
   * Default title and body for the close confirmation. loadCloseMsg replaces it on success; if
   * that request fails, the previous text stays in use.
   */
  private CloseMsgBean closeMsg = new CloseMsgBean("Are you sure you want to close this job?", "Job seekers won't be able to see this job and apply once closed");
  private GoogleMap googleMap;
  private View viewShieldMap, bottomBar;
  private ImageButton ibTips;
  /**
   * Taken from the intent and read only by the buy button; the bottom-bar layout uses the verified
   * value from the loaded job instead.
   */
  private int verified;
  /**
   * Taken from the intent; its only effect is forcing the share button visible when it equals 1.
   */
  private int jobStatus;
  private String jobId;
  private boolean needPay;
  private boolean isPreview;
  /**
   * Null until the first successful load. The close, open, post, share and buy handlers check for
   * null; the map, tips and edit handlers do not.
   */
  private JobViewBean job;
  /**
   * Set once a map marker has been drawn. Without it, each reload in onResume or a late onMapReady
   * would add another marker.
   */
  private boolean markerShown;

  /**
   * Compared with "from_vip_usage" to choose the origin value in the job-viewed event.
   */
  private String from;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_manage_job_edit);
    SupportMapFragment mapFragment =
        (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
    // The callback arrives asynchronously, so the map may become ready before or after the job has
    // loaded.
    mapFragment.getMapAsync(this);
    // Each extra falls back to a default when absent: 0 for the ints, false for the flags and null
    // for the strings. A null jobId is sent to the server as is.
    verified = getIntent().getIntExtra("verified", 0);
    from = getIntent().getStringExtra("from");
    jobStatus = getIntent().getIntExtra("status", 0);
    jobId = getIntent().getStringExtra("jobId");
    needPay = getIntent().getBooleanExtra("NEED_PAY", false);
    isPreview = getIntent().getBooleanExtra("IS_PREVIEW", false);
    viewShieldMap = findViewById(R.id.view_shield_map);
    viewShieldMap.setOnClickListener(this);
    verifiedView = findViewById(R.id.view_verified);
    tvRemote = findViewById(R.id.tv_remote);
    bottomBar = findViewById(R.id.bottom_bar);
    editWhiteBtn = findViewById(R.id.edit_white_btn);
    tvLocation = findViewById(R.id.tv_location);
    tvYears = findViewById(R.id.tv_years);
    tvJobType = findViewById(R.id.tv_job_type);
    tvDegree = findViewById(R.id.tv_degree);
    clHotJob = findViewById(R.id.cl_hot_job);
    ivHotJob = findViewById(R.id.iv_hot_job);
    hltvTitle = findViewById(R.id.hltv_title);
    tvHotJobDesc = findViewById(R.id.tv_hot_job_desc);
    btnBuy = findViewById(R.id.btn_buy);
    btnBuy.setOnClickListener(this);
    tclTags = findViewById(R.id.tcl_tags);
    tclBenefits = findViewById(R.id.tcl_benefits);
    editWhiteBtn.setOnClickListener(this);
    closeBtn = findViewById(R.id.close_btn);
    closeBtn.setOnClickListener(this);
    openBtn = findViewById(R.id.open_btn);
    openBtn.setOnClickListener(this);
    postBtn = findViewById(R.id.btn_post);
    postBtn.setOnClickListener(this);
    startChatBtn = findViewById(R.id.btn_start_chat);
    startChatBtn.setOnClickListener(this);
    editGreenBtn = findViewById(R.id.edit_green_btn);
    editGreenBtn.setOnClickListener(this);
    findViewById(R.id.back_btn).setOnClickListener(this);
    tvJobName = findViewById(R.id.job_name);
    tvSalary = findViewById(R.id.tvSalary);
    tvJobDescription = findViewById(R.id.tv_job_description);
    tvJobDescriptionContent = findViewById(R.id.tv_job_description_content);
    tvInternshipBenefits = findViewById(R.id.tv_internship_benefits);
    ivCompanyAvatar = findViewById(R.id.company_avatar);
    tvCompanyName = findViewById(R.id.company_name);
    tvCompanyImage = findViewById(R.id.tvCompanyImage);
    tvCompanyInfo = findViewById(R.id.tv_company_info);
    shareBtn = findViewById(R.id.share_btn);
    shareBtnBg = findViewById(R.id.share_btn_bg);
    shareBtn.setOnClickListener(this);
    mapCard = findViewById(R.id.map_card);
    llLocation = findViewById(R.id.ll_location);
    rivJobLocation = findViewById(R.id.riv_job_location);
    // Long location names are cut with an ellipsis at the end instead of wrapping.
    rivJobLocation.setContentEllipsize(TextUtils.TruncateAt.END);
    rivJobLocation.setTitleAndHint(getString(R.string.job_location), "");
    rivJobLocation.setOnClickListener(this);
    ibTips = findViewById(R.id.ib_tips);
    ibTips.setOnClickListener(this);
  }

  @Override
  public void onMapReady(GoogleMap googleMap) {
    this.googleMap = googleMap;
    // Covers the case where the job loaded before the map; in the opposite order, loadJobDetail
    // draws the location itself.
    if (job != null && job.getLocation() != null && !markerShown) {
      showJobLocation();
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Runs on the first start and after returning from the edit or payment screens, so the page
    // always reflects the server's current state.
    loadJobDetail();
    loadCloseMsg();
  }

  /**
   * Failures are ignored, so the confirmation dialog keeps whatever closeMsg held before.
   */
  private void loadCloseMsg() {

    ApiClient.getInstance()
        .getService()
        .getCloseMessage(jobId, 1)
        .compose(ApiRequests.commonTransformer())
        .subscribe(new ApiErrorObserver<CloseMsgBean>() {
          @Override
          protected void onApiError(ApiException e) {
          }

          @Override
          public void onNext(CloseMsgBean closeMsgBean) {
            closeMsg = closeMsgBean;
          }
        });
  }

  private void loadJobDetail() {
    // Every path of the request ends in dismissLoading, both on error and on success.
    showLoading2();
    ApiClient.getInstance()
        .getService()
        .getJobDetail(jobId)
        .compose(ApiRequests.commonTransformer())
        .subscribe(new ApiErrorObserver<JobViewBean>() {
          @Override
          protected void onApiError(ApiException e) {
            dismissLoading();
            ToastUtils.showCenterToast(e.getDisplayMessage());
          }

          @Override
          public void onNext(JobViewBean bean) {
            // Logged on each successful load, which means every resume logs the event again. The
            // origin is a single space unless the screen was opened from VIP usage.
            EventRecorder.logUserEvent("reJobViewed", new HashMap<String, String>() {{
              put("uid", AppController.userUid);
              put("recruiter_id", AppController.recruiterRoleId);
              put("job_id", bean.getId());
              put("origin", "from_vip_usage".equals(from) ? "recruiterVIPUsedPremiumOrigin" : " ");
            }});
            // Hotjob_code is 1 during the free period, otherwise 2 when paid equals 1, otherwise
            // 3. The free-period check comes first, so a paid job still in its free period logs 1.
            if (bean.isHotjobFlag()) {
              EventRecorder.logUserEvent("recruiterExclusiveJobStatusBarView", new HashMap<String, String>() {{
                put("recruiter_id", AppController.recruiterRoleId);
                put("job_id", bean.getId());
                if (bean.isFreePeriod()) {
                  put("Hotjob_code", "1");
                } else if (bean.getPaid() == 1) {
                  put("Hotjob_code", "2");
                } else {
                  put("Hotjob_code", "3");
                }
              }});
            }
            bottomBar.setVisibility(View.VISIBLE);
            // Preview mode ignores status and verification and always shows edit, share and start
            // chat.
            if (isPreview) {
              editWhiteBtn.setVisibility(View.VISIBLE);
              closeBtn.setVisibility(View.GONE);
              openBtn.setVisibility(View.GONE);
              editGreenBtn.setVisibility(View.GONE);
              shareBtn.setVisibility(View.VISIBLE);
              ViewAnimHelper.cycleIconBackgrounds(shareBtnBg);
              startChatBtn.setVisibility(View.VISIBLE);
            } else {
              // A job with verified 3 offers only the green edit button; every other action is
              // hidden.
              if (bean.getVerified() == 3) {
                editWhiteBtn.setVisibility(View.GONE);
                closeBtn.setVisibility(View.GONE);
                openBtn.setVisibility(View.GONE);
                editGreenBtn.setVisibility(View.VISIBLE);
                shareBtn.setVisibility(View.GONE);
                startChatBtn.setVisibility(View.GONE);
              } else {
                // Status 0 or 2 shows edit and open, and status 1 shows edit, close and share. Any
                // other status leaves the buttons as the layout or the previous load left them.
                switch (bean.getStatus()) {
                  case 0:
                  case 2:
                    editWhiteBtn.setVisibility(View.VISIBLE);
                    closeBtn.setVisibility(View.GONE);
                    openBtn.setVisibility(View.VISIBLE);
                    editGreenBtn.setVisibility(View.GONE);
                    shareBtn.setVisibility(View.GONE);
                    startChatBtn.setVisibility(View.GONE);
                    break;
                  case 1:
                    editWhiteBtn.setVisibility(View.VISIBLE);
                    closeBtn.setVisibility(View.VISIBLE);
                    openBtn.setVisibility(View.GONE);
                    editGreenBtn.setVisibility(View.GONE);
                    shareBtn.setVisibility(View.VISIBLE);
                    ViewAnimHelper.cycleIconBackgrounds(shareBtnBg);
                    startChatBtn.setVisibility(View.GONE);
                    break;
                  default:
                    break;
                }
              }
            }
            dismissLoading();
            // Clears tags from an earlier load, so a reload whose job has no tags shows none.
            tclTags.removeAllTags();
            tclBenefits.removeAllTags();
            // Overrides the switch above: if the intent said status 1, share becomes visible even
            // in the verified-3 branch that hid it.
            if (jobStatus == 1) {
              shareBtn.setVisibility(View.VISIBLE);
            }
            // Assigned only here, after the buttons are set up; the click handlers and
            // showJobLocation depend on it.
            job = bean;
            tvJobName.setText(bean.getTitle());
            tvSalary.setText(bean.getSalary());
            tvJobType.setText(bean.getType());
            // Type id 1 hides the job-type label; every other id shows it.
            if (bean.getTypeId() != 1) {
              tvJobType.setVisibility(View.VISIBLE);
            } else {
              tvJobType.setVisibility(View.GONE);
            }
            if (bean.isWorkFromHome()) {
              tvRemote.setVisibility(View.VISIBLE);
            } else {
              tvRemote.setVisibility(View.GONE);
            }
            if (job.getLocation() != null) {
              tvLocation.setText(job.getLocation().getCity());
            }
            // Both branches show the raw experience text unless it matches the fresher or new-grad
            // string, ignoring case. In that case region 0 shows the fresher string and any other
            // region shows the new-grad string. For example, a job whose experience equals the
            // new-grad text shows the fresher text when regionId is 0.
            if (job.getRegionId() == 0) {
              if (!AppController.appContext.getString(R.string.fresher)
                  .equalsIgnoreCase(job.getExperience())
                  && !AppController.appContext.getString(R.string.new_grad)
                  .equalsIgnoreCase(job.getExperience())) {
                tvYears.setText(job.getExperience());
              } else {
                tvYears.setText(R.string.fresher);
              }
            } else {
              if (!AppController.appContext.getString(R.string.fresher)
                  .equalsIgnoreCase(job.getExperience())
                  && !AppController.appContext.getString(R.string.new_grad)
                  .equalsIgnoreCase(job.getExperience())) {
                tvYears.setText(job.getExperience());
              } else {
                tvYears.setText(R.string.new_grad);
              }
            }

            tvDegree.setText(job.getDegree());

            // The promotion card is shown only when the server sends a detail card with showCard
            // set; otherwise the whole block is hidden.
            if (job.getDetailCard() != null && job.getDetailCard().isShowCard()) {
              clHotJob.setVisibility(View.VISIBLE);
              DetailCardBean infoBean = job.getDetailCard();
              Glide.with(ManagerJobEditActivity.this).load(infoBean.getStarUrl())
                  .into(ivHotJob);
              hltvTitle.setSourceText(infoBean.getStarTitle()).setUnderlined(false).setStyleType(0).setHighlightClickListener(null).applyHighlight();
              // The highlight is applied only when both the color and the highlight text are
              // present. Color.parseColor throws IllegalArgumentException for a string it cannot
              // parse.
              if (infoBean.getStatusColor() != null && infoBean.getHighlight() != null) {
                hltvTitle.setSourceText(infoBean.getStarTitle())
                    .setUnderlined(false)
                    .setHighlightText(infoBean.getHighlight())
                    .setHighlightTextColor(Color.parseColor(infoBean.getStatusColor()))
                    .setStyleType(0).setHighlightClickListener(null).applyHighlight();
              } else {
                hltvTitle.setSourceText(infoBean.getStarTitle()).setUnderlined(false).setStyleType(0).setHighlightClickListener(null).applyHighlight();
              }
              tvHotJobDesc.setText(infoBean.getDetail());
              // The buy button uses the text sent by the server and is hidden when isShowBtn is
              // false.
              if (infoBean.isShowBtn()) {
                btnBuy.setVisibility(View.VISIBLE);
                btnBuy.setText(infoBean.getShowBtnMsg());
              } else {
                btnBuy.setVisibility(View.GONE);
              }
              // The tips icon shows only for hot jobs; its popup text comes from getStarTips.
              if (job.isHotjobFlag()) {
                ibTips.setVisibility(View.VISIBLE);
              } else {
                ibTips.setVisibility(View.GONE);
              }
              // Records which card variant was shown, so that a later buy-button open passes 4 for
              // cards with extends and 3 otherwise.
              if (job.getDetailCard().isHasExtends()) {
                detailCardType = 4;
              } else {
                detailCardType = 3;
              }
            } else {
              clHotJob.setVisibility(View.GONE);
            }

            // Its first character, upper-cased, becomes a letter avatar when there is no logo; for
            // example "acme labs" gives "A".
            String companyName = bean.getCompany().getFullName();
            // Both a null array and an empty array hide the skill tag row.
            if (bean.getSkillTags() == null || bean.getSkillTags().length <= 0) {
              tclTags.setVisibility(View.GONE);
            } else {
              tclTags.setVisibility(View.VISIBLE);
              tclTags.setTags(bean.getSkillTags());
            }
            // Internship benefits appear only for type id 2 with a non-empty benefit list; every
            // other case hides both the heading and the tags.
            if (bean.getTypeId() != 2 || bean.getInternshipBenefitName() == null
                || bean.getInternshipBenefitName().size() <= 0) {
              tvInternshipBenefits.setVisibility(View.GONE);
              tclBenefits.setVisibility(View.GONE);
            } else {
              tvInternshipBenefits.setVisibility(View.VISIBLE);
              tclBenefits.setVisibility(View.VISIBLE);
              tclBenefits.setTags(bean.getInternshipBenefitName());
            }
            RequestOptions options =
                new RequestOptions().centerCrop().placeholder(R.drawable.ic_avatar_default).error(R.drawable.ic_avatar_default);
            tvJobDescriptionContent.setText(bean.getDetail());
            if (TextUtils.isEmpty(bean.getCompany().getLogo())) {
              tvCompanyImage.setText(companyName.substring(0, 1).toUpperCase());
              tvCompanyImage.setVisibility(View.VISIBLE);
            } else {
              Glide.with(getApplicationContext())
                  .load(bean.getCompany().getLogo())
                  .into(ivCompanyAvatar);
              ivCompanyAvatar.setVisibility(View.VISIBLE);
              tvCompanyImage.setVisibility(View.GONE);
            }
            // Only verified 2 shows the verified badge.
            if (bean.getVerified() == 2) {
              verifiedView.setVisibility(View.VISIBLE);
            } else {
              verifiedView.setVisibility(View.GONE);
            }

            tvCompanyName.setText(bean.getCompany().getFullName());

            // The financing text and its separator are added only when financing is non-empty.
            // Financing "Series A", strength "50-100" and industry "IT" give "Series A · 50-100
            // People · IT"; without financing the result is "50-100 People · IT".
            StringBuilder stringBuilder = new StringBuilder();
            if (!TextUtils.isEmpty(bean.getCompany().getFinancing())) {
              stringBuilder.append(bean.getCompany().getFinancing());
              stringBuilder.append(" · ");
            }
            stringBuilder.append(bean.getCompany().getStrength() + " People · " + bean.getCompany().getIndustry());
            tvCompanyInfo.setText(stringBuilder.toString());

            // Draws the location when the map was already ready before this response arrived.
            if (googleMap != null && job.getLocation() != null && !markerShown) {
              showJobLocation();
            }
          }
        });
  }

  /**
   * Two outcomes. With no address, the map is hidden and a text row shows the location name and
   * city. With an address, a marker is placed at the job's coordinates.
   */
  private void showJobLocation() {
    if (TextUtils.isEmpty(job.getLocation().getAddress())) {
      mapCard.setVisibility(View.GONE);
      if (!TextUtils.isEmpty(job.getLocation().getName())) {
        rivJobLocation.setContent(job.getLocation().getName());
      }
      if (!TextUtils.isEmpty(job.getLocation().getAddress())
          && !TextUtils.isEmpty(job.getLocation().getCity())) {
        rivJobLocation.setSubcontent(
            job.getLocation().getAddress() + ", " + job.getLocation().getCity());
      } else if (TextUtils.isEmpty(job.getLocation().getAddress())) {
        rivJobLocation.setSubcontent(job.getLocation().getCity());
      } else {
        rivJobLocation.setSubcontent(job.getLocation().getAddress());
      }
      // Only the text branch shows the location row, and it leaves markerShown false, so each
      // reload runs this branch again.
      llLocation.setVisibility(View.VISIBLE);
    } else {
      // Set before the marker is added, so showInfoWindow draws through this adapter.
      googleMap.setInfoWindowAdapter(new LocationInfoWindowAdapter(this));
      LatLng itemLatLng =
          new LatLng(job.getLocation().getLatitude(), job.getLocation().getLongitude());
      // Centres on the job at zoom 16 without animation.
      googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(itemLatLng, 16));
      // The snippet is the address, followed by a comma and the street number when one exists; for
      // example, "MG Road" with number "12" gives "MG Road,12".
      Marker marker = googleMap.addMarker(new MarkerOptions().position(itemLatLng)
          .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_loaction_mark))
          .snippet(
              job.getLocation().getAddress() + (TextUtils.isEmpty(job.getLocation().getStreetNumber()) ? "" : ("," + job.getLocation().getStreetNumber()))));
      marker.showInfoWindow();
      markerShown = true;
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Request 101 comes from the edit screens. This screen closes when they report delete or
    // update; with no data returned, it stays open.
    if (requestCode == 101) {
      if (data == null) {
        return;
      }
      if (data.getBooleanExtra("delete", false)) {
        finish();
      } else if (data.getBooleanExtra("update", false)) {
        finish();
      }
    }
    // Request 102 comes from the block and payment screens. A confirmed payment opens the
    // job-opened screen with its flag set to true and closes this one.
    if (requestCode == 102) {
      if (resultCode == Activity.RESULT_OK) {
        boolean paymentResult = data.getBooleanExtra("PAYMENT_RESULT", false);
        if (paymentResult) {
          JobOpenedActivity.launcher.start(ManagerJobEditActivity.this, job.getId(), true);
          finish();
        }
      }
    }
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.edit_white_btn) {
      // Both edit buttons open the same editor with the same request code, so their results arrive
      // at the same place in onActivityResult.
      PostJobActivity.startWithJob(this, job, needPay, 101);
    } else if (v.getId() == R.id.close_btn) {
      if (job != null) {
        // Closing always passes through checkHotJob, which shows the confirmation dialog only
        // after the server replies.
        checkHotJob(job.getId());
      }
    } else if (v.getId() == R.id.open_btn) {
      if (job != null) {
        updateJobStatus(1, false);
      }
    } else if (v.getId() == R.id.btn_post) {
      if (job != null) {
        EventRecorder.logUserEvent("recruiterExclusiveJobPostClick", new HashMap<String, String>(){{
          put("recruiter_id", AppController.recruiterRoleId);
          put("job_id", job.getId());
        }});
        // Same open request as the open button, preceded by a post-click event.
        updateJobStatus(1, false);
      }
    } else if (v.getId() == R.id.edit_green_btn) {
      PostJobActivity.startWithJob(this, job, needPay, 101);
    } else if (v.getId() == R.id.back_btn) {
      finish();
    } else if (v.getId() == R.id.share_btn) {
      if (job != null) {
        shareJob(false);
      }
    } else if (v.getId() == R.id.btn_start_chat) {
      // Opens the recruiter main screen at tab index 0 and closes this page.
      Intent intent = new Intent(ManagerJobEditActivity.this, RecruiterMainActivity.class);
      intent.putExtra("CURRENT_INDEX", 0);
      startActivity(intent);
      finish();
    } else if (v.getId() == R.id.view_shield_map || v.getId() == R.id.riv_job_location) {
      // The map overlay and the location row both open navigation in the Maps app when it is
      // installed; otherwise they show a toast and open its store page.
      if (GoogleMapsHelper.isAppInstalled(ManagerJobEditActivity.this, "com.google.android.apps.maps")) {
        GoogleMapsHelper.openGoogleMapsNavigation(ManagerJobEditActivity.this,
            String.valueOf(job.getLocation().getLatitude()), String.valueOf(job.getLocation().getLongitude()));
      } else {
        ToastUtils.showCenterToast("Please install google map first");
        Uri marketUri = Uri.parse("market://details?id=com.google.android.apps.maps");
        Intent intent = new Intent(Intent.ACTION_VIEW, marketUri);
        startActivity(intent);
      }
    } else if (v.getId() == R.id.btn_buy) {
      if (job != null) {
        // Uses the verified value from the intent. Verified 3 goes to the editor. Otherwise, a
        // card with extends opens payment with page type "4", and any other card tries to open the
        // job with isStatusBar set.
        if (verified == 3) {
          PostJobActivity.startWithJob(this, job, needPay, 101);
          EventRecorder.logUserEvent("recruiterExclusiveJobExtendClick", new HashMap<String, String>(){{
            put("recruiter_id", AppController.recruiterRoleId);
            put("job_id", job.getId());
            put("block_type", "0");
          }});
        } else {
          if (job != null && job.getDetailCard() != null && job.getDetailCard().isHasExtends()) {
            HotJobPaymentActivity.launch(this, job.getId(), job.getHotjobConfigId(), "4", 102, "1", job.isHotjobFlag());
            EventRecorder.logUserEvent("recruiterExclusiveJobExtendClick", new HashMap<String, String>(){{
              put("recruiter_id", AppController.recruiterRoleId);
              put("job_id", job.getId());
              put("block_type", job.isHotjobFlag() ? "3" : "4");
            }});
          } else {
            updateJobStatus(1, true);
          }
        }
      }
    } else if (v.getId() == R.id.ib_tips) {
      // The popup and the arrow position are computed once. Later taps reuse them even if the
      // button has moved.
      if (tipsPopup == null) {
        int arrowMargin = DensityUtils.dp2px(this, 6);
        int width = DensityUtils.dp2px(this, 30);
        int arrowW = DensityUtils.dp2px(this, 11);
        int screenWidth = ScreenUtils.getScreenWidth(this);
        int[] location = new int[2];
        ibTips.getLocationInWindow(location);
        tipsPopup = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View popupView = getLayoutInflater().inflate(R.layout.pop_tips, null);
        tvTipsContent = popupView.findViewById(R.id.tv_content);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ((ImageView) popupView.findViewById(R.id.iv_arrow)).getLayoutParams();
        // Place the arrow under the tips button, clamped near the screen edges
        int leftAndRight = (ibTips.getRight() - ibTips.getLeft()) / 2;
        // leftAndRight is half the button width. At density 2, arrowMargin is 12, width 60 and
        // arrowW 22. A button centre at 34 is at most 83, so the margin is 12. On a 1080-wide
        // screen, a centre of 997 or more gives 1080-12-120-22=926. A centre at 500 gives
        // 500-60-11=429.
        if (location[0] + leftAndRight <= arrowMargin + width + arrowW / 2) {
          params.leftMargin = arrowMargin;
        } else if (location[0] + leftAndRight >= screenWidth - arrowMargin - width - arrowW / 2) {
          params.leftMargin = screenWidth - arrowMargin - width * 2 - arrowW;
        } else {
          params.leftMargin = location[0] + leftAndRight - width - arrowW / 2;
        }
        tipsPopup.setContentView(popupView);
        tipsPopup.setOutsideTouchable(true);
        tipsPopup.setFocusable(true);
        // A background drawable together with outside-touchable lets taps outside the popup
        // dismiss it.
        tipsPopup.setBackgroundDrawable(new ColorDrawable());
      }
      // The text is refreshed from the current job on every tap, so it stays current after
      // reloads.
      tvTipsContent.setText(job.getStarTips());
      PopupWindowCompat.showAsDropDown(tipsPopup, ibTips, 0, 0, Gravity.START);
    }

  }

  /**
   * isDialog only chooses the shareWay value in the event; this screen always passes false.
   */
  private void shareJob(boolean isDialog) {
    // Experience ids 1 and 2 are shared as "Any Experience"; every other id uses the job's
    // experience text.
    String exp =
        job.getExperienceId() == 1 || job.getExperienceId() == 2 ? "Any Experience" : job.getExperience();
    // Uses the jobId from the intent, not the id of the loaded job.
    ShareUtils.shareHiringPost(ManagerJobEditActivity.this, jobId, job.getCompany().getSimpleName(),
        job.getTitle(), exp);
    EventRecorder.logUserEvent("reShareJob", new HashMap<String, String>() {{
      put("jobId", jobId + "");
      put("regionId", UserSessionManager.getDefaultRole() + "");
      put("recruiterId", AppController.recruiterRoleId + "");
      if (isDialog) {
        put("shareWay", "shareTips");
      } else {
        put("shareWay", "JobDetails");
      }
      put("share_url", ShareUtils.buildJobLink(jobId, job.getCompany().getSimpleName(), job.getTitle()));
    }});
    // Records the share on the server; the response is not observed.
    JsonObject bean = new JsonObject();
    bean.addProperty("jobId", jobId);
    bean.addProperty("isShared", true);
    bean.addProperty("shareType", 3);
    ApiClient.getInstance()
        .getService()
        .postCandidateSaveShare(bean)
        .compose(ApiRequests.jsonTransformer())
        .subscribe();
  }


  /**
   * The content of the reply is not read. Any successful reply opens the confirmation dialog, and
   * an error only shows a toast.
   */
  private void checkHotJob(String id) {
    showLoading2();
    ApiClient.getInstance()
        .getService()
        .isHotJobBlockForOpenToChat(id)
        .compose(ApiRequests.commonTransformer())
        .subscribe(new ApiErrorObserver<CheckHotJobResult>() {
          @Override
          protected void onApiError(ApiException e) {
            ToastUtils.showCenterToast(e.getDisplayMessage());
            dismissLoading();
          }

          @Override
          public void onNext(CheckHotJobResult bean) {
            dismissLoading();
            showCloseConfirmDialog();
          }
        });
  }

  /**
   * The open actions call this with status 1, and the close confirmation calls it with status 2. A
   * blocked reply logs an event and starts the screen chosen by the block page type. An unblocked
   * reply sets RESULT_OK and finishes, and an open also updates the buttons and starts the
   * job-opened screen. No loading indicator is shown while the request runs.
   */
  public void updateJobStatus(int status, boolean isStatusBar) {
    JsonObject bean = new JsonObject();
    bean.addProperty("status",status);
    ApiClient.getInstance()
        .getService()
        .setJobsStatus(bean, jobId)
        .compose(ApiRequests.commonTransformer())
        .subscribe(new ApiErrorObserver<VipBlockBean>() {
          @Override
          protected void onApiError(ApiException e) {
            // On failure the job and the buttons stay unchanged; only a log line and a toast are
            // produced.
            Log.e("ManagerJobEditActivity", "onError: ApiException: " + e);
            ToastUtils.showToastMessage("Error updating job status");
          }

          @Override
          public void onNext(VipBlockBean vipBlockBean) {
            // The event name depends on whether the request came from the buy button; block_type
            // records the page type the server returned.
            if (vipBlockBean.isBlock()) {
              if (isStatusBar) {
                EventRecorder.logUserEvent("recruiterExclusiveJobStatusbarOpenClick", new HashMap<String, String>(){{
                  put("recruiter_id", AppController.recruiterRoleId);
                  put("job_id", job.getId());
                  put("block_type",vipBlockBean.getBlockPageType() + "");
                }});
              } else {
                EventRecorder.logUserEvent("recruiterExclusiveJobOpenClick", new HashMap<String, String>(){{
                  put("recruiter_id", AppController.recruiterRoleId);
                  put("job_id", job.getId());
                  put("block_type",vipBlockBean.getBlockPageType() + "");
                }});
              }
              //open block page
              if (vipBlockBean.getBlockPageType() == 1) {
                // Page types 1 and 2 both open HotJobAndVipActivity and differ only in the final
                // flag. Types 3 and 4 open HotJobPaymentActivity and also differ only in the final
                // flag. Any other type logs the event and opens nothing.
                HotJobAndVipActivity.start(ManagerJobEditActivity.this, 1, isStatusBar ? detailCardType : 2, job.getId(), job.getHotjobConfigId(), 102, false);
              } else if (vipBlockBean.getBlockPageType() == 2) {
                HotJobAndVipActivity.start(ManagerJobEditActivity.this, 1, isStatusBar ? detailCardType : 2, job.getId(), job.getHotjobConfigId(), 102, true);
              } else if (vipBlockBean.getBlockPageType() == 3) {
                HotJobPaymentActivity.launch(ManagerJobEditActivity.this, job.getId(), job.getHotjobConfigId(), String.valueOf(isStatusBar ? detailCardType : 2), 102, "1", true);
              } else if (vipBlockBean.getBlockPageType() == 4) {
                HotJobPaymentActivity.launch(ManagerJobEditActivity.this, job.getId(), job.getHotjobConfigId(), String.valueOf(isStatusBar ? detailCardType : 2), 102, "1", false);
              }
            } else {
              //not block, open directly
              if (status == 1) {
                if (isStatusBar) {
                  EventRecorder.logUserEvent("recruiterExclusiveJobStatusbarOpenClick", new HashMap<String, String>(){{
                    put("recruiter_id", AppController.recruiterRoleId);
                    put("job_id", job.getId());
                    put("block_type","0");
                  }});
                } else {
                  EventRecorder.logUserEvent("recruiterExclusiveJobOpenClick", new HashMap<String, String>(){{
                    put("recruiter_id", AppController.recruiterRoleId);
                    put("job_id", job.getId());
                    put("block_type","0");
                  }});
                }
                // These buttons match the status-1 layout from loadJobDetail. They are set just
                // before the screen finishes.
                editWhiteBtn.setVisibility(View.VISIBLE);
                closeBtn.setVisibility(View.VISIBLE);
                openBtn.setVisibility(View.GONE);
                editGreenBtn.setVisibility(View.GONE);
                shareBtn.setVisibility(View.VISIBLE);
                ViewAnimHelper.cycleIconBackgrounds(shareBtnBg);
                job.setStatus(status);
                JobOpenedActivity.launcher.start(ManagerJobEditActivity.this, job.getId(), false);
              }
              // Runs for both open and close, so the caller receives RESULT_OK and this screen
              // closes in either case.
              setResult(Activity.RESULT_OK);
              finish();
            }
          }
        });
  }

  private void showCloseConfirmDialog() {
    // Uses closeMsg as it stands when the dialog is built, either the default text or the server's
    // text.
    TitleContentTextBtnDialog closeJobConfirmDialog =
        new TitleContentTextBtnDialog(this, closeMsg.getTitle(), closeMsg.getContent(), "Cancel", "Sure");
    closeJobConfirmDialog.setDialogListener(new TitleContentTextBtnDialog.DialogListener() {
      @Override
      public void onCancel() {
        closeJobConfirmDialog.dismiss();
        EventRecorder.logUserEvent("recruiterCloseExclusiveJobReCheckCancelClick", new HashMap<String, String>() {{
          put("recruiter_id", AppController.recruiterRoleId);
          put("job_id", job != null ? job.getId() : "");
          put("hotjob_type", (job != null && job.isHotjobFlag()) ? "1" : "0");
        }});
      }

      @Override
      public void onConfirm() {
        EventRecorder.logUserEvent("recruiterCloseExclusiveJobReCheckSureClick", new HashMap<String, String>() {{
          put("recruiter_id", AppController.recruiterRoleId);
          put("job_id", job != null ? job.getId() : "");
          put("hotjob_type", (job != null && job.isHotjobFlag()) ? "1" : "0");
        }});
        // The status request is sent before the dialog is dismissed, and its reply decides whether
        // this screen finishes.
        updateJobStatus(2, false);
        closeJobConfirmDialog.dismiss();
      }
    });
    // The server reply can arrive after the user has left. Showing a dialog on a finishing or
    // destroyed activity is skipped.
    if (!isDestroyed() && !isFinishing()) {
      closeJobConfirmDialog.show();
    }
    // Logged whether or not the dialog was actually shown.
    EventRecorder.logUserEvent("recruiterCloseExclusiveJobReCheckPage", new HashMap<String, String>() {{
      put("recruiter_id", AppController.recruiterRoleId);
      put("job_id", job != null ? job.getId() : "");
      put("hotjob_type", (job != null && job.isHotjobFlag()) ? "1" : "0");
    }});
  }
}
