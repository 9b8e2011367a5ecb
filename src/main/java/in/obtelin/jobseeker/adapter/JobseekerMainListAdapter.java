/*
 * Binds job postings into list cards for several feed pages and adds load-more support through
 * LoadMoreModule. convert fills each card from a JobsBean.JobListBean, showing or hiding optional
 * parts such as distance, degree, job type, detail, the work-from-home badge, recruiter avatar
 * layouts and a referral tip card. pageType drives page-specific behaviour: 5 shows the distance
 * line, and 1, 3 and 5 map to the page_from label in referral events. The referral URL is built
 * once at construction from the current user id and mode and is attached to analytics events. The
 * tip's close button also posts a close request to the server.
 */
package in.obtelin.jobseeker.adapter;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.module.LoadMoreModule;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.JsonObject;

import in.obtelin.network.ApiClient;
import app.common.screen.DensityUtils;
import in.obtelin.R;
import in.obtelin.app.AppController;
import in.obtelin.chat.ChatMessageUtils;
import in.obtelin.jobseeker.bean.JobsBean;
import in.obtelin.utils.EventRecorder;
import in.obtelin.utils.ShareUtils;
import in.obtelin.utils.UserSessionManager;
import app.rx2.ApiRequests;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;

public class JobseekerMainListAdapter extends BaseQuickAdapter<JobsBean.JobListBean, BaseViewHolder> implements LoadMoreModule {

    /**
     * Shared by every avatar load, so all three portrait slots use the same default icon as
     * placeholder and error image.
     */
    private RequestOptions avatarOptions;
    private Activity activity;
    int pageType;
    private boolean referralEnabled;
    /**
     * Computed only once in the constructor, so it keeps the user id and role present at that
     * moment even if either changes later.
     */
    String referralUrl;

    public JobseekerMainListAdapter(int layoutResId, @Nullable List<JobsBean.JobListBean> data, Activity mact, int pageType) {
        super(layoutResId, data);
        this.activity = mact;
        this.pageType = pageType;

        // preset the regular user's icon
        avatarOptions = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.ic_avatar_default)
                .error(R.drawable.ic_avatar_default);

        // set the value for referral switch
        referralEnabled = false;
        buildReferralUrl();
    }

    private void buildReferralUrl() {
        // Role 2 is used in jobseeker mode and 1 otherwise; the digit is Base64-encoded, so 2
        // becomes "Mg==" followed by the line break that Base64.DEFAULT appends.
        int roleType = ChatMessageUtils.isJobseekerMode() ? 2 : 1;
        String roleParam = Base64.encodeToString(String.valueOf(roleType).getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);

        String inviteeUid = AppController.userUid == null || AppController.userUid.isEmpty()
                ? ""
                : Base64.encodeToString(AppController.userUid.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
        // trim removes that trailing line break, and Uri.encode escapes characters such as the '='
        // padding so the id survives as a query value. A null or empty user id yields an empty uid
        // parameter.
        inviteeUid = Uri.encode(inviteeUid.trim());
        // The role value is only trimmed, not URL-encoded.
        roleParam = roleParam.trim();
        referralUrl = "https://app.example/invitation?uid=" + inviteeUid + "&role=" + roleParam;
    }

    @Override
    protected void convert(BaseViewHolder helper, JobsBean.JobListBean item) {
        // The distance line appears only on page type 5; otherwise it is hidden, so a reused card
        // from the nearby page does not keep it.
        if (pageType == 5) {
            // nearby
            helper.setVisible(R.id.tv_distance, true);
            helper.setText(R.id.tv_distance, item.getDistanceText());
        } else {
            helper.setGone(R.id.tv_distance, true);
        }

        helper.setText(R.id.title, item.getTitle())
                .setText(R.id.salary, item.getSalary());

        helper.setText(R.id.experience_item, item.getExperience());
        // The degree and type chips are hidden when their text is null or empty, since
        // TextUtils.isEmpty covers both.
        if (!TextUtils.isEmpty(item.getDegree())) {
            helper.setGone(R.id.degree_item, false);
            helper.setText(R.id.degree_item, item.getDegree());
        } else {
            helper.setGone(R.id.degree_item, true);
        }

        if (!TextUtils.isEmpty(item.getType())) {
            helper.setGone(R.id.type_item, false);
            helper.setText(R.id.type_item, item.getType());
        } else {
            helper.setGone(R.id.type_item, true);
        }

        //update detail
        if (TextUtils.isEmpty(item.getDetail())) {
            helper.setGone(R.id.detail, true);
            helper.setGone(R.id.detail_dividing, true);
        } else {
            helper.setVisible(R.id.detail, true);
            helper.setVisible(R.id.detail_dividing, true);
            helper.setText(R.id.detail, item.getDetail());
        }

        //workFromHome
        if (item.isWorkFromHome()) {
            helper.setVisible(R.id.homework_ll, true);
            // The company line's right padding grows to 90dp while the work-from-home badge is
            // visible and drops back to 16dp otherwise; dpToPx converts this to pixels for the
            // current density.
            helper.findView(R.id.company).setPadding(0, 0, DensityUtils.dpToPx(AppController.appContext, 90F),0);
        } else {
            helper.setGone(R.id.homework_ll, true);
            helper.findView(R.id.company).setPadding(0, 0, DensityUtils.dpToPx(AppController.appContext, 16F),0);
        }

        if (item.getCompany() != null) {
            // A simple name "Foo" with financing "Series A" and empty strength gives "Foo  ⋅
            // Series A"; each empty part is skipped together with its separator.
            StringBuilder nextText = new StringBuilder();
            nextText.append(item.getCompany().getSimpleName());
            if (!TextUtils.isEmpty(item.getCompany().getFinancing())) {
                nextText.append("  ⋅  " + item.getCompany().getFinancing());
            }
            if (!TextUtils.isEmpty(item.getCompany().getStrength())) {
                nextText.append("  ⋅  " + item.getCompany().getStrength());
            }
            helper.setText(R.id.company, nextText.toString());
        }

        if (item.getRecruiter() != null) {
            helper.setText(R.id.nameAndPosition,
                    item.getRecruiter().getName() + "  ⋅  " + item.getRecruiter().getDesignation());
            // Exactly one of the three branches runs. Neither premium nor new uses the premium
            // layout without its icon, premium uses it with the icon, and new but not premium uses
            // the new layout with the new logo. Each branch sets both layouts' visibility, so a
            // reused card shows only one.
            if (!item.getRecruiter().isIfPremium() && !item.isShowNewTag()) {
                // revert to premium view
                helper.findView(R.id.cl_premium).setVisibility(View.VISIBLE);
                helper.findView(R.id.cl_new).setVisibility(View.GONE);
                helper.findView(R.id.iv_premium).setVisibility(View.GONE);

                Glide.with(AppController.appContext).load(item.getRecruiter().getAvatar())
                        .apply(avatarOptions)
                        .into((ImageView) helper.getView(R.id.portrait_premium));
                // The verification logo beside the avatar is shown only when getVerified returns
                // 2.
                helper.findView(R.id.portrait_logo_premium)
                        .setVisibility(item.getRecruiter().getVerified() != 2 ? View.GONE : View.VISIBLE);
            } else if (item.getRecruiter().isIfPremium()) {
                // premium view
                helper.findView(R.id.cl_new).setVisibility(View.GONE);
                helper.findView(R.id.cl_premium).setVisibility(View.VISIBLE);
                Glide.with(AppController.appContext).load(item.getRecruiter().getAvatar())
                        .apply(avatarOptions)
                        .into((ImageView) helper.getView(R.id.portrait_premium));
                helper.findView(R.id.portrait_logo_premium)
                        .setVisibility(item.getRecruiter().getVerified() != 2 ? View.GONE : View.VISIBLE);
                helper.findView(R.id.iv_premium).setVisibility(View.VISIBLE);
            } else if (item.isShowNewTag()) {
                // new view
                helper.findView(R.id.cl_new).setVisibility(View.VISIBLE);
                helper.findView(R.id.cl_premium).setVisibility(View.GONE);
                Glide.with(AppController.appContext).load(item.getRecruiter().getAvatar())
                        .apply(avatarOptions)
                        .into((ImageView) helper.getView(R.id.portrait_new));
                helper.findView(R.id.portrait_logo_new)
                        .setVisibility(item.getRecruiter().getVerified() != 2 ? View.GONE : View.VISIBLE);
                helper.setVisible(R.id.new_logo, true);
            }

            // The premium label follows the premium flag alone, whichever layout branch ran.
            helper.findView(R.id.tv_premium).setVisibility(item.getRecruiter().isIfPremium() ? View.VISIBLE : View.GONE);
        }

        helper.setText(R.id.location, item.getCity());

        // The similar card shows only for supplement items, and the analysis view below is hidden
        // on every card.
        if (item.isSupplementFlag()) {
            helper.setGone(R.id.similar_card, false);
        } else {
            helper.setGone(R.id.similar_card, true);
        }

        helper.setGone(R.id.analysis, true);

        // The tip card appears only when referer info exists and asks to be shown. Its three click
        // targets are rebound on every bind, so they act on the current item.
        View referCard = helper.findView(R.id.refer_card);
        if (item.getShowRefererInfo() != null && item.getShowRefererInfo().isShow()) {
            // show referral share tips only when the referer info asks for it
            referCard.setVisibility(View.VISIBLE);
            helper.setText(R.id.refer_money, item.getShowRefererInfo().getPrice());
            referCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // pageType is read when the click happens, so a later setPageType changes the
                    // page_from label. Values other than 1, 3 and 5 leave page_from out of the
                    // event.
                    HashMap<String, String> event = new HashMap<String, String>() {{
                        put("candidate_id", AppController.jobseekerRoleId);
                        put("preference_id", UserSessionManager.getJsPreferenceKey());
                        put("referral_url", referralUrl);
                        if (pageType == 1) {
                            put("page_from", "foryou");
                        } else if (pageType == 3) {
                            put("page_from", "new");
                        } else if (pageType == 5) {
                            put("page_from", "nearby");
                        }
                    }};
                    EventRecorder.logUserEvent("caReferralShareOtherAreaClickSucceed", event);
                    ShareUtils.openReferPage(activity);
                }
            });
            // The share and close buttons have their own listeners, so tapping them runs their
            // handler instead of the card's.
            helper.findView(R.id.refer_share_btn).setOnClickListener(v -> onReferralShareClick(item, v));
            helper.findView(R.id.refer_close_btn).setOnClickListener(v -> hideReferralTip(referCard, v));
        } else {
            referCard.setVisibility(View.GONE);
        }

        // Stores the bound item on the card view so code holding only the view can get back the
        // job it shows.
        helper.itemView.setTag(item);
    }

    private void onReferralShareClick(JobsBean.JobListBean item, View v) {
        // Shares using the referee price from the item's referer info, which convert wires this
        // button to only when that info is present and flagged to show.
        ShareUtils.shareInvitation(activity, item.getShowRefererInfo().getRefereePrice());

        HashMap<String, String> event = new HashMap<String, String>() {{
            put("candidate_id", AppController.jobseekerRoleId);
            put("preference_id", UserSessionManager.getJsPreferenceKey());
            put("referral_url", referralUrl);
            if (pageType == 1) {
                put("page_from", "foryou");
            } else if (pageType == 3) {
                put("page_from", "new");
            } else if (pageType == 5) {
                put("page_from", "nearby");
            }
        }};
        EventRecorder.logUserEvent("caReferralShareClick", event);
    }

    /**
     * Hides the card locally at once, then sends the tip type, preference key and page type to the
     * server; subscribe() starts the request with no callbacks. The card shows again on the next
     * bind if the item's referer info still asks for it.
     */
    private void hideReferralTip(View referCard, View v) {
        referCard.setVisibility(View.GONE);

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("messageType", "referer_homepage_tip");
        jsonObject.addProperty("preferenceId", UserSessionManager.getJsPreferenceKey());
        jsonObject.addProperty("type", pageType);

        ApiClient.getInstance().getApiService().closeReferralTip(jsonObject)
                .compose(ApiRequests.jsonTransformer())
                .subscribe();
    }

    /**
     * Affects only cards bound and referral clicks made after the change; no refresh is triggered
     * here.
     */
    public void setPageType(int type) {
        this.pageType = type;
    }
}
