/*
 * Displays and edits the signed-in job seeker's online resume: name, avatar and summary line, bio,
 * job preferences, experiences, education, homepage links, skill tags, and a panel that lists
 * items still to improve. initListeners binds the views and wires each button to an editor screen
 * started for a result; initData fetches the candidate profile and the completeness data in
 * parallel. onActivityResult either patches the held profile from the returned extras or refetches
 * only the affected section, and in every branch it also refetches the completeness data. All
 * network calls share the pendingRequests counter through beginRequest and onRequestFinished, so a
 * single loading indicator covers overlapping requests.
 */
package in.obtelin.jobseeker.activity.personal;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import in.obtelin.network.ApiClient;

import co.lujun.androidtagview.TagContainerLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.utils.PictureFileUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import in.obtelin.R;
import in.obtelin.app.AppController;
import in.obtelin.common.adapter.OnlineResumeHomepageListAdapter;
import in.obtelin.common.bean.EducationBean;
import in.obtelin.common.bean.ExperienceBean;
import in.obtelin.common.bean.JobPreferenceBean;
import in.obtelin.common.mvp.BaseActivity;
import in.obtelin.common.view.JobseekerNeedImprovedProgressBar;
import in.obtelin.jobseeker.activity.register.CreateJobPreferenceActivity;
import in.obtelin.jobseeker.adapter.OnlineResumeEducationListAdapter;
import in.obtelin.jobseeker.adapter.OnlineResumeExperienceListAdapter;
import in.obtelin.jobseeker.adapter.OnlineResumeJobPreferenceListAdapter;
import in.obtelin.jobseeker.adapter.ProfileFullAdapter;
import in.obtelin.jobseeker.bean.MyCandidateProfileBean;
import in.obtelin.jobseeker.bean.ProfileFullBean;
import in.obtelin.net.exception.ApiException;
import in.obtelin.utils.EventRecorder;
import in.obtelin.utils.NetworkConnectivity;
import in.obtelin.utils.PictureSelectorHelper;
import in.obtelin.utils.PreferenceStore;
import in.obtelin.utils.ToastUtils;
import in.obtelin.utils.UserSessionManager;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import app.data.AppConfig;

import com.chad.library.adapter.base.listener.OnItemClickListener;

import app.rx2.ApiErrorObserver;
import app.rx2.ApiRequests;

public class MyOnlineResumeActivity extends BaseActivity {

    /**
     * Last candidate profile received from the server. It is null until loadMyProfile's onNext
     * runs, which is why the click handlers check it first. Section reloads and editor results
     * replace its lists, bio, homepages and tags in place, so the preview screen and the editors
     * see the current data.
     */
    public MyCandidateProfileBean profile;
    private ConstraintLayout tipsLayout;
    private LinearLayout nameLayout;
    private TextView nameText, userInfoText, bioText;
    private CircleImageView avatarView;
    private ImageView genderIcon;
    private OnlineResumeJobPreferenceListAdapter jobPreferenceAdapter;
    private OnlineResumeExperienceListAdapter experienceAdapter;
    private OnlineResumeEducationListAdapter educationAdapter;
    private TagContainerLayout skillsLayout;
    private TextView skillNoteText;
    private ImageButton addPreferenceButton,  addExperienceButton, addEducationButton;
    private ImageButton editUrlButton, previewButton, backButton, editBioButton, editSkillsButton;
    private ImageView showNeedImprovedButton;
    private RecyclerView jobPreferenceRecycler, experienceRecycler,
            improveRecycler, educationRecycler, homepageRecycler;
    private JobseekerNeedImprovedProgressBar improveProgressBar;
    private NestedScrollView resumeScrollView;
    private TextView needImprovedNumText;

    /**
     * Number of job preferences last shown by refreshPreferences. It is sent to the
     * create-preference screen as the "preferenceSize" extra.
     */
    private int preferenceCount = 0;
    private OnlineResumeHomepageListAdapter homepageAdapter;
    /**
     * Shown only when the profile has no skill tags and the notice flag in PreferenceStore is
     * still unset.
     */
    public View skillRedDot;

    public View profileFullDivider;
    private FrameLayout networkErrorLayout, networkLostLayout;
    private TextView refreshButton, tryAgainButton;
    /**
     * Number of requests that have started but not yet called back. Every path through each
     * observer decrements it once through onRequestFinished.
     */
    private AtomicInteger pendingRequests = new AtomicInteger();
    /**
     * Defaults to 3 and is replaced by AppConfig.preferenceMaxCount in initListeners. It caps both
     * the number of job preferences and the number of homepage links before their add buttons are
     * hidden.
     */
    private int maxPreferences = 3;

    /**
     * Left empty; all view lookups happen in bindViews, which initListeners calls.
     */
    @Override
    protected void initViews() {}

    /**
     * Looks up every view and attaches the list adapters. All view fields stay null until this
     * runs, and both the listeners and the load callbacks dereference them.
     */
    private void bindViews() {
        editSkillsButton = findViewById(R.id.ib_edit_skills);
        skillRedDot = findViewById(R.id.view_skill_red_dot);
        skillsLayout = findViewById(R.id.tcl_skills);
        skillNoteText = findViewById(R.id.tv_skill_note);

        resumeScrollView = findViewById(R.id.nsv_online_resume);
        networkErrorLayout = findViewById(R.id.network_error_layout);
        networkLostLayout = findViewById(R.id.network_lost_layout);
        tryAgainButton = findViewById(R.id.try_again_button);
        refreshButton = findViewById(R.id.refresh_btn);

        tipsLayout = findViewById(R.id.cl_tips);
        nameLayout = findViewById(R.id.ll_name);
        nameText = findViewById(R.id.tv_name);
        avatarView = findViewById(R.id.civ_avatar);
        // The avatar opens a preview only after a profile with a non-empty avatar URL has loaded.
        // The URL is wrapped as a single LocalMedia item, and preview starts at index 0.
        avatarView.setOnClickListener(v -> {
            if (profile != null && !TextUtils.isEmpty(profile.getAvatar())) {
                ArrayList<LocalMedia> mediaList = new ArrayList<>();
                LocalMedia media = new LocalMedia();
                media.setPath(profile.getAvatar());
                mediaList.add(media);
                PictureSelectorHelper.previewImages(MyOnlineResumeActivity.this, 0, mediaList);
            }
        });
        userInfoText = findViewById(R.id.tv_user_info);
        bioText = findViewById(R.id.tv_my_bio);
        jobPreferenceRecycler = findViewById(R.id.rv_job_preference);
        jobPreferenceAdapter = new OnlineResumeJobPreferenceListAdapter(this);
        // Nested scrolling is turned off on each list so that the lists move with the outer
        // NestedScrollView instead of scrolling on their own.
        jobPreferenceRecycler.setNestedScrollingEnabled(false);
        jobPreferenceRecycler.setLayoutManager(new LinearLayoutManager(this));
        jobPreferenceRecycler.setAdapter(jobPreferenceAdapter);
        experienceRecycler = findViewById(R.id.rv_experience);
        experienceAdapter = new OnlineResumeExperienceListAdapter(this);
        experienceRecycler.setNestedScrollingEnabled(false);
        experienceRecycler.setLayoutManager(new LinearLayoutManager(this));
        experienceRecycler.setAdapter(experienceAdapter);

        educationRecycler = findViewById(R.id.rv_education);
        educationAdapter = new OnlineResumeEducationListAdapter(this);
        educationRecycler.setLayoutManager(new LinearLayoutManager(this));
        educationRecycler.setNestedScrollingEnabled(false);
        educationRecycler.setAdapter(educationAdapter);

        homepageRecycler = findViewById(R.id.rv_homepages);
        homepageRecycler.setLayoutManager(new LinearLayoutManager(this));
        // Starts with an empty list. loadMyProfile and the homepage editor result fill it through
        // setNewData.
        homepageAdapter = new OnlineResumeHomepageListAdapter(R.layout.list_item_homepage, new ArrayList<>());
        homepageAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                if (profile != null) {
                    // A row tap passes the full homepage list, the tapped position and true. The
                    // add button passes position 0 and false instead. Both return under
                    // REQUEST_EDIT_HOMEPAGE.
                    EditUrlActivity.launch(MyOnlineResumeActivity.this,
                            profile.getNewHomepage(), position, true,
                            REQUEST_EDIT_HOMEPAGE);
                }
            }
        });
        homepageRecycler.setAdapter(homepageAdapter);

        editBioButton = findViewById(R.id.ib_edit_my_bio);
        addPreferenceButton = findViewById(R.id.ib_add_job_preference);
        addExperienceButton = findViewById(R.id.ib_add_experience);
        addEducationButton = findViewById(R.id.ib_add_education);
        editUrlButton = findViewById(R.id.ib_edit_url);
        previewButton = findViewById(R.id.preview);
        backButton = findViewById(R.id.ib_back);
        genderIcon = findViewById(R.id.gender_icon);
        improveRecycler = findViewById(R.id.rv_improve);
        needImprovedNumText = findViewById(R.id.need_improved_num);
        showNeedImprovedButton = findViewById(R.id.button_show_need_improved);
        // Tag 1 with the selected state means the improvement list is expanded.
        // onNeedImprovedToggle switches the tag between 1 and 0 and keeps the list visibility and
        // selection in step with it.
        showNeedImprovedButton.setTag(1);
        showNeedImprovedButton.setSelected(true);
        improveProgressBar = findViewById(R.id.improve_pg);

        profileFullDivider = findViewById(R.id.profile_full_divider);

        homepageRecycler = findViewById(R.id.rv_homepages);
    }

    @Override
    protected void initData() {
        // Two independent requests. Each one counts itself in pendingRequests, so the loading
        // indicator stays up until both have answered.
        loadMyProfile();
        loadFullProfile();
    }

    /**
     * Request codes for the editor screens. onActivityResult dispatches on them, so each value
     * must stay distinct from the others.
     */
    private static final int REQUEST_UPLOAD_RESUME = 12;
    private static final int REQUEST_EDIT_BIO = 1120;
    private static final int REQUEST_REFRESH_PROFILE = 1121;
    private static final int REQUEST_EDIT_PREFERENCE = 13;
    private static final int REQUEST_ADD_PREFERENCE = 22;
    private static final int REQUEST_ADD_EXPERIENCE = 23;
    private static final int REQUEST_ADD_EDUCATION = 24;
    private static final int REQUEST_DELETE_EDUCATION = 27;
    private static final int REQUEST_EDIT_HOMEPAGE = 25;
    private static final int REQUEST_EDIT_TAG = 26;
    private static final int REQUEST_DELETE_PREFERENCE = 29;
    private static final int REQUEST_UPLOAD_PROFILE = 28;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_online_resume;
    }

    @Override
    protected void initListeners() {
        // Read here, before the views are bound, so every later cap check uses the configured
        // limit instead of the default.
        maxPreferences = AppConfig.preferenceMaxCount;
        bindViews();
        // Each button is registered through trackViewClick with a text label and its handler. Only
        // the preview and improve-toggle buttons use a plain listener.
        trackViewClick(editBioButton, "Edit my bio", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (profile != null) {
                    MyAdvantageActivity.launchForResult(MyOnlineResumeActivity.this, true,
                            profile.getAdvantage(), REQUEST_EDIT_BIO);
                }
            }
        });
        trackViewClick(nameLayout,"edit profile", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyOnlineResumeActivity.this, JobSeekerEditProfileActivity.class);
                startActivityForResult(intent, REQUEST_UPLOAD_RESUME);
            }
        });
        trackViewClick(addPreferenceButton, "add preference", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(MyOnlineResumeActivity.this, CreateJobPreferenceActivity.class);
                // Tells the creation screen it is adding a new preference and how many already
                // exist.
                intent.putExtra("type", "add");
                intent.putExtra("preferenceSize", preferenceCount);
                startActivityForResult(intent, REQUEST_ADD_PREFERENCE);
            }
        });
        trackViewClick(addExperienceButton, "add experience", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On success the result comes back as REQUEST_ADD_EXPERIENCE, which reloads only
                // the experience list and the completeness data.
                EditExperienceActivity.start(MyOnlineResumeActivity.this, false,
                        1, null, REQUEST_ADD_EXPERIENCE);
            }
        });
        trackViewClick(addEducationButton, "add education", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditEducationActivity.launchFromActivity(MyOnlineResumeActivity.this,
                        REQUEST_ADD_EDUCATION);
            }
        });
        trackViewClick(editSkillsButton, "edit skill tags", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The notice flag is saved and the red dot hidden before the null check, so
                // tapping clears the dot even while the profile is still loading.
                PreferenceStore.setSkillTagNoticed(true);
                skillRedDot.setVisibility(View.GONE);
                if (profile != null) {
                    // Passes the current tags. The edited array comes back as the
                    // "EDIT_TAGS_RESULT" extra under REQUEST_EDIT_TAG.
                    EditSkillActivity.launch(MyOnlineResumeActivity.this, "",
                            getString(R.string.my_skill), profile.getSkillTags(), 10,
                            false, false, REQUEST_EDIT_TAG);
                }
            }
        });
        trackViewClick(editUrlButton, "edit url", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (profile != null) {
                    EditUrlActivity.launch(MyOnlineResumeActivity.this,
                            profile.getNewHomepage(), 0, false,
                            REQUEST_EDIT_HOMEPAGE);
                }
            }
        });
        trackViewClick(backButton, "back", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Preview uses a plain listener because onPreviewClick records its own event with extra
        // parameters.
        previewButton.setOnClickListener(this::onPreviewClick);
        trackViewClick(tryAgainButton, "try again", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry reissues both initial requests. loadMyProfile checks connectivity again
                // and switches between the content, error and offline layouts.
                loadMyProfile();
                loadFullProfile();
            }
        });
        trackViewClick(refreshButton, "refresh", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMyProfile();
                loadFullProfile();
            }
        });
        showNeedImprovedButton.setOnClickListener(this::onNeedImprovedToggle);
    }

    /**
     * Fetches the profile completeness data and rebuilds the improvement panel. On an API error it
     * only releases its pending count, so the panel keeps whatever it showed before.
     */
    private void loadFullProfile() {
        beginRequest();
        ApiClient.getInstance().getApiService().getProfileFull().compose(ApiRequests.applySchedulers()).subscribe(new ApiErrorObserver<ProfileFullBean>() {
            @Override
            protected void onApiError(ApiException e) {
                onRequestFinished();
            }

            @Override
            public void onNext(ProfileFullBean fullBean) {
                // Releases the pending count before touching any views, so the counter is balanced
                // whichever branch runs below.
                onRequestFinished();
                // Zero items to improve means the profile is complete: the toggle and list are
                // hidden and the score is forced to 100.
                if (fullBean.getImproveCount() == 0) {
                    showNeedImprovedButton.setVisibility(View.GONE);
                    needImprovedNumText.setText(getString(R.string.profile_is_perfect));
                    improveRecycler.setVisibility(View.GONE);
                    improveProgressBar.setScore(100);
                } else {
                    showNeedImprovedButton.setVisibility(View.VISIBLE);
                    // Chooses the singular string for exactly one item and the plural string
                    // otherwise, passing the count as the format argument, for example 3 gives the
                    // plural text with 3.
                    needImprovedNumText.setText(getString(fullBean.getImproveCount() == 1 ?
                            R.string.profile_item_to_be_improved :
                            R.string.profile_items_to_be_improved, fullBean.getImproveCount()));
                    try {
                        if (!TextUtils.isEmpty(fullBean.getProfileCompletionRate())) {
                            // The rate is parsed as a percentage in the default locale, for
                            // example "85%" parses to 0.85 and sets a score of 85. An empty rate
                            // skips the update, and a ParseException leaves the previous score in
                            // place.
                            double percent = NumberFormat.getPercentInstance().parse(fullBean.getProfileCompletionRate()).doubleValue();
                            improveProgressBar.setScore((int) (percent * 100));
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // A new adapter is built for each response, so earlier rows are never merged
                    // with new ones.
                    ProfileFullAdapter profileFullAdapter = new ProfileFullAdapter(fullBean.getProfileCompletion(),
                            MyOnlineResumeActivity.this, fullBean.getExperienceId(),
                            fullBean.getJobContent());
                    improveRecycler.setNestedScrollingEnabled(false);
                    improveRecycler.setLayoutManager(new LinearLayoutManager(MyOnlineResumeActivity.this));
                    improveRecycler.setAdapter(profileFullAdapter);
                }

            }
        });
    }

    /**
     * Reloads only the job preferences after one is added or deleted. onNext writes into profile,
     * so it relies on a profile having already loaded.
     */
    private void loadPreferences() {
        beginRequest();
        ApiClient.getInstance().getApiService().getJobPreferences().compose(ApiRequests.applySchedulers()).subscribe(new ApiErrorObserver<List<JobPreferenceBean>>() {
            @Override
            protected void onApiError(ApiException e) {
                onRequestFinished();
            }

            @Override
            public void onNext(List<JobPreferenceBean> jobPreferenceBeans) {
                onRequestFinished();
                // Keeps the held profile in sync so the preview and later editors see the new
                // list, then updates the count, the add button and the adapter.
                profile.setPreferences(jobPreferenceBeans);
                refreshPreferences(jobPreferenceBeans);
            }
        });
    }

    /**
     * Reloads only the education list after an add, storing the result in both profile and the
     * adapter.
     */
    private void loadEducations() {
        beginRequest();
        ApiClient.getInstance().getApiService().getEducations().compose(ApiRequests.applySchedulers()).subscribe(
                new ApiErrorObserver<List<EducationBean>>() {
                    @Override
                    protected void onApiError(ApiException e) {
                        onRequestFinished();
                    }

                    @Override
                    public void onNext(List<EducationBean> educationBeans) {
                        onRequestFinished();
                        profile.setEducations(educationBeans);
                        educationAdapter.setData(educationBeans);
                    }
                }
        );
    }

    /**
     * Reloads only the experience list, used for both REQUEST_ADD_EXPERIENCE and
     * REQUEST_UPLOAD_PROFILE results.
     */
    private void loadExperiences() {
        beginRequest();
        ApiClient.getInstance().getApiService().getExperiences().compose(ApiRequests.applySchedulers()).subscribe(new ApiErrorObserver<List<ExperienceBean>>() {
            @Override
            protected void onApiError(ApiException e) {
                onRequestFinished();
            }

            @Override
            public void onNext(List<ExperienceBean> experienceBeans) {
                onRequestFinished();
                profile.setExperiences(experienceBeans);
                experienceAdapter.setData(experienceBeans);
            }
        });
    }

    /**
     * Fetches the full candidate profile and fills every section. When the device is offline it
     * sends no request and shows only the network-lost layout.
     */
    private void loadMyProfile() {
        if (NetworkConnectivity.getInstance(this).checkConnectivity()) {
            beginRequest();
            ApiClient.getInstance().getApiService().getMyCandidateProfile().compose(ApiRequests.applySchedulers()).subscribe(new ApiErrorObserver<MyCandidateProfileBean>() {
                @Override
                protected void onApiError(ApiException e) {
                    // A failed profile load hides the resume, the preview button and the tips,
                    // shows the error layout and shows a toast that includes the exception text.
                    onRequestFinished();
                    resumeScrollView.setVisibility(View.GONE);
                    previewButton.setVisibility(View.GONE);
                    tipsLayout.setVisibility(View.GONE);
                    networkErrorLayout.setVisibility(View.VISIBLE);
                    networkLostLayout.setVisibility(View.GONE);
                    ToastUtils.showToastMessage("Error: getMyProfile ::: " + e + "  Please Try again.");
                }

                @Override
                public void onNext(MyCandidateProfileBean bean) {
                    onRequestFinished();
                    // Stored before any view is updated so the click handlers can use it right
                    // away.
                    profile = bean;
                    nameText.setText(bean.getName());
                    // With no avatar URL, Glide is not called and the view keeps its current
                    // image. The default drawable covers both loading and failure.
                    if (!TextUtils.isEmpty(bean.getAvatar())) {
                        RequestOptions options = new RequestOptions()
                                .centerCrop()
                                .placeholder(R.drawable.ic_avatar_default)
                                .error(R.drawable.ic_avatar_default);
                        // Loads through the application context, so the request is tied to the
                        // application rather than to this activity.
                        Glide.with(MyOnlineResumeActivity.this.getApplicationContext())
                                .load(bean.getAvatar())
                                .apply(options)
                                .into(avatarView);
                    }

                    StringBuilder sb = new StringBuilder();
                    if (!TextUtils.isEmpty(bean.getIdentityShow())) {
                        sb.append(bean.getIdentityShow());
                    }
                    // The separators are always appended, for example identity "Fresher", age 25
                    // and degree "Bachelor" give "Fresher · 25 years old · Bachelor". An empty
                    // identity makes the line start with " · ".
                    sb.append(" · ")
                            .append(bean.getAge() + " years old")
                            .append(" · ")
                            .append(bean.getDegree());
                    userInfoText.setText(sb.toString());
                    bioText.setText(bean.getAdvantage());

                    genderIcon.setVisibility(View.VISIBLE);
                    // Gender is matched ignoring case. Any other value clears the drawable but
                    // leaves the icon view visible.
                    if (bean.getGender().equalsIgnoreCase("male")) {
                        genderIcon.setImageResource(R.drawable.ic_male_circle);
                    } else if (bean.getGender().equalsIgnoreCase("female")) {
                        genderIcon.setImageResource(R.drawable.ic_female_circle);
                    } else {
                        genderIcon.setImageDrawable(null);
                    }

                    // A null homepage list leaves the adapter and the button unchanged. With a cap
                    // of 3, three or more links hide the add button and fewer show it.
                    if (bean.getNewHomepage() != null) {
                        homepageAdapter.setNewData(bean.getNewHomepage());
                        if (bean.getNewHomepage().size() >= maxPreferences) {
                            editUrlButton.setVisibility(View.GONE);
                        } else {
                            editUrlButton.setVisibility(View.VISIBLE);
                        }
                    }

                    refreshPreferences(bean.getPreferences());

                    experienceAdapter.setData(bean.getExperiences());
                    educationAdapter.setData(bean.getEducations());
                    // When tags are present they are shown with the edit icon and the red dot
                    // hidden. When there are none the add icon and note appear, and the red dot
                    // shows only if the user has not yet opened the skill editor.
                    if (bean.getSkillTags() != null && bean.getSkillTags().length > 0) {
                        editSkillsButton.setImageResource(R.drawable.ic_edit_black);
                        skillsLayout.setTags(bean.getSkillTags());
                        skillsLayout.setVisibility(View.VISIBLE);
                        skillNoteText.setVisibility(View.GONE);
                        skillRedDot.setVisibility(View.GONE);
                    } else {
                        editSkillsButton.setImageResource(R.drawable.ic_add_circle);
                        skillsLayout.setVisibility(View.GONE);
                        skillNoteText.setVisibility(View.VISIBLE);
                        if (!PreferenceStore.isSkillTagNoticed()) {
                            skillRedDot.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
            // These lines run right after subscribing, before any response arrives, so the content
            // shows at once. The error callback hides it again if the request fails.
            resumeScrollView.setVisibility(View.VISIBLE);
            previewButton.setVisibility(View.VISIBLE);
            tipsLayout.setVisibility(View.VISIBLE);
            networkErrorLayout.setVisibility(View.GONE);
            networkLostLayout.setVisibility(View.GONE);
        } else {
            resumeScrollView.setVisibility(View.GONE);
            previewButton.setVisibility(View.GONE);
            tipsLayout.setVisibility(View.GONE);
            networkErrorLayout.setVisibility(View.GONE);
            networkLostLayout.setVisibility(View.VISIBLE);
        }

    }

    // Hides the loading indicator once the last pending request has finished.
    private void onRequestFinished() {
        if (pendingRequests.decrementAndGet() == 0) {
            dismissLoading();
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the picture selector's cache directory, which the avatar preview may have filled,
        // before the activity is torn down.
        PictureFileUtils.deleteAllCacheDirFile(this);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results patch local data or refetch sections. A cancelled editor changes
        // nothing in this switch.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_UPLOAD_RESUME:
                    loadMyProfile();
                    loadFullProfile();
                    break;
                case REQUEST_EDIT_BIO:
                    // The new bio is applied locally from "BIO_RESULT" with no profile refetch.
                    // Only the completeness data is reloaded.
                    profile.setAdvantage(data.getStringExtra("BIO_RESULT"));
                    bioText.setText(profile.getAdvantage());
                    loadFullProfile();
                    break;
                case REQUEST_REFRESH_PROFILE:
                    loadMyProfile();
                    loadFullProfile();
                    break;
                // Adding and deleting a preference both fall through to the same reload.
                case REQUEST_ADD_PREFERENCE:
                case REQUEST_DELETE_PREFERENCE:
                    loadPreferences();
                    loadFullProfile();
                    break;
                case REQUEST_ADD_EXPERIENCE:
                case REQUEST_UPLOAD_PROFILE:
                    loadExperiences();
                    loadFullProfile();
                    break;
                case REQUEST_ADD_EDUCATION:
                    loadEducations();
                    loadFullProfile();
                    break;
                case REQUEST_EDIT_HOMEPAGE:
                    // Replaces the homepage list with the editor's "CONTENT_RESULT" and repeats
                    // the cap check from loadMyProfile, for example reaching 3 links with a cap of
                    // 3 hides the add button.
                    profile.setNewHomepage(data.getStringArrayListExtra("CONTENT_RESULT"));
                    homepageAdapter.setNewData(profile.getNewHomepage());
                    if (profile.getNewHomepage().size() >= maxPreferences) {
                        editUrlButton.setVisibility(View.GONE);
                    } else {
                        editUrlButton.setVisibility(View.VISIBLE);
                    }
                    loadFullProfile();
                    break;
                case REQUEST_EDIT_TAG:
                    // Stores the returned tags, which may be null, and switches between the tag
                    // view and the empty note. The red dot is left as it is.
                    String[] tags = data.getStringArrayExtra("EDIT_TAGS_RESULT");
                    profile.setSkillTags(tags);
                    if (tags != null && tags.length > 0) {
                        skillsLayout.setTags(tags);
                        skillsLayout.setVisibility(View.VISIBLE);
                        skillNoteText.setVisibility(View.GONE);
                        editSkillsButton.setImageResource(R.drawable.ic_edit_black);
                    } else {
                        skillsLayout.setVisibility(View.GONE);
                        skillNoteText.setVisibility(View.VISIBLE);
                        editSkillsButton.setImageResource(R.drawable.ic_add_circle);
                    }
                    loadFullProfile();
                    break;
                default:
                    break;
            }
        }
        // This second switch runs for every result code, including cancellation, so these two
        // codes always trigger a refresh.
        switch (requestCode) {
            case REQUEST_DELETE_EDUCATION:
                loadFullProfile();
                break;
            case REQUEST_EDIT_PREFERENCE:
                loadMyProfile();
                loadFullProfile();
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing until a profile has loaded. Otherwise it logs a profile-viewed event and opens
     * the preview screen with the current profile.
     */
    private void onPreviewClick(View v) {
        if (profile != null) {
            // The map is filled in an initializer block with the candidate role id and the
            // session's preference key.
            HashMap<String, String> map = new HashMap<String, String>() {
                {
                    put("candidate_id", AppController.jobseekerRoleId);
                    put("preference_id", UserSessionManager.getJsPreferenceKey());
                }
            };
            EventRecorder.logUserEvent("caProfilePageViewed", map);

            PreviewOnlineResumeActivity.Launcher.start(MyOnlineResumeActivity.this, profile);
        }
    }

    /**
     * Tag 0 expands the improvement list and tag 1 collapses it, updating the selected state to
     * match. Any other tag value leaves everything unchanged.
     */
    private void onNeedImprovedToggle(View v) {
        if ((int)showNeedImprovedButton.getTag() == 0) {
            showNeedImprovedButton.setTag(1);
            improveRecycler.setVisibility(View.VISIBLE);
            showNeedImprovedButton.setSelected(true);
        } else if ((int)showNeedImprovedButton.getTag() == 1) {
            showNeedImprovedButton.setTag(0);
            improveRecycler.setVisibility(View.GONE);
            showNeedImprovedButton.setSelected(false);
        }
    }

    /**
     * Expects a non-null list because it calls size(). With a cap of 3, two preferences keep the
     * add button visible and three hide it.
     */
    private void refreshPreferences(List<JobPreferenceBean> preferences) {
        preferenceCount = preferences.size();
        addPreferenceButton.setVisibility(preferenceCount >= maxPreferences ? View.GONE : View.VISIBLE);
        jobPreferenceAdapter.setData(preferences);
    }

    // Shows the loading indicator when the first of several concurrent requests starts.
    private void beginRequest() {
        // Shows the indicator only when the count goes from 0 to 1. For example, initData's first
        // call shows it and the second call only raises the count to 2.
        if (pendingRequests.get() == 0) {
            showLoading();
        }
        pendingRequests.incrementAndGet();
    }
}
