/*
 * Shows one candidate's online resume to a recruiter and lets the recruiter save, share or report
 * the candidate, or start a chat with them. onCreate reads the arguments into fields and starts
 * loading the recruiter's job options. onCreateView binds the views, wires the listeners, requests
 * the full profile and renders whatever is already known, so a candidate list item passed as JSON
 * fills a placeholder until the profile arrives and renderProfile runs again. Starting a chat runs
 * a server block check, then possibly a payment screen whose result returns through
 * onActivityResult, then a job choice if none is set, a SendBird connection, channel creation or
 * update, and finally GroupChatActivity. Each time a pager makes the page visible, a profile view
 * is reported after a short delay.
 */
package in.obtelin.recruiter.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.lujun.androidtagview.TagContainerLayout;

import com.appsflyer.AppsFlyerLib;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.appevents.AppEventsLogger;
import com.google.gson.JsonObject;
import com.luck.picture.lib.entity.LocalMedia;
import com.sendbird.android.GroupChannel;
import com.sendbird.android.SendBirdException;
import com.sendbird.android.User;

import in.obtelin.network.ApiClient;
import com.jakewharton.rxbinding4.view.RxView;
import app.data.AppConfig;
import in.obtelin.R;
import in.obtelin.app.AppController;
import in.obtelin.app.ObtelinWebViewActivity;
import in.obtelin.chat.GroupChatActivity;
import in.obtelin.chat.ReportActivity;
import in.obtelin.chat.SendBirdManager;
import in.obtelin.common.activity.ChatBenefitsPaymentActivity;
import in.obtelin.common.adapter.OnlineResumeHomepageListAdapter;
import in.obtelin.common.bean.EducationBean;
import in.obtelin.common.bean.ExperienceBean;
import in.obtelin.common.bean.JobPreferenceBean;
import in.obtelin.common.view.LoadingDialog;
import in.obtelin.common.view.OneButtonDialog;
import in.obtelin.common.view.RecruiterButtomDialog;
import in.obtelin.common.view.ThrottledClickListener;
import in.obtelin.net.exception.ApiException;
import in.obtelin.recruiter.activity.details.OnlineResumeActivity;
import in.obtelin.recruiter.activity.pay.ChatsAndVipActivity;
import in.obtelin.recruiter.activity.pay.ChatsPayActivity;
import in.obtelin.recruiter.adapter.CandinateEducationAdapter;
import in.obtelin.recruiter.adapter.CandinateJobPreferenceAdapter;
import in.obtelin.recruiter.adapter.CandinateWorkExperienceAdapter;
import in.obtelin.recruiter.bean.BlockResultBean;
import in.obtelin.recruiter.bean.CandidateList;
import in.obtelin.recruiter.bean.CandidateProfile;
import in.obtelin.recruiter.bean.RecruiterChannels;
import in.obtelin.recruiter.bean.SaveCandidateProfile;
import in.obtelin.recruiter.view.SavedCandidateShareDialog;
import in.obtelin.utils.EventRecorder;
import in.obtelin.utils.JsonUtils;
import in.obtelin.utils.LogUtils;
import in.obtelin.utils.PictureSelectorHelper;
import in.obtelin.utils.ShareUtils;
import in.obtelin.utils.ToastUtils;
import in.obtelin.utils.UserSessionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.rxjava3.functions.Consumer;

import app.rx2.ApiErrorObserver;
import app.rx2.ApiRequests;

import io.reactivex.Observable;
import in.obtelin.net.bean.Result;

import kotlin.Unit;

import com.chad.library.adapter.base.listener.OnItemClickListener;

/**
 * Fields carry state between asynchronous callbacks. profile stays null until loadCandidateProfile
 * succeeds. jobId and jobTitle can come from the arguments, from getChannels when the recruiter
 * has exactly one job, or from the job-picker dialog, and the chat, save and analytics calls read
 * whichever value is current when they run.
 */
public class OnlineResumeFragment extends Fragment {

    /**
     * Starts as an empty string, but readArguments overwrites it with the argument value, which is
     * null if the bundle lacks the key.
     */
    String candidateId = "";
    /**
     * When null, loadCandidateProfile asks for the profile by candidate only; otherwise it asks by
     * candidate and preference.
     */
    String preferenceId;
    /**
     * A null value means no job is chosen yet, which makes onStartChatRequested show the job
     * picker before chatting.
     */
    private String jobId;
    String jobTitle;
    private LoadingDialog loadingDialog;
    /**
     * Mirrors the favourite icon. It is seeded from the profile and changed only after a save or
     * delete request succeeds, so onFavoriteClicked picks the request that matches what the user
     * sees.
     */
    private boolean saved;
    /**
     * Set by setUserVisibleHint; in the code shown it only decides whether onResume writes its log
     * line.
     */
    private boolean visibleToUser;
    /**
     * Wall-clock time in milliseconds when the page last became visible to the user.
     */
    private long viewStartTime;
    /**
     * The recruiter's job options from getChannels; null until that request succeeds. The
     * job-picker dialog uses this list, and favoriteCandidate falls back to its first entry when
     * no job is set.
     */
    private List<RecruiterChannels> channelList;
    CandidateProfile profile;
    /**
     * The first preference of the loaded profile; openChatActivity sends its id to the chat page.
     * It is set only when the profile has preferences and its preference status is not 1.
     */
    private JobPreferenceBean preference;
    /**
     * Channel URL passed in the arguments under "ever_channel_url".
     */
    private String channelUrl;
    String whereFrom;

    private TextView activeText;
    private View newUserTips;
    private TagContainerLayout skillTagsLayout;
    private TextView onlineStatusText;
    private View viewEduUrl;
    private RelativeLayout urlLayout;
    private NestedScrollView resumeScrollView;
    private View shareButton;
    private TextView nameText;
    private ImageView avatarView;
    private TextView workTimeText;
    private TextView degreeText;
    private TextView ageText;
    private TextView bioText;
    private TextView professionText;
    private TextView arriveTimeText;
    private ImageView reportButton;
    private ImageView favoriteButton;
    private TextView startChatButton;
    private ImageView backButton;
    private ImageView genderIcon;
    private View experienceTitle;
    private View divider2;
    private View divider3;
    private View divider4;
    private View bottomItem;
    private ImageView bottomImage;
    private TextView bottomNext;
    private TextView bottomTitle;
    private TextView bottomSummary;
    private View onlineResumeRow1;
    private View onlineResumeRow2;
    private View onlineResumeRow3;
    private View onlineResumeRow4;
    private View bottomFrame;
    private View deleteText;

    //job preferences
    private RecyclerView jobPreferenceList;
    private CandinateJobPreferenceAdapter jobPreferenceAdapter;

    //work experience
    private RecyclerView experienceList;
    private CandinateWorkExperienceAdapter workExperienceAdapter;
    private LinearLayout seeMoreExperience;

    //education
    private RecyclerView educationList;
    private CandinateEducationAdapter educationAdapter;
    private LinearLayout seeMoreEducation;

    //home page url
    private RecyclerView homepageList;
    private OnlineResumeHomepageListAdapter homepageAdapter;
    /**
     * Created together with the fragment; it runs the delayed profile-view report posted from
     * setUserVisibleHint.
     */
    private Handler handler = new Handler();

    /**
     * Reason code from the latest block check in onChatClicked, forwarded unchanged to the chat
     * page as "is_paid".
     */
    int paidStatus;
    /**
     * The candidate's chat user id, taken from the profile; openChannel does nothing while this is
     * null.
     */
    private String sendBirdId;

    /**
     * Preview of the next candidate for the bottom bar. When nextAvatar, nextJobName and
     * nextCompany are all null, showBottomItem hides the bar.
     */
    private String nextAvatar;
    private String nextJobName;
    private String nextCompany;
    /**
     * Algorithm trace id, attached to analytics events and passed to the chat page and share
     * dialog.
     */
    String traceId;

    /**
     * Candidate list item parsed from the JSON argument; renderProfile uses it for a placeholder
     * until the full profile loads.
     */
    private CandidateList.ListBean candidateBean;

    /**
     * Circular crop, with the default avatar as both placeholder and error image; used for the
     * next-candidate avatar in the bottom bar.
     */
    private RequestOptions avatarOptions = new RequestOptions()
            .circleCrop()
            .placeholder(R.drawable.ic_avatar_default)
            .error(R.drawable.ic_avatar_default);

    private RelativeLayout workAuthLayout;
    private TextView legallyText;
    private TextView sponsorshipText;
    private TextView bubbleText;
    /**
     * Filter state attached to analytics events as "if_filter" and "filter_list"; it takes no part
     * in any request.
     */
    private int filterEnabled;
    private String filterJson;

    /**
     * The layout is inflated with a null root, so the container's layout parameters are not
     * applied to it. The view is bound, and the profile request started, before it is returned.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_candidate_online_resume, null);
        // Runs after onCreate, so preferenceId, candidateId and candidateBean are already read
        // from the arguments when the profile request and the first render happen.
        initViews(view);
        return view;
    }

    /**
     * Stores every value in the argument bundle so the fragment can be recreated from it. bean is
     * the candidate list item as JSON, which readArguments parses back. filterEnabled goes under
     * the same key that readArguments reads it from.
     */
    public static OnlineResumeFragment newInstance(
                                                   String candidateId,
                                                   String preferencesId,
                                                   String jobId,
                                                   String jobTitle,
                                                   String whereFrom,
                                                   String traceId,
                                                   String channelUrl,
                                                   String nextAvatar,
                                                   String nextCompany,
                                                   String nextJobName,
                                                   String bean,
                                                   String filterJson,
                                                   int filterEnabled) {
        Bundle bundle = new Bundle();
        bundle.putString("candidateId", candidateId);
        bundle.putString("preferenceId", preferencesId);
        bundle.putString("jobId", jobId);
        bundle.putString("jobTitle", jobTitle);
        bundle.putString("where_from", whereFrom);
        bundle.putString("ever_channel_url", channelUrl);
        bundle.putString("nextavatar", nextAvatar);
        bundle.putString("nextcompany", nextCompany);
        bundle.putString("nextjobname", nextJobName);
        bundle.putString("candidateBean", bean);
        bundle.putString("traceId", traceId);
        bundle.putString("filterJson", filterJson);
        bundle.putInt("", filterEnabled);
        OnlineResumeFragment candidatesFragment = new OnlineResumeFragment();
        candidatesFragment.setArguments(bundle);
        return candidatesFragment;
    }

    /**
     * Replaces the next-candidate preview. If the views are not bound yet, showBottomItem returns
     * early and the stored values show up once the loaded profile is rendered.
     */
    public void updateBottomItem(String nextAvatar, String nextJobName, String nextCompany) {
        this.nextAvatar = nextAvatar;
        this.nextJobName = nextJobName;
        this.nextCompany = nextCompany;
        showBottomItem();
    }

    /**
     * The loading dialog is tied to the host activity. readArguments also starts the job-options
     * request, so the request runs before any view exists.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadingDialog = new LoadingDialog(getActivity());
        readArguments();
    }

    /**
     * Request code 1000 is the one onChatClicked passes to every payment screen. Only a true
     * "PAYMENT_RESULT" extra resumes the chat flow; a cancelled payment or missing data does
     * nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1000) {  // from pay
            if (data != null && data.getBooleanExtra("PAYMENT_RESULT", false)) {
                onStartChatRequested();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (visibleToUser) {
            LogUtils.logInfoArgs("OnlineResumeFragment", "onResume, preferencesId : " + preferenceId);
        }
    }

    /**
     * Copies the arguments into fields, then requests job options even when there are no
     * arguments.
     */
    private void readArguments() {
        if (getArguments() != null) {
            // filterEnabled is read under the same key newInstance wrote it with; getInt returns 0
            // if the key is absent.
            filterEnabled = getArguments().getInt("");
            filterJson = getArguments().getString("filterJson");
            candidateId = getArguments().getString("candidateId");
            jobId = getArguments().getString("jobId");
            jobTitle = getArguments().getString("jobTitle");
            channelUrl = getArguments().getString("ever_channel_url");
            preferenceId = getArguments().getString("preferenceId");
            whereFrom = getArguments().getString("where_from");
            nextAvatar = getArguments().getString("nextavatar");
            nextCompany = getArguments().getString("nextcompany");
            nextJobName = getArguments().getString("nextjobname");
            traceId = getArguments().getString("traceId");
            candidateBean = JsonUtils.fromJson(getArguments().getString("candidateBean"), CandidateList.ListBean.class);
            // job id and title only apply to the recruiter who opened this page
            String roleId = getArguments().getString("recruiterId");
            // A "recruiterId" argument that differs from the current recruiter role clears the job
            // id and title, so the job picker or the single-job default from getChannels applies
            // instead. When the argument is absent, the passed job is kept.
            if (roleId != null && !roleId.equals(AppController.recruiterRoleId)) {
                jobId = null;
                jobTitle = null;
            }
        }
        getChannels();
    }

    /**
     * Fetches the recruiter's job options. With exactly one job, that job is chosen automatically
     * and overwrites any jobId from the arguments, so onStartChatRequested skips the picker if the
     * response has arrived by then. Errors are ignored and leave channelList null.
     */
    private void getChannels() {
        ApiClient.getInstance().getApiService()
                .getRecriterJobsOptions()
                .compose(ApiRequests.commonTransformer())
                .subscribe(
                        new ApiErrorObserver<List<RecruiterChannels>>() {
                            @Override
                            public void onNext(List<RecruiterChannels> datas) {
                                channelList = datas;
                                if (datas != null && datas.size() == 1) {
                                    // Concatenating an empty string turns the job id into the
                                    // String form that jobId is stored in.
                                    jobId = datas.get(0).getJobId() + "";
                                    jobTitle = datas.get(0).getJobTitle();
                                }
                            }

                            @Override
                            protected void onApiError(ApiException e) {

                            }
                        }
                );
    }

    /**
     * Views must be bound before listeners are attached or anything is rendered. The first
     * renderProfile usually finds profile still null and draws the candidateBean placeholder; the
     * profile response renders the page again when it arrives.
     */
    private void initViews(View view) {
        bindViews(view);
        bindListeners();
        loadCandidateProfile();
        renderProfile();
    }

    /**
     * Builds the channel's custom data and asks SendBird for a distinct channel with these user
     * ids, which returns an existing channel with the same members instead of creating another.
     * The company name is added only when both the recruiter info and its company are present.
     * Both job-title fields carry this fragment's jobTitle.
     */
    private void createChatChannel(List<String> sendBirdIds) {
        JsonObject jsonObject = new JsonObject();
        if (AppController.getRecruiterInfo() != null
                && AppController.getRecruiterInfo().getCompany() != null) {
            jsonObject.addProperty("recruiter_company", AppController.getRecruiterInfo().getCompany().getFullName());
        }
        jsonObject.addProperty("recruiter_job_title", jobTitle);
        jsonObject.addProperty("jobseeker_job_title", jobTitle);
        // New channels record that no phone-number exchange has been agreed yet.
        jsonObject.addProperty("has_agreed_exchange_phone", "0");
        GroupChannel.createChannelWithUserIds(sendBirdIds, true, "", "", jsonObject.toString(), "", (channel, e) -> onChannelCreated(sendBirdIds, jsonObject, channel, e));
    }

    /**
     * Receives the SendBird result. An error shows a toast and stops the flow. On success the chat
     * event is logged, the member count is checked, and the channel data is written if needed
     * before the chat page opens.
     */
    private void onChannelCreated(List<String> sendBirdIds, JsonObject jsonObject, GroupChannel channel, SendBirdException e) {
        if (e != null) {
            ToastUtils.showToastMessage(e.getMessage());
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("eid", preferenceId);
        params.put("origin", whereFrom);
        params.put("channel_url", channel.getUrl());
        params.put("jobid", jobId);
        EventRecorder.logUserEvent("recruiterDetailProfileChatted", params);

        // A channel with a single member is logged as an error and no chat page opens. The detail
        // string joins two ids with a slash, for example "a" and "b" give "ids: a/b"; one id is
        // logged alone, and any other count gives "ids: ".
        int size = channel.getMembers().size();
        if (size == 1) {
            EventRecorder.logUserEvent("errorCollection", new HashMap<String, String>() {
                {
                    put("errorName", "errorClickStartingChatting");
                    put("errorDetail", "ids: " + (sendBirdIds.size() == 2 ?
                            (sendBirdIds.get(0) + "/" + sendBirdIds.get(1)) : sendBirdIds.size() == 1 ?
                            sendBirdIds.get(0) : ""));
                }
            });
            return;
        } else {
            // 埋点
            EventRecorder.logModularEvent(true, "MC", "p_re_profile_detail", "e_re_start_chatting_button", new HashMap<String, String>() {
                {
                    put("recruiter_id", AppController.recruiterRoleId);
                    put("job_id", UserSessionManager.getJobId());
                    // "1" marks a channel with no last message yet, meaning a new conversation;
                    // "0" means the channel already has messages.
                    put("if_new_chat", channel.getLastMessage() == null ? "1" : "0");
                    put("preference_id", preferenceId);
                    put("candidate_id", candidateId);
                    put("channel_url", channel.getUrl());
                    // The cast assumes the host is OnlineResumeActivity; a detached fragment logs
                    // an empty origin.
                    put("origin", getActivity() != null ? ((OnlineResumeActivity) getActivity()).origin : "");
                    put("alg_trace_id", traceId);
                    put("if_filter", String.valueOf(filterEnabled));
                    put("filter_list", filterJson);
                }
            });
        }

        // a channel without data gets it set before the chat opens
        if (TextUtils.isEmpty(channel.getData())) {
            // The same JSON built in createChatChannel is written to the channel. The chat page
            // opens from onChannelReady only after the update succeeds, and an update error shows
            // a toast instead.
            channel.updateChannel("", "", jsonObject.toString(), (channel1, e1) -> onChannelReady(channel1, e1));
        } else {
            openChatActivity(channel.getUrl());
        }
    }

    /**
     * Second step for channels whose data had to be written first; on success it opens the same
     * chat page as the direct path.
     */
    private void onChannelReady(GroupChannel channel, SendBirdException e) {
        if (e != null) {
            ToastUtils.showToastMessage(e.getMessage());
            return;
        }
        openChatActivity(channel.getUrl());
    }

    /*go to chat page*/
    private void openChatActivity(String channelUrl) {
        // SendBird callbacks can arrive after the user has left, so the chat page opens only while
        // the host activity exists and is not finishing.
        if (getActivity() != null && !getActivity().isFinishing()) {
            Intent intent = new Intent(getActivity(), GroupChatActivity.class);
            intent.putExtra("channel_url_data", channelUrl);
            intent.putExtra("where_from", "from_cv_page");
            intent.putExtra("job_id", jobId);
            // preference must already be set by renderProfile; it is the profile's first
            // preference, not necessarily the one in preferenceId.
            intent.putExtra("preference_id", preference.getId());
            intent.putExtra("is_paid", paidStatus);
            intent.putExtra("job_title", jobTitle);
            intent.putExtra("trace_id", traceId);
            if (profile != null) {
                intent.putExtra("other_part_first_name", profile.getFirstName());
            }
            startActivity(intent);
        }
    }

    /**
     * Looks up every view. Only the work-experience and homepage adapters are created here; the
     * education and job-preference adapters are rebuilt on each render.
     */
    private void bindViews(View view) {
        activeText = view.findViewById(R.id.active);
        newUserTips = view.findViewById(R.id.new_user_tips);
        skillTagsLayout = view.findViewById(R.id.tcl_skills);
        onlineStatusText = view.findViewById(R.id.online);
        viewEduUrl = view.findViewById(R.id.view_edu_url);
        urlLayout = view.findViewById(R.id.rl_url);
        resumeScrollView = view.findViewById(R.id.nsv_online_resume);

        shareButton = view.findViewById(R.id.share_button);
        nameText = view.findViewById(R.id.name);
        avatarView = view.findViewById(R.id.avatar);
        workTimeText = view.findViewById(R.id.tv_work_time);
        degreeText = view.findViewById(R.id.tvDegree);
        ageText = view.findViewById(R.id.age);
        bioText = view.findViewById(R.id.tv_my_bio);
        professionText = view.findViewById(R.id.professionAndCompanyName);
        arriveTimeText = view.findViewById(R.id.tv_arrive_time);

        //job preferences
        jobPreferenceList = view.findViewById(R.id.rv_job_preference);
        //work experience
        seeMoreExperience = view.findViewById(R.id.ll_see_more_experience);
        seeMoreEducation = view.findViewById(R.id.ll_see_more_education);
        experienceList = view.findViewById(R.id.rv_experience);
        workExperienceAdapter = new CandinateWorkExperienceAdapter(R.layout.item_candinate_work_experience, new ArrayList<ExperienceBean>());
        experienceList.setLayoutManager(new LinearLayoutManager(AppController.appContext));
        // With nested scrolling off, the list does not scroll on its own and moves with the
        // surrounding NestedScrollView.
        experienceList.setNestedScrollingEnabled(false);
        experienceList.setAdapter(workExperienceAdapter);

        //education
        educationList = view.findViewById(R.id.rv_education);
        //home page url
        homepageList = view.findViewById(R.id.rv_homepages);
        homepageList.setLayoutManager(new LinearLayoutManager(getActivity()));
        homepageAdapter = new OnlineResumeHomepageListAdapter(R.layout.list_item_homepage, new ArrayList<String>());
        homepageAdapter.setLinkStyle(true);
        homepageAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // A tapped homepage entry is opened as a URL in the in-app web view.
                ObtelinWebViewActivity.start(getActivity(), homepageAdapter.getData().get(position), null);
            }
        });
        homepageList.setAdapter(homepageAdapter);

        reportButton = view.findViewById(R.id.report_button);
        favoriteButton = view.findViewById(R.id.favorite_button);
        startChatButton = view.findViewById(R.id.tv_start_chatting);
        // The chat button stays disabled until renderProfile has a loaded profile, so a chat
        // cannot start without a chat id or job data from the profile.
        startChatButton.setEnabled(false);
        startChatButton.setClickable(false);
        backButton = view.findViewById(R.id.back_button);
        genderIcon = view.findViewById(R.id.gender_icon);

        experienceTitle = view.findViewById(R.id.tv_experience);
        divider4 = view.findViewById(R.id.divider_4);

        bottomItem = view.findViewById(R.id.bottom_item);
        bottomImage = view.findViewById(R.id.bottom_img);
        bottomNext = view.findViewById(R.id.bottom_next);
        bottomTitle = view.findViewById(R.id.bottom_title);
        bottomSummary = view.findViewById(R.id.bottom_summary);
        divider2 = view.findViewById(R.id.divider_2);
        divider3 = view.findViewById(R.id.divider_3);
        onlineResumeRow1 = view.findViewById(R.id.online_resume_rl1);
        onlineResumeRow2 = view.findViewById(R.id.online_resume_rl2);
        onlineResumeRow3 = view.findViewById(R.id.online_resume_rl3);
        onlineResumeRow4 = view.findViewById(R.id.online_resume_rl4);
        bottomFrame = view.findViewById(R.id.bottom_fl);
        deleteText = view.findViewById(R.id.delete_text);

        workAuthLayout = view.findViewById(R.id.rl_work_authorization);
        legallyText = view.findViewById(R.id.tv_legally);
        sponsorshipText = view.findViewById(R.id.tv_sponsorship);

        bubbleText = view.findViewById(R.id.bubble_text);
    }

    /**
     * An empty or null list hides the section title, the list and its divider. Otherwise the
     * section is shown and the "see more" row appears only for more than three entries: four
     * entries show it, three hide it.
     */
    private void showExperience(List<ExperienceBean> experiences) {
        if (experiences == null || experiences.size() == 0) {
            experienceList.setVisibility(View.GONE);
            experienceTitle.setVisibility(View.GONE);
            divider4.setVisibility(View.GONE);
            return;
        }
        experienceList.setVisibility(View.VISIBLE);
        experienceTitle.setVisibility(View.VISIBLE);
        divider4.setVisibility(View.VISIBLE);
        workExperienceAdapter.setList(experiences);
        seeMoreExperience.setVisibility(experiences.size() > 3 ? View.VISIBLE : View.GONE);
    }

    /**
     * A new adapter is created on every call, so any earlier "see more" expansion is reset when
     * the profile re-renders. The "see more" row needs a non-null list with more than three
     * entries.
     */
    private void showEducation(List<EducationBean> educations) {
        educationAdapter = new CandinateEducationAdapter(R.layout.item_candinate_education_experience, new ArrayList<EducationBean>());
        LinearLayoutManager layoutManager = new LinearLayoutManager(AppController.appContext);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        educationList.setLayoutManager(layoutManager);
        educationList.setNestedScrollingEnabled(false);
        educationList.setAdapter(educationAdapter);
        educationAdapter.setList(educations);
        seeMoreEducation.setVisibility(educations != null && educations.size() > 3 ? View.VISIBLE : View.GONE);
    }

    /**
     * An ArrayList is passed on without copying and any other list is copied. The list must be
     * non-null, because copying null throws; renderProfile calls this only after checking that the
     * list exists and is not empty.
     */
    private void showJobPreferences(List<JobPreferenceBean> preferences) {
        ArrayList<JobPreferenceBean> newData = preferences instanceof ArrayList ? (ArrayList<JobPreferenceBean>) preferences : new ArrayList<>(preferences);
        jobPreferenceAdapter = new CandinateJobPreferenceAdapter(R.layout.item_candinate_job_preference, new ArrayList<JobPreferenceBean>(), false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(AppController.appContext);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        jobPreferenceList.setLayoutManager(layoutManager);
        jobPreferenceList.setNestedScrollingEnabled(false);
        jobPreferenceList.setAdapter(jobPreferenceAdapter);
        jobPreferenceAdapter.setList(newData);
    }

    /**
     * Chooses the endpoint by whether a preference id was given. Errors are ignored, which leaves
     * the placeholder showing and the chat button disabled. On success the profile is stored and
     * the page is rendered again.
     */
    private void loadCandidateProfile() {
        Observable<Result<CandidateProfile>> observable;
        if (preferenceId == null) {
            observable = ApiClient.getInstance().getApiService().getCandidateProfile(candidateId);
        } else {
            observable = ApiClient.getInstance().getApiService().getCandidateProfileByPreference(candidateId, preferenceId);
        }
        if (observable != null) {
            observable.compose(ApiRequests.commonTransformer())
                    .subscribe(
                            new ApiErrorObserver<CandidateProfile>() {
                                @Override
                                protected void onApiError(ApiException e) {

                                }

                                @Override
                                public void onNext(CandidateProfile datas) {
                                    profile = datas;
                                    renderProfile();
                                }
                            }
                    );
        }
    }

    /**
     * Renders the full profile when it has loaded; otherwise it draws a reduced placeholder from
     * candidateBean. With neither available, the views are left as inflated.
     */
    private void renderProfile() {
        if (profile != null) {
            // The badge is shown only when the profile carries a non-empty candidate VIP value.
            if (TextUtils.isEmpty(profile.getCandidateVip())) {
                activeText.setVisibility(View.GONE);
            } else {
                activeText.setVisibility(View.VISIBLE);
            }
            // The bubble message has priority. The rights tip is considered only when no bubble is
            // shown, and tapping the tip opens a dialog with the rights text.
            if (profile.getBubble() != null && profile.getBubble().isShowBubble()) {
                bubbleText.setText(profile.getBubble().getBubbleBtnMsg());
                bubbleText.setVisibility(View.VISIBLE);
            } else {
                bubbleText.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(profile.getRightsText())) {
                    newUserTips.setVisibility(View.VISIBLE);
                    newUserTips.setOnClickListener(this::onRightsClicked);
                } else {
                    newUserTips.setVisibility(View.GONE);
                }
            }

            // Only the exact string "Online" gets the bullet prefix and the primary colour; any
            // other status is shown unchanged in the secondary colour.
            if ("Online".equals(profile.getOnlineStatus())) { // Online
                onlineStatusText.setTextColor(AppController.appContext.getResources().getColor(R.color.color_primary1));
                onlineStatusText.setText(" • " + profile.getOnlineStatus());
            } else { // Offline
                onlineStatusText.setTextColor(AppController.appContext.getResources().getColor(R.color.color_secondary2));
                onlineStatusText.setText(profile.getOnlineStatus());
            }
            startChatButton.setText(R.string.start_chatting);
            startChatButton.setEnabled(true);
            startChatButton.setClickable(true);
            nameText.setText(profile.getName());

            // The avatar loads only when the URL is non-empty; otherwise the view keeps its
            // current image, such as one drawn from the placeholder bean.
            if (!TextUtils.isEmpty(profile.getAvatar())) {
                RequestOptions options = new RequestOptions().circleCrop()
                        .placeholder(R.drawable.ic_avatar_default)
                        .error(R.drawable.ic_avatar_default);
                Glide.with(AppController.appContext)
                        .load(profile.getAvatar())
                        .apply(options).into(avatarView);
            }

            shareButton.setVisibility(View.VISIBLE);
            reportButton.setVisibility(View.VISIBLE);
            favoriteButton.setVisibility(View.VISIBLE);
            // 刷新保存显示
            favoriteButton.setImageResource(profile.isSaved() ? R.drawable.ic_collection_yellow : R.drawable.ic_collection);
            // Both fields are refreshed on every render, so the favourite toggle and the chat flow
            // follow the latest profile.
            saved = profile.isSaved();
            sendBirdId = profile.getSendBirdId();
            // region Age 性别
            genderIcon.setVisibility(View.VISIBLE);
            // Gender is compared ignoring case; any value other than male or female leaves the
            // icon as it was.
            if (profile.getGender().equalsIgnoreCase("male")) {
                genderIcon.setImageResource(R.drawable.ic_male_circle);
            } else if (profile.getGender().equalsIgnoreCase("female")) {
                genderIcon.setImageResource(R.drawable.ic_female_circle);
            }
            if (!TextUtils.isEmpty(profile.getIdentityShow())) {
                workTimeText.setText(profile.getIdentityShow());
            }
            String degreeString = profile.getDegree();

            degreeText.setText(degreeString);
            // Region 1 hides the age row. Any other region shows the age with a suffix, for
            // example 27 becomes "27 years old".
            if (profile.getRegionId() == 1) {
                ageText.setVisibility(View.GONE);
            } else {
                ageText.setText(profile.getAge() + " years old");
            }
            //endregion

            bioText.setText(profile.getAdvantage()); // My bio
            //show tags
            if (profile.getSkillTags() == null || profile.getSkillTags().length <= 0) {
                skillTagsLayout.setVisibility(View.GONE);
            } else {
                skillTagsLayout.setTags(profile.getSkillTags());
                skillTagsLayout.setVisibility(View.VISIBLE);
            }

            // Uses the designation and company together when both are present, else the first
            // education's school name when that exists, else empty text.
            if (!TextUtils.isEmpty(profile.getCompany()) && !TextUtils.isEmpty(profile.getDesignation())) {
                professionText.setText(
                        AppController.appContext.getString(R.string.online_resume_name, profile.getDesignation(), profile.getCompany())
                );
            } else if (profile.getEducations() != null && profile.getEducations().size() > 0 && profile.getEducations().get(0) != null && profile.getEducations().get(0).getSchoolName() != null) {
                professionText.setText(
                        profile.getEducations().get(0).getSchoolName()
                );
            } else {
                professionText.setText("");
            }
            arriveTimeText.setText(profile.getShowJobStatus());
            // The row is hidden when the job status is empty but never made visible again here.
            if (TextUtils.isEmpty(profile.getShowJobStatus())) {
                arriveTimeText.setVisibility(View.GONE);
            }

            //发布公告意向工作为空删除该版块
            if (profile.getPreferenceStatus() == 1 || profile.getPreferences() == null || profile.getPreferences().size() == 0) {
                divider2.setVisibility(View.GONE);
                divider3.setVisibility(View.GONE);
                divider4.setVisibility(View.GONE);
                onlineResumeRow1.setVisibility(View.GONE);
                onlineResumeRow2.setVisibility(View.GONE);
                onlineResumeRow3.setVisibility(View.GONE);
                onlineResumeRow4.setVisibility(View.GONE);
                viewEduUrl.setVisibility(View.GONE);
                urlLayout.setVisibility(View.GONE);
                bottomFrame.setVisibility(View.GONE);
                bottomItem.setVisibility(View.GONE);
                shareButton.setVisibility(View.GONE);
                reportButton.setVisibility(View.GONE);
                onlineStatusText.setVisibility(View.GONE);
                deleteText.setVisibility(View.VISIBLE);
            } else {
                divider2.setVisibility(View.VISIBLE);
                divider3.setVisibility(View.VISIBLE);
                divider4.setVisibility(View.VISIBLE);
                onlineResumeRow2.setVisibility(View.VISIBLE);
                onlineResumeRow3.setVisibility(View.VISIBLE);
                onlineResumeRow4.setVisibility(View.VISIBLE);
                viewEduUrl.setVisibility(View.VISIBLE);
                urlLayout.setVisibility(View.VISIBLE);
                // the first preference is passed on to the chat page
                preference = profile.getPreferences().get(0);
                showJobPreferences(profile.getPreferences());
                showExperience(profile.getExperiences());
                showEducation(profile.getEducations());
                deleteText.setVisibility(View.GONE);
            }

            // This check runs after the preference branch, so it alone decides the homepage
            // section's visibility, even for a removed resume that has homepages.
            if (profile.getNewHomepage() != null && profile.getNewHomepage().size() > 0) {
                viewEduUrl.setVisibility(View.VISIBLE);
                urlLayout.setVisibility(View.VISIBLE);
                homepageAdapter.setList(profile.getNewHomepage());
            } else {
                viewEduUrl.setVisibility(View.GONE);
                urlLayout.setVisibility(View.GONE);
            }
            // The work-authorization block is hidden whatever the profile contains.
            workAuthLayout.setVisibility(View.GONE);
            showBottomItem();
        } else if (candidateBean != null) {
            divider2.setVisibility(View.GONE);
            divider3.setVisibility(View.GONE);
            divider4.setVisibility(View.GONE);
            onlineResumeRow2.setVisibility(View.GONE);
            onlineResumeRow3.setVisibility(View.GONE);
            onlineResumeRow4.setVisibility(View.GONE);
            viewEduUrl.setVisibility(View.GONE);
            urlLayout.setVisibility(View.GONE);
            bottomItem.setVisibility(View.GONE);
            onlineStatusText.setText("");
            startChatButton.setEnabled(false);
            startChatButton.setClickable(false);
            startChatButton.setText("Loading...");
            startChatButton.setVisibility(View.VISIBLE);
            nameText.setText(candidateBean.getName());

            if (!TextUtils.isEmpty(candidateBean.getAvatar())) {
                RequestOptions options = new RequestOptions().circleCrop()
                        .placeholder(R.drawable.ic_avatar_default)
                        .error(R.drawable.ic_avatar_default);
                Glide.with(AppController.appContext)
                        .load(candidateBean.getAvatar())
                        .apply(options).into(avatarView);
            }

            shareButton.setVisibility(View.GONE);
            reportButton.setVisibility(View.GONE);
            favoriteButton.setVisibility(View.GONE);
            genderIcon.setVisibility(View.VISIBLE);
            // The list item encodes gender as a number: 1 selects the male icon and 2 the female
            // icon.
            if (candidateBean.getGender() == 1) {
                genderIcon.setImageResource(R.drawable.ic_male_circle);
            } else if (candidateBean.getGender() == 2) {
                genderIcon.setImageResource(R.drawable.ic_female_circle);
            }
            if (!TextUtils.isEmpty(candidateBean.getIdentityShow())) {
                workTimeText.setText(candidateBean.getIdentityShow());
            }
            String degreeString = candidateBean.getDegree();

            degreeText.setText(degreeString);
            if (candidateBean.getRegionId() == 1) {
                ageText.setVisibility(View.GONE);
            } else {
                ageText.setText(candidateBean.getAge() + " years old");
            }

            bioText.setText(candidateBean.getAdvantage()); // My bio
            //show tags
            if (candidateBean.getSkillTags() == null || candidateBean.getSkillTags().length <= 0) {
                skillTagsLayout.setVisibility(View.GONE);
            } else {
                skillTagsLayout.setTags(candidateBean.getSkillTags());
                skillTagsLayout.setVisibility(View.VISIBLE);
            }
            professionText.setText("");
            viewEduUrl.setVisibility(View.GONE);
            urlLayout.setVisibility(View.GONE);
        }
    }

    /**
     * From the mini resume, the button only closes this screen. Otherwise the server block check
     * for this candidate and job decides the path: reasons 5 and 7 open the chat-benefits payment
     * screen, 6 shows the chat-limit toast, 9 opens the chats payment screen and 10 the
     * chats-and-VIP screen, each with request code 1000. Any other reason goes straight to
     * onStartChatRequested.
     */
    private void onChatClicked(View view) {
        bubbleText.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(whereFrom) && TextUtils.equals(whereFrom, "from_mini_cv")) {
            getActivity().finish();
            return;
        }
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("candidateId", candidateId);
        jsonObject.addProperty("jobId", jobId);
        ApiClient.getInstance().getApiService().postBlockValue(jsonObject)
                .compose(ApiRequests.commonTransformer())
                .subscribe(
                        new ApiErrorObserver<BlockResultBean>() {
                            @Override
                            protected void onApiError(ApiException e) {
                                ToastUtils.showToastMessage(e.getDisplayMessage());
                            }

                            @Override
                            public void onNext(BlockResultBean datas) {
                                // Stored before branching, so a chat that resumes after payment
                                // still sends this reason code to the chat page.
                                paidStatus = datas.getReason();
                                if (datas.getReason() == 5 || datas.getReason() == 7) {
                                    // profile must be loaded, which holds because the chat button
                                    // is enabled only after a profile render.
                                    ChatBenefitsPaymentActivity.startFromFragment(OnlineResumeFragment.this, profile.getId(), preferenceId, AppConfig.fromChatSource, 1000);
                                    return;
                                } else if (datas.getReason() == 6) {
                                    ToastUtils.showCenterToast(getString(R.string.max_chat_limit_reached));
                                    return;
                                } else if (datas.getReason() == 9) {
                                    ChatsPayActivity.launch(OnlineResumeFragment.this, 1, candidateId, 1000);
                                    return;
                                } else if (datas.getReason() == 10) {
                                    ChatsAndVipActivity.launch(OnlineResumeFragment.this, preferenceId, candidateId, 1000);
                                    return;
                                }
                                onStartChatRequested();

                            }
                        }
                );
    }

    /**
     * Logs the "next" tap and asks the host to page forward; the host must be
     * OnlineResumeActivity.
     */
    private void onNextClicked(View view) {
        EventRecorder.logSimpleUserEvent("recruiterProfileDetailClickNext");
        EventRecorder.logModularEvent(true, "MC", "p_re_profile_detail", "e_re_profile_detail_next_button", new HashMap<String, String>() {
            {
                put("job_id", UserSessionManager.getJobId());
                put("recruiter_id", AppController.recruiterRoleId);
                put("candidate_id", candidateId);
                put("preference_id", preferenceId);
                put("alg_trace_id", traceId);
                put("if_filter", String.valueOf(filterEnabled));
                put("filter_list", filterJson);
            }
        });
        ((OnlineResumeActivity) (getActivity())).showNextPage();
    }

    /**
     * Shows the profile's rights text in a one-button dialog, where both ok and cancel simply
     * close it. It does nothing when the activity is gone or finishing, and profile is set because
     * the listener is attached only while rendering a loaded profile.
     */
    private void onRightsClicked(View view) {
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) return;
        OneButtonDialog dialog = new OneButtonDialog(activity);
        dialog.setListener(new OneButtonDialog.OneButtonListener() {
            @Override
            public void onCancel() {
                dialog.dismiss();
            }

            @Override
            public void onOk() {
                dialog.dismiss();
            }
        });
        dialog.setTexts("ok", "", profile.getRightsText());
        dialog.show();
    }

    /**
     * Opens the report screen for this candidate and preference.
     */
    private void reportCandidate(View view) {
        EventRecorder.logSimpleUserEvent("recruiterProfileDetailReport");
        Intent intent = new Intent(getActivity(), ReportActivity.class);
        intent.putExtra("from", "from_detail");
        intent.putExtra("user_id", candidateId);
        intent.putExtra("cv_id", preferenceId);
        startActivity(intent);
    }

    /**
     * Uses the saved flag, not the icon, to choose between delete and save.
     */
    private void onFavoriteClicked(View view) {
        if (saved) {
            unfavoriteCandidate();
        } else {
            favoriteCandidate();
        }
    }

    /**
     * Works only once the profile has loaded and needs at least one preference. The shared city
     * defaults to the first preference's city and is replaced by the city of any preference whose
     * id equals preferenceId, with the last match winning. For example, with preferences A in X
     * and B in Y and preferenceId B, the city is Y.
     */
    private void onShareClicked(View view) {
        if (profile != null) {
            EventRecorder.logUserEvent("reShareProfile", new HashMap<String, String>() {
                {
                    put("sharedCV", profile.getId());
                    put("shareWay", "profileDetails");
                    put("regionId", UserSessionManager.getDefaultRole() + "");
                    put("recruiterId", AppController.recruiterRoleId);
                    put("preferenceId", preferenceId);
                    put("candidateId", candidateId);
                    put("share_url", ShareUtils.buildProfileLink(candidateId, profile.getName(), preferenceId, jobTitle));
                }
            });

            EventRecorder.logModularEvent(true, "MC", "p_re_profile_detail", "e_re_share_button", new HashMap<String, String>() {
                {
                    put("recruiter_id", AppController.recruiterRoleId);
                    put("job_id", UserSessionManager.getJobId());
                    put("candidate_id", candidateId);
                    put("preference_id", preferenceId);
                    put("shareWay", "profileDetails");
                    put("alg_trace_id", traceId);
                    put("if_filter", String.valueOf(filterEnabled));
                    put("filter_list", filterJson);
                }
            });
            // share
            String goThruDesc = profile.getPreferences().get(0).getCity();
            for (JobPreferenceBean item : profile.getPreferences()) {
                if (item.getId().equals(preferenceId)) {
                    goThruDesc = item.getCity();
                }
            }
            ShareUtils.shareCandidateProfile(requireActivity(), candidateId, profile.getName(), preferenceId, jobTitle, goThruDesc);
        }
    }

    /**
     * A null bottomItem means the views are not bound yet, so the values are kept for a later
     * call. If any one of the three next-candidate values is non-null, the bar is shown.
     */
    private void showBottomItem() {
        if (bottomItem == null) {
            return;
        }
        if (nextAvatar == null && nextJobName == null && nextCompany == null) {
            bottomItem.setVisibility(View.GONE);
        } else {
            bottomItem.setVisibility(View.VISIBLE);
            Glide.with(AppController.appContext).load(nextAvatar).apply(avatarOptions).into(bottomImage);
            bottomSummary.setText(nextCompany);
            bottomTitle.setText(nextJobName);
        }
    }

    /**
     * Avatar taps are limited to one per 500 ms and open an image preview only once the profile
     * has loaded. Each "see more" tap expands its list and hides itself. The chat button uses a
     * throttled listener to limit repeated taps.
     */
    private void bindListeners() {
        RxView.clicks(avatarView)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit clickEvent) {
                        if (profile != null) {
                            ArrayList<LocalMedia> localMedias = new ArrayList<>();
                            LocalMedia media1 = new LocalMedia();
                            media1.setPath(profile.getAvatar());
                            localMedias.add(media1);
                            PictureSelectorHelper.previewImages(getActivity(), 0, localMedias);
                        }
                    }
                });
        seeMoreExperience.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                workExperienceAdapter.setShowAll(true);
                workExperienceAdapter.notifyDataSetChanged();
                seeMoreExperience.setVisibility(View.GONE);
            }
        });

        seeMoreEducation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // educationAdapter exists here because this row becomes visible only inside
                // showEducation, after the adapter is created.
                educationAdapter.setShowAll(true);
                educationAdapter.notifyDataSetChanged();
                seeMoreEducation.setVisibility(View.GONE);
            }
        });

        backButton.setOnClickListener(this::onBackClicked);
        reportButton.setOnClickListener(this::reportCandidate);
        favoriteButton.setOnClickListener(this::onFavoriteClicked);
        shareButton.setOnClickListener(this::onShareClicked);

        ThrottledClickListener onClickListener = new ThrottledClickListener();
        onClickListener.setCallback(this::onChatClicked);
        startChatButton.setOnClickListener(onClickListener);
        bottomNext.setOnClickListener(this::onNextClicked);
    }

    private void onBackClicked(View view) {
        getActivity().finish();
    }

    /**
     * Entry point shared by the block check and the payment result. Without a job, the picker
     * lists channelList, and choosing a job stores its id and title before continuing; with a job
     * set, the channel opens directly.
     */
    void onStartChatRequested() {
        // no job chosen yet: let the recruiter pick one first
        if (jobId == null) {
            RecruiterButtomDialog dialog = new RecruiterButtomDialog(getActivity());
            dialog.setChannels(channelList);
            dialog.setOnChannelSelectedListener((RecruiterChannels data) -> {
                jobId = data.getJobId() + "";
                jobTitle = data.getJobTitle();
                openChannel();
            });
            dialog.show();
        } else {
            openChannel();
        }
    }

    /**
     * Does nothing until the profile has supplied the candidate's chat id. The start-chat events
     * go to Facebook, Firebase and AppsFlyer as soon as the connection starts, before any channel
     * exists.
     */
    private void openChannel() {
        if (sendBirdId == null) {
            return;
        }
        startChatFlow();
        AppEventsLogger.newLogger(AppController.appContext).logEvent("Start_chat_recruiter");
        EventRecorder.logFirebaseEvent("Start_chat_recruiter");
        AppsFlyerLib.getInstance().logEvent(AppController.appContext, "Start_chat_recruiter", null);
    }

    /**
     * A connection error ends the flow silently. The candidate's id is listed first and the
     * recruiter's second, which is the order the single-member error detail prints them in.
     */
    private void onUserConnected(User user, SendBirdException e) {
        if (e != null) {
            return;
        }

        List<String> ids = new ArrayList<>();
        ids.add(sendBirdId);
        ids.add(AppController.recruiterSid);
        createChatChannel(ids);
    }

    /**
     * Connects the recruiter's SendBird user; onUserConnected continues once the connection
     * completes.
     */
    private void startChatFlow() {
        SendBirdManager.connectUser(AppController.recruiterSid, AppController.appContext, this::onUserConnected);
    }

    /**
     * The loading dialog is dismissed in both callbacks. The job sent is jobId when set, else the
     * first job option's id, else none. The analytics event is logged right away, without waiting
     * for the request's outcome.
     */
    private void favoriteCandidate() {
        loadingDialog.show();
        JsonObject jsonObject = new JsonObject();
        RecruiterChannels recruiterChannels = null;
        if (channelList != null && channelList.size() > 0 && channelList.get(0) != null) {
            recruiterChannels = channelList.get(0);
        }
        jsonObject.addProperty("candidateId", candidateId);
        jsonObject.addProperty("preferenceId", preferenceId);
        if (jobId != null) {
            jsonObject.addProperty("jobId", jobId);
        } else {
            if (recruiterChannels != null) {
                jsonObject.addProperty("jobId", recruiterChannels.getJobId());
            }
        }
        LogUtils.logInfoArgs("OnlineResumeFragment", "favoriteCandidateProfile : " + jsonObject.toString());
        ApiClient.getInstance().getApiService()
                .saveCandidate(jsonObject)
                .compose(ApiRequests.commonTransformer())
                .subscribe(new ApiErrorObserver<SaveCandidateProfile>() {
                    @Override
                    protected void onApiError(ApiException e) {
                        loadingDialog.dismiss();
                        ToastUtils.showToastMessage(e.getMessage());
                    }

                    @Override
                    public void onNext(SaveCandidateProfile datas) {
                        loadingDialog.dismiss();
                        saved = true;
                        favoriteButton.setImageResource(R.drawable.ic_collection_yellow);
                        // The server decides whether to offer the share popup after a successful
                        // save.
                        if (datas != null && datas.isPopup()) {
                            showSavedPopup();
                        }
                    }
                });
        // 埋点
        trackSaveProfile(true);
    }

    /**
     * Logs that the share popup was viewed, then opens a share dialog for this candidate with the
     * loaded profile.
     */
    private void showSavedPopup() {
        EventRecorder.logUserEvent("reSavedPopupShareViewed", new HashMap<String, String>() {
            {
                put("recruiter_id", AppController.recruiterRoleId);
                put("job_id", UserSessionManager.getJobId());
                put("candidate_id", candidateId);
                put("preference_id", preferenceId);
            }
        });
        new SavedCandidateShareDialog(getActivity(), profile, preferenceId, candidateId, jobTitle, traceId).show();
    }

    /**
     * The delete request identifies the candidate only, with no preference or job. The icon and
     * flag change only on success, and an error shows its message in a toast.
     */
    private void unfavoriteCandidate() {
        loadingDialog.show();
        ApiClient.getInstance().getApiService()
                .saveDeleteCandidate(candidateId)
                .compose(ApiRequests.commonTransformer())
                .subscribe(new ApiErrorObserver<SaveCandidateProfile>() {
                    @Override
                    protected void onApiError(ApiException e) {
                        loadingDialog.dismiss();
                        ToastUtils.showToastMessage("Error: " + e.getDisplayMessage());
                    }

                    @Override
                    public void onNext(SaveCandidateProfile datas) {
                        loadingDialog.dismiss();
                        saved = false;
                        favoriteButton.setImageResource(R.drawable.ic_collection);
                    }
                });
        // 埋点
        trackSaveProfile(false);
    }

    /**
     * The analytics event is logged only when a candidate id is present, but the visit is posted
     * to the server either way. Its response and errors are both ignored.
     */
    private void reportProfileView() {
        if (!TextUtils.isEmpty(candidateId)) {
            Map<String, String> params = new HashMap<>();
            params.put("eid", preferenceId);
            params.put("origin", whereFrom);
            params.put("jobid", jobId);
            EventRecorder.logUserEvent("recruiterDetailProfileChecked", params);
        }

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("jobId", jobId);
        jsonObject.addProperty("candidateId", candidateId);
        jsonObject.addProperty("preferenceId", preferenceId);
        LogUtils.logInfoArgs("OnlineResumeFragment", "whoSeeMe : " + jsonObject.toString());
        ApiClient.getInstance().getApiService().postRecruiterVisited(jsonObject)
                .compose(ApiRequests.jsonTransformer())
                .subscribe(new ApiErrorObserver<JsonObject>() {
                    @Override
                    protected void onApiError(ApiException e) {

                    }

                    @Override
                    public void onNext(JsonObject datas) {

                    }
                });
    }

    /**
     * Each time the page becomes visible, the view time is recorded and a visit report is posted
     * 100 ms later, using whatever candidate and job values the fields hold when it runs.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visibleToUser = isVisibleToUser;
        if (isVisibleToUser) {
            viewStartTime = System.currentTimeMillis();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    reportProfileView();
                }
            }, 100);
        }
    }

    /**
     * Unlike the other button events, this one reports this fragment's jobId instead of the
     * session job id; isSave becomes "1" for a save and "0" for a delete.
     */
    private void trackSaveProfile(boolean isSave) {
        // 埋点
        EventRecorder.logModularEvent(true, "MC", "p_re_profile_detail", "e_re_save_profile_button", new HashMap<String, String>() {
            {
                put("recruiter_id", AppController.recruiterRoleId);
                put("job_id", jobId);
                put("candidate_id", candidateId);
                put("preference_id", preferenceId);
                put("is_saved", isSave ? "1" : "0");
                put("alg_trace_id", traceId);
                put("if_filter", String.valueOf(filterEnabled));
                put("filter_list", filterJson);
            }
        });
    }

    /**
     * Accessors for the host, which reads the identifiers of the page currently shown.
     */
    public String getCandidateId() {
        return candidateId;
    }

    public String getPreferenceId() {
        return preferenceId;
    }

    public String getTraceId() {
        return traceId;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
