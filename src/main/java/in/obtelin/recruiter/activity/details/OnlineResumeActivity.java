/*
 * Shows candidate resumes as swipeable full-screen pages, one OnlineResumeFragment per candidate,
 * held in a ViewPager. The static launch methods pack either a single candidate or a whole
 * recommendation list into Intent extras. onCreate builds the pager first, and initFromIntent then
 * turns those extras into fragments and jumps to the chosen page. Reaching the last page while the
 * server reports more results calls loadMoreCandidates, which appends the next page of fragments.
 * Page-view and page-duration events share one page view id and start time: trackPageView writes
 * them and trackPageDuration reads them on each page change, pause and resume. A screenshot
 * listener, active between onResume and onPause, offers to share or save a watermarked copy of
 * each screenshot.
 */
package in.obtelin.recruiter.activity.details;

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
import in.obtelin.common.view.ScreenShotDialog;
import in.obtelin.net.exception.ApiException;
import in.obtelin.recruiter.bean.BFilterBean;
import in.obtelin.recruiter.bean.CandidateList;
import in.obtelin.recruiter.fragment.OnlineResumeFragment;
import in.obtelin.utils.EventRecorder;
import in.obtelin.utils.ScreenShotListenManager;
import in.obtelin.utils.ScreenUtils;
import in.obtelin.utils.ShareUtils;
import in.obtelin.utils.FileUtils;
import in.obtelin.utils.StringHelper;
import in.obtelin.utils.JsonUtils;
import in.obtelin.utils.ToastUtils;
import in.obtelin.utils.LogUtils;
import in.obtelin.utils.PayConfigLoader;
import in.obtelin.utils.UserSessionManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.data.AppConfig;

import in.obtelin.network.ApiClient;

import app.rx2.ApiErrorObserver;
import app.rx2.ApiRequests;

public class OnlineResumeActivity extends BaseActivity {
    /**
     * Single-candidate extras; only the launchers that open one resume set them, and they are null
     * when a candidate list is passed instead.
     */
    private String candidateId;
    private String extraPreferenceId;
    /**
     * preferenceId, currentCandidateId and traceId describe the page on screen: initFromIntent
     * sets them for the starting page, each page selection replaces them, and analytics and the
     * share event read them.
     */
    String preferenceId;
    private String whereFrom;
    /**
     * option and cityId only feed the recommendation request in loadMoreCandidates.
     */
    private int option;
    private int cityId;
    private String jobId;
    private String jobTitle;
    private String everChannelUrl;
    String traceId;
    /**
     * Index in fragments of the page to open first; defaults to 0.
     */
    private int position;
    /**
     * Page number sent with the next load-more request; it is incremented only after a request
     * returns a non-empty list.
     */
    private int pageNumber;
    /**
     * Whether the server has more candidates; it starts from the have_next extra and each
     * load-more response replaces it.
     */
    private boolean hasNext;
    private int ifFilter;
    /**
     * Starts as "0" but is overwritten from the refreshId extra, which can be absent and so null;
     * loadMoreCandidates sends "0" in that case and then stores the token from each response.
     */
    public String refreshId = "0";
    private BFilterBean filterBean;
    public String filterJson;


    /**
     * The fragment on screen, kept current by the page listener; the screenshot event reads its
     * preference id.
     */
    private OnlineResumeFragment currentFragment;
    /**
     * Most recently appended fragment; when the next page loads, its bottom preview is filled with
     * the first new candidate.
     */
    private OnlineResumeFragment lastFragment;

    /**
     * Backing list of the pager adapter; fragments are only ever appended, so existing indexes
     * stay valid.
     */
    List<OnlineResumeFragment> fragments = new ArrayList<>();
    private List<CandidateList.ListBean> candidateList;

    private MyPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    private ScreenShotListenManager screenshotObserver;

    String currentCandidateId;
    // PD & PV 上报的参数
    public String origin;
    /**
     * Skips the page view on the first onResume, because initFromIntent already logged one during
     * onCreate.
     */
    private boolean firstResume = true;
    /**
     * Stays false until initFromIntent has made the initial jump, so that jump is never logged as a
     * slide.
     */
    private boolean userSwiped;
    /**
     * True while a load-more request is in flight, so landing on the last page again does not
     * start a second request.
     */
    private boolean isLoadingMore;

    /**
     * 通过intent接收传递的数据
     */
    private void initFromIntent() {
        // Loads the payment configuration if nothing has populated it yet.
        if (AppConfig.payConfig == null) {
            PayConfigLoader.loadPayConfig();
        }
        Intent intent = getIntent();
        candidateId = intent.getStringExtra("candidateId");
        extraPreferenceId = intent.getStringExtra("preferenceId");
        jobId = intent.getStringExtra("jobId");
        jobTitle = intent.getStringExtra("jobTitle");
        position = getIntent().getIntExtra("position", 0);
        candidateList = getIntent().getParcelableArrayListExtra("candidate_list_beans");
        pageNumber = getIntent().getIntExtra("pageNumber", 0);
        option = getIntent().getIntExtra("option", 0);
        filterBean = (BFilterBean) getIntent().getSerializableExtra("filter");
        cityId = getIntent().getIntExtra("cityId", 0);
        whereFrom = getIntent().getStringExtra("where_from");
        hasNext = getIntent().getBooleanExtra("have_next", false);
        refreshId = getIntent().getStringExtra("refreshId");
        everChannelUrl = getIntent().getStringExtra("ever_channel_url");
        traceId = getIntent().getStringExtra("trace_id");
        filterJson = getIntent().getStringExtra("filterJson");
        ifFilter = getIntent().getIntExtra("if_filter", 0);

        // Single-candidate launchers send only candidateId, so this branch builds a one-page pager
        // with an empty bottom preview; launchWithCandidateList sends no candidateId and uses the
        // loop below instead.
        if (candidateId != null) {
            currentFragment = OnlineResumeFragment.newInstance(candidateId, extraPreferenceId,
                    jobId, jobTitle, whereFrom, traceId, everChannelUrl, null, null, null, null, filterJson, ifFilter);
            this.preferenceId = extraPreferenceId;
            currentCandidateId = candidateId;
            fragments.add(currentFragment);
        }
        // Builds one fragment per listed candidate, each given a preview of the following
        // candidate: avatar, name, and the experience's company or, failing that, the education's
        // school. With three candidates, pages 0 and 1 preview candidates 1 and 2, while page 2
        // gets nulls and becomes lastFragment.
        if (candidateList != null) {
            OnlineResumeFragment fragment;
            CandidateList.ListBean nextCandidate;
            for (int i = 0; i < candidateList.size(); i++) {
                CandidateList.ListBean candidate = candidateList.get(i);
                nextCandidate = i < candidateList.size() - 1 ? candidateList.get(i + 1) : null;
                String nextName = null;
                if (nextCandidate != null) {
                    if (nextCandidate.getExperience() != null) {
                        nextName = nextCandidate.getExperience().getCompanyName();
                    } else if (nextCandidate.getEducation() != null) {
                        nextName = nextCandidate.getEducation().getSchoolName();
                    }
                }
                fragment = OnlineResumeFragment.newInstance(candidate.getId(),
                        candidate.getPreferenceId(), jobId, jobTitle, whereFrom,
                        candidate.getAlg_trace_id(),"", nextCandidate != null ? nextCandidate.getAvatar() : null,
                        nextName, nextCandidate != null ? nextCandidate.getName() : null, JsonUtils.toJson(candidate), filterJson, ifFilter);
                fragments.add(fragment);
                if (i == candidateList.size() - 1) {
                    lastFragment = fragment;
                }
                // The page to open takes its preference, candidate and trace ids from its list
                // entry, so analytics match it before any swipe.
                if (i == position) {
                    currentFragment = fragment;
                    this.preferenceId = candidate.getPreferenceId();
                    currentCandidateId = candidate.getId();
                    traceId = candidate.getAlg_trace_id();
                }
            }
        }
        // The adapter was created in initViewPager before these fragments existed, so it must
        // learn the new count before setCurrentItem can reach position.
        pagerAdapter.notifyDataSetChanged();
        viewPager.setCurrentItem(position);
        userSwiped = true;

        // Registered only after the initial jump, so the opening page produces no PD/PV pair here;
        // its PV comes from the trackPageView call that ends this method.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // A selected index past the list leaves the previous page's ids in place.
                if (fragments != null && fragments.size() > 0 && fragments.size() > position) {
                    currentFragment = fragments.get(position);
                    if (currentFragment != null) {
                        preferenceId = currentFragment.getPreferenceId();
                        currentCandidateId = currentFragment.getCandidateId();
                        traceId = currentFragment.getTraceId();
                    }
                }
                // Duration must be logged before the new view: it reuses the previous page view
                // id, start time and extras, and trackPageView then replaces all three.
                trackPageDuration();
                trackPageView();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        trackPageView();
    }

    /**
     * 开启截屏监听器
     */
    private void startScreenshotListener() {
        // A new listener is made on every resume and stopped in onPause; each screenshot path it
        // reports goes to shareScreenshot.
        screenshotObserver = ScreenShotListenManager.newInstance(AppController.appContext);
        screenshotObserver.setListener(this::shareScreenshot);
        screenshotObserver.startListen();
    }

    private void initViewPager() {
        // init ViewPager
        viewPager = findViewById(R.id.viewpager);
        // Uses the activity's support fragment manager; pages come straight from the fragments
        // list.
        pagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                LogUtils.logInfoArgs("OnlineResumeActivity", "onPageSelected " + position);
                // Starts loading the next page when the user lands on the last page and the server
                // reported more; isLoadingMore blocks repeats until the request returns.
                if (hasNext && !isLoadingMore && position == fragments.size() - 1) {
                    loadMoreCandidates();
                }
                if (userSwiped) {
                    EventRecorder.logSimpleUserEvent("recruiterProfileDetailSlideNext");
                }
                userSwiped = true;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Serves the prebuilt fragment instances from fragments; as a state pager adapter it may
     * destroy a page's view and restore its saved state when the user moves away and back.
     */
    public class MyPagerAdapter extends FragmentStatePagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
            notifyDataSetChanged();
        }

        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // Reports every existing page as unmoved, so notifyDataSetChanged after an append only
            // adds pages and does not rebuild the ones already created.
            return POSITION_UNCHANGED;
        }
    }

    /**
     * 通过显示View的截图分享图片
     */
    private void shareScreenshot(String screenShotPath) {
        // Logs the screenshot event with the current page's preference id before decoding, so the
        // event is recorded even when the image cannot be read.
        String pId = null;
        if (currentFragment != null) {
            pId = currentFragment.getPreferenceId();
        }

        Map<String, String> param = new HashMap<>();
        param.put("recruiterId", AppController.recruiterRoleId);
        param.put("preferenceId", pId);
        EventRecorder.logUserEvent("reCvScreenshot", param);

        Paint paint = new Paint();
        paint.setColor(Color.WHITE);

        Bitmap originBitmap = BitmapFactory.decodeFile(screenShotPath);
        // Stops without a dialog when the file cannot be decoded.
        if (originBitmap == null) {
            return;
        }
        // Draws into a new bitmap with the screenshot's size and config, leaving the decoded
        // original as it is.
        Bitmap bmp = Bitmap.createBitmap(originBitmap.getWidth(), originBitmap.getHeight(), originBitmap.getConfig());
        Canvas c = new Canvas(bmp);

        int screenHeight = ScreenUtils.getScreenHeight(this);
        int screenWidth = ScreenUtils.getScreenWidth(this);
        // Fills the screen-sized area, starting at the top-left, with white behind the screenshot.
        c.drawRect(0, 0, screenWidth, screenHeight, paint);
        c.drawBitmap(originBitmap, new Matrix(), paint);

        Bitmap tagBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_logo_tag);
        Matrix matrix = new Matrix();
        // Places the logo tag 16dp from the left, centred vertically on the screen: with a 2000px
        // screen and a 200px tag, y is 900; a tag taller than the screen sits at the top.
        matrix.setTranslate(DensityUtils.dpToPx(this, 16f), screenHeight >= tagBitmap.getHeight() ? ((screenHeight - tagBitmap.getHeight()) / 2f) : 0f);
        c.drawBitmap(tagBitmap, matrix, paint);

        ScreenShotDialog screenShotDialog = new ScreenShotDialog(this, bmp, getString(R.string.share), getString(R.string.save_photo));
        screenShotDialog.setListener(new ScreenShotDialog.ScreenShotListener() {
            @Override
            public void onShare() {
                // Share event fields come from the activity's current page state, not from the
                // fragment.
                Map<String, String> map = new HashMap<String, String>() {
                    {
                        put("job_id", UserSessionManager.getJobId());
                        put("recruiter_id", AppController.recruiterRoleId);
                        put("candidate_id", currentCandidateId);
                        put("preference_id", preferenceId);
                        put("shareWay", "screenShotPopup");
                        put("alg_trace_id", traceId);
                    }
                };
                EventRecorder.logModularEvent(true, "MC",
                        "p_re_profile_detail",
                        "e_re_share_button",
                        map);

                // Each tap writes a new full-quality JPEG, named by the current time, into the
                // app-specific external files directory; sharing happens only if the save
                // succeeded.
                String savePath = getExternalFilesDir(null).getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";
                boolean saveStatus = FileUtils.saveBitmap(bmp, savePath, Bitmap.CompressFormat.JPEG, 100, false);
                if (saveStatus) {
                    ShareUtils.shareImage(OnlineResumeActivity.this, savePath);
                }
            }

            @Override
            public void onSave() {
                // Uses the same naming as share, so saving twice produces two files; the toast
                // shows the saved path.
                String savePath = getExternalFilesDir(null).getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";
                boolean saveStatus = FileUtils.saveBitmap(bmp, savePath, Bitmap.CompressFormat.JPEG, 100, false);
                if (saveStatus) {
                    ToastUtils.showCenterToast("Photo was saved in this directory: " + savePath);
                }
            }
        });
        screenShotDialog.show();
    }

    /**
     * Moves one page forward; ViewPager keeps the index within the page count, so on the last page
     * the pager stays where it is.
     */
    public void showNextPage() {
        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
    }

    /**
     * Logs a page view and starts timing the page. Each view gets a new pageViewId, which
     * trackPageDuration reuses so the PV and PD events share one id.
     */
    private void trackPageView() {
        // Filled from the current page's ids at call time; trackPageDuration later sends this same
        // map, so the ids must be updated before this runs.
        extras = new HashMap<>();
        extras.put("recruiter_id", AppController.recruiterRoleId);
        extras.put("job_id", UserSessionManager.getJobId());
        extras.put("candidate_id", currentCandidateId);
        extras.put("preference_id", preferenceId);
        extras.put("alg_trace_id", traceId);
        extras.put("filter_list", filterJson);
        extras.put("if_filter", ifFilter + "");
        lastActiveTime = System.currentTimeMillis();
        // Stored in a static field, so any other reader sees this page's id until the next view
        // replaces it.
        AppConfig.pageViewId = StringHelper.generateUuid();

        // Maps known entry sources to analytics page names, e.g. from_mini_cv becomes p_re_chat.
        // Any other value, including recruiterForYouViewedOrigin from launchWithCandidateList,
        // passes through unchanged, and a missing extra leaves origin null.
        if ("p_re_foryou".equals(whereFrom)) {
            origin = "p_re_foryou";
        } else if ("p_re_new".equals(whereFrom)) {
            origin = "p_re_new";
        } else if ("from_mini_cv".equals(whereFrom)) {
            origin = "p_re_chat";
        } else if ("recruiterEnhancePageViewedOrigin".equals(whereFrom)) {
            origin = "recruiterEnhancePageViewedOrigin";
        } else if ("recruiterWhoViewedMeViewedOrigin".equals(whereFrom)) {
            origin = "p_re_interactions_whoviewedme";
        } else if ("recruiterSearchPageViewedOrigin".equals(whereFrom)) {
            origin = "p_re_search";
        } else {
            origin = whereFrom;
        }
        extras.put("origin", origin);

        // A view event carries a duration of 0; the matching PD event carries the elapsed time.
        EventRecorder.logPageDuration(true, "PV",
                "p_re_profile_detail", AppConfig.pageViewId, 0L, extras);
    }

    private void trackPageDuration() {
        // Elapsed time since the last trackPageView, sent with that view's id and extras so both
        // events pair up.
        EventRecorder.logPageDuration(true, "PD",
                "p_re_profile_detail", AppConfig.pageViewId, System.currentTimeMillis() - lastActiveTime, extras);
    }

    /**
     * 启动新的Activity的具体方法
     */
    public static void launchWithCandidate(String candidateId, String preferenceId,
                                           String jobId, String jobTitle,
                                           String whereFrom, String everChannelUrl) {
        // Starts from the application context, not an activity, which is why
        // FLAG_ACTIVITY_NEW_TASK is set; without it Android refuses the launch.
        LogUtils.logInfoArgs("OnlineResumeActivity", "candidateId = " + candidateId +
                ", preferencesId = " + preferenceId + ", jobId = " + jobId + ", jobTitle = " + jobTitle +
                ", whereFrom = " + whereFrom);
        Intent intent = new Intent(AppController.appContext, OnlineResumeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        bundle.putString("candidateId", candidateId);
        bundle.putString("preferenceId", preferenceId);
        bundle.putString("jobId", jobId);
        bundle.putString("jobTitle", jobTitle);
        bundle.putString("where_from", whereFrom);
        bundle.putString("ever_channel_url", everChannelUrl);
        intent.putExtras(bundle);
        AppController.appContext.startActivity(intent);
    }

    /**
     * 启动新的Activity的具体方法
     */
    public static void launchWithTrace(String candidateId, String preferenceId,
                                           String jobId, String jobTitle,
                                           String whereFrom, String everChannelUrl, String traceId) {
        // Same extras as launchWithCandidate plus trace_id, which becomes the starting page's
        // traceId.
        LogUtils.logInfoArgs("OnlineResumeActivity", "candidateId = " + candidateId +
                ", preferencesId = " + preferenceId + ", jobId = " + jobId + ", jobTitle = " + jobTitle +
                ", whereFrom = " + whereFrom);
        Intent intent = new Intent(AppController.appContext, OnlineResumeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        bundle.putString("candidateId", candidateId);
        bundle.putString("preferenceId", preferenceId);
        bundle.putString("jobId", jobId);
        bundle.putString("jobTitle", jobTitle);
        bundle.putString("where_from", whereFrom);
        bundle.putString("ever_channel_url", everChannelUrl);
        bundle.putString("trace_id", traceId);
        intent.putExtras(bundle);
        AppController.appContext.startActivity(intent);
    }

    /**
     * Single-candidate launch that carries the filter JSON and if_filter flag through to the
     * fragment and the page-view events; it sends no channel url.
     */
    public static void launchWithFilter(String candidateId, String preferenceId,
                                           String jobId, String jobTitle, String whereFrom, String filterJson, int ifFilter, String traceId) {
        LogUtils.logInfoArgs("OnlineResumeActivity", "candidateId = " + candidateId +
                ", preferencesId = " + preferenceId + ", jobId = " + jobId + ", jobTitle = " + jobTitle +
                ", whereFrom = " + whereFrom);
        Intent intent = new Intent(AppController.appContext, OnlineResumeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        bundle.putString("candidateId", candidateId);
        bundle.putString("preferenceId", preferenceId);
        bundle.putString("jobId", jobId);
        bundle.putString("jobTitle", jobTitle);
        bundle.putString("where_from", whereFrom);
        bundle.putString("filterJson", filterJson);
        bundle.putInt("if_filter", ifFilter);
        bundle.putString("trace_id", traceId);
        intent.putExtras(bundle);
        AppController.appContext.startActivity(intent);
    }

    /**
     * 启动新的Activity的具体方法
     */
    public static void launchWithCandidateList(String jobId, String jobTitle, ArrayList<CandidateList.ListBean> candidateList,
                                               int position, int pageNumber, BFilterBean filterBean, String filterJson, int ifFilter, int option, int cityId, String refreshId, boolean isHasNext) {
        Intent intent = new Intent(AppController.appContext, OnlineResumeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        bundle.putString("jobId", jobId);
        bundle.putString("jobTitle", jobTitle);
        bundle.putInt("position", position);
        bundle.putParcelableArrayList("candidate_list_beans", candidateList);
        bundle.putInt("pageNumber", pageNumber);
        bundle.putInt("option", option);
        bundle.putSerializable("filter", filterBean);
        bundle.putInt("cityId", cityId);
        bundle.putString("refreshId", refreshId);
        bundle.putBoolean("have_next", isHasNext);
        bundle.putInt("if_filter", ifFilter);
        bundle.putString("filterJson", filterJson);
        // Only options 1 and 3 map to a where_from; any other option sends none, so origin ends up
        // null.
        if (option == 1) {
            bundle.putString("where_from", "recruiterForYouViewedOrigin");
        } else if (option == 3) {
            bundle.putString("where_from", "recruiterNewPageViewedOrigin");
        }
        intent.putExtras(bundle);
        AppController.appContext.startActivity(intent);
    }

    private void loadMoreCandidates() {
        isLoadingMore = true;
        // Requests ten candidates for the next page with the same option, job, city and filter as
        // the list, sending "0" when no refresh token is held.
        ApiClient.getInstance().getObtelinApi().getCandidateRecommendation(option, jobId, cityId, pageNumber, 10, 0, JsonUtils.toJson(filterBean), true, refreshId == null ? "0" : refreshId)
                .compose(ApiRequests.commonTransformer())
                .subscribe(new ApiErrorObserver<CandidateList>() {
                    @Override
                    protected void onApiError(ApiException e) {
                        // Clears the flag on failure, so the next visit to the last page retries
                        // the same page number.
                        isLoadingMore = false;
                    }

                    @Override
                    public void onNext(CandidateList data) {
                        isLoadingMore = false;
                        // hasNext and refreshId are taken from every response, even one with an
                        // empty list.
                        hasNext = data.isHasNext();
                        refreshId = data.getRefreshId();
                        if (data.getList() != null && data.getList().size() > 0) {
                            // Advanced only when candidates arrive, so an empty response leaves
                            // the next request on the same page.
                            pageNumber = pageNumber + 1;
                            OnlineResumeFragment fragment;
                            CandidateList.ListBean nextCandidate;
                            for (int i = 0; i < data.getList().size(); i++) {
                                CandidateList.ListBean candidate = data.getList().get(i);
                                // The first new candidate becomes the preview on the previous last
                                // page, which got nulls because nothing followed it when it was
                                // built.
                                if (i == 0) {
                                    String nextName = null;
                                    if (candidate != null) {
                                        if (candidate.getExperience() != null) {
                                            nextName = candidate.getExperience().getCompanyName();
                                        } else if (candidate.getEducation() != null) {
                                            nextName = candidate.getEducation().getSchoolName();
                                        }
                                    }
                                    lastFragment.updateBottomItem(candidate.getAvatar(), nextName, candidate.getName());
                                }
                                nextCandidate = i < data.getList().size() - 1 ? data.getList().get(i + 1) : null;
                                String nextName = null;
                                if (nextCandidate != null) {
                                    if (nextCandidate.getExperience() != null) {
                                        nextName = nextCandidate.getExperience().getCompanyName();
                                    } else if (nextCandidate.getEducation() != null) {
                                        nextName = nextCandidate.getEducation().getSchoolName();
                                    }
                                }
                                // New fragments get a null whereFrom, unlike those built in
                                // initFromIntent.
                                fragment = OnlineResumeFragment.newInstance(candidate.getId(),
                                        candidate.getPreferenceId(), jobId, jobTitle, null, candidate.getAlg_trace_id(),
                                        "", nextCandidate != null ? nextCandidate.getAvatar() : null,
                                        nextName, nextCandidate != null ? nextCandidate.getName() : null, JsonUtils.toJson(candidate), filterJson, ifFilter);
                                fragments.add(fragment);
                                if (i == data.getList().size() - 1) {
                                    lastFragment = fragment;
                                }
                            }
                            // Only appends pages; because getItemPosition returns
                            // POSITION_UNCHANGED, pages already created stay as they are.
                            pagerAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jobdetail);

        // Order matters: initFromIntent uses viewPager and pagerAdapter, which initViewPager
        // creates.
        initViewPager();
        initFromIntent();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (screenshotObserver != null) {
            screenshotObserver.stopListen();
        }
        // Closes the current page view with its elapsed time whenever the activity leaves the
        // foreground.
        trackPageDuration();
    }

    @Override
    protected void onResume() {
        super.onResume();
        startScreenshotListener();
        // Every later resume starts a new page view for the page on screen, which the next PD
        // closes.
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

}
