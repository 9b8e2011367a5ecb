/*
 * Shows one job's detail page to a jobseeker. Views are first filled from a list-item bean passed
 * as JSON in the arguments, then again from the full job record fetched by job ID. onCreate reads
 * the arguments and starts loading the candidate's preference channels. onCreateView finds the
 * views, binds whatever is already known, wires the click handlers and starts the detail request.
 * The map callback and the detail response each call showMapLocation, so whichever arrives second
 * draws the location unless markerShown is already set. The chat button walks a chain: pick a
 * preference if needed, connect the chat user, get a group channel, log analytics, then open
 * GroupChatActivity.
 */
package in.obtelin.jobseeker.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import co.lujun.androidtagview.TagContainerLayout;

import com.appsflyer.AppsFlyerLib;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.JsonObject;
import com.luck.picture.lib.entity.LocalMedia;
import com.sendbird.android.GroupChannel;
import com.sendbird.android.SendBirdException;
import com.sendbird.android.User;

import in.obtelin.R;
import in.obtelin.app.AppController;
import in.obtelin.chat.GroupChatActivity;
import in.obtelin.chat.ReportActivity;
import in.obtelin.chat.SendBirdManager;
import in.obtelin.common.bean.CheckHaveSamePreferenceBean;
import in.obtelin.common.view.JobseekerButtomDialog;
import in.obtelin.common.view.LoadingDialog;
import in.obtelin.common.view.RegisterItemView;
import in.obtelin.common.view.ThrottledClickListener;
import in.obtelin.jobseeker.activity.details.CandidateJobDetailActivity;
import in.obtelin.jobseeker.activity.details.CompanyDetailsActivity;
import in.obtelin.jobseeker.activity.details.CompanyVipDetailsActivity;
import in.obtelin.jobseeker.activity.details.RecruiterViewActivity;
import in.obtelin.jobseeker.bean.CandidateChannels;
import in.obtelin.jobseeker.bean.JobViewBean;
import in.obtelin.jobseeker.bean.JobsBean;
import in.obtelin.jobseeker.bean.NearbyLocationInfo;
import in.obtelin.jobseeker.bean.SaveJobBean;
import in.obtelin.net.exception.ApiException;
import in.obtelin.utils.EventRecorder;
import in.obtelin.utils.GoogleMapsHelper;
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

import in.obtelin.network.ApiClient;

import com.jakewharton.rxbinding4.view.RxView;

import app.rx2.ApiErrorObserver;
import app.rx2.ApiRequests;

import io.reactivex.rxjava3.functions.Consumer;

import in.obtelin.common.adapter.LocationInfoWindowAdapter;

import com.lxj.xpopup.XPopup;

import com.lxj.xpopup.interfaces.OnSelectListener;

import kotlin.Unit;

/**
 * Receives the map through OnMapReadyCallback. Assumes its host activity is
 * CandidateJobDetailActivity, because the next-job and same-preference handlers cast getActivity()
 * to that type.
 */
public class JobDetailFragment extends Fragment implements OnMapReadyCallback {
    private TextView industryCompanyText;
    private TextView descriptionContentText; // 工作描述
    private TextView companyInfoText; // 公司底部内容
    private TextView startChattingText;  //StartChatting 按钮
    private TextView nextTitleText;  // next bar title
    private TextView nextSummaryText;
    private TextView nextButton;  // next bottom next
    private TextView locationText;  // 工作地点
    private TextView yearsText;  // 工作年限
    private TextView degreeText;  // 文凭
    private TextView companyTagText;  // Company label
    private GoogleMap googleMap;
    private View mapShieldView;
    private View mapCard; // map_card
    private View companyVerifiedView; // view_company_verified
    private LoadingDialog loadingDialog;
    /**
     * Read from the "jobId" argument. It is the key for the detail, save, unsave, same-preference
     * and visit requests, and it appears in every analytics map.
     */
    String jobId;   // JobId
    /**
     * Origin label sent with the analytics events. The value "from_mini_jd" makes the chat button
     * finish the activity instead of starting a chat.
     */
    String whereFrom;  // whereFrom
    /**
     * Read from a "recruiterId" argument, but newInstance never puts that key, so on that path it
     * stays null until the detail response sets it from the recruiter. saveJob and reportWhoSeeMe
     * send an empty string while it is null.
     */
    String recruiterId;   // recruiterId
    /**
     * A null value makes startChatWithPicker show the channel picker. The value is replaced when
     * the channel list has exactly one entry or when the user picks a channel.
     */
    String preferenceId; // preferenceId
    private AppEventsLogger eventsLogger;
    private ConstraintLayout profileLayout; // cl_profile
    private ConstraintLayout companyLayout; // cl_company
    /**
     * Filled asynchronously in loadArguments. It stays null if that request fails or hasn't
     * answered yet.
     */
    private List<CandidateChannels> candidateChannels;
    private View startChattingLayout; // start_chatting_l
    private View bottomItem; // bottom_item
    private ImageButton backButton;  // BackBtn
    private View verifyLayout; // cl_verify
    private ImageButton reportButton;  // ReportBtn
    private View profileLine; // cl_profile_line
    private ImageButton shareButton;  // ShareBtn
    private TextView companyInitialText; // tvCompanyImage
    private ImageButton favoriteButton;  // FavoriteBtn
    private TextView verifyText; // verify_text
    private ImageView avatarImage;    // avatar
    private TextView premiumText; // tv_premium
    private ImageView companyAvatarImage;    // company avatar
    private String nextAvatar; // nextAvatar
    private ImageView nextAvatarImage;    // next bar avatar
    private String nextCompany; // nextCompany
    private ImageView flagImage; // ic_flag_img
    private String nextJobName; // nextJobName
    /**
     * Set only after a marker is placed, so a job with no address can be drawn again by a later
     * map-ready or detail callback.
     */
    private boolean markerShown; // markerShowed
    /**
     * Mirrors setUserVisibleHint. It is checked only when the detail response arrives, to decide
     * whether to report the visit.
     */
    private boolean visibleToUser;  // user if visible
    /**
     * Null until loadJobDetail succeeds. Most click handlers return early or skip work while it is
     * null.
     */
    private JobViewBean jobView;// 职位bean
    private ImageView premiumImage; // iv_premium
    /**
     * Parsed from the "jobsBeanStr" argument. bindJobData uses it only while jobView is still
     * null, to show a preview.
     */
    private JobsBean.JobListBean jobListBean; // current job bean
    private LinearLayout locationLayout; // ll_location
    private long visibleStartTime; // time start
    private RegisterItemView jobLocationItem; // riv_job_location
    String traceId; // traceId
    private TagContainerLayout skillTags; // tcl_tags
    /**
     * filterJson and ifFilter are only passed through into the modular analytics events.
     */
    private String filterJson; // filterJson
    private TagContainerLayout benefitTags; // tcl_benefits
    private int ifFilter; // ifFilter
    private TextView jobNameText; // job_name
    private TextView salaryText; //职位工资
    private TextView remoteText; // tv_remote 远程办公
    private TextView companyNameText; // company bottom name
    private TextView jobDescriptionTitle; // tv_job_description
    private TextView onlineText;  // online
    private TextView jobTypeText; // tv_job_type
    private TextView internshipBenefitsText;
    private TextView bubbleText; //bubble
    private TextView recruiterNameText; // 招聘者姓名
    /**
     * Shared by the recruiter avatar, company logo and next-bar avatar loads. The default avatar
     * is shown both while loading and on failure.
     */
    RequestOptions avatarOptions = new RequestOptions().centerCrop().placeholder(R.drawable.ic_avatar_default).error(R.drawable.ic_avatar_default);

    /**
     * 取消收藏
     */
    private void unsaveJob() {
        // Removes the saved mark for jobId. The dialog is dismissed on both success and error, and
        // the null check covers a dialog cleared by onDestroy.
        loadingDialog.show();
        ApiClient.getInstance().getService().saveDeleteJob(jobId).compose(ApiRequests.commonTransformer()).subscribe(new ApiErrorObserver<SaveJobBean>() {
            @Override
            protected void onApiError(ApiException e) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                ToastUtils.showToastMessage(e.getDisplayMessage());
            }

            @Override
            public void onNext(SaveJobBean data) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // The icon and the saved flag change only on success, so the next favourite click
                // will save again. On error the page keeps showing the saved state.
                favoriteButton.setImageResource(R.drawable.ic_collection);
                jobView.setSaved(false);
            }
        });
    }

    /**
     * 收藏Job接口
     */
    private void saveJob() {
        // Saves jobId for the candidate. The request body is built from jobId, recruiterId and one
        // preference id.
        loadingDialog.show();
        JsonObject jobObject = new JsonObject();
        jobObject.addProperty("jobId", jobId);
        // A null recruiterId is sent as an empty string, because the endpoint always gets the
        // field.
        jobObject.addProperty("recruiterId", recruiterId == null ? "" : recruiterId);
        // The preference id is chosen in order. First comes the field itself, if it is non-empty,
        // not the text "null", and only digits. Next comes the session key, unless it is "0". Last
        // comes the first channel's id; if none of these fit, the field is left out. For example,
        // preferenceId "null", session key "0" and channels [id "12"] send "12".
        if (!TextUtils.isEmpty(preferenceId) && !TextUtils.equals(preferenceId, "null")
                && TextUtils.isDigitsOnly(preferenceId)) {
            jobObject.addProperty("preferenceId", preferenceId);
        } else if (!UserSessionManager.getJsPreferenceKey().equals("0")) {
            jobObject.addProperty("preferenceId", UserSessionManager.getJsPreferenceKey());
        } else if (candidateChannels != null && candidateChannels.size() > 0 && candidateChannels.get(0) != null && candidateChannels.get(0).getPreferenceId() != null) {
            jobObject.addProperty("preferenceId", candidateChannels.get(0).getPreferenceId());
        }
        LogUtils.logInfoArgs("JobDetailFragment", "SaveJob : " + jobObject.toString());
        ApiClient.getInstance().getService().saveJob(jobObject).compose(ApiRequests.commonTransformer()).subscribe(new ApiErrorObserver<SaveJobBean>() {
            @Override
            protected void onApiError(ApiException e) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                ToastUtils.showToastMessage(e.getDisplayMessage());
            }

            @Override
            public void onNext(SaveJobBean data) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // The saved flag and the yellow icon are set together, so onFavoriteClick's next
                // branch matches what the user sees.
                jobView.setSaved(true);
                favoriteButton.setImageResource(R.drawable.ic_collection_yellow);
            }
        });
    }

    /**
     * 如果有多个佣工 需要先选preference后再真正startchatting
     */
    private void startChatWithPicker() {
        // With no preference chosen, the dialog lists candidateChannels and the chat starts only
        // after the user picks one. Otherwise the chat starts at once. Since loadArguments fills
        // preferenceId when exactly one channel exists, the picker appears only when the arguments
        // had no id and the list doesn't hold exactly one entry.
        Activity activity = getActivity();
        if (!activity.isFinishing() && preferenceId == null) {
            JobseekerButtomDialog jobseekerButtomDialog = new JobseekerButtomDialog(activity);
            jobseekerButtomDialog.setChannels(candidateChannels);
            jobseekerButtomDialog.setOnChannelSelectListener(new JobseekerButtomDialog.OnChannelSelectListener() {
                @Override
                public void onChannelSelected(CandidateChannels channel) {
                    // The picked channel's id is kept in the field, so the later analytics and
                    // GroupChatActivity extras use it.
                    preferenceId = channel.getPreferenceId();
                    startChatting();
                }
            });
            // The activity is checked again just before show, since building the dialog happens in
            // between.
            if (!activity.isFinishing()) {
                jobseekerButtomDialog.show();
            }
        } else {
            startChatting();
        }

    }

    /**
     * 记录开始聊天事件并连接SendBird
     */
    private void startChatting() {

        // The same event name is logged to Facebook App Events, Firebase and AppsFlyer before the
        // chat connection begins, so it counts clicks rather than opened chats.
        eventsLogger.logEvent("Start_chat_candidate");
        EventRecorder.logFirebaseEvent("Start_chat_candidate");
        AppsFlyerLib.getInstance().logEvent(AppController.appContext, "Start_chat_candidate", null);
        connectSendBird();
    }

    /**
     * 创建群组
     */
    private void createGroupChannel(List<String> list) {
        // Builds the channel's data JSON from the recruiter's company and the job title. Both
        // title keys get the same title, and the phone-exchange flag starts at "0".
        JsonObject postJson = new JsonObject();
        postJson.addProperty("recruiter_company", jobView.getRecruiter().getCompanyName());
        postJson.addProperty("recruiter_job_title", jobView.getTitle());
        postJson.addProperty("jobseeker_job_title", jobView.getTitle());
        postJson.addProperty("has_agreed_exchange_phone", "0");

        // Passes true as the distinct flag, so the chat library may return an existing channel
        // with the same two members. onChannelCreated tells new from reused by whether the channel
        // has a last message.
        GroupChannel.createChannelWithUserIds(list, true, "", "", postJson.toString(), "", (groupChannel, e) -> {
            onChannelCreated(list, postJson,groupChannel,e);
        });
    }

    /**
     * openGroupChat
     */
    private void openGroupChat(String url) {
        // The chat screen can open long after the click, through async callbacks, so a missing or
        // finishing activity makes it return without opening anything.
        if (getActivity() == null || getActivity().isFinishing()) return;
        Intent intent = new Intent(getActivity(), GroupChatActivity.class);
        intent.putExtra("channel_url_data", url);
        intent.putExtra("where_from", "from_jd_page");
        intent.putExtra("job_id", jobId);
        intent.putExtra("preference_id", preferenceId);
        // job_title is put again inside the recruiter check with the same value. The recruiter's
        // first name is added only when a recruiter exists.
        intent.putExtra("job_title", jobView.getTitle());
        intent.putExtra("trace_id", traceId);
        if (jobView != null && jobView.getRecruiter() != null) {
            intent.putExtra("other_part_first_name", jobView.getRecruiter().getFirstName());
            intent.putExtra("job_title", jobView.getTitle());
        }

        // Started from the activity with request code 88, so the result goes to the host
        // activity's onActivityResult, not to this fragment's.
        getActivity().startActivityForResult(intent, 88);
    }

    /**
     * find views
     */
    private void initViews(View root) {
        // Finds every view and installs the location-item chooser. It must run before bindJobData
        // and setClickListeners, which assume these fields are set.
        companyTagText = root.findViewById(R.id.tv_company_tag);
        companyVerifiedView = root.findViewById(R.id.view_company_verified);
        jobTypeText = root.findViewById(R.id.tv_job_type);
        verifyLayout = root.findViewById(R.id.cl_verify);
        profileLine = root.findViewById(R.id.cl_profile_line);
        verifyText = root.findViewById(R.id.verify_text);
        mapShieldView = root.findViewById(R.id.view_shield_map);
        // internship only
        internshipBenefitsText = root.findViewById(R.id.tv_internship_benefits);
        skillTags = root.findViewById(R.id.tcl_tags);
        benefitTags = root.findViewById(R.id.tcl_benefits);
        remoteText = root.findViewById(R.id.tv_remote);
        // top bar
        backButton = root.findViewById(R.id.back_button);
        reportButton = root.findViewById(R.id.report_button);
        shareButton = root.findViewById(R.id.share_button);
        favoriteButton = root.findViewById(R.id.favorite_button);
        // job info
        jobNameText = root.findViewById(R.id.job_name);
        salaryText = root.findViewById(R.id.tvSalary);
        // recruiter info
        avatarImage = root.findViewById(R.id.avatar);
        recruiterNameText = root.findViewById(R.id.name);
        industryCompanyText = root.findViewById(R.id.industry_company);
        // job description
        descriptionContentText = root.findViewById(R.id.tv_job_description_content);
        // company info
        companyAvatarImage = root.findViewById(R.id.company_avatar);
        companyNameText = root.findViewById(R.id.company_name);
        companyInfoText = root.findViewById(R.id.tv_company_info);
        // start chatting
        startChattingText = root.findViewById(R.id.tv_start_chatting);
        // The chat button starts disabled. bindJobData enables it once either the preview bean or
        // the full record is bound.
        startChattingText.setEnabled(false);
        startChattingText.setClickable(false);
        companyLayout = root.findViewById(R.id.cl_company);
        profileLayout = root.findViewById(R.id.cl_profile);
        companyInitialText = root.findViewById(R.id.tvCompanyImage);
        startChattingLayout = root.findViewById(R.id.start_chatting_l);
        jobDescriptionTitle = root.findViewById(R.id.tv_job_description);
        onlineText = root.findViewById(R.id.online);
        bottomItem = root.findViewById(R.id.bottom_item);
        nextAvatarImage = root.findViewById(R.id.bottom_img);
        flagImage = root.findViewById(R.id.ic_flag_img);
        nextButton = root.findViewById(R.id.bottom_next);
        nextTitleText = root.findViewById(R.id.bottom_title);
        nextSummaryText = root.findViewById(R.id.bottom_summary);
        mapCard = root.findViewById(R.id.map_card);
        bubbleText = root.findViewById(R.id.bubble_text);

        ((SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map)).getMapAsync(this);

        locationText = root.findViewById(R.id.tv_location);
        yearsText = root.findViewById(R.id.tv_years);
        degreeText = root.findViewById(R.id.tv_degree);
        locationLayout = root.findViewById(R.id.ll_location);
        jobLocationItem = root.findViewById(R.id.riv_job_location);
        // The location item shows a single-entry app chooser. The selected position is ignored,
        // since "Google Map" is the only choice.
        jobLocationItem.setContentEllipsize(TextUtils.TruncateAt.END);
        jobLocationItem.setTitleAndHint(getString(R.string.job_location), "");
        jobLocationItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new XPopup.Builder(getContext())
                        .asBottomList("Select an App", new String[]{"Google Map"}, new OnSelectListener() {
                            @Override
                            public void onSelect(int position, String item) {
                                // When the Maps app is present, navigation starts to the job's
                                // latitude and longitude. When it is missing, a toast is shown and
                                // a market: URI for that package is opened with ACTION_VIEW.
                                if (GoogleMapsHelper.isAppInstalled(getActivity(), "com.google.android.apps.maps")) {
                                    GoogleMapsHelper.openGoogleMapsNavigation(getActivity(), String.valueOf(
                                            jobView.getLocation().getLatitude()), String.valueOf(jobView.getLocation().getLongitude()));
                                } else {
                                    ToastUtils.showCenterToast("Please install google map first");

                                    Uri appStoreUri = Uri.parse("market://details?id=com.google.android.apps.maps");
                                    Intent launchStore = new Intent(Intent.ACTION_VIEW, appStoreUri);
                                    startActivity(launchStore);
                                }
                            }
                        }).show();
            }
        });

        premiumText = root.findViewById(R.id.tv_premium);
        premiumImage = root.findViewById(R.id.iv_premium);
    }

    /**
     * 加载职位详细数据
     */
    private void loadJobDetail() {
        // Fetches the full job record. On success it replaces the preview, rebinds every view,
        // draws the map if the map is already ready, and reports the visit if the page is visible.
        ApiClient.getInstance().getService().getJobDetail(jobId)
                .compose(ApiRequests.commonTransformer())
                .subscribe(new ApiErrorObserver<JobViewBean>() {

                    @Override
                    public void onNext(JobViewBean data) {
                        jobView = data;
                        // recruiterId is taken from the loaded recruiter, which overrides any
                        // argument value and feeds the report, profile, save and chat paths.
                        recruiterId = jobView.getRecruiter().getId();
                        bindJobData();

                        // Covers the case where the map became ready before the data did.
                        // onMapReady handles the reverse order.
                        if (googleMap != null && !markerShown) {
                            showMapLocation();
                        }

                        if (visibleToUser) {
                            reportWhoSeeMe();
                        }
                    }

                    @Override
                    protected void onApiError(ApiException e) {
                        // Only a toast is shown on failure. jobView stays null, so the preview
                        // stays on screen and the favourite and share handlers do nothing.
                        ToastUtils.showToastMessage(e.getDisplayMessage());
                    }
                });
    }

    /**
     * 加载传来的数据
     */
    private void loadArguments() {
        // All argument keys mirror the ones written by the long newInstance overload. getInt
        // returns 0 when "if_filter" is missing.
        if (getArguments() != null) {
            recruiterId = getArguments().getString("recruiterId");
            jobId = getArguments().getString("jobId");
            preferenceId = getArguments().getString("preferenceId");
            whereFrom = getArguments().getString("where_from");
            nextAvatar = getArguments().getString("nextavatar");
            nextCompany = getArguments().getString("nextcompany");
            nextJobName = getArguments().getString("nextjobname");
            traceId = getArguments().getString("traceId");
            filterJson = getArguments().getString("filterJson");
            ifFilter = getArguments().getInt("if_filter");
            String jobBeanBean = getArguments().getString("jobsBeanStr");
            jobListBean = JsonUtils.fromJson(jobBeanBean, JobsBean.JobListBean.class);
        }

        // 埋点来源修正
        if ("candidateEnhancePageViewedOrigin".equals(whereFrom)) {
            whereFrom = "candidateEnhancePageViewedOrigin";
        } else if ("candidateWhoViewedMeViewedOrigin".equals(whereFrom)) {
            whereFrom = "p_ca_interactions_whoviewedme";
        }

        // Started from onCreate, so the channel list is usually present before the chat button is
        // tapped. Errors are ignored, which leaves candidateChannels null.
        ApiClient.getInstance().getService().getCanPreferencesOptions(false)
                .compose(ApiRequests.commonTransformer())
                .subscribe(new ApiErrorObserver<List<CandidateChannels>>() {
                    @Override
                    public void onNext(List<CandidateChannels> data) {
                        candidateChannels = data;
                        // A single channel means there is nothing to choose, so its id replaces
                        // preferenceId, even one supplied in the arguments.
                        if (data != null && data.size() == 1) {
                            preferenceId = data.get(0).getPreferenceId();
                        }
                    }

                    @Override
                    protected void onApiError(ApiException e) {

                    }
                });

    }

    /**
     * 显示职位地点
     */
    private void showMapLocation() {
        // Needs both jobView and googleMap to be set; both callers check this first. With an empty
        // address, the map card is hidden and a text location block is shown instead. Otherwise a
        // marker is placed at the job's coordinates.
        if (TextUtils.isEmpty(jobView.getLocation().getAddress())) {
            mapCard.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(jobView.getLocation().getName())) {
                // Inside the empty-address branch, the location name becomes the main line if
                // there is one.
                jobLocationItem.setContent(jobView.getLocation().getName());
            }
            // This branch is only reached with an empty address, so the subcontent always ends up
            // as the city.
            if (!TextUtils.isEmpty(jobView.getLocation().getAddress()) && !TextUtils.isEmpty(jobView.getLocation().getCity())) {
                jobLocationItem.setSubcontent(jobView.getLocation().getAddress() + ", " + jobView.getLocation().getCity());
            } else {
                if (TextUtils.isEmpty(jobView.getLocation().getAddress())) {
                    jobLocationItem.setSubcontent(jobView.getLocation().getCity());
                } else {
                    jobLocationItem.setSubcontent(jobView.getLocation().getAddress());
                }
            }

            locationLayout.setVisibility(View.VISIBLE);
        } else {
            // The custom info-window adapter renders the marker snippet that showInfoWindow opens
            // straight away.
            googleMap.setInfoWindowAdapter(new LocationInfoWindowAdapter(AppController.appContext));
            LatLng latLng = new LatLng(jobView.getLocation().getLatitude(), jobView.getLocation().getLongitude());
            // Zoom level 16 is applied directly, without animation, before the marker is added.
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));

            // The snippet is the address, plus a comma and the street number when that is
            // non-empty. For example, "Main St" with number "12" gives "Main St,12", and with no
            // number gives "Main St".
            googleMap.addMarker(new MarkerOptions()
                    .position(latLng)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_loaction_mark))
                    .snippet(jobView.getLocation().getAddress() + (TextUtils.isEmpty(jobView.getLocation().getStreetNumber())
                            ? "" : ("," + jobView.getLocation().getStreetNumber())))).showInfoWindow();

            // Set only in this branch, which stops the second of the two callers from adding a
            // duplicate marker.
            markerShown = true;
        }
    }

    /**
     * The order matters. Views are found first, then the preview is bound, then listeners are
     * installed over bound views. The detail request starts last, so its response always finds the
     * views ready.
     */
    private void setupView(View view) {
        initViews(view);
        bindJobData();
        setClickListeners();
        loadJobDetail();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The logger and the loading dialog are created here, before onCreateView, because save
        // and chat handlers use them.
        eventsLogger = AppEventsLogger.newLogger(AppController.appContext);
        loadingDialog = new LoadingDialog(getActivity());
        // Reading the arguments here also starts the channel-list request, as early as possible.
        loadArguments();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_job_detail, null);
        // setupView runs on every view creation, so recreating the view fetches the job detail
        // again.
        setupView(view);
        LogUtils.logInfoArgs("JobDetailFragment", "onCreateView");
        return view;
    }

    @Override
    public void onDestroy() {
        // The dialog is dismissed so a save or unsave still in flight doesn't leave it attached to
        // a destroyed activity.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        super.onDestroy();
    }

    /**
     * Runs after the chat user connects. It builds the member list [recruiter's chat id, candidate
     * id] and creates the channel. A connect error, or a missing recruiter, ends the chain with no
     * feedback.
     */
    private void onChatUserReady(User user, SendBirdException e) {
        if (e == null) {
            List<String> list = new ArrayList<>();
            if (jobView != null && jobView.getRecruiter() != null) {
                list.add(jobView.getRecruiter().getSendBirdId());
                list.add(AppController.candidateSid);
                createGroupChannel(list);
            }
        }
    }

    public void connectSendBird() {
        // Connects as AppController.candidateSid, the same id added as the second channel member
        // in onChatUserReady.
        SendBirdManager.connectUser(AppController.candidateSid, AppController.appContext, (user, e) -> {
            onChatUserReady(user,e);
        });
    }

    /**
     * Final step of the chat chain. A creation error ends it silently. Otherwise it logs the chat
     * event, gives up on a one-member channel, logs the button event, and then opens the chat,
     * first updating the channel data when that data is empty.
     */
    private void onChannelCreated(List<String> list ,JsonObject postJson, GroupChannel groupChannel, SendBirdException createError) {
        if (createError != null) {
            return;
        }
        Map<String, String> stringMap = new HashMap<>();
        stringMap.put("origin", whereFrom);
        // The nearby-jobs origin also records the vicinity of AppController.nearbyLocation, or an
        // empty string when none is stored.
        if ("candidateNearbyViewedOrigin".equalsIgnoreCase(whereFrom)) {
            NearbyLocationInfo info = AppController.nearbyLocation;
            stringMap.put("location", info != null ? info.getVicinity() : "");
        }
        stringMap.put("channel_url", groupChannel.getUrl());
        stringMap.put("preference_id", preferenceId);
        stringMap.put("candidate_id", AppController.jobseekerRoleId);
        stringMap.put("recruiter_id", recruiterId);
        stringMap.put("alg_trace_id", traceId);
        // A channel with no last message is counted as a new chat, "1". A reused distinct channel
        // with history gives "0".
        stringMap.put("is_new", groupChannel.getLastMessage() == null ? "1" : "0");
        stringMap.put("job_id", jobId);
        stringMap.put("uid", AppController.userUid);
        EventRecorder.logUserEvent("candidateDetailJobChatted", stringMap);
        // When getMembers() has exactly one entry, an error event is recorded and the chat is not opened.
        // The chat analytics event above has already been logged by then.
        if (groupChannel.getMembers().size() == 1) {
            // errorDetail joins the requested member ids. For example, ["r1","c1"] gives "ids:
            // r1/c1", a one-element list gives just that id, and any other size gives an empty
            // string.
            EventRecorder.logUserEvent("errorCollection", new HashMap<String, String>() {{
                put("errorName", "errorClickStartingChatting");
                put("errorDetail", "ids: " + (list.size() == 2
                        ? list.get(0) + "/" + list.get(1)
                        : list.size() == 1 ? list.get(0) : ""));
            }});
            return;
        }
        EventRecorder.logModularEvent(true, "MC", "p_ca_job_detail", "e_ca_start_chatting_button", new HashMap<String, String>() {{
            put("recruiter_id", recruiterId);
            put("job_id", jobId);
            put("if_new_chat", groupChannel.getLastMessage() == null ? "1" : "0");
            // A null preferenceId falls back to the session key, unlike the earlier chat event,
            // which puts the raw field.
            put("preference_id", preferenceId == null ? UserSessionManager.getJsPreferenceKey() : preferenceId);
            put("candidate_id", AppController.jobseekerRoleId);
            put("channel_url", groupChannel.getUrl());
            put("origin", whereFrom);
            put("alg_trace_id", traceId);
            put("if_filter", String.valueOf(ifFilter));
            put("filter_list", filterJson);
        }});

        // When getData() is empty, updateChannel is called with the same metadata JSON and the chat opens from its
        // callback. Otherwise the chat opens at once.
        if (TextUtils.isEmpty(groupChannel.getData())) {
            groupChannel.updateChannel("", "", postJson.toString(), (groupChannel1, exception) -> {
                onChannelOpened(groupChannel1, exception);
            });
        } else {
            openGroupChat(groupChannel.getUrl());
        }
    }

    /**
     * Opens the chat once the channel data update succeeds. An error or a null channel drops the
     * flow with no message.
     */
    private void onChannelOpened(GroupChannel channel, SendBirdException e) {
        if (e != null || channel == null) {
            return;
        }
        openGroupChat(channel.getUrl());
    }

    /**
     * Passes recruiterId and jobId to the report screen. Before the detail loads, recruiterId may
     * still be null.
     */
    private void onReportClick(View view) {
        EventRecorder.logSimpleUserEvent("candidateProfileDetailReport");
        Intent intent = new Intent(getActivity(), ReportActivity.class);
        intent.putExtra("from", "from_detail");
        intent.putExtra("user_id", recruiterId);
        intent.putExtra("job_id", jobId);
        startActivity(intent);
    }

    /**
     * Finishes the whole host activity rather than popping this fragment.
     */
    private void onBackClick(View view) {
        getActivity().finish();
    }

    /**
     * Does nothing until the detail record exists, because the saved state comes from jobView.
     */
    private void onFavoriteClick(View view) {
        if (jobView == null) {
            return;
        }

        if (jobView.isSaved()) {
            unsaveJob();
            // The tracking event is logged right away with the requested new state, whatever the
            // request's outcome.
            trackSaveButton(false);
        } else {
            saveJob();
            trackSaveButton(true);
        }
    }

    /**
     * The "New" bubble is hidden on the first tap. Nothing else happens when the fragment has no
     * arguments.
     */
    private void onStartChatButtonClick(View view) {
        bubbleText.setVisibility(View.GONE);
        if (getArguments() != null) {
            // When opened from the mini job detail, the button returns to that screen by finishing
            // the activity instead of chatting.
            if (!TextUtils.isEmpty(whereFrom) && TextUtils.equals(whereFrom, "from_mini_jd")) {
                getActivity().finish();
            } else {
                startChatWithPicker();
            }
        }
    }

    private void onRecruiterClick(View view) {
        // Ignored until a recruiter id is known, which on the newInstance path means after the
        // detail loads.
        if (!TextUtils.isEmpty(recruiterId)) {
            Intent intent = new Intent(getActivity(), RecruiterViewActivity.class);
            intent.putExtra("rec_id", recruiterId);
            startActivity(intent);
        }
    }

    private void onCompanyClick(View view) {
        if (jobView != null) {
            // A company whose version is exactly "Premium" opens the VIP company screen. Every
            // other value opens the standard screen.
            if ("Premium".equals(jobView.getCompany().getVersion())) {
                CompanyVipDetailsActivity.start(getActivity(), jobView.getCompany().getId(), false);
            } else {
                CompanyDetailsActivity.start(getActivity(), jobView.getCompany().getId(), false);
            }
        }
    }

    private void onNextJobClick(View view) {
        EventRecorder.logSimpleUserEvent("candidateJobDetailClickNext");
        // Logs the next-button event with the session preference key, then asks the host activity
        // to move on. The cast requires CandidateJobDetailActivity as the host.
        EventRecorder.logModularEvent(true, "MC", "p_ca_job_detail",
                "e_ca_job_detail_next_button", new HashMap<String, String>() {{
                    put("recruiter_id", recruiterId);
                    put("job_id", jobId);
                    put("candidate_id", AppController.jobseekerRoleId);
                    put("preference_id", UserSessionManager.getJsPreferenceKey());
                    put("alg_trace_id", traceId);
                    put("if_filter", String.valueOf(ifFilter));
                    put("filter_list", filterJson);
                }});
        ((CandidateJobDetailActivity) getActivity()).goToNextJob();
    }

    /**
     * 创建Fragment
     */
    public static JobDetailFragment newInstance(String jobId, String preferenceId, String whereFrom, String traceId, String filterJson, int ifFilter) {
        // Creates the fragment without next-bar data or a preview bean. The next bar stays hidden,
        // and the page shows no job data until the detail request returns.
        return newInstance(jobId, preferenceId, whereFrom, traceId, filterJson, ifFilter, null, null, null, null);

    }


    public static JobDetailFragment newInstance(String jobId,
                                                String preferenceId,
                                                String whereFrom,
                                                String traceId,
                                                String filterJson,
                                                int ifFilter,
                                                String nextavatar,
                                                String nextcompany,
                                                String nextjobname,
                                                String jobsBeanStr) {
        // Every key written here is read back in loadArguments. No recruiter id is stored, so
        // recruiterId starts null.
        Bundle bundle = new Bundle();
        bundle.putString("jobId", jobId);
        bundle.putString("preferenceId", preferenceId);
        bundle.putString("where_from", whereFrom);
        bundle.putString("nextavatar", nextavatar);
        bundle.putString("nextcompany", nextcompany);
        bundle.putString("nextjobname", nextjobname);
        bundle.putString("jobsBeanStr", jobsBeanStr);
        bundle.putString("traceId", traceId);
        bundle.putString("filterJson", filterJson);
        bundle.putInt("if_filter", ifFilter);
        JobDetailFragment fragment = new JobDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 设置clickListener
     */
    private void setClickListeners() {
        // Only the first avatar click in each 500 ms window gets through, which stops repeated
        // taps from opening several previews. The preview shows the recruiter avatar URL only
        // after the detail has loaded.
        RxView.clicks(avatarImage)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit clickEvent) {
                        if (jobView != null) {
                            ArrayList<LocalMedia> localMediaList = new ArrayList<>();
                            LocalMedia localMedia = new LocalMedia();
                            localMedia.setPath(jobView.getRecruiter().getAvatar());
                            localMediaList.add(localMedia);
                            PictureSelectorHelper.previewImages(getActivity(), 0, localMediaList);
                        }
                    }
                });

        // A view over the map catches taps and shows the same Maps chooser as the location item.
        // Here the job and its location are both checked before navigating.
        mapShieldView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new XPopup.Builder(getContext())
                        .asBottomList("Select an App", new String[]{"Google Map"}, new OnSelectListener() {
                            @Override
                            public void onSelect(int position, String item) {
                                if (GoogleMapsHelper.isAppInstalled(getActivity(), "com.google.android.apps.maps")) {
                                    if (jobView != null && jobView.getLocation() != null)
                                        GoogleMapsHelper.openGoogleMapsNavigation(getActivity(), String.valueOf(
                                                jobView.getLocation().getLatitude()), String.valueOf(jobView.getLocation().getLongitude()));
                                } else {
                                    ToastUtils.showCenterToast("Please install google map first");

                                    Uri appStoreUri = Uri.parse("market://details?id=com.google.android.apps.maps");
                                    Intent launchStore = new Intent(Intent.ACTION_VIEW, appStoreUri);
                                    startActivity(launchStore);
                                }
                            }
                        }).show();

            }
        });
        backButton.setOnClickListener(this::onBackClick);
        reportButton.setOnClickListener(this::onReportClick);
        // Ignored until the detail loads. It logs a share event and a modular event, then opens
        // the share sheet with a summary of the job.
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (jobView == null) return;

                EventRecorder.logUserEvent("caShareJob", new HashMap<String, String>() {{
                    put("sharedJD", jobId);
                    put("shareWay", "jobDetails");
                    put("regionId", UserSessionManager.getDefaultRole() + "");
                    put("candidateId", AppController.jobseekerRoleId + "");
                    put("jobId", jobId);
                    put("share_url", ShareUtils.buildJobLink(jobId, jobView.getCompany().getSimpleName(), jobView.getTitle()));
                    put("recruiterId", recruiterId);
                }});

                EventRecorder.logModularEvent(true, "MC", "p_ca_job_detail", "e_ca_share_button", new HashMap<String, String>() {{
                    put("jobId", jobId);
                    put("recruiter_id", recruiterId);
                    put("candidate_id", AppController.jobseekerRoleId);
                    put("preference_id", UserSessionManager.getJsPreferenceKey());
                    put("shareWay", "jobDetails");
                    put("alg_trace_id", traceId);
                    put("if_filter", String.valueOf(ifFilter));
                    put("filter_list", filterJson);
                }});

                // Experience ids 1 and 2 are shared as "Any Experience"; any other id uses the
                // experience text. For example, id 3 with "2-5 Years" shares "2-5 Years".
                String exp = jobView.getExperienceId() != 1
                        && jobView.getExperienceId() != 2
                        ? jobView.getExperience() : "Any Experience";
                ShareUtils.shareJobPosting(requireActivity(), jobId, jobView.getCompany().getSimpleName(),
                        jobView.getRecruiter().getName(), jobView.getTitle(), exp);
            }
        });
        favoriteButton.setOnClickListener(this::onFavoriteClick);
        // The start-chat button goes through ThrottledClickListener, unlike the other buttons,
        // which take plain listeners.
        ThrottledClickListener listener = new ThrottledClickListener();
        listener.setCallback(this::onStartChatButtonClick);
        startChattingText.setOnClickListener(listener);
        profileLayout.setOnClickListener(this::onRecruiterClick);
        companyLayout.setOnClickListener(this::onCompanyClick);
        nextButton.setOnClickListener(this::onNextJobClick);

    }

    /**
     * 为页面赋值
     */
    private void bindJobData() {
        // Binds from jobView when the full record exists, and otherwise from the preview
        // jobListBean. With neither, no view changes. It runs at view creation and again on every
        // detail response.
        if (jobView != null) {
            //tag
            if (jobView.getCompany().getLabelList() != null && jobView.getCompany().getLabelList().size() > 0) {
                companyTagText.setVisibility(View.VISIBLE);
                companyTagText.setText(jobView.getCompany().getLabelList().get(0));
            } else {
                companyTagText.setVisibility(View.GONE);
            }
            if (jobView.getBubble() != null && jobView.getBubble().isShowBubble()) {
                bubbleText.setVisibility(View.VISIBLE);
                bubbleText.setText(jobView.getBubble().getBubbleBtnMsg());
            } else {
                bubbleText.setVisibility(View.GONE);
            }
            // The company-verified badge appears only when getVerified() returns 2.
            if (jobView.getVerified() == 2) {
                companyVerifiedView.setVisibility(View.VISIBLE);
            } else {
                companyVerifiedView.setVisibility(View.GONE);
            }

            jobTypeText.setText(jobView.getType());
            if (!TextUtils.isEmpty(jobView.getType())) {
                jobTypeText.setVisibility(View.VISIBLE);
            } else {
                jobTypeText.setVisibility(View.GONE);
            }

            // When the recruiter has authentication text, the verify block replaces the profile
            // divider. Otherwise the divider shows.
            if (TextUtils.isEmpty(jobView.getRecruiter().getAuthenticationInfo())) {
                verifyLayout.setVisibility(View.GONE);
                profileLine.setVisibility(View.VISIBLE);
            } else {
                profileLine.setVisibility(View.GONE);
                verifyLayout.setVisibility(View.VISIBLE);
                verifyText.setText(jobView.getRecruiter().getAuthenticationInfo());
            }
            // The map card is shown first, then hidden again by a closed job below or by
            // showMapLocation when the address is empty.
            mapCard.setVisibility(View.VISIBLE);
            startChattingText.setText(R.string.start_chatting);
            startChattingText.setEnabled(true);
            startChattingText.setClickable(true);
            // Both tag containers are cleared so tags from an earlier bind don't stay when the new
            // record has none.
            skillTags.removeAllTags();
            benefitTags.removeAllTags();
            // The status "Online" gets a bullet prefix and the primary colour. Any other status
            // text is shown unchanged in the secondary colour.
            if ("Online".equals(jobView.getOnlineStatus())) {
                onlineText.setTextColor(AppController.appContext.getResources().getColor(R.color.color_primary1));
                onlineText.setText("\u2022 " + jobView.getOnlineStatus());
            } else {
                onlineText.setTextColor(AppController.appContext.getResources().getColor(R.color.color_secondary2));
                onlineText.setText(jobView.getOnlineStatus());
            }
            if (jobView.getRegionUrl() != null) {
                flagImage.setVisibility(View.VISIBLE);
                Glide.with(AppController.appContext).load(jobView.getRegionUrl()).into(flagImage);
            } else {
                flagImage.setVisibility(View.GONE);
            }

            if (jobView.isWorkFromHome()) {
                remoteText.setVisibility(View.VISIBLE);
            } else {
                remoteText.setVisibility(View.GONE);
            }
            jobNameText.setText(jobView.getTitle());
            salaryText.setText(jobView.getSalary());
            favoriteButton.setImageResource(jobView.isSaved() ? R.drawable.ic_collection_yellow : R.drawable.ic_collection);
            if (jobView.getLocation() != null) {
                locationText.setText(jobView.getLocation().getCity());
            }
            String company = jobView.getCompany().getFullName();

            // Region 0 shows both fresher and new-grad experience as the fresher string. Other
            // regions show both as the new-grad string. For example, regionId 1 with experience
            // equal to the fresher string shows new grad. Matching ignores case.
            if (jobView.getRegionId() == 0) {
                if (AppController.appContext.getString(R.string.fresher).equalsIgnoreCase(jobView.getExperience()) ||
                        AppController.appContext.getString(R.string.new_grad).equalsIgnoreCase(jobView.getExperience())) {
                    yearsText.setText(R.string.fresher);
                } else {
                    yearsText.setText(jobView.getExperience());
                }
            } else {
                if (!(AppController.appContext.getString(R.string.fresher).equalsIgnoreCase(jobView.getExperience()) ||
                        AppController.appContext.getString(R.string.new_grad).equalsIgnoreCase(jobView.getExperience()))) {
                    yearsText.setText(jobView.getExperience());
                } else {
                    yearsText.setText(R.string.new_grad);
                }
            }
            degreeText.setText(jobView.getDegree());

            if (jobView.getSkillTags() != null && jobView.getSkillTags().length > 0) {
                skillTags.setVisibility(View.VISIBLE);
                skillTags.setTags(jobView.getSkillTags());
            } else {
                skillTags.setVisibility(View.GONE);
            }

            // Internship benefits appear only when typeId is 2 and the list is non-empty. In every
            // other case the heading and tags are hidden together.
            if (jobView.getTypeId() == 2 && jobView.getInternshipBenefitName() != null && jobView.getInternshipBenefitName().size() > 0) {

                internshipBenefitsText.setVisibility(View.VISIBLE);
                benefitTags.setVisibility(View.VISIBLE);

                benefitTags.setTags(jobView.getInternshipBenefitName());
            } else {
                internshipBenefitsText.setVisibility(View.GONE);
                benefitTags.setVisibility(View.GONE);

            }

            Glide.with(AppController.appContext).load(jobView.getRecruiter().getAvatar()).apply(avatarOptions).into(avatarImage);
            recruiterNameText.setText(jobView.getRecruiter().getName());
            industryCompanyText.setText(jobView.getRecruiter().getDesignation() + "/" + jobView.getRecruiter().getCompanyName());
            premiumText.setVisibility(jobView.getRecruiter().isIfPremium() ? View.VISIBLE : View.GONE);
            premiumImage.setVisibility(jobView.getRecruiter().isIfPremium() ? View.VISIBLE : View.GONE);
            descriptionContentText.setText(jobView.getDetail());


            // With no logo, the initial view shows the first letter of the full name in upper
            // case; for example, "acme labs" gives "A". The logo image itself is not hidden in
            // this branch.
            if (TextUtils.isEmpty(jobView.getCompany().getLogo())) {
                companyInitialText.setText(company.substring(0, 1).toUpperCase());
                companyInitialText.setVisibility(View.VISIBLE);
            } else {
                Glide.with(AppController.appContext).load(jobView.getCompany().getLogo()).apply(avatarOptions).into(companyAvatarImage);
                companyAvatarImage.setVisibility(View.VISIBLE);
                companyInitialText.setVisibility(View.GONE);
            }
            companyNameText.setText(jobView.getCompany().getFullName());
            // Builds "financing · strength People · industry", leaving out the financing part when
            // it is empty. For example, empty financing, strength 50 and industry "Retail" gives
            // "50 People · Retail".
            StringBuilder cString = new StringBuilder();
            if (!TextUtils.isEmpty(jobView.getCompany().getFinancing())) {
                cString.append(jobView.getCompany().getFinancing());
                cString.append(" \u00b7 ");
            }
            cString = cString.append(jobView.getCompany().getStrength() + " People \u00b7 " +
                    jobView.getCompany().getIndustry());
            companyInfoText.setText(cString.toString());

            // Any status other than 1 is treated as closed. Report, share, chat, company,
            // description, salary and map are hidden and the description title is replaced, but
            // the favourite button stays usable.
            if (jobView.getStatus() != 1) {
                reportButton.setVisibility(View.GONE);
                shareButton.setVisibility(View.GONE);
                favoriteButton.setVisibility(View.VISIBLE);
                startChattingLayout.setVisibility(View.GONE);
                companyLayout.setVisibility(View.GONE);
                descriptionContentText.setVisibility(View.GONE);
                salaryText.setVisibility(View.GONE);
                mapCard.setVisibility(View.GONE);
                jobDescriptionTitle.setText("The post is closed");
            } else {
                reportButton.setVisibility(View.VISIBLE);
                shareButton.setVisibility(View.VISIBLE);
                favoriteButton.setVisibility(View.VISIBLE);
                startChattingLayout.setVisibility(View.VISIBLE);
                companyLayout.setVisibility(View.VISIBLE);
            }
            // The next bar is rebound here because its visibility depends on jobView, which is
            // only non-null in this branch.
            bindNextBar();
        } else if (jobListBean != null) {
            jobTypeText.setText(jobListBean.getType());
            if (!TextUtils.isEmpty(jobListBean.getType())) {
                jobTypeText.setVisibility(View.VISIBLE);
            } else {
                jobTypeText.setVisibility(View.GONE);
            }
            // The preview hides the next bar and the map, since both need the full record. The
            // chat label reads "Loading..." until the detail rebinds it.
            bottomItem.setVisibility(View.GONE);
            mapCard.setVisibility(View.GONE);

            startChattingText.setText("Loading...");
            skillTags.removeAllTags();
            if (jobListBean.getRegionUrl() != null) {
                flagImage.setVisibility(View.VISIBLE);
                Glide.with(AppController.appContext).load(jobListBean.getRegionUrl()).into(flagImage);
            } else {
                flagImage.setVisibility(View.GONE);
            }
            if (jobListBean.isWorkFromHome()) {
                remoteText.setVisibility(View.VISIBLE);
            } else {
                remoteText.setVisibility(View.GONE);
            }

            jobNameText.setText(jobListBean.getTitle());
            salaryText.setText(jobListBean.getSalary());
            if (jobListBean.getLocation() != null) {
                locationText.setText(jobListBean.getLocation().getCity());
            }

            if (jobListBean.getRegionId() == 0) {
                if (AppController.appContext.getString(R.string.fresher).equalsIgnoreCase(jobListBean.getExperience()) ||
                        AppController.appContext.getString(R.string.new_grad).equalsIgnoreCase(jobListBean.getExperience())) {
                    yearsText.setText(R.string.fresher);
                } else {
                    yearsText.setText(jobListBean.getExperience());
                }
            } else {
                if (!(AppController.appContext.getString(R.string.fresher).equalsIgnoreCase(jobListBean.getExperience()) ||
                        AppController.appContext.getString(R.string.new_grad).equalsIgnoreCase(jobListBean.getExperience()))) {
                    yearsText.setText(jobListBean.getExperience());
                } else {
                    yearsText.setText(R.string.new_grad);
                }
            }
            degreeText.setText(jobListBean.getDegree());
            if (jobListBean.getSkillTags() != null && jobListBean.getSkillTags().length > 0) {
                skillTags.setVisibility(View.VISIBLE);
                skillTags.setTags(jobListBean.getSkillTags());
            } else {
                skillTags.setVisibility(View.GONE);
            }

            Glide.with(AppController.appContext).load(jobListBean.getRecruiter().getAvatar()).apply(avatarOptions).into(avatarImage);
            recruiterNameText.setText(jobListBean.getRecruiter().getName());
            // The preview uses the company's simple name, or an empty string when the bean has no
            // company.
            industryCompanyText.setText(jobListBean.getRecruiter().getDesignation() + "/" + (jobListBean.getCompany() != null ? jobListBean.getCompany().getSimpleName() : ""));
            descriptionContentText.setText(jobListBean.getDetail());

            String companyName = jobListBean.getCompany() != null ? jobListBean.getCompany().getSimpleName() : "";
            companyNameText.setText(companyName);
            if (jobListBean.getCompany() != null) {
                StringBuilder cString = new StringBuilder();
                if (!TextUtils.isEmpty(jobListBean.getCompany().getFinancing())) {
                    cString.append(jobListBean.getCompany().getFinancing());
                    cString.append(" \u00b7 ");
                }
                // The preview's company line has no industry, only the optional financing and the
                // size.
                cString = cString.append(jobListBean.getCompany().getStrength() + " People");
                companyInfoText.setText(cString.toString());
            }
            // The button is enabled in the preview, but onChatUserReady creates no channel while
            // jobView is null, so a chat can't open until the detail loads.
            startChattingText.setEnabled(true);
            startChattingText.setClickable(true);
            // Report, share and favourite stay hidden in the preview, because their handlers need
            // jobView.
            reportButton.setVisibility(View.GONE);
            shareButton.setVisibility(View.GONE);
            favoriteButton.setVisibility(View.GONE);
        }
    }

    /**
     * 绑定下一个bar
     */
    private void bindNextBar() {
        // updateNextBar may call this before initViews has run, so a missing view means nothing to
        // bind yet.
        if (bottomItem == null) return;
        // When all three next-job values are null, the bar is hidden. Otherwise it is shown only
        // once jobView exists, though its images and texts are loaded either way.
        if (nextAvatar == null && nextJobName == null && nextCompany == null) {
            bottomItem.setVisibility(View.GONE);
        } else {
            if (jobView == null) {
                bottomItem.setVisibility(View.GONE);
            } else {
                bottomItem.setVisibility(View.VISIBLE);
            }
            Glide.with(AppController.appContext).load(nextAvatar).apply(avatarOptions).into(nextAvatarImage);
            nextSummaryText.setText(nextJobName);
            nextTitleText.setText(nextCompany);
        }
    }


    /**
     * 上报who see me
     */
    private void reportWhoSeeMe() {
        // Logs the checked-detail event only for a non-empty jobId. The "preid" key is added only
        // when an origin is known.
        if (!TextUtils.isEmpty(jobId)) {
            Map<String, String> stringMap = new HashMap<>();
            stringMap.put("eid", jobId);
            if (!TextUtils.isEmpty(whereFrom)) {
                stringMap.put("origin", whereFrom);
                if (whereFrom.equalsIgnoreCase("candidateNearbyViewedOrigin")) {
                    NearbyLocationInfo info = AppController.nearbyLocation;
                    stringMap.put("location", info != null ? info.getVicinity() : "");
                }
                stringMap.put("preid", preferenceId);
            }
            stringMap.put("preference_id", preferenceId);
            stringMap.put("candidate_id", AppController.jobseekerRoleId);
            stringMap.put("recruiter_id", recruiterId);
            stringMap.put("alg_trace_id", traceId);
            stringMap.put("job_id", jobId);
            EventRecorder.logUserEvent("candidateDetailJobChecked", stringMap);

        }
        // The visit is posted even when jobId is empty. String concatenation turns a null
        // preferenceId into the text "null", which is the same value saveJob refuses to use.
        JsonObject who = new JsonObject();
        who.addProperty("jobId", jobId);
        who.addProperty("recruiterId", recruiterId == null ? "" : recruiterId);
        who.addProperty("preferenceId", "" + preferenceId);
        LogUtils.logInfoArgs("JobDetailFragment", "whoSeeMe : " + who.toString());
        // Both the result and any error are discarded; the visit report has no effect on the
        // screen.
        ApiClient.getInstance().getService().postVisitedJobs(who).compose(ApiRequests.jsonTransformer()).subscribe(new ApiErrorObserver<JsonObject>() {
            @Override
            public void onNext(JsonObject data) {
            }

            @Override
            protected void onApiError(ApiException e) {

            }
        });
    }

    /**
     * 查看是否有相同的preference id
     */
    public void checkSamePreference() {
        // Asks whether this job's preference should be added. The dialog is delegated to the host
        // activity only when the answer says so and the activity is still alive. Errors are
        // ignored.
        ApiClient.getInstance().getService().getIsHaveSamePreference(jobId).compose(ApiRequests.commonTransformer()).subscribe(new ApiErrorObserver<CheckHaveSamePreferenceBean>() {
            @Override
            public void onNext(CheckHaveSamePreferenceBean data) {
                if (data != null && data.isNeedAdd()
                        && getActivity() != null
                        && !getActivity().isFinishing()
                        && !getActivity().isDestroyed()) { // 显示相同的preference dialog
                    ((CandidateJobDetailActivity) getActivity()).showSamePreferenceDialog(data);
                }
            }

            @Override
            protected void onApiError(ApiException e) {

            }
        });
    }


    /**
     * 更新next job bar
     */
    public void updateNextBar(String nextavatar, String nextjobname, String nextcompany) {
        // Stores the new next-job values first, so a later bindJobData rebinds them too, then
        // refreshes the bar right away.
        nextAvatar = nextavatar;
        nextJobName = nextjobname;
        nextCompany = nextcompany;
        bindNextBar();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Keeps the map for showMapLocation. If the job record is already here and no marker is
        // placed yet, it draws now.
        this.googleMap = googleMap;
        if (jobView != null && !markerShown) {
            showMapLocation();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only the legacy ViewPager visibility hint updates this flag. It matters only when the
        // detail response arrives.
        visibleToUser = isVisibleToUser;
        if (visibleToUser) {
            visibleStartTime = System.currentTimeMillis();
        }
    }

    /**
     * job id getter
     */
    public String getJobId() {
        // Exposes the arguments-supplied job id.
        return jobId;
    }

    /**
     * 招聘者id getter
     */
    public String getRecruiterId() {
        // Null until set by arguments or by the detail response.
        return recruiterId;
    }

    public String getTraceId() {
        return traceId;
    }


    private void trackSaveButton(boolean isSaved) {
        // is_saved is the state being requested at click time, not a confirmed result.
        EventRecorder.logModularEvent(true, "MC", "p_ca_job_detail", "e_ca_save_job_button", new HashMap<String, String>() {{
            put("recruiter_id", recruiterId);
            put("job_id", jobId);
            put("candidate_id", AppController.jobseekerRoleId);
            put("preference_id", UserSessionManager.getJsPreferenceKey());
            put("is_saved", isSaved ? "1" : "0");
            put("alg_trace_id", traceId);
            put("if_filter", String.valueOf(ifFilter));
            put("filter_list", filterJson);
        }});
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
