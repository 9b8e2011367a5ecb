/*
 * Shows a company's profile screen. initViews reads the company id and preview flag from the
 * launching intent and attaches a CompanyPresenter. initListeners binds views and adapters, and
 * initData asks the presenter for the company and, outside preview mode, for the first page of its
 * open jobs; both read state set in initViews, so that method must run first. The presenter
 * answers through showCompanyDetail, which fills every section with a fallback for missing fields,
 * and showJobList, which replaces or appends the paged job list. Job rows that settle on screen
 * are reported as view events, deduplicated by reportedJobIds and throttled by lastReportTime.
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
import app.common.screen.DensityUtils;
import in.obtelin.utils.EventRecorder;
import in.obtelin.utils.GoogleMapsHelper;
import in.obtelin.utils.LogUtils;
import in.obtelin.utils.PictureSelectorHelper;
import in.obtelin.utils.ShareUtils;
import in.obtelin.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import in.obtelin.feature.presenter.CompanyPresenter;

import com.lxj.xpopup.interfaces.OnSelectListener;

import com.chad.library.adapter.base.listener.OnItemClickListener;

public class CompanyVipDetailsActivity extends BaseMvpActivity<CompanyPresenter> implements CompanyDetailView {
    /**
     * Read from the "COMPANY_ID" extra and passed unchanged to every presenter load; it stays null
     * when the extra is absent.
     */
    private String companyId;
    private View toolbar;
    private ImageButton backButton;
    private NestedScrollView nestedScrollView;
    private TextView companyNameText;
    private TextView companyDescText;
    private TextView addressText;
    private TextView fullNameText;
    private TextView foundedText;
    private TextView websiteText;
    private ImageView logoImage;
    private ImageView websiteIcon;
    private Button navigationButton;
    private ExpandableTextView profileText;
    private LinearLayout albumLayout;
    private RecyclerView albumRecyclerView;
    private RecyclerView openingJobsRecyclerView;
    private RecyclerView premiumRecyclerView;
    private CompanyAlbumsAdapter albumsAdapter;
    private CompanyOpeningJobsAdapter openingJobsAdapter;
    private TextView totalOpeningJobsText;
    /**
     * Built lazily on the first album tap from the adapter's data, then reused as is by every
     * later tap.
     */
    private ArrayList<LocalMedia> albumMedias;
    private BottomSheetBehavior bottomSheetBehavior;
    private CompanyDetailBean companyDetail;
    /**
     * Adapter positions found by the last reportVisibleJobs call; both start at 0 and keep their
     * old values if the layout manager is not a LinearLayoutManager.
     */
    private int firstVisiblePosition;
    private int lastVisiblePosition;
    /**
     * Time in milliseconds of the last report that sent at least one new id; it starts at 0, so
     * the first report always passes the one-second gate.
     */
    private long lastReportTime;
    /**
     * Rows requested per page; showJobList compares the page size it receives against a literal
     * 10, so both must change together.
     */
    private final int pageSize = 10;
    /**
     * Next page to request; it starts at 1, the empty-view tap resets it to 1, and showJobList
     * increments it after each response.
     */
    private int page = 1;
    private CoordinatorLayout coordinatorLayout;
    private LinearLayout openingJobsLayout;
    /**
     * Taken from the "PREVIEW" extra, default false; it decides whether jobs load and whether
     * share, navigation and the job sheet are shown.
     */
    private boolean isPreview = false;
    private View shareButton;
    /**
     * Ids already sent in a view event; cleared whenever a first page arrives, so a reload reports
     * its rows again.
     */
    private ArrayList<String> reportedJobIds = new ArrayList<>();
    private PremiumTagAdapter premiumTagAdapter;
    /**
     * List handed to PremiumTagAdapter at setup; showCompanyDetail swaps in the company's own
     * label list.
     */
    private List<String> labelList = new ArrayList<>();
    /**
     * Center crop with rounded corners of radius 5 and margin 0, showing the default company logo
     * while loading and on failure.
     */
    private RequestOptions logoOptions = new RequestOptions()
            .centerCrop()
            .bitmapTransform(new RoundedCornersTransformation(5, 0))
            .placeholder(R.drawable.company_normal_logo)
            .error(R.drawable.company_normal_logo);

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_company_vip_details;
    }

    /**
     * With no intent, companyId stays null and isPreview stays false. The presenter is created
     * here because initData uses it immediately.
     */
    @Override
    protected void initViews() {
        if (getIntent() != null) {
            companyId = getIntent().getStringExtra("COMPANY_ID");
            isPreview = getIntent().getBooleanExtra("PREVIEW", false);
        }
        presenter = new CompanyPresenter();
        presenter.attachView(this);
    }

    /**
     * Makes the status bar fully transparent (alpha 0), pads the toolbar below it, and lets the
     * toolbar and navigation bar shift toward colorPrimary. It reads toolbar, which initListeners
     * assigns.
     */
    @Override
    protected void setupStatusBar() {
        ImmersionBar.with(this)
                .titleBar(toolbar)
                .addViewSupportTransformColor(toolbar, R.color.colorPrimary)
                .navigationBarColorTransform(R.color.colorPrimary)
                .barAlpha(0f)
                .init();
    }

    /**
     * The company always loads. Jobs load only outside preview mode, with the current page (1 at
     * start) and pageSize 10.
     */
    @Override
    protected void initData() {
        presenter.loadCompany(companyId);

        if (!isPreview) {
            presenter.loadJobs(companyId, 1, page, pageSize);
        }
    }

    /**
     * Besides wiring listeners, this finds every view and builds every adapter. Outside preview
     * mode it also sets up the job list and its bottom sheet. Which branch runs depends on
     * isPreview, which initViews must already have read.
     */
    @Override
    protected void initListeners() {
        premiumRecyclerView = findViewById(R.id.rv_premium);
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(this);
        layoutManager.setAlignItems(AlignItems.CENTER);
        premiumTagAdapter = new PremiumTagAdapter(R.layout.item_premium_tag, labelList);
        premiumRecyclerView.setLayoutManager(layoutManager);
        premiumRecyclerView.setAdapter(premiumTagAdapter);

        shareButton = findViewById(R.id.ib_share);
        // The click listener goes on a second lookup of the same id as shareButton, so both refer
        // to one view.
        findViewById(R.id.ib_share).setOnClickListener(this::onShareClick);
        if (isPreview) {
            shareButton.setVisibility(View.VISIBLE);
        } else {
            shareButton.setVisibility(View.GONE);
        }

        openingJobsLayout = findViewById(R.id.ll_company_opening_jobs);
        coordinatorLayout = findViewById(R.id.coordinator_ll);
        toolbar = findViewById(R.id.toolbar);
        backButton = findViewById(R.id.ib_back);
        trackViewClick(backButton, "back", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        nestedScrollView = findViewById(R.id.nested_scroll_view);
        companyNameText = findViewById(R.id.tv_company_name);
        companyDescText = findViewById(R.id.tv_company_desc);
        logoImage = findViewById(R.id.iv_company_logo);
        navigationButton = findViewById(R.id.btn_navigation);
        // The tracking label is the button's text as read once here, not any text set later.
        trackViewClick(navigationButton, navigationButton.getText().toString(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet offers a single entry, so onSelect only ever receives position 0 and
                // never inspects its arguments.
                new com.lxj.xpopup.XPopup.Builder(CompanyVipDetailsActivity.this)
                        .asBottomList("Select an App", new String[]{"Google Map"}, new OnSelectListener() {
                            @Override
                            public void onSelect(int position, String text) {
                                // When the maps app is installed, the tap does nothing if the
                                // company hasn't loaded yet or has no locations; otherwise it
                                // navigates to the first location's coordinates.
                                if (GoogleMapsHelper.isAppInstalled(CompanyVipDetailsActivity.this, "com.google.android.apps.maps")) {
                                    if (companyDetail == null || companyDetail.getLocation() == null) {
                                        return;
                                    }

                                    if (companyDetail.getLocation().size() > 0) {
                                        // open google maps
                                        GoogleMapsHelper.openGoogleMapsNavigation(
                                                CompanyVipDetailsActivity.this,
                                                String.valueOf(companyDetail.getLocation().get(0).getLatitude()),
                                                String.valueOf(companyDetail.getLocation().get(0).getLongitude()));
                                    }
                                } else {
                                    // Without the maps app, the user sees a toast and then the
                                    // store page for that package, opened through a market: URI.
                                    ToastUtils.showCenterToast("Please install google map first");

                                    Uri uri = Uri.parse("market://details?id=com.google.android.apps.maps");
                                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                                    startActivity(goToMarket);
                                }
                            }
                        })
                        .show();
            }
        });
        profileText = findViewById(R.id.etv_company_profile);
        addressText = findViewById(R.id.tv_company_detail_address);
        albumLayout = findViewById(R.id.ll_company_album);
        albumRecyclerView = findViewById(R.id.rv_company_album);
        albumRecyclerView.setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.HORIZONTAL, false));
        // Item spacing of 6dp, converted to pixels for the adapter.
        albumsAdapter = new CompanyAlbumsAdapter(R.layout.list_item_company_album, new ArrayList<>(), DensityUtils.dp2px(this, 6f));
        albumsAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // The media list is built from the adapter's current album entries on the first
                // tap only, keeping each entry's path, and later taps reuse it.
                if (albumMedias == null) {
                    albumMedias = new ArrayList<>();

                    for (CompanyDetailBean.AlbumDTO albumBean : albumsAdapter.getData()) {
                        LocalMedia media = new LocalMedia();
                        media.setPath(albumBean.getPath());
                        albumMedias.add(media);
                    }
                }
                // The event name carries the tapped index; tapping the third image logs "preview
                // picture_2".
                trackCustomEvent("preview picture_" + position);
                PictureSelectorHelper.previewImages(CompanyVipDetailsActivity.this, position, albumMedias);
            }
        });
        albumRecyclerView.setAdapter(albumsAdapter);

        fullNameText = findViewById(R.id.tv_value_company_full_name);
        foundedText = findViewById(R.id.tv_value_company_founded);
        websiteText = findViewById(R.id.tv_value_company_official_website);
        // setPaintFlags replaces all existing paint flags with the underline flag alone.
        websiteText.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        websiteIcon = findViewById(R.id.iv_company_website);

        // Outside preview mode, the job list, its paging, view reporting and the collapsible
        // bottom sheet are set up; the else branch leaves all of these null.
        if (!isPreview) {
            navigationButton.setVisibility(View.VISIBLE);
            totalOpeningJobsText = findViewById(R.id.tv_total_opening_jobs_no);
            openingJobsRecyclerView = findViewById(R.id.rv_opening_jobs);
            openingJobsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            openingJobsAdapter = new CompanyOpeningJobsAdapter(R.layout.list_item_company_opening_jobs, new ArrayList<>());

            // Inflated against the RecyclerView for layout params but not attached to it. Tapping
            // it resets page to 1 and reloads, so it doubles as a retry.
            View emptyView = getLayoutInflater().inflate(R.layout.view_list_empty, openingJobsRecyclerView, false);
            ImageView imgEmptyView = emptyView.findViewById(R.id.iv_image);
            TextView tvEmptyView = emptyView.findViewById(R.id.tv_text);
            imgEmptyView.setImageDrawable(ContextCompat.getDrawable(AppController.getGlobalContext(), R.drawable.ic_no_jobs));
            tvEmptyView.setText(R.string.no_job_opening);
            emptyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    trackCustomEvent("noJobsView clicked");
                    page = 1;
                    presenter.loadJobs(companyId, 1, page, pageSize);
                }
            });
            openingJobsAdapter.setEmptyView(emptyView);

            // Requests the current value of page, which showJobList has already advanced past
            // the last page received.
            openingJobsAdapter.getLoadMoreModule().setOnLoadMoreListener(new com.chad.library.adapter.base.listener.OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    presenter.loadJobs(companyId, 1, page, pageSize);
                }
            });
            // The adapter fires onLoadMore by itself as the list nears its end, until showJobList
            // calls loadMoreEnd.
            openingJobsAdapter.getLoadMoreModule().setAutoLoadMore(true);
            openingJobsAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                    trackCustomEvent("click opening job_" + position);
                    // Opens the tapped row's job by its id, passing the origin tag string
                    // unchanged.
                    CandidateJobDetailActivity.launchByJobId(openingJobsAdapter.getData().get(position).getId(), null, "candidateCompanyJobViewedOrigin");
                }
            });
            openingJobsRecyclerView.setAdapter(openingJobsAdapter);
            openingJobsRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // Reporting waits until scrolling stops, so rows that only pass by during a
                    // fling are not counted as viewed.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        reportVisibleJobs();
                    }
                }

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                }
            });

            // The job section acts as a bottom sheet peeking 136dp. It is hideable so that
            // scrolling the page content can hide it entirely.
            bottomSheetBehavior = BottomSheetBehavior.from(openingJobsLayout);
            bottomSheetBehavior.setPeekHeight(DensityUtils.dp2px(this, 136f));
            bottomSheetBehavior.setHideable(true);

            // Scrolling the content down (scrollY growing) hides the sheet. Scrolling up, reaching
            // the top, or reaching the bottom collapses it back to peek height. The bottom is
            // where scrollY equals the child's height minus the viewport's: 2000 − 800 = 1200.
            nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // 在这里处理滚动事件
                    if (scrollY > oldScrollY) {
                        // slide down
                        LogUtils.logInfoArgs("=====", "slide down");
                        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                    }
                    if (scrollY < oldScrollY) {
                        // slide up
                        LogUtils.logInfoArgs("=====", "slide up");
                        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    }
                    if (scrollY == 0) {
                        // slide to the top
                        LogUtils.logInfoArgs("=====", "slide to hte top");
                        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    }
                    if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {
                        // slide to the bottom
                        LogUtils.logInfoArgs("=====", "slide to the bottom");
                        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    }
                }
            });
        } else {
            // In preview mode the navigation button and the whole job sheet are hidden; the job
            // adapter, totalOpeningJobsText and bottomSheetBehavior stay null.
            navigationButton.setVisibility(View.GONE);
            openingJobsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Collects the ids of job rows currently on screen and hands them to reportJobViews. The loop
     * indexes attached child views from 0 up to last − first: with positions 3 to 6 visible, it
     * reads children 0 to 3. The cast expects each row view's tag to hold its JobListBean, and
     * rows with no tag are skipped.
     */
    private void reportVisibleJobs() {
        RecyclerView.LayoutManager layoutManager = openingJobsRecyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            firstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition();
            lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();
        }

        // findFirst/LastVisibleItemPosition return −1 (NO_POSITION) when nothing is laid out, so
        // an empty list reports nothing.
        if (lastVisiblePosition >= 0 && firstVisiblePosition >= 0) {
            ArrayList<String> ids = new ArrayList<>();
            for (int i = 0; i <= (lastVisiblePosition - firstVisiblePosition); i++) {
                View view = openingJobsRecyclerView.getChildAt(i);
                JobsBean.JobListBean bean = (JobsBean.JobListBean) view.getTag();
                if (bean != null) {
                    ids.add(bean.getId());
                }
            }

            reportJobViews("candidateCompanyJobViewed", ids);
        }
    }

    /**
     * The extra keys must match the ones read in initViews.
     */
    public static void start(Context context, String companyId, boolean preview) {
        // The two extras written here are the only inputs initViews reads from the intent.
        Intent intent = new Intent(context, CompanyVipDetailsActivity.class);
        intent.putExtra("COMPANY_ID", companyId);
        intent.putExtra("PREVIEW", preview);
        context.startActivity(intent);
    }

    /**
     * Keeps the bean in companyDetail so the navigation sheet can read its location later, then
     * fills every section. Null or empty values fall back to "Confidential Info" or "Recruiter is
     * yet to fill this information", depending on the field.
     */
    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void showCompanyDetail(CompanyDetailBean bean) {
        companyDetail = bean;

        // Loading through the application context means the request is not bound to this
        // activity's lifecycle.
        Glide.with(AppController.appContext)
                .load(bean.getLogo())
                .apply(logoOptions)
                .into(logoImage);

        RequestOptions webOptions = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.ic_website)
                .error(R.drawable.ic_website);
        // company tag update UI
        if (bean.getLabelList() != null && bean.getLabelList().size() > 0) {
            // Both the field and the adapter's list are replaced before the full refresh, and the
            // tag row shows only when the company has at least one label.
            labelList = bean.getLabelList();
            premiumTagAdapter.setList(labelList);
            premiumTagAdapter.notifyDataSetChanged();
            premiumRecyclerView.setVisibility(View.VISIBLE);
        } else {
            premiumRecyclerView.setVisibility(View.GONE);
        }


        // A null or empty homepage hides the icon and sets no click listener, so the placeholder
        // text cannot be tapped.
        if (TextUtils.isEmpty(bean.getHomepage())) {
            websiteIcon.setVisibility(View.GONE);
            websiteText.setText("Confidential Info");
        } else {
            websiteIcon.setVisibility(View.VISIBLE);
            // The icon is fetched from a favicon service at size 64. The pattern \s* removes every
            // whitespace character, including spaces inside the address, and the displayed text
            // and the opened link use the same stripped form.
            Glide.with(AppController.appContext)
                    .load("https://api.faviconkit.com/?size=" + 64 + "&url=" + bean.getHomepage().replaceAll("\\s*", ""))
                    .apply(webOptions)
                    .into(websiteIcon);
            websiteText.setText(bean.getHomepage().replaceAll("\\s*", ""));
            websiteText.setOnClickListener(view -> onWebsiteClick(bean, view));
        }
        companyNameText.setText(bean.getSimpleName());
        // Builds "financing ⋅ strength ⋅ industry". Only null is replaced, so an empty string
        // leaves a gap: null financing, strength "50-100" and industry "IT" give "Confidential
        // Info ⋅ 50-100 ⋅ IT".
        StringBuilder builder = new StringBuilder();
        if (bean.getFinancing() == null) {
            builder.append("Confidential Info");
        } else {
            builder.append(bean.getFinancing());
        }
        builder.append(" ⋅ ");
        if (bean.getStrength() == null) {
            builder.append("Confidential Info");
        } else {
            builder.append(bean.getStrength());
        }
        builder.append(" ⋅ ");
        if (bean.getIndustry() == null) {
            builder.append("Confidential Info");
        } else {
            builder.append(bean.getIndustry());
        }
        companyDescText.setText(builder.toString());

        // Only a null description gets the placeholder; an empty one is shown as empty.
        if (bean.getDescription() == null) {
            profileText.setContent("Recruiter is yet to fill this information");
        } else {
            profileText.setContent(bean.getDescription());
        }
        // Uses the first location only. It prefers address plus ", city", then name plus ", city",
        // then city alone. With an empty address, name "Tower A" and city "Pune", the result is
        // "Tower A, Pune".
        if (bean.getLocation() != null && bean.getLocation().size() > 0) {
            StringBuilder stringBuilder = new StringBuilder();
            if (!TextUtils.isEmpty(bean.getLocation().get(0).getAddress())) {
                stringBuilder.append(bean.getLocation().get(0).getAddress());
                if (!TextUtils.isEmpty(bean.getLocation().get(0).getCity())) {
                    stringBuilder.append(", ");
                    stringBuilder.append(bean.getLocation().get(0).getCity());
                }
            } else {
                if (!TextUtils.isEmpty(bean.getLocation().get(0).getName())) {
                    stringBuilder.append(bean.getLocation().get(0).getName());
                    if (!TextUtils.isEmpty(bean.getLocation().get(0).getCity())) {
                        stringBuilder.append(", ");
                        stringBuilder.append(bean.getLocation().get(0).getCity());
                    }
                } else {
                    if (!TextUtils.isEmpty(bean.getLocation().get(0).getCity())) {
                        stringBuilder.append(bean.getLocation().get(0).getCity());
                    }
                }
            }

            // When the address, name and city are all empty, the builder stays empty and the
            // placeholder is shown instead.
            if (!TextUtils.isEmpty(stringBuilder.toString())) {
                addressText.setText(stringBuilder.toString());
            } else {
                addressText.setText("Recruiter is yet to fill this information");
            }

        } else {
            addressText.setText("Recruiter is yet to fill this information");
        }

        // The album section shows only when there is at least one image. albumMedias is not
        // rebuilt here, so a preview list built earlier is kept.
        if (bean.getAlbum() != null && bean.getAlbum().size() > 0) {
            albumLayout.setVisibility(View.VISIBLE);
            albumsAdapter.setList(bean.getAlbum());
        } else {
            albumLayout.setVisibility(View.GONE);
        }

        // TextUtils.isEmpty treats both null and "" as missing, unlike the summary line above.
        if (TextUtils.isEmpty(bean.getFullName())) {
            fullNameText.setText("Confidential Info");
        } else {
            fullNameText.setText(bean.getFullName());
        }

        if (TextUtils.isEmpty(bean.getStartYear())) {
            foundedText.setText("Confidential Info");
        } else {
            foundedText.setText(bean.getStartYear());
        }
    }

    // Reports job ids not reported before, at most once per second
    public void reportJobViews(String eventName, ArrayList<String> list) {
        // When the call comes within 1000 ms of the last successful report, it is skipped entirely
        // and its ids are not remembered, so they can still be sent later. Example: lastReportTime
        // 5000 and now 5800 means skipped.
        if (list != null && list.size() > 0 && (System.currentTimeMillis() - lastReportTime) > 1000) {
            JsonArray array = new JsonArray();

            for (String id : list) {
                // Each new id is recorded before sending, so it is never sent twice until
                // reportedJobIds is cleared.
                if (!reportedJobIds.contains(id)) {
                    reportedJobIds.add(id);
                    array.add(id);
                }
            }
            if (array.size() > 0) {
                Map<String, String> jobPage = new HashMap<>();
                // All new ids go out in one event under "eid", as JSON array text such as
                // ["12","15"].
                jobPage.put("eid", array.toString());
                EventRecorder.logUserEvent(eventName, jobPage);
                LogUtils.logInfoArgs("CompanyDetailsActivity", eventName + " : " + array.toString());
                // The timestamp moves only when something was sent, so a call made up only of
                // repeats does not restart the one-second window.
                lastReportTime = System.currentTimeMillis();
            } else {
                LogUtils.logInfoArgs("CompanyDetailsActivity", eventName + " : repeat id");
            }
        }
    }

    /**
     * Reached only outside preview mode, where the job views exist. Page 1 replaces the list and
     * schedules its view report, while later pages append. Fewer than 10 rows ends paging; exactly
     * 10 allows another request. page then advances, so after the first response the next load
     * asks for page 2.
     */
    @Override
    public void showJobList(JobsBean bean) {
        totalOpeningJobsText.setText(String.valueOf(bean.getTotalCount()));
        if (page == 1) {
            openingJobsAdapter.setList(bean.getJobList());
            reportFirstPageJobs(bean);
        } else {
            openingJobsAdapter.addData(bean.getJobList());
        }

        if (bean.getJobList().size() < 10) {
            openingJobsAdapter.getLoadMoreModule().loadMoreEnd();
        } else {
            openingJobsAdapter.getLoadMoreModule().loadMoreComplete();
        }
        page++;
    }

    @Override
    public void onBackPressed() {
        // An expanded sheet collapses first instead of closing the screen. bottomSheetBehavior is
        // null in preview mode, which skips straight to the default.
        if (bottomSheetBehavior != null && bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the picture library's cache directory files, which image previews may have
        // filled, before normal teardown.
        PictureFileUtils.deleteAllCacheDirFile(this);
        super.onDestroy();
    }

    @Override
    public void hideLoading() {
        // Bridges the view contract's loading calls to the base activity's dialog helpers.
        dismissLoading();
    }

    @Override
    public void showLoading() {
        showLoading2();
    }

    @Override
    public void onLoadError(String errorMessage) {
        // Marks the pending page load as failed so the adapter can offer another try; in preview
        // mode there is no adapter and nothing changes.
        if (openingJobsAdapter != null) {
            openingJobsAdapter.getLoadMoreModule().loadMoreFail();
        }
    }

    /**
     * Runs 100 ms later so the new rows are laid out and tagged before they are read. It clears
     * reportedJobIds first, so every row of a reloaded first page is reported again.
     */
    private void reportFirstPageJobs(JobsBean bean) {
        openingJobsRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                reportedJobIds.clear();
                reportVisibleJobs();
            }
        }, 100);
    }

    /**
     * Shares the company page with the fixed tag "previewCompany".
     */
    private void onShareClick(View view) {
        String st;
        st = "previewCompany";

        ShareUtils.shareCompanyPage(CompanyVipDetailsActivity.this, st);
    }

    /**
     * Opens the homepage with all whitespace removed, matching the displayed text, in the in-app
     * web view with no title.
     */
    private void onWebsiteClick(CompanyDetailBean bean, View view) {
        ObtelinWebViewActivity.start(CompanyVipDetailsActivity.this, bean.getHomepage().replaceAll("\\s*", ""), null);
    }
}
