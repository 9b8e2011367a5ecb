/*
 * Shows one company's profile and, outside preview mode, a paged list of its open jobs in a bottom
 * sheet. start() puts the company ID and preview flag into the intent. initViews() reads them and
 * attaches a CompanyPresenter. initListeners() binds the views and reads preview, so it depends on
 * initViews() having run first. initData() asks the presenter for the company and for the first
 * job page, and the presenter answers through showCompanyDetail() and showJobList(). When the job
 * list stops scrolling, the visible job IDs are collected, checked against IDs already reported,
 * limited to one report per second and logged as a user event.
 */
package in.obtelin.jobseeker.activity.details;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ctetin.expandabletextviewlibrary.ExpandableTextView;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.gyf.immersionbar.ImmersionBar;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.utils.PictureFileUtils;
import com.google.gson.JsonArray;

import in.obtelin.data.contract.CompanyDetailView;

import in.obtelin.R;
import in.obtelin.app.AppController;
import in.obtelin.app.ObtelinWebViewActivity;
import in.obtelin.common.mvp.BaseMvpActivity;
import in.obtelin.jobseeker.adapter.CompanyAlbumsAdapter;
import in.obtelin.jobseeker.adapter.CompanyOpeningJobsAdapter;
import in.obtelin.jobseeker.adapter.PremiumTagAdapter;
import in.obtelin.jobseeker.bean.JobsBean;
import in.obtelin.recruiter.bean.CompanyDetailBean;
import in.obtelin.utils.EventRecorder;
import in.obtelin.utils.ShareUtils;
import in.obtelin.utils.ToastUtils;
import in.obtelin.utils.LogUtils;
import in.obtelin.utils.GoogleMapsHelper;
import app.common.screen.DensityUtils;
import in.obtelin.utils.PictureSelectorHelper;

import in.obtelin.feature.presenter.CompanyPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import com.lxj.xpopup.XPopup;

import com.lxj.xpopup.interfaces.OnSelectListener;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;

public class CompanyDetailsActivity extends BaseMvpActivity<CompanyPresenter> implements CompanyDetailView {

    /**
     * Read from the "COMPANY_ID" extra and passed unchanged to every presenter load call.
     */
    private String companyId;
    /**
     * When true, no jobs are loaded, the navigation button and jobs sheet are hidden, and the
     * share button is shown.
     */
    private boolean preview = false;

    private CoordinatorLayout coordinatorLayout;
    private NestedScrollView scrollView;
    private TextView nameText;
    private TextView descText;
    private ImageView logoImage;
    private Button navigationButton;
    private ExpandableTextView profileText;
    private TextView addressText;
    private LinearLayout albumLayout;
    private RecyclerView albumList;
    private CompanyAlbumsAdapter albumsAdapter;
    private TextView fullNameText;
    private TextView foundedText;
    private TextView websiteText;
    private TextView totalJobsText;
    private ImageView faviconImage;
    private ImageView verifiedImage;
    private ImageButton backButton;
    private LinearLayout jobsSheetLayout;
    /**
     * Stays null in preview mode because it is only created in the non-preview branch of
     * initListeners(), hence the null check in onBackPressed().
     */
    private BottomSheetBehavior bottomSheet;
    /**
     * Built on the first album tap from the adapter's data at that moment, then reused for later
     * taps.
     */
    private ArrayList<LocalMedia> previewMedia;
    private RecyclerView jobsList;
    private CompanyOpeningJobsAdapter jobsAdapter;
    private CompanyDetailBean company;
    private View toolbar;
    /**
     * Adapter positions of the visible job range; if the layout manager is not a
     * LinearLayoutManager, the values from the previous call remain.
     */
    private int firstVisibleJob;
    private int lastVisibleJob;
    private RecyclerView premiumTagList;
    /**
     * Wall-clock milliseconds of the last event that was actually sent; used for the one-second
     * limit in reportJobEvent().
     */
    private long lastReportTime;
    private View shareButton;

    /**
     * Page size for job loads; a response shorter than this marks the end of the list.
     */
    private final int pageSize = 10;
    /**
     * Next page to request; starts at 1 and is incremented after every successful response.
     */
    private int page = 1;

    private PremiumTagAdapter premiumTagAdapter;
    private List<String> labels = new ArrayList<>();

    /**
     * Job IDs already sent in a view event; cleared whenever page 1 is reloaded so its rows can be
     * reported again.
     */
    private ArrayList<String> reportedJobIds = new ArrayList<>();

    private RequestOptions logoOptions;

    /**
     * Builds the logo options once: center crop, then rounded corners (radius 7, margin 0), with
     * the default company logo for both placeholder and error.
     */
    public CompanyDetailsActivity() {
        RequestOptions baseOptions = new RequestOptions().centerCrop();
        logoOptions = baseOptions.transform(new CenterCrop(), new RoundedCornersTransformation(7, 0))
                .placeholder(R.drawable.company_normal_logo)
                .error(R.drawable.company_normal_logo);
    }

    /**
     * Reads the visible range from the layout manager and maps it to child views starting at child
     * index 0. For example, first=2 and last=5 visits children 0 to 3. Each child's tag is cast to
     * a JobListBean, and children whose tag is null are skipped.
     */
    private void collectVisibleJobs() {
        RecyclerView.LayoutManager manager = jobsList.getLayoutManager();
        if (manager instanceof LinearLayoutManager) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) manager;
            firstVisibleJob = layoutManager.findFirstVisibleItemPosition();
            lastVisibleJob = layoutManager.findLastVisibleItemPosition();
        }

        // Either position is negative when nothing is visible, such as an empty list, so there is
        // nothing to report.
        if (lastVisibleJob < 0 || firstVisibleJob < 0) return;

        ArrayList<String> jobIds = new ArrayList<>();
        for (int i = 0 ; i <= (lastVisibleJob - firstVisibleJob) ; i++) {
            JobsBean.JobListBean jobBean = (JobsBean.JobListBean) jobsList.getChildAt(i).getTag();
            if (jobBean != null) jobIds.add(jobBean.getId());
        }

        reportJobEvent("candidateCompanyJobViewed", jobIds);
    }

    /**
     * Entry point for other screens; the extras set here are read back in initViews().
     */
    public static void start(Context context, String companyId, boolean preview) {
        Intent intent = new Intent(context, CompanyDetailsActivity.class);
        intent.putExtra("COMPANY_ID", companyId);
        intent.putExtra("PREVIEW", preview);
        context.startActivity(intent);
    }

    /**
     * Marks the toolbar as the title bar and sets bar alpha to 0. The toolbar and navigation bar
     * transform toward colorPrimary.
     */
    @Override
    protected void setupStatusBar() {
        ImmersionBar.with(this)
                .titleBar(toolbar)
                .addViewSupportTransformColor(toolbar, R.color.colorPrimary)
                .navigationBarColorTransform(R.color.colorPrimary)
                .barAlpha(0)
                .init();
    }

    /**
     * Presenter callback that fills every profile field. Each missing value falls back to a
     * placeholder text, and each optional section is hidden when empty.
     */
    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void showCompanyDetail(CompanyDetailBean bean) {
        // Kept so the navigation popup can read the first location's coordinates; it stays null
        // until this callback runs.
        company = bean;
        Glide.with(AppController.appContext)
                .load(bean.getLogo())
                .apply(logoOptions)
                .into(logoImage);

        RequestOptions faviconOptions = new RequestOptions().centerCrop()
                .placeholder(R.drawable.ic_my_homepage_green)
                .error(R.drawable.ic_my_homepage_green);

        // Tags are shown only for a non-empty list, and the adapter is given the bean's list.
        if (bean.getLabelList() != null && bean.getLabelList().size() > 0) {
            labels = bean.getLabelList();
            premiumTagAdapter.setList(labels);
            premiumTagAdapter.notifyDataSetChanged();
            premiumTagList.setVisibility(View.VISIBLE);
        } else {
            premiumTagList.setVisibility(View.GONE);
        }

        if(TextUtils.isEmpty(bean.getHomepage())){
            faviconImage.setVisibility(View.GONE);
            websiteText.setText("Confidential Info");
            websiteText.setTextColor(ContextCompat.getColor(this, R.color.white));
        }else {
            faviconImage.setVisibility(View.VISIBLE);
            Glide.with(AppController.appContext)
                    .load("https://api.faviconkit.com/" + "?size=64&url=" + bean.getHomepage().replaceAll("\\s*", ""))
                    .apply(faviconOptions)
                    .into(faviconImage);
            websiteText.setText(bean.getHomepage().replaceAll("\\s*", ""));
            websiteText.setTextColor(ContextCompat.getColor(this, R.color.color_primary1));
            websiteText.setOnClickListener(v -> openHomepage(bean, v));
        }
        // The badge shows only when getVerified() returns 2; any other value hides it.
        if(bean.getVerified() == 2){
            verifiedImage.setVisibility(View.VISIBLE);
        }else {
            verifiedImage.setVisibility(View.GONE);
        }
        nameText.setText(bean.getSimpleName());

        // Joins financing, strength and industry with " ⋅ ", replacing only null parts with the
        // placeholder. For example, null, "50-100", "IT" gives "Confidential Info ⋅ 50-100 ⋅ IT".
        // An empty string is appended as-is.
        StringBuilder descBuilder = new StringBuilder();
        if(bean.getFinancing() == null){
            descBuilder.append("Confidential Info");
        }else {
            descBuilder.append(bean.getFinancing());
        }
        descBuilder.append(" ⋅ ");
        if(bean.getStrength() == null){
            descBuilder.append("Confidential Info");
        }else {
            descBuilder.append(bean.getStrength());
        }
        descBuilder.append(" ⋅ ");

        if(bean.getIndustry() == null){
            descBuilder.append("Confidential Info");
        }else {
            descBuilder.append(bean.getIndustry());
        }
        descText.setText(descBuilder.toString());

        if(bean.getDescription() == null){
            profileText.setContent("Recruiter is yet to fill this information");
        }else {
            profileText.setContent(bean.getDescription());
        }

        // Only the first location is used. Address takes priority, then name, then city, and the
        // city is appended after ", " when address or name was used. For example, an empty
        // address, name "Tower A" and city "Pune" give "Tower A, Pune".
        if(bean.getLocation() != null && bean.getLocation().size() > 0){
            StringBuilder addressBuilder= new StringBuilder();
            if(!TextUtils.isEmpty(bean.getLocation().get(0).getAddress())){
                addressBuilder.append(bean.getLocation().get(0).getAddress());
                if(!TextUtils.isEmpty(bean.getLocation().get(0).getCity())) {
                    addressBuilder.append(", ");
                    addressBuilder.append(bean.getLocation().get(0).getCity());
                }
            }
            else if (!TextUtils.isEmpty(bean.getLocation().get(0).getName())) {
                addressBuilder.append(bean.getLocation().get(0).getName());
                if(!TextUtils.isEmpty(bean.getLocation().get(0).getCity())) {
                    addressBuilder.append(", ");
                    addressBuilder.append(bean.getLocation().get(0).getCity());
                }
            } else if (!TextUtils.isEmpty(bean.getLocation().get(0).getCity())) {
                addressBuilder.append(bean.getLocation().get(0).getCity());
            }

            // All three fields can be empty, leaving the builder empty, so the same placeholder as
            // the no-location case is used.
            if(!TextUtils.isEmpty(addressBuilder.toString())) {
                addressText.setText(addressBuilder.toString());
            }else{
                addressText.setText("Recruiter is yet to fill this information");
            }
        }else {
            addressText.setText("Recruiter is yet to fill this information");
        }

        if(bean.getAlbum()!=null && bean.getAlbum().size()>0){
            albumLayout.setVisibility(View.VISIBLE);
            albumsAdapter.setList(bean.getAlbum());
        }else {
            albumLayout.setVisibility(View.GONE);
        }

        // Full name and start year use isEmpty(), so empty strings also fall back to the
        // placeholder, unlike the null-only checks above.
        if(TextUtils.isEmpty(bean.getFullName())){
            fullNameText.setText("Confidential Info");
        }else {
            fullNameText.setText(bean.getFullName());
        }

        if(TextUtils.isEmpty(bean.getStartYear())){
            foundedText.setText("Confidential Info");
        }else {
            foundedText.setText(bean.getStartYear());
        }
    }

    /**
     * Sends one event holding only IDs not already reported. A call is dropped whole when the list
     * is null or empty, or when it comes within 1000 ms of the last sent event; dropped IDs are
     * not recorded, so a later call can still send them. For example, with {a} already reported,
     * [a, b] sends ["b"].
     */
    public void reportJobEvent(String eventName, ArrayList<String> jobIds) {
        if (jobIds == null || jobIds.size() <= 0 || (System.currentTimeMillis() - lastReportTime) <= 1000) return;

        JsonArray eid = new JsonArray();
        for (String jobId : jobIds) {
            if (reportedJobIds.contains(jobId)) continue;
            // The ID is recorded before the event is sent, so it is never sent twice in the same
            // page-1 session.
            reportedJobIds.add(jobId);
            eid.add(jobId);
        }

        if (eid.size() > 0) {
            Map<String, String> params = new HashMap<>();
            // The IDs go as a single JSON array string such as ["b"] under the "eid" key.
            params.put("eid", eid.toString());
            EventRecorder.logUserEvent(eventName, params);

            LogUtils.logInfoArgs("CompanyDetailsActivity", eventName + " : " + eid.toString());
            // Updated only after a real send, so a call with only repeated IDs does not restart
            // the one-second window.
            lastReportTime = System.currentTimeMillis();
        } else {
            LogUtils.logInfoArgs("CompanyDetailsActivity", eventName + " : repeat id");
        }
    }

    /**
     * Presenter callback for one job page. Page 1 replaces the list and schedules a fresh
     * visibility report; later pages append. A page shorter than pageSize ends loading, so 7 items
     * calls loadMoreEnd() and 10 items allows another load.
     */
    @Override
    public void showJobList(JobsBean bean) {
        totalJobsText.setText(String.valueOf(bean.getTotalCount()));
        if(page == 1) {
            jobsAdapter.setList(bean.getJobList());
            resetReportedJobs(bean);
        } else {
            jobsAdapter.addData(bean.getJobList());
        }
        if(bean.getJobList().size() < pageSize){
            jobsAdapter.getLoadMoreModule().loadMoreEnd();
        }else {
            jobsAdapter.getLoadMoreModule().loadMoreComplete();
        }
        // Runs after page 1 as well, so the first load-more call requests page 2.
        page++;
    }

    /**
     * Back first collapses an expanded jobs sheet and only leaves the screen otherwise.
     */
    @Override
    public void onBackPressed() {
        if(bottomSheet!=null && bottomSheet.getState()== BottomSheetBehavior.STATE_EXPANDED){
            bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the picture selector's cache directories that album previews may have filled.
        PictureFileUtils.deleteAllCacheDirFile(this);
        super.onDestroy();
    }

    @Override
    protected void initData() {
        // Jobs are requested only outside preview mode, starting from page, which is still 1 here.
        presenter.loadCompany(companyId);
        if(!preview) {
            presenter.loadJobs(companyId, 1, page, pageSize);
        }
    }

    /**
     * Binds the views as well as listeners. Everything for the jobs list, bottom sheet and
     * navigation is set up only outside preview mode.
     */
    @Override
    protected void initListeners() {
        premiumTagList = findViewById(R.id.rv_premium);
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(this);
        flexboxLayoutManager.setAlignItems(AlignItems.CENTER);

        // The adapter starts with the initial empty labels list; showCompanyDetail() later passes
        // it the bean's list.
        premiumTagAdapter = new PremiumTagAdapter(R.layout.item_premium_tag, labels);

        premiumTagList.setLayoutManager(flexboxLayoutManager);
        premiumTagList.setAdapter(premiumTagAdapter);

        shareButton = findViewById(R.id.ib_share);
        findViewById(R.id.ib_share).setOnClickListener(v -> shareCompany(v));
        if (preview) {
            shareButton.setVisibility(View.VISIBLE);
        } else {
            shareButton.setVisibility(View.GONE);
        }

        jobsSheetLayout = findViewById(R.id.ll_company_opening_jobs);
        coordinatorLayout = findViewById(R.id.coordinator_ll);
        toolbar = findViewById(R.id.toolbar);

        backButton = findViewById(R.id.ib_back);
        // Click goes through trackViewClick with the label "back" before finishing the screen.
        trackViewClick(backButton, "back", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        scrollView = findViewById(R.id.nested_scroll_view);
        nameText = findViewById(R.id.tv_company_name);
        descText = findViewById(R.id.tv_company_desc);
        logoImage = findViewById(R.id.iv_company_logo);
        verifiedImage = findViewById(R.id.iv_company_verified);
        navigationButton = findViewById(R.id.btn_navigation);
        // The popup has a single "Google Map" choice. If the Maps package is installed and the
        // company has a location, navigation starts at the first location's latitude and
        // longitude. If the company has not loaded yet, nothing happens. Without Maps, a toast is
        // shown and the store listing is opened through a market URI.
        trackViewClick(navigationButton, navigationButton.getText().toString(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new XPopup.Builder(CompanyDetailsActivity.this)
                        .asBottomList("Select an App", new String[]{"Google Map"},
                                new OnSelectListener() {
                                    @Override
                                    public void onSelect(int position, String item) {
                                        if (GoogleMapsHelper.isAppInstalled(CompanyDetailsActivity.this, "com.google.android.apps.maps")) {
                                            //跳转到该app
                                            if (company != null && company.getLocation() != null && company.getLocation().size() > 0) {
                                                GoogleMapsHelper.openGoogleMapsNavigation(CompanyDetailsActivity.this,
                                                        String.valueOf(company.getLocation().get(0).getLatitude()),
                                                        String.valueOf(company.getLocation().get(0).getLongitude()));
                                            }
                                        } else {
                                            ToastUtils.showCenterToast("Please install google map first");
                                            Uri uri = Uri.parse("market://details?id=com.google.android.apps.maps");
                                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                            startActivity(intent);
                                        }
                                    }
                                })
                        .show();
            }
        });
        profileText = findViewById(R.id.etv_company_profile);
        addressText = findViewById(R.id.tv_company_detail_address);
        albumLayout = findViewById(R.id.ll_company_album);
        albumList = findViewById(R.id.rv_company_album);
        albumList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        // The last argument is a 6 dp spacing converted to pixels for the album items.
        albumsAdapter = new CompanyAlbumsAdapter(R.layout.list_item_company_album, new ArrayList<>(), DensityUtils.dpToPx(this, 6.0F));

        albumsAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // The list is built once from the album paths in adapter order, so the tapped
                // position is also the start index in the preview.
                if (previewMedia == null) {
                    previewMedia = new ArrayList<>();
                    for (int i = 0; i < albumsAdapter.getData().size(); i++) {
                        CompanyDetailBean.AlbumDTO albumBean = albumsAdapter.getData().get(i);
                        LocalMedia localMedia = new LocalMedia();
                        localMedia.setPath(albumBean.getPath());
                        previewMedia.add(localMedia);
                    }
                }

                trackCustomEvent("preview picture_" + position);
                PictureSelectorHelper.previewImages(CompanyDetailsActivity.this, position, previewMedia);
            }
        });

        albumList.setAdapter(albumsAdapter);
        fullNameText = findViewById(R.id.tv_value_company_full_name);
        foundedText = findViewById(R.id.tv_value_company_founded);
        websiteText = findViewById(R.id.tv_value_company_official_website);
        websiteText.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        faviconImage = findViewById(R.id.iv_company_website);

        if (!preview) {
            navigationButton.setVisibility(View.VISIBLE);

            totalJobsText = findViewById(R.id.tv_total_opening_jobs_no);
            jobsList = findViewById(R.id.rv_opening_jobs);
            jobsList.setLayoutManager(new LinearLayoutManager(this));
            jobsAdapter = new CompanyOpeningJobsAdapter(R.layout.list_item_company_opening_jobs, new ArrayList<>());
            // The empty-state view doubles as a retry: tapping it resets page to 1 and reloads,
            // which takes the page-1 path in showJobList().
            View openingView = this.getLayoutInflater().inflate(R.layout.view_list_empty, jobsList, false);
            ImageView imageView = openingView.findViewById(R.id.iv_image);
            TextView textView = openingView.findViewById(R.id.tv_text);
            imageView.setImageDrawable(ContextCompat.getDrawable(AppController.getGlobalContext(), R.drawable.ic_no_jobs));
            textView.setText(R.string.no_job_opening);
            openingView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    trackCustomEvent("noJobsView clicked");
                    page = 1;
                    presenter.loadJobs(companyId, 1, page, pageSize);
                }
            });
            jobsAdapter.setEmptyView(openingView);
            // Load-more requests the current page value, which showJobList() has already advanced
            // past the last page received.
            jobsAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    presenter.loadJobs(companyId, 1, page, pageSize);
                }
            });
            jobsAdapter.getLoadMoreModule().setAutoLoadMore(true);
            jobsAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                    trackCustomEvent("click opening job_" + position);
                    // Opens the tapped job by ID and passes an origin label for event tracking.
                    CandidateJobDetailActivity.launchByJobId(jobsAdapter.getData().get(position).getId(), null, "candidateCompanyJobViewedOrigin");
                }
            });

            jobsList.setAdapter(jobsAdapter);
            jobsList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // Visibility is collected only when scrolling settles, not on every scroll
                    // frame.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        collectVisibleJobs();
                    }
                }

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                }
            });

            // The sheet peeks at 136 dp and can be hidden fully, which the page scroll listener
            // below relies on.
            bottomSheet = BottomSheetBehavior.from(jobsSheetLayout);
            bottomSheet.setPeekHeight(DensityUtils.dpToPx(this, 136.0F));
            bottomSheet.setHideable(true);

            // Scrolling the page down hides the sheet, and scrolling up brings it back collapsed.
            // Reaching the top or bottom also collapses it. The bottom is where scrollY equals
            // content height minus viewport height, for example 2400 - 1600 = 800. At the bottom,
            // a downward scroll first sets HIDDEN and then COLLAPSED, so collapsed wins.
            scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    if (scrollY > oldScrollY) {
                        LogUtils.logInfoArgs("=====", "slide down");
                        bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
                    }
                    if (scrollY < oldScrollY) {
                        LogUtils.logInfoArgs("=====", "slide up");
                        bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    }
                    if (scrollY == 0) {
                        LogUtils.logInfoArgs("=====", "slide to hte top");
                        bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    }
                    if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {
                        LogUtils.logInfoArgs("=====", "slide to the bottom");
                        bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    }
                }
            });
        }else {
            // In preview mode the jobs sheet and navigation are hidden, and jobsAdapter, jobsList
            // and bottomSheet stay null.
            navigationButton.setVisibility(View.GONE);
            jobsSheetLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initViews() {
        // A missing "PREVIEW" extra defaults to false, and a missing "COMPANY_ID" leaves companyId
        // null.
        if (getIntent() != null) {
            companyId = getIntent().getStringExtra("COMPANY_ID");
            preview = getIntent().getBooleanExtra("PREVIEW", false);
        }
        presenter = new CompanyPresenter();
        presenter.attachView(this);
    }

    /**
     * Clears the reported IDs so the new first page's rows count again. The collection is posted
     * 100 ms later on the list, so it reads the rows the list shows at that later point.
     */
    private void resetReportedJobs(JobsBean bean) {
        jobsList.postDelayed(new Runnable() {
            @Override
            public void run() {
                reportedJobIds.clear();
                collectVisibleJobs();
            }
        }, 100);
    }

    private void shareCompany(View v) {
        // Uses the "previewCompany" tag; the button is shown only in preview mode.
        ShareUtils.shareCompanyPage(this, "previewCompany");
    }

    private void openHomepage(CompanyDetailBean bean, View v) {
        // Strips whitespace exactly as the displayed text does, so the opened URL matches what the
        // user sees.
        ObtelinWebViewActivity.start(this, bean.getHomepage().replaceAll("\\s*", ""), null);
    }

    @Override
    public void hideLoading() {
        dismissLoading();
    }

    @Override
    public void showLoading() {
        showLoading2();
    }

    /**
     * Marks the current load-more as failed. page is advanced only on success, so a retry requests
     * the same page.
     */
    @Override
    public void onLoadError(String error) {
        jobsAdapter.getLoadMoreModule().loadMoreFail();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_company_details;
    }
}
