/*
 * Builds the jobseeker's own page. onViewCreated calls setupViews, which binds the views, wires
 * the click handlers, requests the profile summary and, unless the source platform is "gp", checks
 * for an app update. The profile request runs again on every onResume. Its response is kept in
 * userInfo and fills the avatar, name, counters, referral, pay and exposure entries and the
 * profile completion card. Two red dots, greeting and job preference, come from per-account flags
 * in PreferenceStore, and the handlers post JobseekerMeRedDotEvent so listeners can mirror them;
 * most clicks open another activity.
 */
package in.obtelin.jobseeker.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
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
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.youbi.number_progressbar.NumberProgressBar;

import in.obtelin.R;
import in.obtelin.app.AppController;
import in.obtelin.app.BaseActivity;
import in.obtelin.common.activity.AboutActivity;
import in.obtelin.common.activity.MatchingConnectActivity;
import in.obtelin.common.activity.SettingActivity;
import in.obtelin.common.bean.CheckUpdateBean;
import in.obtelin.common.bean.JobseekerMeRedDotEvent;
import in.obtelin.common.view.ContactUsDialog;
import in.obtelin.common.view.DebugUrlDialog;
import in.obtelin.jobseeker.activity.details.ManageResumeActivity;
import in.obtelin.jobseeker.activity.home.SwitchAccountActivity;
import in.obtelin.jobseeker.activity.pay.CandidateExposureActivity;
import in.obtelin.jobseeker.activity.pay.CandidatePayActivity;
import in.obtelin.jobseeker.activity.personal.ChatChooseGreetingActivity;
import in.obtelin.jobseeker.activity.personal.JobPreferenceManageActivity;
import in.obtelin.jobseeker.activity.personal.JobSeekerEditProfileActivity;
import in.obtelin.jobseeker.activity.personal.JobseekerMeClickActivity;
import in.obtelin.jobseeker.activity.personal.MyOnlineResumeActivity;
import in.obtelin.jobseeker.bean.JobSeekerMeInfoBean;
import in.obtelin.net.exception.ApiException;
import in.obtelin.utils.EventRecorder;
import in.obtelin.utils.LogUtils;
import in.obtelin.utils.Md5Util;
import in.obtelin.utils.PreferenceStore;
import in.obtelin.utils.ShareUtils;

import java.util.HashMap;

import drawable.TextDrawable;

import app.data.AppConfig;

import app.rx2.ApiErrorObserver;
import app.rx2.ApiRequests;

import in.obtelin.network.ApiClient;

import org.greenrobot.eventbus.EventBus;

/**
 * Jobseeker "Me" page: profile header, activity counters, profile completion, referral and pay
 * entries, and red dots that are also reported through EventBus.
 */
public class JobseekerMyFragment extends Fragment {

    private TextView fullNameText;
    private TextView onlineResumeText;
    private ImageView avatarImage;
    private TextView viewJobNumText;
    private TextView jobChatsNumText;
    private TextView sharedResumeNumText;
    private TextView saveJobsNumText;
    private TextView uploadResumeNumText;
    private ImageView settingButton;
    private ConstraintLayout jobPreferenceLayout;
    private ConstraintLayout uploadResumeLayout;
    private ConstraintLayout aboutLayout;
    private ConstraintLayout contactUsLayout;
    private ConstraintLayout greetingLayout;
    private TextView switchText;
    private LinearLayout viewJobLayout;
    private LinearLayout jobChatsLayout;
    private LinearLayout sharedResumeLayout;
    private LinearLayout saveJobsLayout;
    private View switchAccountLayout;
    private View savedJobsLayout;

    /**
     * Lit until the preference entry is clicked. onGreetingClick reads its visibility to decide
     * the event flag it posts.
     */
    private View jobPreferenceRedDot;
    private View updateRedDot;
    private View topDivider;
    private NestedScrollView contentScrollView;

    private ConstraintLayout profileLayout;
    private TextView profileImproveTag;
    private TextView referralText;
    private NumberProgressBar profileProgressBar;
    private TextView profileCompletionText;

    private TextView matchConnectText;
    private CheckBox analysisCheckBox;
    private View referralLayout;

    private ImageView referItemBg;
    private View exposureText;
    private View payLayout;

    /**
     * Latest profile response, set in loadUserInfo's onNext. It stays null until the first request
     * succeeds, and openExposure checks for that before reading it.
     */
    private JobSeekerMeInfoBean userInfo;

    /**
     * Greeting entry dot. bindViews sets it from the click_greeting flag, and onGreetingClick
     * hides it; onPreferenceClick reads it for its event flag.
     */
    private View greetingRedDot;

    /**
     * Runs once per view creation, from setupViews. It is skipped entirely when
     * AppConfig.sourcePlatform equals "gp", and in that case the update dot keeps its layout
     * visibility.
     */
    private void checkAppUpdate() {
        if (!"gp".equals(AppConfig.sourcePlatform)) {
            ApiClient.getInstance().getApiService()
                    .getCheckVersion()
                    .compose(ApiRequests.applySchedulers())
                    .subscribe(new ApiErrorObserver<CheckUpdateBean>() {
                        @Override
                        public void onNext(CheckUpdateBean bean) {
                            // The dot tracks only the isLatest flag of the response, so an older
                            // build shows it and the latest build hides it.
                            if (bean.isIsLatest()) {
                                updateRedDot.setVisibility(View.GONE);
                            } else {
                                updateRedDot.setVisibility(View.VISIBLE);
                            }
                        }

                        // Errors are ignored, so a failed check leaves the dot as it was.
                        @Override
                        protected void onApiError(ApiException e) {
                        }
                    });
        }
    }

    /**
     * Must run before bindClickListeners and loadUserInfo, because both use the fields assigned
     * here. Any id missing from the layout would leave a null field.
     */
    private void bindViews(View v) {
        exposureText = v.findViewById(R.id.exposure_text);
        payLayout = v.findViewById(R.id.pay_ll);
        referItemBg = v.findViewById(R.id.refer_item_bg);
        referItemBg.setImageDrawable(AppController.appContext.getDrawable(R.drawable.recruiter_my_refer_in));
        updateRedDot = v.findViewById(R.id.update_setting_red);
        matchConnectText = v.findViewById(R.id.match_connect);
        analysisCheckBox = v.findViewById(R.id.analysis_checkbox);
        jobPreferenceRedDot = v.findViewById(R.id.view_job_preference_red_dot);
        topDivider = v.findViewById(R.id.view_top_divider);
        contentScrollView = v.findViewById(R.id.nsv_content);
        // Shows the divider under the header only while the content is scrolled away from the top.
        contentScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (scrollY == 0) {
                    LogUtils.logInfoArgs("=====", "slide to the top");
                    // The checks switch only between VISIBLE and INVISIBLE, so repeated scroll
                    // events do not re-set the same value. A divider that is GONE is left GONE.
                    if (topDivider.getVisibility() == View.VISIBLE) {
                        topDivider.setVisibility(View.INVISIBLE);
                    }
                } else {
                    LogUtils.logInfoArgs("=====", "not slide to hte top");
                    if (topDivider.getVisibility() == View.INVISIBLE) {
                        topDivider.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        referralLayout = v.findViewById(R.id.cl_referral);
        // Hidden until loadUserInfo reports that the referral entry should show.
        referralLayout.setVisibility(View.GONE);
        switchAccountLayout = v.findViewById(R.id.cl_switch);
        fullNameText = v.findViewById(R.id.full_name);
        onlineResumeText = v.findViewById(R.id.my_online_resume);
        avatarImage = v.findViewById(R.id.avatar);
        viewJobNumText = v.findViewById(R.id.view_job_num);
        jobChatsNumText = v.findViewById(R.id.job_chats_num);
        sharedResumeNumText = v.findViewById(R.id.shared_resume_num);
        saveJobsNumText = v.findViewById(R.id.save_jobs_num);
        uploadResumeNumText = v.findViewById(R.id.resume_num);
        settingButton = v.findViewById(R.id.setting_button);
        jobPreferenceLayout = v.findViewById(R.id.cl_job_preference);
        uploadResumeLayout = v.findViewById(R.id.cl_upload_resume);
        aboutLayout = v.findViewById(R.id.cl_about);
        switchText = v.findViewById(R.id.switch_text);
        savedJobsLayout = v.findViewById(R.id.cl_saved_jobs);

        contactUsLayout = v.findViewById(R.id.cl_contact_us);

        greetingLayout = v.findViewById(R.id.cl_greeting);

        // These three entries are hidden here and stay hidden, although bindClickListeners still
        // wires handlers to them.
        matchConnectText.setVisibility(View.GONE);
        switchText.setVisibility(View.GONE);
        analysisCheckBox.setVisibility(View.GONE);

        greetingRedDot = v.findViewById(R.id.greeting_red);
        // The flag is read under a store keyed by the MD5 of the jobseeker role id, so each
        // account has its own value, with false as the default passed in. With false the dot is
        // shown.
        boolean isClickGreeting = (boolean) PreferenceStore.getValue(Md5Util.md5(AppController.jobseekerRoleId), "click_greeting", false);
        greetingRedDot.setVisibility(isClickGreeting ? View.GONE : View.VISIBLE);
        // Posts the greeting dot state as soon as the view is built, before the preference dot is
        // known. loadUserInfo posts again if that dot turns on.
        EventBus.getDefault().post(new JobseekerMeRedDotEvent(!isClickGreeting));

        viewJobLayout = v.findViewById(R.id.ll_view_job);
        jobChatsLayout = v.findViewById(R.id.ll_job_chats);
        sharedResumeLayout = v.findViewById(R.id.ll_shared_resume);
        saveJobsLayout = v.findViewById(R.id.ll_save_jobs);

        profileLayout = v.findViewById(R.id.cl_profile);
        profileImproveTag = v.findViewById(R.id.tv_profile_completion_tag);
        profileProgressBar = v.findViewById(R.id.npb_profile_completion);
        profileCompletionText = v.findViewById(R.id.tv_profile_completion);
        referralText = v.findViewById(R.id.tv_referral);
    }

    /**
     * Order matters: views first, then listeners that use them, then the two network calls whose
     * callbacks update those views.
     */
    private void setupViews(View v) {
        bindViews(v);
        bindClickListeners();
        loadUserInfo();
        checkAppUpdate();
    }

    private void openExposure(View v) {
        Intent intent = new Intent(getActivity(), CandidateExposureActivity.class);
        // Before the first profile response arrives, the exposure screen opens without the avatar
        // and name extras.
        if (userInfo != null) {
            intent.putExtra("avatar", userInfo.getAvatar());
            intent.putExtra("name", userInfo.getName());
        }
        startActivity(intent);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Fires only on hide and show changes made by fragment transactions, not on the first
        // display. The page-view event is logged each time the page becomes visible again.
        super.onHiddenChanged(hidden);
        if (!hidden) {
            EventRecorder.logUserEvent("caMePageViewed", new HashMap<String, String>() {{
                put("candidate_id", AppController.jobseekerRoleId);
            }});
        }
    }

    private void onRefreshResumeClick(View v) {
        // Logged with "MC" on click. showRefreshResume logs the same event id with "MV" whenever
        // the entry is shown.
        EventRecorder.logModularEvent(false, "MC", "p_ca_me", "e_ca_resume_refresh", new HashMap<String, String>() {{
            put("candidate_id", AppController.jobseekerRoleId);
        }});
        startActivity(new Intent(getActivity(), CandidatePayActivity.class));
    }

    private void openSharedResume(View v) {
        Intent intent = new Intent(getActivity(), JobseekerMeClickActivity.class);
        intent.putExtra("where_from", "shared_resume");
        startActivity(intent);
    }

    /**
     * The header counter card and the saved-jobs row (openSavedJobs) both open
     * JobseekerMeClickActivity with where_from "saved_job".
     */
    private void openSavedJobsFromCard(View v) {
        Intent intent = new Intent(getActivity(), JobseekerMeClickActivity.class);
        intent.putExtra("where_from", "saved_job");
        startActivity(intent);
    }

    private void openChats(View v) {
        Intent intent = new Intent(getActivity(), JobseekerMeClickActivity.class);
        intent.putExtra("where_from", "chat");
        startActivity(intent);
    }

    /**
     * Hides only the greeting dot on screen. The click_greeting flag read in bindViews is not
     * written here, so the next bindViews reads it again.
     */
    private void onGreetingClick(View v) {
        EventRecorder.logSimpleUserEvent("candidateGreetingClick");
        greetingRedDot.setVisibility(View.GONE);
        ChatChooseGreetingActivity.start(getActivity(), "mepage");
        // The badge stays on while the job preference dot is still visible.
        EventBus.getDefault().post(new JobseekerMeRedDotEvent(jobPreferenceRedDot.getVisibility() == View.VISIBLE));
    }

    private void openVisitedJobs(View v) {
        Intent intent = new Intent(getActivity(), JobseekerMeClickActivity.class);
        intent.putExtra("where_from", "visited_job");
        startActivity(intent);
    }

    private void showContactUsDialog(View v) {
        new ContactUsDialog(getActivity()).show();
    }

    private void openSavedJobs(View v) {
        Intent intent = new Intent(getActivity(), JobseekerMeClickActivity.class);
        intent.putExtra("where_from", "saved_job");
        startActivity(intent);
    }

    private void openSwitchAccount(View v) {
        // Uses the application context, unlike the other launches here, which use getActivity().
        startActivity(new Intent(AppController.appContext, SwitchAccountActivity.class));
    }

    /**
     * Each row forwards to a named handler. Several entries lead to the same screen: the name, the
     * online-resume text and the profile card all call openOnlineResume.
     */
    private void bindClickListeners() {
        referralLayout.setOnClickListener(v -> onReferralClick(v));
        fullNameText.setOnClickListener(v -> onFullNameClick(v));
        onlineResumeText.setOnClickListener(v -> onOnlineResumeClick(v));
        profileLayout.setOnClickListener(v -> onProfileLayoutClick(v));
        avatarImage.setOnClickListener(v -> openEditProfile(v));
        jobPreferenceLayout.setOnClickListener(v -> onPreferenceClick(v));
        aboutLayout.setOnClickListener(v -> openAbout(v));
        uploadResumeLayout.setOnClickListener(v -> openManageResume(v));
        settingButton.setOnClickListener(v -> openSettings(v));
        switchText.setOnClickListener(v -> showPromoDialog(v));
        switchAccountLayout.setOnClickListener(v -> openSwitchAccount(v));
        savedJobsLayout.setOnClickListener(v -> openSavedJobs(v));
        contactUsLayout.setOnClickListener(v -> showContactUsDialog(v));
        greetingLayout.setOnClickListener(v -> onGreetingClick(v));
        viewJobLayout.setOnClickListener(v -> openVisitedJobs(v));
        jobChatsLayout.setOnClickListener(v -> openChats(v));
        sharedResumeLayout.setOnClickListener(v -> openSharedResume(v));
        saveJobsLayout.setOnClickListener(v -> openSavedJobsFromCard(v));

        analysisCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The two labels follow the checked state: checked stores show_analysis true and
                // shows "Show Analysis". commit writes synchronously on the main thread.
                SharedPreferences prefs = AppController.appContext.getSharedPreferences("url_sp", Context.MODE_PRIVATE);
                if (isChecked) {
                    prefs.edit().putBoolean("show_analysis", true).commit();
                    analysisCheckBox.setText("Show Analysis");
                } else {
                    prefs.edit().putBoolean("show_analysis", false).commit();
                    analysisCheckBox.setText("Hide Analysis");
                }
            }
        });
        matchConnectText.setOnClickListener(v -> openMatchingConnect(v));
        payLayout.setOnClickListener(v -> onRefreshResumeClick(v));
        exposureText.setOnClickListener(v -> openExposure(v));
    }

    private void openMatchingConnect(View v) {
        startActivity(new Intent(getActivity(), MatchingConnectActivity.class));
    }

    private void onReferralClick(View v) {
        EventRecorder.logUserEvent("caReferralButtonClickSucceed", new HashMap<String, String>() {
            {
                put("candidate_id", AppController.jobseekerRoleId);
            }
        });
        // The click event is logged before the refer page is opened.
        ShareUtils.openReferPage(getActivity());
    }

    private void onFullNameClick(View v) {
        openOnlineResume();
    }

    private void onOnlineResumeClick(View v) {
        openOnlineResume();
    }

    private void onProfileLayoutClick(View v) {
        openOnlineResume();
    }

    private void openOnlineResume() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), MyOnlineResumeActivity.class);
        startActivity(intent);
    }

    private void openEditProfile(View v) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), JobSeekerEditProfileActivity.class);
        startActivity(intent);
    }

    private void onPreferenceClick(View v) {
        // Persists the click under the same MD5-keyed store that loadUserInfo reads. From then on
        // each response keeps this dot hidden for the account.
        PreferenceStore.putValue(Md5Util.md5(AppController.jobseekerRoleId),"click_preference", true);
        if (jobPreferenceRedDot.getVisibility() == View.VISIBLE) {
            jobPreferenceRedDot.setVisibility(View.GONE);
        }
        // The badge stays on while the greeting dot is still visible.
        EventBus.getDefault().post(new JobseekerMeRedDotEvent(greetingRedDot.getVisibility() == View.VISIBLE));
        Intent intent = new Intent();
        intent.setClass(getActivity(), JobPreferenceManageActivity.class);
        startActivity(intent);
    }

    private void openAbout(View v) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), AboutActivity.class);
        startActivity(intent);
    }

    private void openManageResume(View v) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), ManageResumeActivity.class);
        startActivity(intent);
    }

    private void openSettings(View v) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), SettingActivity.class);
        // The value 2 is passed as settings_from_where; SettingActivity reads it, and it is not
        // interpreted here.
        intent.putExtra("settings_from_where", 2);
        startActivity(intent);
    }

    private void showPromoDialog(View v) {
        // Casts the host activity to BaseActivity, so the fragment must be hosted by one for this
        // click to work.
        new DebugUrlDialog((BaseActivity) getActivity()).show();
    }

    /**
     * Public and called from setupViews and onResume, so the page refreshes when the user returns
     * from a screen it opened. Each response overwrites userInfo and every bound view. Errors are
     * ignored, and the views keep their previous values.
     */
    public void loadUserInfo() {
        ApiClient.getInstance().getApiService()
                .getJobSeekerMeInfoBean()
                .compose(ApiRequests.applySchedulers())
                .subscribe(new ApiErrorObserver<JobSeekerMeInfoBean>() {
                    @Override
                    protected void onApiError(ApiException e) {
                    }

                    @Override
                    public void onNext(JobSeekerMeInfoBean bean) {
                        // Stored first so openExposure can pass the avatar and name even if a
                        // later step in this callback fails.
                        userInfo = bean;

                        showRefreshResume(bean);

                        // When the referral entry shows, an empty activityText falls back to
                        // "Refer & Earn"; otherwise the server text is used as is.
                        if (bean.isShow()) {
                            referralLayout.setVisibility(View.VISIBLE);
                            if (TextUtils.isEmpty(bean.getActivityText())){
                                referralText.setText("Refer & Earn");
                            } else {
                                referralText.setText(bean.getActivityText());
                            }
                        } else {
                            referralLayout.setVisibility(View.GONE);
                        }

                        boolean isClickPreference = (boolean) PreferenceStore.getValue(Md5Util.md5(AppController.jobseekerRoleId),"click_preference", false);
                        // Only the lit case posts an event (true). When the flag is set, the dot
                        // is hidden without posting anything.
                        if (!isClickPreference) {
                            jobPreferenceRedDot.setVisibility(View.VISIBLE);
                            EventBus.getDefault().post(new JobseekerMeRedDotEvent(true));
                        } else {
                            jobPreferenceRedDot.setVisibility(View.GONE);
                        }

                        // A name starting with "k" gives "K", and an empty or null name gives "-".
                        // The letter is drawn as a 55-by-55 gray TextDrawable.
                        String firstLetter = TextUtils.isEmpty(bean.getName()) ? "-" : String.valueOf(bean.getName().charAt(0)).toUpperCase();
                        TextDrawable textAvatarDrawable = TextDrawable.builder().beginConfig().width(55).height(55).endConfig()
                                .build(firstLetter, Color.GRAY);
                        // The letter drawable is shown while the avatar loads and if loading
                        // fails. Glide crops the result to a circle.
                        RequestOptions options = new RequestOptions()
                                .circleCrop()
                                .placeholder(textAvatarDrawable)
                                .error(textAvatarDrawable);
                        Glide.with(AppController.appContext).load(bean.getAvatar()).apply(options).into(avatarImage);
                        fullNameText.setText(bean.getName());
                        viewJobNumText.setText(String.valueOf(bean.getVisitedCount()));
                        jobChatsNumText.setText(String.valueOf(bean.getChatCount()));
                        sharedResumeNumText.setText(String.valueOf(bean.getShareResumeCount()));
                        saveJobsNumText.setText(String.valueOf(bean.getSavedCount()));
                        // The count is followed by a fixed suffix, so 2 shows as "2 Added".
                        uploadResumeNumText.setText(String.valueOf(bean.getUploadResumeCount()) + " Added");

                        // There are three outcomes. If turned off, the card is hidden and the tag
                        // is INVISIBLE. If improveCount is 0 or less, the card is hidden and the
                        // tag is VISIBLE. Otherwise the card shows and the tag is INVISIBLE.
                        if(bean.isTurnOff()){
                            // if jobseeker turned off the toggle, hide the profile card and its tag
                            profileLayout.setVisibility(View.GONE);
                            profileImproveTag.setVisibility(View.INVISIBLE);
                        } else {
                            if(bean.getImproveCount() <= 0){
                                profileLayout.setVisibility(View.GONE);
                                profileImproveTag.setVisibility(View.VISIBLE);
                            } else {
                                profileLayout.setVisibility(View.VISIBLE);
                                profileImproveTag.setVisibility(View.INVISIBLE);
                                // The singular string is used only for exactly 1; 3 uses the
                                // plural string formatted with 3.
                                profileCompletionText.setText(AppController.appContext.getString(bean.getImproveCount() == 1? R.string.profile_item_to_be_improved : R.string.profile_items_to_be_improved, bean.getImproveCount()));
                            }
                        }

                        // The rate is text such as "75%". Splitting on "%" leaves "75", which is
                        // parsed to 75 and set as the progress. An empty or null rate leaves the
                        // bar at its previous value.
                        if (!TextUtils.isEmpty(bean.getProfileCompletionRate())) {
                            int sourcePercentage = Integer.parseInt(bean.getProfileCompletionRate().split("%")[0]);
                            profileProgressBar.setProgress(sourcePercentage);
                        }
                        // The exposure entry shows only when candidateVip has text; empty or null
                        // hides it.
                        if(TextUtils.isEmpty(bean.getCandidateVip())){
                            exposureText.setVisibility(View.GONE);
                        } else {
                            exposureText.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    /**
     * Called on every profile response, so each refresh while the entry is shown logs another "MV"
     * event.
     */
    private void showRefreshResume(JobSeekerMeInfoBean bean) {
        if (bean.isShowFreshPreference()) {
            EventRecorder.logModularEvent(false, "MV", "p_ca_me", "e_ca_resume_refresh", new HashMap<String, String>() {{
                put("candidate_id", AppController.jobseekerRoleId);
            }});
            payLayout.setVisibility(View.VISIBLE);
        } else {
            payLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Also runs right after onViewCreated on first display, so that first showing issues the
        // profile request from both places.
        loadUserInfo();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without a parent; the fragment manager attaches the returned view.
        // onViewCreated then binds it.
        return inflater.inflate(R.layout.fragment_jobseeker_my, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // All view setup waits until the view exists, so the fields are null before this point.
        setupViews(view);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
