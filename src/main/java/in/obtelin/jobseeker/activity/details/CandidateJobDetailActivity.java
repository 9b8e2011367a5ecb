/*
 * Shows a swipeable pager of job detail pages for a job seeker. The pages are built either from
 * one job id or from a job list passed in the intent, and more are fetched from the filter jobs
 * API when the user reaches the last page. onCreate sets up the pager first, then loadIntentExtras
 * fills the fragments list that the adapter reads and picks the starting page. Two page-change
 * listeners keep the current ids, analytics and paging in step. trackPageView and trackPageLeave
 * share pageViewId, lastActiveTime, origin and extras, so each view event must come before its
 * matching leave event. While resumed, a screenshot listener turns each screenshot into a branded
 * image offered for sharing or saving.
 */
package in.obtelin.jobseeker.activity.details;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.common.screen.DensityUtils;

import in.obtelin.R;
import in.obtelin.app.AppController;
import in.obtelin.app.BaseActivity;
import in.obtelin.common.bean.CheckHaveSamePreferenceBean;
import in.obtelin.common.view.SamePreferenceDialog;
import in.obtelin.common.view.ScreenShotDialog;
import in.obtelin.jobseeker.bean.CFilterBean;
import in.obtelin.jobseeker.bean.CandidateFilterListBean;
import in.obtelin.jobseeker.bean.JobsBean;
import in.obtelin.jobseeker.fragment.JobDetailFragment;
import in.obtelin.net.exception.ApiException;
import in.obtelin.utils.EventRecorder;
import in.obtelin.utils.FileUtils;
import in.obtelin.utils.StringHelper;
import in.obtelin.utils.JsonUtils;
import in.obtelin.utils.LogUtils;
import in.obtelin.utils.ScreenShotListenManager;
import in.obtelin.utils.ScreenUtils;
import in.obtelin.utils.ShareUtils;
import in.obtelin.utils.StringUtils;
import in.obtelin.utils.ToastUtils;
import in.obtelin.utils.UserSessionManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import in.obtelin.network.ApiClient;
import app.data.AppConfig;
import app.rx2.ApiErrorObserver;
import app.rx2.ApiRequests;

public class CandidateJobDetailActivity extends BaseActivity {
    String jobId;
    String traceId;
    /**
     * Overwritten by the intent extra in loadIntentExtras and later by each loadMoreJobs response,
     * so this default only holds until onCreate runs.
     */
    private String refreshId = "0";

    private ViewPager viewPager;
    private MyPagerAdapter pagerAdapter;

    /**
     * Backing list for the adapter. A page's pager index is its index here, and pages are only
     * ever appended.
     */
    private List<JobDetailFragment> fragments = new ArrayList<>();

    private ScreenShotListenManager screenshotWatcher;
    /**
     * The page whose job, trace and recruiter ids go into events and the screenshot flow.
     */
    JobDetailFragment currentFragment;
    /**
     * Last page built from a job list; when more jobs arrive, loadMoreJobs gives it a preview of
     * the first new job.
     */
    private JobDetailFragment lastFragment;
    /**
     * Starts from the have_next extra and is then replaced by each loadMoreJobs response; it gates
     * whether reaching the last page fetches more.
     */
    private boolean hasNext;
    private String preferenceId;
    private String filterJson;
    /**
     * 1 when filterJson carries a non-empty filter, 0 otherwise; events send it as a string.
     */
    private int ifFilter;
    private String whereFrom;
    private String origin;

    /**
     * These values, together with searchKey and filter, are kept for loadMoreJobs to repeat the
     * list query; pageNumber grows by one after each non-empty response.
     */
    private int option;
    private int pageNumber;
    private int cityId;
    private String searchKey;
    private CFilterBean filter;

    private String recruiterId;

    private List<JobsBean.JobListBean> jobList;
    private int position;
    private String initialJobId;
    /**
     * Lets onResume skip its page view on the first resume, because loadIntentExtras already
     * logged one during onCreate.
     */
    private boolean firstResume = true;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // initViewPager must run before loadIntentExtras, which uses viewPager and pagerAdapter.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jobdetail);
        initViewPager();
        loadIntentExtras();
    }

    private void loadIntentExtras() {
        traceId = getIntent().getStringExtra("traceId");
        hasNext = getIntent().getBooleanExtra("have_next", false);
        refreshId = getIntent().getStringExtra("refreshId");
        searchKey = getIntent().getStringExtra("search_key");
        cityId = getIntent().getIntExtra("cityId", 0);
        filter = (CFilterBean) getIntent().getSerializableExtra("filter");
        // A Serializable filter bean takes precedence over the raw filterJson and if_filter
        // extras, and an empty bean turns filtering off.
        if (filter != null) {
            if (filter.isEmpty()) {
                ifFilter = 0;
                filterJson = null;
            } else {
                // Copies the bean's seven fields into the list bean and serialises it; the bean's
                // degree is sent as education.
                CandidateFilterListBean filterListBean = new CandidateFilterListBean();
                filterListBean.setExperience(filter.getExperience());
                filterListBean.setFinancing(filter.getFinancing());
                filterListBean.setEducation(filter.getDegree());
                filterListBean.setIndustry(filter.getIndustry());
                filterListBean.setSalary(filter.getSalary());
                filterListBean.setStrength(filter.getStrength());
                filterListBean.setWorkplacePolicy(filter.getWorkplacePolicy());
                filterJson = JsonUtils.toJson(filterListBean);
                ifFilter = 1;
            }
        } else {
            ifFilter = getIntent().getIntExtra("if_filter", 0);
            filterJson = getIntent().getStringExtra("filterJson");
        }
        option = getIntent().getIntExtra("option", 0);
        pageNumber = getIntent().getIntExtra("pageNumber", 0);
        recruiterId = getIntent().getStringExtra("recruiterId");
        // The job list arrives as a Parcelable list nested in a bundle; without it, jobList stays
        // null and only the single-job page, if any, is built.
        Bundle bundle = getIntent().getBundleExtra("jobListBean");
        if (bundle != null)
            jobList = bundle.getParcelableArrayList("jobList");

        position = getIntent().getIntExtra("position", 0);
        initialJobId = getIntent().getStringExtra("jobId");
        preferenceId = getIntent().getStringExtra("preferenceId");
        whereFrom = getIntent().getStringExtra("where_from");

        // A direct job id opens one page with the trace id from the intent.
        if (initialJobId != null) {
            JobDetailFragment initialFragment = JobDetailFragment.newInstance(initialJobId, preferenceId, whereFrom, traceId, filterJson, ifFilter);
            currentFragment = initialFragment;

            jobId = initialJobId;
            fragments.add(initialFragment);
        }

        if (jobList != null) {
            for (int i = 0; i < jobList.size(); i++) {
                JobsBean.JobListBean jobListBean = jobList.get(i);
                JobsBean.JobListBean nextJobListBean = null;
                JobsBean.JobListBean.RecruiterBean nextRecruiterBean = null;
                JobsBean.JobListBean.CompanyBean nextCompanyBean = null;
                // Each page gets the following job's avatar, company short name and title to
                // preview; the final entry gets nulls until loadMoreJobs supplies them. For three
                // jobs, page 0 previews job 1, page 1 previews job 2, and page 2 previews nothing.
                if (i < jobList.size() - 1) {
                    nextJobListBean = jobList.get(i + 1);
                    if (nextJobListBean != null) {
                        nextRecruiterBean = nextJobListBean.getRecruiter();
                        nextCompanyBean = nextJobListBean.getCompany();
                    }
                }
                // Each page carries its own trace id and the full bean as JSON instead of the
                // intent's traceId.
                JobDetailFragment fragment = JobDetailFragment.newInstance(jobListBean.getId(), preferenceId, whereFrom, jobListBean.getAlg_trace_id(), filterJson, ifFilter,
                        nextRecruiterBean != null ? nextRecruiterBean.getAvatar() : null,
                        nextCompanyBean != null ? nextCompanyBean.getSimpleName() : null,
                        nextJobListBean != null ? nextJobListBean.getTitle() : null,
                        JsonUtils.toJson(jobListBean));
                fragments.add(fragment);
                if (i == jobList.size() - 1)
                    lastFragment = fragment;
                // The entry at position supplies the ids for the first page view event.
                if (i == position) {
                    currentFragment = fragment;
                    jobId = jobListBean.getId();
                    traceId = jobListBean.getAlg_trace_id();
                }
            }
        }
        // The listener below is registered after this jump, so moving to the starting page is not
        // reported as a page leave.
        viewPager.setCurrentItem(position);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Closes the previous page's duration event with its own ids before they change.
                trackPageLeave();
                // Keeps jobId and traceId in step with the visible page before the view event is
                // logged.
                if (fragments != null && fragments.size() > 0 && fragments.size() > position) {
                    currentFragment = fragments.get(position);
                    jobId = currentFragment.getJobId();
                    traceId = currentFragment.getTraceId();

                }
                // Each page change then opens a new view event.
                trackPageView();
            }
        });
        // Tells the pager the list now has pages before the first view event is logged with the
        // starting page's ids.
        pagerAdapter.notifyDataSetChanged();
        trackPageView();
    }

    private boolean slidInteracted;
    /**
     * True while a loadMoreJobs request is in flight, so reaching the last page again cannot start
     * a duplicate request.
     */
    private boolean loadingMore;
    private void initViewPager() {
        viewPager = findViewById(R.id.viewpager);
        pagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                LogUtils.logInfoArgs("CandidateJobDetailActivity1", "onPageSelected " + position);

                // Selecting the last page starts a fetch when more exist. With 10 pages, selecting
                // index 9 requests the next batch.
                if (hasNext && !loadingMore && position == fragments.size() - 1) {
                    loadMoreJobs();
                }
                if (slidInteracted)
                    EventRecorder.logSimpleUserEvent("candidateJobDetailSlideNext");

                // The first selection this listener sees, such as the jump to a non-zero starting
                // page, is not counted as a slide; every later one is.
                slidInteracted = true;
            }
        });
    }

    private void startScreenshotWatch() {
        screenshotWatcher = ScreenShotListenManager.newInstance(AppController.appContext);
        // The listener receives the file path of the new screenshot.
        screenshotWatcher.setListener(imagePath -> showScreenshotDialog(imagePath));
        screenshotWatcher.startListen();
    }

    private void showScreenshotDialog(String imagePath) {
        // The value logged under jobId is the current page's job id.
        String recruiterId = currentFragment != null ? currentFragment.getJobId() : null;
        Map<String, String> values = new HashMap<>();
        values.put("jobId", recruiterId);
        values.put("candidateId", AppController.jobseekerRoleId);
        EventRecorder.logUserEvent("caJdScreenshot", values);

        /* Share the screenshot */
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        Bitmap originImage = BitmapFactory.decodeFile(imagePath);
        // BitmapFactory returns null when the file cannot be decoded, and then no dialog is shown.
        if (originImage == null)
            return;
        // Copies the screenshot into a new bitmap of the same size and config so it can be drawn
        // over.
        Bitmap bm = Bitmap.createBitmap(originImage.getWidth(), originImage.getHeight(), originImage.getConfig());
        Canvas canvas = new Canvas(bm);
        canvas.drawBitmap(originImage, new Matrix(), paint);

        int offset = ScreenUtils.getStatusBarHeight(CandidateJobDetailActivity.this);
        int w = ScreenUtils.getScreenWidth(CandidateJobDetailActivity.this);
        // Paints a white strip across the screen width over the status bar area and centres the
        // logo in it. With a 72 px strip and a 48 px logo, top is 12; a taller logo is drawn at 0.
        canvas.drawRect(0, 0, w, offset, paint);
        //logo
        Bitmap logoImage = BitmapFactory.decodeResource(getResources(), R.drawable.ic_logo_tag);
        Matrix matrix = new Matrix();
        float left = DensityUtils.dp2px(CandidateJobDetailActivity.this, 16f);
        float top = offset >= logoImage.getHeight() ? (offset - logoImage.getHeight()) / 2f : 0;
        matrix.setTranslate(left, top);
        canvas.drawBitmap(logoImage, matrix, paint);

        /* Show dialog */
        ScreenShotDialog screenShotDialog = new ScreenShotDialog(CandidateJobDetailActivity.this, bm, getString(R.string.share), getString(R.string.save_photo));
        screenShotDialog.setListener(new ScreenShotDialog.ScreenShotListener() {
            @Override
            public void onShare() {
                // The values are read when Share is tapped, so they describe the page shown at
                // that moment.
                Map<String, String> map = new HashMap<String, String>(){
                    {
                        put("recruiter_id", currentFragment != null ? currentFragment.getRecruiterId() : null);
                        put("job_id", jobId);
                        put("candidate_id", AppController.jobseekerRoleId);
                        put("preference_id", UserSessionManager.getJsPreferenceKey());
                        put("shareWay", "screenShotPopup");
                        put("alg_trace_id", traceId);
                    }
                };
                EventRecorder.logModularEvent(true, "MC", "p_ca_job_detail", "e_ca_share_button", map);

                // Each tap writes a new full-quality JPEG named by the current milliseconds in the
                // app's external files directory; sharing happens only if the write reports
                // success.
                String filePath = getExternalFilesDir(null).getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";
                boolean success = FileUtils.saveBitmap(bm, filePath, Bitmap.CompressFormat.JPEG, 100, false);
                if (success) {
                    ShareUtils.shareImage(CandidateJobDetailActivity.this, filePath);
                }
            }

            @Override
            public void onSave() {
                // Save writes the same way and shows the saved path only on success.
                String filePath = getExternalFilesDir(null).getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";
                boolean success = FileUtils.saveBitmap(bm, filePath, Bitmap.CompressFormat.JPEG, 100, false);
                if (success) {
                    String toastText = "Photo was saved in this directory: " + filePath;
                    ToastUtils.showCenterToast(toastText);
                }
            }
        });
        screenShotDialog.show();
    }

    /**
     * Pairs with trackPageView: it reuses the id that trackPageView stored in AppConfig.pageViewId
     * and reports the time since lastActiveTime. It also relies on origin having been set there.
     */
    private void trackPageLeave() {
        // Replaces the shared extras map, so it no longer holds the previous event's values.
        extras = new HashMap<>();
        extras.put("candidate_id", AppController.jobseekerRoleId);
        extras.put("preference_id", preferenceId == null ? UserSessionManager.getJsPreferenceKey() : preferenceId);

        extras.put("job_id", jobId);
        extras.put("alg_trace_id", traceId);
        // Unlike trackPageView, recruiter_id here has no fallback to the intent's recruiterId.
        if (currentFragment != null)
            extras.put("recruiter_id", currentFragment.getRecruiterId());
        extras.put("filter_list", filterJson);
        extras.put("if_filter", ifFilter + "");
        extras.put("origin", origin);
        // The duration is now minus the time stored by trackPageView. A view at 1,000 ms and a
        // leave at 4,500 ms give 3,500.
        EventRecorder.logPageDuration(true, "PD", "p_ca_job_detail", AppConfig.pageViewId, System.currentTimeMillis() - lastActiveTime, extras);
    }

    /**
     * Starts a view: stores the start time and a new id that the next trackPageLeave reports
     * against.
     */
    private void trackPageView() {
        extras = new HashMap<>();
        extras.put("candidate_id", AppController.jobseekerRoleId);
        extras.put("preference_id", preferenceId == null ? UserSessionManager.getJsPreferenceKey() : preferenceId);

        extras.put("job_id", jobId);
        extras.put("alg_trace_id", traceId);
        if (currentFragment != null)
            extras.put("recruiter_id", StringUtils.isEmpty(currentFragment.getRecruiterId()) ? recruiterId : currentFragment.getRecruiterId());
        // Maps where_from to origin. Most values pass through unchanged, and
        // "candidateWhoViewedMeViewedOrigin" becomes "p_ca_interactions_whoviewedme". An unmatched
        // value leaves origin as it was, which is null before the first match.
        if ("candidateEnhancePageViewedOrigin".equals(whereFrom))
            origin = "candidateEnhancePageViewedOrigin";
        else if ("candidateWhoViewedMeViewedOrigin".equals(whereFrom))
            origin = "p_ca_interactions_whoviewedme";
        else if ("p_ca_search".equals(whereFrom))
            origin = "p_ca_search";
        else if ("p_ca_foryou".equals(whereFrom))
            origin = "p_ca_foryou";
        else if ("p_ca_new".equals(whereFrom))
            origin = "p_ca_new";
        else if ("p_ca_nearby_flow".equals(whereFrom))
            origin = "p_ca_nearby_flow";
        else if ("p_ca_recommendation_flow".equals(whereFrom))
            origin = "p_ca_recommendation_flow";
        extras.put("origin", origin);
        extras.put("filter_list", filterJson);
        extras.put("if_filter", ifFilter + "");
        // Set before logging so the next leave event measures from this view.
        lastActiveTime = System.currentTimeMillis();
        // A fresh UUID per view, kept in the global AppConfig, where trackPageLeave reads it back.
        AppConfig.pageViewId = StringHelper.generateUuid();

        //PV
        EventRecorder.logPageDuration(true, "PV", "p_ca_job_detail", AppConfig.pageViewId, 0, extras);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (screenshotWatcher != null)
            screenshotWatcher.stopListen();
        trackPageLeave();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // for screen shot
        startScreenshotWatch();

        // The first resume follows onCreate, which has already logged a view.
        if (firstResume) {
            firstResume = false;
        } else {
            trackPageView();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Starts from the application context, which needs FLAG_ACTIVITY_NEW_TASK; the result is a
     * single-page pager.
     */
    public static void launchByJobId(String jobId, String preferenceId, String whereFrom) {
        Intent intent = new Intent(AppController.appContext, CandidateJobDetailActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("jobId", jobId);
        intent.putExtra("preferenceId", preferenceId);
        intent.putExtra("where_from", whereFrom);
        AppController.appContext.startActivity(intent);
    }

    /**
     * Also passes the trace and recruiter ids that the events report.
     */
    public static void launchWithTrace(String jobId, String preferenceId, String whereFrom, String traceId, String recruiterId) {
        Intent intent = new Intent(AppController.appContext, CandidateJobDetailActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("jobId", jobId);
        intent.putExtra("preferenceId", preferenceId);
        intent.putExtra("where_from", whereFrom);
        intent.putExtra("traceId", traceId);
        intent.putExtra("recruiterId", recruiterId);
        AppController.appContext.startActivity(intent);
    }

    /**
     * The filterJson and if_filter extras take effect because no filter bean is passed.
     */
    public static void launchWithFilter(String jobId, String preferenceId, String whereFrom, String filterJson, int ifFilter) {
        Intent intent = new Intent(AppController.appContext, CandidateJobDetailActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("jobId", jobId);
        intent.putExtra("preferenceId", preferenceId);
        intent.putExtra("where_from", whereFrom);
        intent.putExtra("filterJson", filterJson);
        intent.putExtra("if_filter", ifFilter);
        AppController.appContext.startActivity(intent);
    }

    /**
     * Opens the pager over a job list at position. Option 1 maps to p_ca_foryou, 3 to p_ca_new and
     * 5 to p_ca_nearby_flow; any other option leaves where_from unset.
     */
    public static void launchFromJobList(String preferenceId, Bundle bundle, int position, int pageNumber, CFilterBean filter, int option, int cityId, String refreshId, boolean hasNext) {
        Intent intent = new Intent(AppController.appContext, CandidateJobDetailActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("preferenceId", preferenceId);
        if (option == 1)
            intent.putExtra("where_from", "p_ca_foryou");
        else if (option == 3)
            intent.putExtra("where_from", "p_ca_new");
        else if (option == 5)
            intent.putExtra("where_from", "p_ca_nearby_flow");
        intent.putExtra("position", position);
        intent.putExtra("jobListBean", bundle);
        intent.putExtra("pageNumber", pageNumber);
        intent.putExtra("option", option);
        intent.putExtra("filter", filter);
        intent.putExtra("cityId", cityId);
        intent.putExtra("refreshId", refreshId);
        intent.putExtra("have_next", hasNext);
        AppController.appContext.startActivity(intent);
    }

    /**
     * Moves one page forward; the page-change listeners then handle tracking and loading.
     * ViewPager clamps the index at the last page.
     */
    public void goToNextJob() {
        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
    }

    /**
     * Repeats the list query for pageNumber with a page size of 10, sending the last refreshId the
     * server returned.
     */
    private void loadMoreJobs() {
        loadingMore = true;
        ApiClient.getInstance().getApiService().getFilterJobsList(option, preferenceId, cityId, pageNumber, 10, 0, JsonUtils.toJson(filter), true, refreshId)
                .compose(ApiRequests.commonTransformer())
                .subscribe(new ApiErrorObserver<JobsBean>() {
                    @Override
                    protected void onApiError(ApiException error) {
                        // An error only clears the flag, so a later selection of the last page can
                        // request again.
                        loadingMore = false;
                    }

                    @Override
                    public void onNext(JobsBean jobsBean) {
                        loadingMore = false;
                        // hasNext and refreshId are replaced even when the list is empty, but
                        // pageNumber only advances when jobs arrive. For example, page 2 returning
                        // 10 jobs moves pageNumber to 3 and appends 10 pages.
                        hasNext = jobsBean.isHasNext();
                        refreshId = jobsBean.getRefreshId();
                        if (jobsBean.getJobList() != null && jobsBean.getJobList().size() > 0) {
                            pageNumber += 1;
                            for (int i = 0; i < jobsBean.getJobList().size(); i++) {
                                JobsBean.JobListBean jobListBean = jobsBean.getJobList().get(i);

                                // The first new job becomes the preview on the old last page.
                                if (i == 0)
                                    lastFragment.updateNextBar(jobListBean.getRecruiter() != null ? jobListBean.getRecruiter().getAvatar() : null, jobListBean.getTitle(), jobListBean.getCompany() != null ? jobListBean.getCompany().getSimpleName() : null);

                                JobsBean.JobListBean nextJobListBean = null;
                                JobsBean.JobListBean.RecruiterBean nextRecruiterBean = null;
                                JobsBean.JobListBean.CompanyBean nextCompanyBean = null;
                                if (i < jobsBean.getJobList().size() - 1) {
                                    nextJobListBean = jobsBean.getJobList().get(i + 1);
                                    if (nextJobListBean != null) {
                                        nextRecruiterBean = nextJobListBean.getRecruiter();
                                        nextCompanyBean = nextJobListBean.getCompany();
                                    }
                                }
                                JobDetailFragment fragment = JobDetailFragment.newInstance(jobListBean.getId(), preferenceId, whereFrom, jobListBean.getAlg_trace_id(), filterJson, ifFilter,
                                        nextRecruiterBean != null ? nextRecruiterBean.getAvatar() : null,
                                        nextCompanyBean != null ? nextCompanyBean.getSimpleName() : null,
                                        nextJobListBean != null ? nextJobListBean.getTitle() : null,
                                        JsonUtils.toJson(jobListBean));
                                fragments.add(fragment);
                                if (i == jobsBean.getJobList().size() - 1)
                                    lastFragment = fragment;
                            }
                            // Lets the pager pick up the larger count from getCount.
                            pagerAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    /**
     * Serves the prebuilt fragments from the shared list by index; FragmentStatePagerAdapter
     * manages their state as pages go off screen.
     */
    public class MyPagerAdapter extends FragmentStatePagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }

        @Override
        public int getItemPosition(Object object) {
            // Existing pages are never moved or removed on notifyDataSetChanged, which matches the
            // list only growing at its end.
            return POSITION_UNCHANGED;
        }

    }

    public void showSamePreferenceDialog(CheckHaveSamePreferenceBean samePreferenceBean) {
        // The dialog appears only for a non-null bean whose isNeedAdd is true.
        if (samePreferenceBean != null && samePreferenceBean.isNeedAdd()) {
            SamePreferenceDialog samePreferenceDialog = new SamePreferenceDialog(this, samePreferenceBean);
            samePreferenceDialog.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 88 makes the page currently shown recheck the preference; other codes are
        // ignored here.
        if (requestCode == 88)
            fragments.get(viewPager.getCurrentItem()).checkSamePreference();
    }
}
