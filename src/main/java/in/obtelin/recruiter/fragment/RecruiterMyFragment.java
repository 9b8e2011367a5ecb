/*
 * Drives the recruiter's own profile tab: it looks up a fixed set of views, wires their taps to
 * other screens and dialogs, and fills them from three server calls. onViewCreated binds and wires
 * views before the first profile fetch and update check. onResume repeats the profile fetch and
 * adds the company-status fetch, so the profile request runs twice when the tab first appears.
 * Each response callback writes straight into the bound view fields and the vipVersion flag, which
 * later decides where the membership and payment items lead. Red-dot state is read from and
 * written to PreferenceStore under a key hashed from the recruiter role id, and is broadcast on
 * the default EventBus as RecruiterMeRedDotEvent.
 */
package in.obtelin.recruiter.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.youbi.number_progressbar.NumberProgressBar;

import de.hdodenhof.circleimageview.CircleImageView;

import in.obtelin.R;
import in.obtelin.app.AppController;
import in.obtelin.app.BaseActivity;
import in.obtelin.app.ObtelinWebViewActivity;
import in.obtelin.common.activity.AboutActivity;
import in.obtelin.common.activity.MatchingConnectActivity;
import in.obtelin.common.activity.SettingActivity;
import in.obtelin.common.bean.CheckUpdateBean;
import in.obtelin.common.bean.RecruiterMeRedDotEvent;
import in.obtelin.common.view.ContactUsDialog;
import in.obtelin.common.view.DebugUrlDialog;
import in.obtelin.jobseeker.activity.personal.ChatChooseGreetingActivity;
import in.obtelin.net.exception.ApiException;
import in.obtelin.recruiter.activity.home.ManagerJobsActivity;
import in.obtelin.recruiter.activity.home.RecruiterSwitchAccountActivity;
import in.obtelin.recruiter.activity.pay.ChatsPayActivity;
import in.obtelin.recruiter.activity.personal.EditCompanyActivity;
import in.obtelin.recruiter.activity.personal.MyRecruiterActivity;
import in.obtelin.recruiter.activity.personal.RecruiterCurrentMemberShipActivity;
import in.obtelin.recruiter.activity.personal.RecruiterMeClickActivity;
import in.obtelin.recruiter.activity.setting.ChatPayHistoryActivity;
import in.obtelin.recruiter.activity.setting.CurrentRightListActivity;
import in.obtelin.recruiter.activity.setting.NoVipHistoryActivity;
import in.obtelin.recruiter.bean.GetRecruiterCompany;
import in.obtelin.recruiter.bean.RecruiterMeInfoBean;
import in.obtelin.utils.EventRecorder;
import in.obtelin.utils.LogUtils;
import in.obtelin.utils.Md5Util;
import in.obtelin.utils.PreferenceStore;
import in.obtelin.utils.ShareUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.rxjava3.functions.Consumer;

import app.data.AppConfig;

import com.jakewharton.rxbinding4.view.RxView;

import app.rx2.ApiErrorObserver;
import app.rx2.ApiRequests;

import org.greenrobot.eventbus.EventBus;

import in.obtelin.network.ApiClient;

import drawable.TextDrawable;

import kotlin.Unit;

public class RecruiterMyFragment extends Fragment {
    
    private View paymentLayout;
    private ImageView referBg;
    private View referralLayout;
    /**
     * Red dot on the settings button. Only the update-check response changes its visibility, so a
     * skipped or failed check leaves whatever the layout gives it.
     */
    private View updateSettingRed;

    private ImageView settingButton;
    private CircleImageView avatarView;
    private TextView nameText;
    private TextView companyIndustryText;

    private ConstraintLayout profileInfoLayout;
    private LinearLayout chatLayout;
    private LinearLayout interviewsLayout;
    private LinearLayout savedProfilesLayout;
    private TextView chatNumText;
    private TextView interviewNumText;
    private TextView savedNumText;

    private ConstraintLayout manageJobLayout;
    private ConstraintLayout companyHomepageLayout;
    private ConstraintLayout aboutLayout;
    private View switchLayout;
    private TextView switchText;
    private CheckBox analysisCheckbox;
    private TextView referralText;
    private View smallRedDot;
    private ConstraintLayout greetingLayout;
    private ConstraintLayout contactUsLayout;

    private View greetingRedDot;
    private View webRedDot;
    private View webLayout;
    private TextView webText;
    private TextView matchConnectText;

    private ConstraintLayout companyLayout;
    private NumberProgressBar companyProgressBar;
    private View companyRedDot;
    private TextView completionText;
    /**
     * Hashed recruiter role id, used as the PreferenceStore file for the company flags. It is
     * filled on the first company response that has a non-empty role id, then kept for the life of
     * this fragment instance.
     */
    private String prefKey;
    /**
     * Per-field company flags read from PreferenceStore under the same key names. They are handed
     * to EditCompanyActivity from either company item, and stay empty while the role id is null or
     * empty.
     */
    private Map<String, Boolean> companyFlags = new ArrayMap<>();

    private TextView postJobText;
    private View membershipItem;
    private TextView premiumText;
    private ImageView premiumIcon;
    private View initiateChatLayout;
    /**
     * Set from each profile response and false until the first one arrives, so an early tap on
     * membership or payment opens the non-VIP screens.
     */
    private boolean vipVersion;

    /**
     * Asks the server whether this build is the latest and shows the settings red dot when it is
     * not. The request is skipped entirely when AppConfig.sourcePlatform equals "gp", leaving the
     * dot untouched.
     */
    private void checkForUpdate() {
        if (!"gp".equals(AppConfig.sourcePlatform))
            ApiClient.getInstance().getService().getCheckVersion().compose(
                    ApiRequests.commonTransformer())
                    .subscribe(new ApiErrorObserver<CheckUpdateBean>() {
                        // API errors are swallowed, so a failed check changes nothing on screen.
                        @Override
                        protected void onApiError(ApiException e) {

                        }

                        @Override
                        public void onNext(@NonNull CheckUpdateBean checkUpdateBean) {
                            if (checkUpdateBean.isIsLatest()) {
                                updateSettingRed.setVisibility(View.GONE);
                            } else {
                                updateSettingRed.setVisibility(View.VISIBLE);
                            }
                        }
                    });
    }

    /**
     * Looks up every view the other methods use and attaches the two throttled click streams. It
     * must run before refreshProfile, loadCompanyStatus or checkForUpdate deliver a response,
     * because their callbacks write into these fields.
     */
    private void bindViews(View rootView) {

        webLayout = rootView.findViewById(R.id.cl_web);
        webText = rootView.findViewById(R.id.tv_web);
        membershipItem = rootView.findViewById(R.id.membership_item);
        // throttleFirst lets the first tap through and drops further taps for 500 ms, so a quick
        // double tap opens the screen once. The target is picked from vipVersion at tap time, not
        // at binding time.
        RxView.clicks(membershipItem).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit clickEvent) throws Exception {
                EventRecorder.logUserEvent("reMeMyCurrentMembershipClick", new HashMap<String, String>() {{
                    put("recruiter_id", AppController.recruiterRoleId);
                }});
                if(vipVersion){
                    startActivity(new Intent(getActivity(), RecruiterCurrentMemberShipActivity.class));
                }else{
                    startActivity(new Intent(getActivity(), CurrentRightListActivity.class));
                }
            }
        });
        paymentLayout = rootView.findViewById(R.id.cl_payment);
        // Uses the same 500 ms throttle. VIP accounts get the chat payment history, others the
        // non-VIP history screen.
        RxView.clicks(paymentLayout).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit clickEvent) throws Exception {
                final Intent intent;
                if(vipVersion){
                    intent = new Intent(getActivity(), ChatPayHistoryActivity.class);
                }else{
                    intent = new Intent(getActivity(), NoVipHistoryActivity.class);
                }
                startActivity(intent);
            };
        });
        referBg = rootView.findViewById(R.id.refer_item_bg);
        referBg.setImageDrawable(AppController.appContext.getDrawable(R.drawable.recruiter_my_refer_in));

        updateSettingRed = rootView.findViewById(R.id.update_setting_red);

        analysisCheckbox = rootView.findViewById(R.id.analysis_checkbox);

        nameText = rootView.findViewById(R.id.name);
        companyIndustryText = rootView.findViewById(R.id.company_industry);
        avatarView = rootView.findViewById(R.id.avatar);
        settingButton = rootView.findViewById(R.id.setting_button);
        profileInfoLayout = rootView.findViewById(R.id.cl_profile_info);

        chatNumText = rootView.findViewById(R.id.chat_num);
        interviewNumText = rootView.findViewById(R.id.interview_num);
        savedNumText = rootView.findViewById(R.id.saved_profiles_num);

        manageJobLayout = rootView.findViewById(R.id.cl_manage_job);
        companyHomepageLayout = rootView.findViewById(R.id.cl_company_homepage);
        aboutLayout = rootView.findViewById(R.id.cl_about);
        switchText = rootView.findViewById(R.id.switch_text);
        postJobText = rootView.findViewById(R.id.postjob_text);
        smallRedDot = rootView.findViewById(R.id.small_red);
        switchLayout = rootView.findViewById(R.id.cl_switch);
        referralLayout = rootView.findViewById(R.id.cl_referral);
        // Stays hidden until a profile response reports isShow as true.
        referralLayout.setVisibility(View.GONE);
        contactUsLayout = rootView.findViewById(R.id.cl_contact_us);
        greetingLayout = rootView.findViewById(R.id.cl_greeting);
        greetingRedDot = rootView.findViewById(R.id.greeting_red);
        // Both red-dot flags live in a PreferenceStore file named by the MD5 of the recruiter role
        // id, so each role keeps its own clicked state. A missing value counts as not clicked,
        // which shows the dot.
        boolean greetingClicked = (boolean) PreferenceStore.getValue(Md5Util.md5(AppController.recruiterRoleId),
                "click_greeting", false);
        greetingRedDot.setVisibility(greetingClicked ? View.GONE : View.VISIBLE);
        webRedDot = rootView.findViewById(R.id.web_red);
        boolean webClicked = (boolean) PreferenceStore.getValue(Md5Util.md5(AppController.recruiterRoleId),
                "click_web", false);
        webRedDot.setVisibility(!webClicked ? View.VISIBLE : View.GONE);
        // Tells listeners elsewhere whether the greeting dot is showing. Only the greeting state
        // is posted here; loadCompanyStatus posts the company state.
        EventBus.getDefault().post(new RecruiterMeRedDotEvent(!greetingClicked, RecruiterMeRedDotEvent.REDPOINT.GREETING));
        chatLayout = rootView.findViewById(R.id.ll_chat);
        interviewsLayout = rootView.findViewById(R.id.ll_interviews);
        savedProfilesLayout = rootView.findViewById(R.id.ll_saved_profiles);

        referralText = rootView.findViewById(R.id.tv_referral);

        matchConnectText = rootView.findViewById(R.id.match_connect);

        companyLayout = rootView.findViewById(R.id.cl_company);
        companyRedDot = rootView.findViewById(R.id.company_red_dot);
        companyProgressBar = rootView.findViewById(R.id.progress_bar_company_completion);
        completionText = rootView.findViewById(R.id.tv_completion_company);

        premiumIcon = rootView.findViewById(R.id.iv_premium);
        premiumText = rootView.findViewById(R.id.tv_premium);
        initiateChatLayout = rootView.findViewById(R.id.cl_initiate_chat);
    }

    /**
     * Binding must come first, since setClickListeners dereferences the fields that bindViews
     * fills.
     */
    private void initView(View rootView) {
        bindViews(rootView);
        setClickListeners();
    }

    /**
     * Logs the referral tap with the recruiter role id before handing off to ShareUtils.
     */
    private void onReferralClick(View v) {
        EventRecorder.logUserEvent("reReferralButtonClickSucceed", new HashMap<String, String>() {{
            put("recruiter_id", AppController.recruiterRoleId);
        }});
        ShareUtils.openReferPage(getActivity());
    }

    private void onProfileClick(View v) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), MyRecruiterActivity.class);
        startActivity(intent);
    }

    /**
     * The chat, interview and saved-profiles counters all open RecruiterMeClickActivity. Only the
     * "from" extra differs: "chat", "interview" or "saved_profiles".
     */
    private void onChatClick(View v) {
        Intent intent = new Intent(getActivity(), RecruiterMeClickActivity.class);
        intent.putExtra("from", "chat");
        startActivity(intent);
    }

    private void onInterviewClick(View v) {
        Intent intent = new Intent(getActivity(), RecruiterMeClickActivity.class);
        intent.putExtra("from", "interview");
        startActivity(intent);
    }

    private void onSavedProfilesClick(View v) {
        Intent intent = new Intent(getActivity(), RecruiterMeClickActivity.class);
        intent.putExtra("from", "saved_profiles");
        startActivity(intent);
    }

    private void onManageJobsClick(View v) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), ManagerJobsActivity.class);
        startActivity(intent);
    }

    private void onAboutClick(View v) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), AboutActivity.class);
        startActivity(intent);
    }

    /**
     * The view argument is never read. SettingActivity receives the settings_from_where extra.
     */
    private void onSettingsClick(@Nullable View v) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), SettingActivity.class);
        intent.putExtra("settings_from_where", 1);
        startActivity(intent);
    }

    /**
     * Wired to switchText, which setClickListeners hides, so this dialog opens only if that view
     * is shown again. The cast requires the host activity to be a BaseActivity, or it throws
     * ClassCastException.
     */
    private void onDebugClick(@Nullable View v) {
        new DebugUrlDialog((BaseActivity) getActivity()).show();
    }

    private void onSwitchAccountClick(View v) {
        Intent intent = new Intent(AppController.appContext, RecruiterSwitchAccountActivity.class);
        startActivity(intent);
    }

    private void onContactUsClick(View v) {
        ContactUsDialog dialog = new ContactUsDialog(getActivity());
        dialog.show();
    }

    /**
     * Hides the greeting dot on screen only. Nothing is written to PreferenceStore here, so when
     * views are bound again the dot follows the stored click_greeting value.
     */
    private void onGreetingClick(View v) {
        EventRecorder.logSimpleUserEvent("recruiterGreetingClick");
        greetingRedDot.setVisibility(View.GONE);
        ChatChooseGreetingActivity.start(getActivity(), "mepage");
    }

    /**
     * Logs the tap with role id and user uid, then hides the web dot. It stores click_web as true
     * so bindViews keeps the dot hidden on later visits, and finally opens the web-version page in
     * the in-app web view.
     */
    private void onWebVersionClick(View v) {
        EventRecorder.logUserEvent("e_re_phone_webversion_illustrate_button", new HashMap<String, String>() {{
            put("recruiter_id", AppController.recruiterRoleId);
            put("uid", AppController.userUid);
        }});
        webRedDot.setVisibility(View.GONE);
        PreferenceStore.putValue(Md5Util.md5(AppController.recruiterRoleId),
                "click_web", true);
        ObtelinWebViewActivity.start(getActivity(), "https://www.jobportal.example/new-web-version/", "JobPortal");
    }

    /**
     * Wires every tappable item. The match-connect text, debug switch text and analysis checkbox
     * get listeners but are then set to GONE, so users cannot reach them.
     */
    private void setClickListeners() {
        matchConnectText.setOnClickListener(v -> startActivity(new Intent(getActivity(), MatchingConnectActivity.class)));
        referralLayout.setOnClickListener(this::onReferralClick);
        profileInfoLayout.setOnClickListener(this::onProfileClick);
        manageJobLayout.setOnClickListener(this::onManageJobsClick);
        aboutLayout.setOnClickListener(this::onAboutClick);
        settingButton.setOnClickListener(this::onSettingsClick);
        switchText.setOnClickListener(this::onDebugClick);
        // Saves the toggle under show_analysis in the url_sp SharedPreferences with commit, which
        // writes synchronously on the calling thread. It then sets the label: checked gives "Show
        // Analysis", unchecked gives "Hide Analysis".
        analysisCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                SharedPreferences sharedPreferences = AppController.appContext.getSharedPreferences("url_sp", 0);
                if (isChecked) {
                    sharedPreferences.edit().putBoolean("show_analysis", true).commit();
                    analysisCheckbox.setText("Show Analysis");
                } else {
                    sharedPreferences.edit().putBoolean("show_analysis", false).commit();
                    analysisCheckbox.setText("Hide Analysis");
                }
            }
        });
        switchLayout.setOnClickListener(this::onSwitchAccountClick);
        matchConnectText.setVisibility(View.GONE);
        switchText.setVisibility(View.GONE);
        analysisCheckbox.setVisibility(View.GONE);

        contactUsLayout.setOnClickListener(this::onContactUsClick);
        greetingLayout.setOnClickListener(this::onGreetingClick);
        webLayout.setOnClickListener(this::onWebVersionClick);
        chatLayout.setOnClickListener(this::onChatClick);
        interviewsLayout.setOnClickListener(this::onInterviewClick);
        savedProfilesLayout.setOnClickListener(this::onSavedProfilesClick);
        initiateChatLayout.setOnClickListener(this::onInitiateChatClick);
    }

    /**
     * Shows the post-job hint until the first_post flag in pref_post_job becomes true. It then
     * requests the recruiter's profile and fills the header, counters, optional items and avatar
     * from it. It is public; within this class it runs from onViewCreated and onResume.
     */
    public void refreshProfile() {
        boolean firstPost = (boolean) PreferenceStore.getValue("pref_post_job", "first_post", false);
        if (!firstPost) {
            postJobText.setVisibility(View.VISIBLE);
        } else {
            postJobText.setVisibility(View.GONE);
        }

        ApiClient.getInstance().getService().getRecruiterMeInfoBean().compose(
                ApiRequests.commonTransformer())
                .subscribe(new ApiErrorObserver<RecruiterMeInfoBean>() {
                    // Errors are ignored, so a failed request leaves the previous values on
                    // screen.
                    @Override
                    protected void onApiError(ApiException e) {

                    }

                    @Override
                    public void onNext(@NonNull RecruiterMeInfoBean userInfoBean) {
                        // The web item shows only when webVersionShow equals 1; any other value
                        // hides it.
                        if (userInfoBean.getWebVersionShow() == 1) {
                            webLayout.setVisibility(View.VISIBLE);
                            webText.setText(userInfoBean.getWebVersionText());
                        } else {
                            webLayout.setVisibility(View.GONE);
                        }
                        // The referral item shows only when isShow is true. Its label is the
                        // server's activity text, or "Refer & Earn" when that text is null or
                        // empty.
                        if (userInfoBean.isShow()) {
                            referralLayout.setVisibility(View.VISIBLE);
                            if (TextUtils.isEmpty(userInfoBean.getActivityText())) {
                                referralText.setText("Refer & Earn");
                            } else {
                                referralText.setText(userInfoBean.getActivityText());
                            }

                        } else {
                            referralLayout.setVisibility(View.GONE);
                        }

                        // Stored in the same callback that reveals the payment and membership
                        // rows, so their click handlers route by this response's value.
                        vipVersion = userInfoBean.isVipVersion();
                        paymentLayout.setVisibility(userInfoBean.isCommercialShow() ? View.VISIBLE : View.GONE);
                        membershipItem.setVisibility(userInfoBean.isMembershipShow() ? View.VISIBLE : View.GONE);
                        initiateChatLayout.setVisibility(userInfoBean.isOutboundShow() ? View.VISIBLE : View.GONE);
                        // initial of the name, used as both placeholder and error image
                        TextDrawable avatarPlaceholder = TextDrawable.builder().beginConfig().width(55).height(55).endConfig().build(TextUtils.isEmpty(userInfoBean.getName()) ?
                                "-" : String.valueOf(userInfoBean.getName().charAt(0)).toUpperCase(), Color.GRAY);
                        // The initial is upper-cased, so the name "dev" gives a grey 55 by 55 tile
                        // with "D", and an empty or null name gives "-". Glide centre-crops the
                        // loaded avatar.
                        RequestOptions placeholderOpt = new RequestOptions().centerCrop()
                                .placeholder(avatarPlaceholder)
                                .error(avatarPlaceholder);
                        // Loads through the application context, so the request is tied to the
                        // application's lifecycle rather than this fragment's.
                        Glide.with(AppController.appContext)
                                .load(userInfoBean.getAvatar()).apply(placeholderOpt)
                                .into(avatarView);
                        nameText.setText(userInfoBean.getName());
                        // Joins company name and designation with a middle dot: "Foo" and "HR"
                        // give "Foo · HR". An empty designation leaves just the company name.
                        companyIndustryText.setText(userInfoBean.getCompanyName() +
                                ((TextUtils.isEmpty(userInfoBean.getDesignation()) ? "" : " \u00b7 " + userInfoBean.getDesignation())));
                        chatNumText.setText(String.valueOf(userInfoBean.getChatCount()));
                        interviewNumText.setText(String.valueOf(userInfoBean.getInterviewCount()));
                        savedNumText.setText(String.valueOf(userInfoBean.getSavedCount()));

                        // The premium icon and label read one flag, so they always show or hide
                        // together.
                        premiumIcon.setVisibility(userInfoBean.isIfPremium() ? View.VISIBLE : View.GONE);
                        premiumText.setVisibility(userInfoBean.isIfPremium() ? View.VISIBLE : View.GONE);
                    }
                });
    }

    /**
     * Logs a page view each time the fragment is shown through show/hide. The framework does not
     * call this when the fragment is first added.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            EventRecorder.logUserEvent("reMePageViewed", new HashMap<String, String>() {{
                put("recruiter_id", AppController.recruiterRoleId);
            }});
        }
    }

    /**
     * Runs on every return to the foreground: company status first, then the profile. The two
     * requests are independent, and their responses may arrive in either order.
     */
    @Override
    public void onResume() {
        LogUtils.logInfoArgs("RecruiterMyFragment", "onResume()");
        super.onResume();
        loadCompanyStatus();
        refreshProfile();
    }

    /**
     * A single company red-dot event, created on the first company response and then reused. Each
     * later response only changes needShow and posts the same object again.
     */
    private RecruiterMeRedDotEvent redDotEvent;

    /**
     * Views are bound and wired here, before the first profile fetch and update check, because
     * those callbacks write into the bound views. The update check runs only here, not on resume.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        refreshProfile();
        checkForUpdate();
    }

    /**
     * Fetches company completion status and shows exactly one of two items: an unfinished-company
     * card with progress and a count, or a plain company-homepage entry. Both open
     * EditCompanyActivity with companyFlags, and every successful response posts redDotEvent.
     */
    private void loadCompanyStatus() {
        ApiClient.getInstance()
                .getService()
                .getRecruiterCompany()
                .compose(ApiRequests.commonTransformer())
                .subscribe(new ApiErrorObserver<GetRecruiterCompany>() {
                    @Override
                    protected void onApiError(ApiException e) {

                    }

                    @Override
                    public void onNext(@NonNull GetRecruiterCompany getRecruiterCompany) {
                        if (redDotEvent == null) {
                            redDotEvent = new RecruiterMeRedDotEvent();
                            redDotEvent.setRedpoint(RecruiterMeRedDotEvent.REDPOINT.COMPANY);
                        }
                        String recruiterId = AppController.recruiterRoleId;
                        if (recruiterId != null && recruiterId.length() > 0) {
                            // prefKey is computed once and reused, while the flags themselves are
                            // reread from storage on every response.
                            if (TextUtils.isEmpty(prefKey)) {
                                prefKey = Md5Util.md5(AppController.recruiterRoleId);
                            }
                            // load the stored company field flags
                            companyFlags.put("COMPANY_LOGO", (Boolean) PreferenceStore.getValue(prefKey, "COMPANY_LOGO", false));
                            companyFlags.put("FINACING_STAGE", (Boolean) PreferenceStore.getValue(prefKey, "FINACING_STAGE", false));
                            companyFlags.put("COMPANY_SIZE", (Boolean) PreferenceStore.getValue(prefKey, "COMPANY_SIZE", false));
                            companyFlags.put("COMPANY_ADDRESS", (Boolean) PreferenceStore.getValue(prefKey, "COMPANY_ADDRESS", false));
                            companyFlags.put("COMPANY_FOUNDED", (Boolean) PreferenceStore.getValue(prefKey, "COMPANY_FOUNDED", false));
                            companyFlags.put("COMPANY_INTRODUCTION", (Boolean) PreferenceStore.getValue(prefKey, "COMPANY_INTRODUCTION", false));
                            companyFlags.put("WEBSITE_URL", (Boolean) PreferenceStore.getValue(prefKey, "WEBSITE_URL", false));
                            companyFlags.put("COMPANY_ALBUM", (Boolean) PreferenceStore.getValue(prefKey, "COMPANY_ALBUM", false));
                        }
                        // Takes the unfinished branch only when unfinishedItems is non-empty, all
                        // digits and above zero. For example, "3" takes it, while "0", "", "-1"
                        // (rejected by isDigitsOnly) or null fall to the homepage branch.
                        if (!TextUtils.isEmpty(getRecruiterCompany.getUnfinishedItems()) && TextUtils.isDigitsOnly(getRecruiterCompany.getUnfinishedItems()) && Integer.parseInt(getRecruiterCompany.getUnfinishedItems()) > 0) {
                            // once the unfinished company item was clicked, don't show the red dot anymore
                            boolean everClicked = PreferenceStore.getBooleanPref("ever_clicked_unfinished_company", false);
                            if (everClicked) {
                                companyRedDot.setVisibility(View.GONE);
                                redDotEvent.setNeedShow(false);
                            } else {
                                redDotEvent.setNeedShow(true);
                                companyRedDot.setVisibility(View.VISIBLE);
                            }
                            companyHomepageLayout.setVisibility(View.GONE);
                            companyLayout.setVisibility(View.VISIBLE);
                            // Progress is the text before the first "%": "75%" gives 75, and "75"
                            // without a sign also gives 75.
                            companyProgressBar.setProgress(Integer.parseInt(getRecruiterCompany.getScorePercent().split("%")[0]));
                            int unfinished = Integer.parseInt(getRecruiterCompany.getUnfinishedItems());
                            String completionStr;
                            // Picks the singular string resource when exactly one item is left and
                            // the plural one otherwise, then formats the count in. For example, 3
                            // uses company_improve_items with 3.
                            completionStr = String.format(AppController.appContext.getString(unfinished == 1 ? R.string.company_improve_item : R.string.company_improve_items), unfinished);
                            completionText.setText(completionStr);
                            companyLayout.setOnClickListener(this::openCompanyEditorAndMark); // clickable only when company profile is not 100%
                            // Removes a homepage handler left by an earlier response that took the
                            // other branch.
                            companyHomepageLayout.setOnClickListener(null);
                        } else {
                            // A complete profile never shows the company dot, whatever the stored
                            // clicked flag says.
                            redDotEvent.setNeedShow(false);
                            companyHomepageLayout.setVisibility(View.VISIBLE);
                            companyHomepageLayout.setOnClickListener(this::openCompanyEditor);
                            companyLayout.setVisibility(View.GONE);
                        }
                        // Posted after every successful response, from either branch.
                        EventBus.getDefault().post(redDotEvent);
                    }

                    private void openCompanyEditor(View v) {
                        EditCompanyActivity.start2(getActivity(), companyFlags);
                    }

                    // Marks the card as clicked, so later responses hide the company dot even
                    // while items remain unfinished.
                    private void openCompanyEditorAndMark(View v) {
                        EditCompanyActivity.start2(getActivity(), companyFlags);
                        PreferenceStore.putBoolean2("ever_clicked_unfinished_company", true); // remember clicked
                    }
                });
    }

    /**
     * Opens ChatsPayActivity from this fragment with fixed arguments. The item is visible only
     * when the profile response sets isOutboundShow.
     */
    private void onInitiateChatClick(View v) {
        ChatsPayActivity.launch(this, 2, null, 0);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent and not attached here; the fragment manager attaches the
        // returned view.
        View rootView = inflater.inflate(R.layout.fragment_recruiter_my, null);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
