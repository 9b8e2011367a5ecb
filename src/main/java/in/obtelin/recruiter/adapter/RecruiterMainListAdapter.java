/*
 * Binds recruiter home-feed candidate rows (CandidateList.ListBean) into a quick-adapter row
 * layout, and takes part in the library's load-more support through LoadMoreModule. convert fills
 * each row's profile text, avatar, work and education lines, and skills or city. It then picks the
 * optional cards for that item: a referral card, and at most one of two promo cards (a VIP upgrade
 * card or a job share card). pageType, which setPageType can change, is read by the click handlers
 * at tap time to tag their events, while referralUrl is built once in the constructor. The click
 * handlers send server calls through ApiClient and subscribe without handling the result, log
 * events, and open activities or call back ShareListener.
 */
package in.obtelin.recruiter.adapter;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.module.LoadMoreModule;

import co.lujun.androidtagview.TagContainerLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.JsonObject;

import in.obtelin.R;
import in.obtelin.app.AppController;
import in.obtelin.chat.ChatMessageUtils;
import in.obtelin.jobseeker.bean.JobViewBean;
import in.obtelin.recruiter.activity.pay.VipPayActivity;
import in.obtelin.recruiter.bean.CandidateList;
import in.obtelin.utils.EventRecorder;
import in.obtelin.utils.UserSessionManager;
import in.obtelin.utils.ShareUtils;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import app.common.screen.DensityUtils;

import app.data.AppConfig;

import in.obtelin.network.ApiClient;

import app.rx2.ApiRequests;

/**
 * Implementing LoadMoreModule is what turns on BaseQuickAdapter's built-in load-more module for
 * this adapter.
 */
public class RecruiterMainListAdapter extends BaseQuickAdapter<CandidateList.ListBean, BaseViewHolder> implements LoadMoreModule {

    /**
     * Shared by the candidate avatar and the share card's recruiter avatar: center-cropped, with
     * the default avatar as both placeholder and error image.
     */
    RequestOptions avatarOptions = new RequestOptions().centerCrop()
            .placeholder(R.drawable.ic_avatar_default)
            .error(R.drawable.ic_avatar_default);
    /**
     * Set in the constructor to round the company logo's corners with radius 7 and margin 0,
     * falling back to the default company logo.
     */
    private RequestOptions logoOptions;
    /**
     * May stay null; the share button checks it before calling.
     */
    private ShareListener shareListener;
    /**
     * Context for the invitation share, the referral page and the VIP payment screen.
     */
    private Activity activity;
    /**
     * 1 maps to "foryou" / "p_re_foryou" and 3 to "new" / "p_re_new" in events. Any other value
     * adds no page_from and keeps the default track "p_re_foryou".
     */
    int pageType;
    private boolean enabled;
    /**
     * Used here only as an event field; it is not passed to ShareUtils.
     */
    String referralUrl;

    /**
     * Can be set after rows are bound, since the share button reads the field only when tapped.
     */
    public void setShareListener(ShareListener shareListener) {
        this.shareListener = shareListener;
    }

    /**
     * Already attached listeners also see the new value, because they read the field at click time
     * rather than capturing it.
     */
    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    /**
     * Receives the share card's job detail when its share button is tapped.
     */
    public interface ShareListener {
        void onShare(JobViewBean jobViewBean);
    }

    public RecruiterMainListAdapter(int layoutResId, List<CandidateList.ListBean> data, Activity act, int pageType) {
        super(layoutResId, data);
        RequestOptions requestOptions = new RequestOptions().centerCrop();
        logoOptions = RequestOptions.bitmapTransform(new RoundedCornersTransformation(7, 0)).placeholder(R.drawable.company_normal_logo)
                .error(R.drawable.company_normal_logo);
        this.activity = act;
        this.pageType = pageType;
        this.enabled = false;
        // Reads AppController.userUid and the job seeker mode as they are at construction.
        buildReferralUrl();
    }

    /**
     * Built once in the constructor, so a later change to AppController.userUid or to the job seeker
     * mode is not picked up until a new adapter is made.
     */
    private void buildReferralUrl() {
        // Role is "1" by default and "2" in job seeker mode, and is sent Base64-encoded rather
        // than raw.
        String roleStr = "1";
        if (ChatMessageUtils.isJobseekerMode()) {
            roleStr = "2";
        }
        // Encode role to Base64
        String encodedRole = Base64.encodeToString(roleStr.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);

        // Android's Base64.DEFAULT ends its output with a line break, which is why both encoded
        // parts are trimmed before they go into the query. An empty AppController.userUid gives an empty
        // uid value rather than an encoded one.
        String uidStr = !TextUtils.isEmpty(AppController.userUid) ? Base64.encodeToString(AppController.userUid.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT) : "";
        // The uid also goes through Uri.encode because standard Base64 output can hold '+', '/'
        // and '=', which carry meaning in a query string.
        referralUrl = "https://invite.example/invitation?uid=" + Uri.encode(uidStr.trim()) + "&role=" + encodedRole.trim();;
    }

    /**
     * Reached only from the referral card's share button, which is wired only when
     * getShowRefererInfo() was non-null for the bound item. The share text uses getRefereePrice,
     * while the card itself shows getPrice.
     */
    private void onReferralShareClick(CandidateList.ListBean item, View v) {
        // The double-brace map reads pageType and referralUrl when the click happens.
        EventRecorder.logUserEvent("reReferralShareClick", new HashMap<String, String>() {{
            put("recruiter_id", AppController.recruiterRoleId);
            put("job_id", UserSessionManager.getJobId());
            put("referral_url", referralUrl);

            if (pageType == 1) {
                put("page_from", "foryou");
            } else if (pageType == 3) {
                put("page_from", "new");
            }
        }});

        ShareUtils.shareInvitation(activity, item.getShowRefererInfo().getRefereePrice());
    }

    /**
     * Hides the card on this row's view at once, then asks the server to close the tip for the
     * current job and page type. The item's data is left unchanged, so a later bind with isShow
     * still true shows the card again.
     */
    private void onReferralCloseClick(View referView, View v) {
        referView.setVisibility(View.GONE);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("messageType", "referer_homepage_tip");
        jsonObject.addProperty("jobId", UserSessionManager.getJobId());
        jsonObject.addProperty("type", pageType);// 添加key以及相应value
        ApiClient.getInstance().getApi().closeReferralTip(jsonObject)
                .compose(ApiRequests.jsonTransformer())
                .subscribe();
    }

    /**
     * Records the share prompt as accepted (isShared true, shareType 4) and logs the upgrade tap.
     * It then opens the payment screen without waiting for that call to finish.
     */
    private void onVipCardClick(View v) {
        // Also the track for any pageType other than 1 or 3.
        String prePageTrack = "p_re_foryou";
        if (pageType == 1) {
            prePageTrack = "p_re_foryou";
        } else if (pageType == 3) {
            prePageTrack = "p_re_new";
        }

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("isShared", true);
        jsonObject.addProperty("shareType", 4);
        ApiClient.getInstance().getApi().postCandidateSaveShare(jsonObject)
                .compose(ApiRequests.jsonTransformer())
                .subscribe();

        EventRecorder.logModularEvent(false, "MC", prePageTrack, "e_re_upgrade_vip_card", new HashMap<String, String>() {{
            put("recruiter_id", AppController.recruiterRoleId);
        }});

        VipPayActivity.start(activity, 9, 0, null, 0L, 0);
    }

    /**
     * A no-op on purpose. Setting it makes the share card clickable, so taps on the card body are
     * consumed by the card itself and only its buttons act.
     */
    private static void onPopupCardClick(View v) {}

    /**
     * Runs on every bind of a recycled row, so most optional views are set to visible or gone in
     * both branches; otherwise a row would keep the previous item's state.
     */
    @Override
    protected void convert(BaseViewHolder helper, final CandidateList.ListBean item) {
        if (item.isShowNewTag()) {
            helper.setGone(R.id.new_logo, false);
        } else {
            helper.setGone(R.id.new_logo, true);
        }

        helper.setText(R.id.title, item.getName());
        TextView text = helper.getView(R.id.title);
        // Candidates without a VIP label leave more room for the name. For example, with
        // screenWidth at 1080 and a density of 2, the limit is 1080 - 176 = 904 px, against 1080
        // - 340 = 740 px when the label is shown.
        if (TextUtils.isEmpty(item.getCandidateVip())) {
            helper.setGone(R.id.active, true);
            text.setMaxWidth(AppConfig.screenWidth - DensityUtils.dp2px(AppController.appContext, 88.0F));
        } else {
            helper.setGone(R.id.active, false);
            text.setMaxWidth(AppConfig.screenWidth - DensityUtils.dp2px(AppController.appContext, 170.0F));
        }
        // The view stays visible either way; with no identity its text is cleared to empty.
        if (!TextUtils.isEmpty(item.getIdentityShow())) {
            helper.setText(R.id.experience_years, AppController.appContext.getString(R.string.recruiter_home_format, item.getIdentityShow()));
        } else {
            helper.setText(R.id.experience_years, "");
        }

        if (TextUtils.isEmpty(item.getDegree())) {
            helper.setGone(R.id.degree, true);
        } else {
            helper.setGone(R.id.degree, false);
            helper.setText(R.id.degree, AppController.appContext.getString(R.string.recruiter_home_format, item.getDegree()));
        }
        helper.setText(R.id.salary, item.getSalary());

        if (!TextUtils.isEmpty(item.getAdvantage())) {
            helper.setGone(R.id.advantage_text, false);
            helper.setText(R.id.advantage_text, item.getAdvantage());
        } else {
            helper.setGone(R.id.advantage_text, true);
        }

        // Loads through the application context, so the request is not tied to the hosting
        // activity's lifecycle.
        Glide.with(AppController.appContext).load(item.getAvatar()).apply(avatarOptions).into((ImageView) helper.getView(R.id.portrait));
        if (item.getExperience() == null) {
            helper.setGone(R.id.experience_layout, true);
        } else {
            helper.setGone(R.id.experience_layout, false);
            helper.setText(R.id.experience_title, item.getExperience().getCompanyName() + "  ⋅  " + item.getExperience().getDesignation());
            helper.setText(R.id.experience_time, item.getExperience().getStartTime() + "  -  " + item.getExperience().getEndTime());
        }

        if (item.getEducation() == null) {
            helper.setGone(R.id.degree_layout, true);
        } else {
            helper.setGone(R.id.degree_layout, false);
            // A major of "-" or empty shows the school alone; a major such as "Physics" gives
            // "School  ⋅  Physics".
            if ("-".equals(item.getEducation().getMajor()) || TextUtils.isEmpty(item.getEducation().getMajor())) {
                helper.setText(R.id.degree_title, item.getEducation().getSchoolName());
            } else {
                helper.setText(R.id.degree_title, item.getEducation().getSchoolName() + "  ⋅  " + item.getEducation().getMajor());
            }
            helper.setText(R.id.degree_time, item.getEducation().getStartTime() + "  -  " + item.getEducation().getEndTime());
        }

        // The gender view is made visible on every row; 1 sets the male icon, 2 the female icon,
        // and other values set no background here.
        helper.setGone(R.id.gender, false);
        if (item.getGender() == 1) {
            helper.setBackgroundResource(R.id.gender, R.drawable.ic_male_circle);
        } else if (item.getGender() == 2) {
            helper.setBackgroundResource(R.id.gender, R.drawable.ic_female_circle);
        }

        // With skills, the tag list is shown and the city goes to candidate_city inside it.
        // Without skills, that row is hidden and the city moves to candidate_city2.
        if (item.getSkillTags() != null && item.getSkillTags().length > 0) {
            TagContainerLayout tcl = helper.getView(R.id.tcl_skills);
            tcl.setTags(item.getSkillTags());
            helper.setGone(R.id.skills_ll, false);
            helper.setGone(R.id.candidate_city2, true);
            helper.setText(R.id.candidate_city, item.getCity());
        } else {
            helper.setGone(R.id.skills_ll, true);
            helper.setGone(R.id.candidate_city2, false);
            helper.setText(R.id.candidate_city2, item.getCity());
        }

        // The analysis view is hidden for every item.
        helper.setGone(R.id.analysis, true);

        View referView = helper.findView(R.id.refer_card);
        // Shown only when referer info exists and isShow is true. Listeners are attached again on
        // each bind so that they capture this item and this row's card view.
        if (item.getShowRefererInfo() != null && item.getShowRefererInfo().isShow()) {
            referView.setVisibility(View.VISIBLE);
            helper.setText(R.id.refer_money, item.getShowRefererInfo().getPrice());
            referView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on any other part of the referral card logs its own event and opens
                    // the referral page instead of the share sheet.
                    EventRecorder.logUserEvent("reReferralShareOtherAreaClickSucceed", new HashMap<String, String>() {{
                        put("recruiter_id", AppController.recruiterRoleId);
                        put("job_id", UserSessionManager.getJobId());
                        put("referral_url", referralUrl);

                        if (pageType == 1) {
                            put("page_from", "foryou");
                        } else if (pageType == 3) {
                            put("page_from", "new");
                        }
                    }});

                    ShareUtils.openReferPage(activity);
                }
            });
            helper.findView(R.id.refer_share_btn).setOnClickListener(v -> onReferralShareClick(item, v));
            helper.findView(R.id.refer_close_btn).setOnClickListener(v -> onReferralCloseClick(referView, v));
        } else {
            referView.setVisibility(View.GONE);
        }

        // The VIP card wins over the share card. The share card also needs isPopup and a non-null
        // job detail, so no more than one of the two cards is visible at a time.
        View shareCard = helper.findView(R.id.share_card);
        View vipCard = helper.findView(R.id.update_vip_card);
        if (item.getRecruiterShareBean() != null && item.getRecruiterShareBean().isVipPopup()) {
            vipCard.setVisibility(View.VISIBLE);
            shareCard.setVisibility(View.GONE);
            vipCard.setOnClickListener(this::onVipCardClick);
            helper.findView(R.id.close_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hides only this row's card. It records the prompt as declined (isShared
                    // false, shareType 4) and logs the close with the same page mapping as
                    // onVipCardClick.
                    helper.setGone(R.id.update_vip_card, true);

                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("isShared", false);
                    jsonObject.addProperty("shareType", 4);
                    ApiClient.getInstance().getApi().postCandidateSaveShare(jsonObject)
                            .compose(ApiRequests.jsonTransformer())
                            .subscribe();

                    String prePageTrack = "p_re_foryou";
                    if (pageType == 1) {
                        prePageTrack = "p_re_foryou";
                    } else if (pageType == 3) {
                        prePageTrack = "p_re_new";
                    }

                    EventRecorder.logModularEvent(false, "MC", prePageTrack, "e_re_upgrade_vip_card_close_button", new HashMap<String, String>() {{
                        put("recruiter_id", AppController.recruiterRoleId);
                    }});
                }
            });
        } else if (item.getRecruiterShareBean() != null && item.getRecruiterShareBean().isPopup() && item.getRecruiterShareBean().getJobDetailC() != null) {
            shareCard.setVisibility(View.VISIBLE);
            vipCard.setVisibility(View.GONE);
            shareCard.setOnClickListener(RecruiterMainListAdapter::onPopupCardClick);
            helper.setText(R.id.share_region, "jobs.example · 2 min read");
            JobViewBean.RecruiterBean recruiterBean = item.getRecruiterShareBean().getJobDetailC().getRecruiter();
            JobViewBean.CompanyBean companyBean = item.getRecruiterShareBean().getJobDetailC().getCompany();
            // Names, company line and both images are filled only when both recruiter and company
            // are non-null.
            if (recruiterBean != null && companyBean != null) {
                helper.setText(R.id.share_name, recruiterBean.getName());
                helper.setText(R.id.share_profession, companyBean.getSimpleName() + " · " + recruiterBean.getDesignation());
                helper.setText(R.id.company_content, companyBean.getSimpleName() + " | " + item.getRecruiterShareBean().getJobDetailC().getTitle());
                Glide.with(AppController.appContext).load(recruiterBean.getAvatar()).apply(avatarOptions).into((ImageView) helper.getView(R.id.share_avatar));
                Glide.with(AppController.appContext).load(companyBean.getLogo()).apply(logoOptions).into((ImageView) helper.getView(R.id.company_logo));
            }

            // Values are matched exactly. For example, "1-3 Years" becomes "1-3 years of
            // experience", and both "Fresher" and "Any Experience" become "any experience"; any
            // unlisted value passes through unchanged.
            String experience = item.getRecruiterShareBean().getJobDetailC().getExperience();
            if ("Any Experience".equals(experience) || "Fresher".equals(experience)) {
                experience = "any experience";
            } else if ("0-1 Year".equals(experience)) {
                experience = "0-1 year of experience";
            } else if ("1-3 Years".equals(experience)) {
                experience = "1-3 years of experience";
            } else if ("3-5 Years".equals(experience)) {
                experience = "3-5 years of experience";
            } else if ("5-10 Years".equals(experience)) {
                experience = "5-10 years of experience";
            } else if ("10+ Years".equals(experience)) {
                experience = "10+ years of experience";
            }
            // The description formats the job title and the experience phrase into the
            // recruiter_main_card_share string.
            helper.setText(R.id.share_describe, AppController.appContext.getString(R.string.recruiter_main_card_share, item.getRecruiterShareBean().getJobDetailC().getTitle(), experience));
            // Appending "" turns the like count into a string; the comment count gets " comments"
            // appended.
            helper.setText(R.id.share_like, item.getRecruiterShareBean().getLikeCount() + "");
            helper.setText(R.id.share_comments, item.getRecruiterShareBean().getCommentCount() + " comments");
            // Closing records the share prompt as declined under shareType 2, logs the close, then
            // hides this row's card.
            helper.findView(R.id.share_close_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("isShared", false);
                    jsonObject.addProperty("shareType", 2);
                    ApiClient.getInstance().getApi().postCandidateSaveShare(jsonObject)
                            .compose(ApiRequests.jsonTransformer())
                            .subscribe();

                    EventRecorder.logUserEvent("reHomepageShareClosed", new HashMap<String, String>() {{
                        put("job_id", UserSessionManager.getJobId());
                        put("recruiter_id", AppController.recruiterRoleId);
                    }});

                    helper.setGone(R.id.share_card, true);
                }
            });
            // Sharing records acceptance under shareType 2, passes the job detail to the listener
            // if one is set, then logs reShareJob with "homepage" as the share way.
            helper.findView(R.id.share_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("isShared", true);
                    jsonObject.addProperty("shareType", 2);
                    ApiClient.getInstance().getApi().postCandidateSaveShare(jsonObject)
                            .compose(ApiRequests.jsonTransformer())
                            .subscribe();

                    if (shareListener != null) {
                        shareListener.onShare(item.getRecruiterShareBean().getJobDetailC());
                    }

                    EventRecorder.logUserEvent("reShareJob", new HashMap<String, String>() {{
                        put("shareWay", "homepage");
                        put("job_id", UserSessionManager.getJobId());
                        put("recruiter_id", AppController.recruiterRoleId);
                    }});
                }
            });
        } else {
            shareCard.setVisibility(View.GONE);
            vipCard.setVisibility(View.GONE);
        }

        // Stores the bound item on the row view so code holding only the view can find its data.
        helper.itemView.setTag(item);
    }
}
