/*
 * Lists the recruiter's posted jobs in four tabs (all, open, closed, rejected), loaded by a
 * presenter that calls back showPostedJobs or showError. initViews creates the presenter, the tab
 * titles and one fragment per tab, initListeners finds the views and wires them up, and initData
 * starts the first load. showPostedJobs sorts one list into the per-tab lists and hands each list
 * to its fragment. Every resume fetches the recruiter role data again to show or hide the
 * verification banner. Posting a job opens PostJobActivity with request code 1121, and its result
 * triggers a reload.
 */
package in.obtelin.recruiter.activity.home;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import in.obtelin.R;
import in.obtelin.app.AppController;
import in.obtelin.common.bean.RecruiterInfo;
import in.obtelin.common.mvp.BaseMvpActivity;
import in.obtelin.common.view.CommonToolbar;
import in.obtelin.login.bean.RecruiterLoginResult;
import in.obtelin.net.exception.ApiException;
import in.obtelin.recruiter.activity.personal.PostJobActivity;
import in.obtelin.recruiter.adapter.SectionsPagerAdapter;
import in.obtelin.recruiter.bean.PostJobPopup;
import in.obtelin.recruiter.bean.PostedJobs;
import in.obtelin.recruiter.bean.RecruiterShareBean;
import in.obtelin.recruiter.bean.RecruiterStageBean;
import in.obtelin.recruiter.fragment.PostedJobsFragment;
import in.obtelin.recruiter.view.ManageJobShareDialog;
import in.obtelin.utils.EventRecorder;
import in.obtelin.utils.RoleRouter;
import in.obtelin.utils.ToastUtils;
import in.obtelin.utils.NetworkConnectivity;
import in.obtelin.utils.UserSessionManager;
import in.obtelin.utils.PreferenceStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import in.obtelin.network.ApiClient;
import app.rx2.ApiErrorObserver;
import app.rx2.ApiRequests;

import in.obtelin.mvp.contract.PostedJobsView;

import presenter.PostedJobsPresenter;

public class ManagerJobsActivity
        extends BaseMvpActivity<PostedJobsPresenter>
        implements PostedJobsView {

    private View verifyLayout;
    private CommonToolbar toolbar;
    private Button postJobButton;

    private TabLayout tabLayout;
    private ViewPager viewPager;

    /**
     * Kept in the same order as tabTitles: the fragment at index i is shown under the title at
     * index i.
     */
    private List<Fragment> fragments;
    private List<String> tabTitles;

    private PostedJobsFragment allJobsFragment;
    private PostedJobsFragment openJobsFragment;
    private PostedJobsFragment closedJobsFragment;
    private PostedJobsFragment rejectedJobsFragment;

    /**
     * These four lists are reused across loads: showPostedJobs clears and refills them each time
     * and passes them to the fragments.
     */
    private ArrayList<PostedJobs> allJobs = new ArrayList<>();
    private ArrayList<PostedJobs> openJobs = new ArrayList<>();
    private ArrayList<PostedJobs> closedJobs = new ArrayList<>();
    private ArrayList<PostedJobs> rejectedJobs = new ArrayList<>();

    protected FrameLayout networkErrorLayout;
    protected FrameLayout networkLostLayout;
    private TextView refreshButton;
    private TextView tryAgainButton;

    /**
     * Fetches stage data (argument 3) and lets RoleRouter act on the verify-process value; errors
     * are ignored.
     */
    private void verifyAccount() {
        EventRecorder.logSimpleUserEvent("reManageJobVerify");
        ApiClient.getInstance().getService().getStageBean(3)
                .compose(ApiRequests.<RecruiterStageBean>commonTransformer())
                .subscribe(new ApiErrorObserver<RecruiterStageBean>() {
                    @Override
                    protected void onApiError(ApiException e) {

                    }

                    @Override
                    public void onNext(RecruiterStageBean recruiterStageBean) {
                        RoleRouter.handleVerificationStatus(ManagerJobsActivity.this, recruiterStageBean.getVerifyProcess());
                    }
                });
    }

    /**
     * Sends a role update with role 1 and stores the returned login result in AppController. It
     * then shows or hides the verify banner based on the verification state in the role info.
     */
    private void checkVerificationStatus() {
        JsonObject requestBody = new JsonObject();
        requestBody.addProperty("role", Integer.valueOf(1));
        ApiClient.getInstance().getService().updateRecruiterRole(requestBody)
                .compose(ApiRequests.<RecruiterLoginResult>commonTransformer())
                .subscribe(new ApiErrorObserver<RecruiterLoginResult>() {
                    @Override
                    public void onNext(RecruiterLoginResult recruiterLoginResult) {
                        // A null result leaves the banner as it was; any state not listed below
                        // hides it.
                        if(recruiterLoginResult != null) {
                            AppController.setRecruiterLogin(recruiterLoginResult);
                            RecruiterInfo recruiterInfo = recruiterLoginResult.getRoleInfo();
                            // the verify banner is shown only for these verification states
                            if (recruiterInfo.getVerificationProcess() == 202
                                    || recruiterInfo.getVerificationProcess() == 101
                                    || recruiterInfo.getVerificationProcess() == 201
                                    || recruiterInfo.getVerificationProcess() == 300
                                    || recruiterInfo.getVerificationProcess() == 100
                                    || recruiterInfo.getVerificationProcess() == 200)
                                verifyLayout.setVisibility(View.VISIBLE);
                            else
                                verifyLayout.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    protected void onApiError(ApiException e) {

                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1121 is the request code the post button passes to PostJobActivity.startForResult. Jobs
        // are reloaded whatever resultCode is returned.
        if (requestCode == 1121) {
            presenter.loadPostedJobs();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the banner reflects changes made on screens opened from here,
        // such as verification.
        checkVerificationStatus();
    }

    @Override
    protected void initListeners() {
        verifyLayout = findViewById(R.id.verify_ll);
        verifyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verifyAccount();
            }
        });
        toolbar = findViewById(R.id.common_toolbar);
        toolbar.setLeftBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbar.setTitle(getString(R.string.manage_jobs));
        postJobButton = findViewById(R.id.btn_post);
        // A click first asks the server whether a popup applies before any posting screen opens.
        trackViewClick(postJobButton, postJobButton.getText().toString(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApiClient.getInstance().getService().getPostJobPopup()
                        .compose(ApiRequests.<PostJobPopup>commonTransformer())
                        .subscribe(new ApiErrorObserver<PostJobPopup>() {
                            @Override
                            public void onNext(PostJobPopup popup) {
                                // With no popup, the posting screen opens directly. Otherwise
                                // stage data is fetched and the verify dialog may be shown; the
                                // restrict event is logged only when showVerifyDialog returns
                                // true.
                                if(!popup.isPopup()) {
                                    PostJobActivity.startForResult(ManagerJobsActivity.this, false, 1121);
                                }else{
                                    ApiClient.getInstance().getService().getStageBean(3)
                                            .compose(ApiRequests.<RecruiterStageBean>commonTransformer())
                                            .subscribe(new ApiErrorObserver<RecruiterStageBean>() {
                                                @Override
                                                protected void onApiError(ApiException e) {

                                                }

                                                @Override
                                                public void onNext(RecruiterStageBean recruiterResponseBean) {
                                                    if(UserSessionManager.showVerifyDialog(ManagerJobsActivity.this, getString(R.string.recruiter_verify_postjob), recruiterResponseBean.getVerifyProcess())) {
                                                        EventRecorder.logSimpleUserEvent("rePostJobPageRestrict");
                                                    }
                                                }
                                            });
                                }
                            }
                            @Override
                            protected void onApiError(ApiException e) {
                                // Only a failure of the popup check shows a toast; a failure of
                                // the nested stage request is silent.
                                ToastUtils.showToastMessage(e.getDisplayMessage());
                            }
                        });
            }
        });

        tabLayout = findViewById(R.id.tl_posted_jobs);
        viewPager = findViewById(R.id.vp_posted_jobs);

        networkErrorLayout = findViewById(R.id.network_error_layout);
        networkLostLayout = findViewById(R.id.network_lost_layout);
        refreshButton = findViewById(R.id.refresh_btn);
        tryAgainButton = findViewById(R.id.try_again_button);

        // fragments and tabTitles are built in initViews, which must therefore run before
        // initListeners.
        viewPager.setAdapter(new SectionsPagerAdapter(getSupportFragmentManager(),
                fragments,
                tabTitles));
        // ViewPager keeps this many pages on each side of the current one, so all four tab
        // fragments stay alive while the user switches tabs.
        viewPager.setOffscreenPageLimit(3);

        refreshButton.setOnClickListener(this::onRefreshClick);
        tryAgainButton.setOnClickListener(this::onTryAgainClick);

        // Called after the adapter is set so the tabs take their titles from it.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void initViews() {
        // The presenter is created here because initData, onActivityResult and the retry buttons
        // all call it.
        presenter = new PostedJobsPresenter();
        presenter.attachView(this);

        tabTitles = new ArrayList<>();
        tabTitles.add(getString(R.string.all));
        tabTitles.add(getString(R.string.opening));
        tabTitles.add(getString(R.string.closed));
        tabTitles.add(getString(R.string.rejected));

        fragments = new ArrayList<>();
        allJobsFragment = PostedJobsFragment.newInstance();
        openJobsFragment = PostedJobsFragment.newInstance();
        closedJobsFragment = PostedJobsFragment.newInstance();
        rejectedJobsFragment = PostedJobsFragment.newInstance();
        fragments.add(allJobsFragment);
        fragments.add(openJobsFragment);
        fragments.add(closedJobsFragment);
        fragments.add(rejectedJobsFragment);

        // This flag is written every time the screen is built.
        PreferenceStore.putValue("pref_post_job", "first_post", true);
        loadShareDialog();
        // The double-brace block creates an anonymous HashMap subclass that holds the event
        // parameters.
        EventRecorder.logUserEvent("reManageJobsViewed", new HashMap<String, String>() {{
            put("recruiter_id", AppController.recruiterRoleId);
            put("job_id", UserSessionManager.getJobId());
            put("uid", AppController.userUid);
        }});
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_manage_jobs;
    }

    @Override
    protected void initData() {
        // First load; the result arrives through showPostedJobs or showError.
        presenter.loadPostedJobs();
    }

    /**
     * Both overlay buttons retry the same load.
     */
    private void onRefreshClick(View view) {
        presenter.loadPostedJobs();
    }

    private void onTryAgainClick(View view) {
        presenter.loadPostedJobs();
    }

    /**
     * Shows the share dialog only when the server returns a popup flag of true; errors are
     * ignored.
     */
    private void loadShareDialog(){
        ApiClient.getInstance().getService().getRecruiterShareBean()
                .compose(ApiRequests.<RecruiterShareBean>commonTransformer())
                .subscribe(new ApiErrorObserver<RecruiterShareBean>() {
                    @Override
                    public void onNext(RecruiterShareBean recruiterShareBean) {
                        if(recruiterShareBean != null) {
                            if (recruiterShareBean.isPopup()){
                                EventRecorder.logUserEvent("reManageJobsShareViewed", new HashMap<String, String>() {{
                                    put("job_id", UserSessionManager.getJobId());
                                    put("recruiter_id", AppController.recruiterRoleId);
                                }});
                                new ManageJobShareDialog(ManagerJobsActivity.this, recruiterShareBean).show();
                            }
                        }
                    }

                    @Override
                    protected void onApiError(ApiException e) {

                    }
                });
    }

    @Override
    public void showLoading() {
        showLoading2();
    }

    @Override
    public void hideLoading() {
        dismissLoading();
    }

    @Override
    public void showError(ApiException e) {
        // Exactly one overlay becomes visible: network-error when the device is connected,
        // network-lost when it is not.
        if (NetworkConnectivity.getInstance(AppController.getAppContext()).checkConnectivity()) {
            networkErrorLayout.setVisibility(View.VISIBLE);
            networkLostLayout.setVisibility(View.GONE);
            ToastUtils.showToastMessage(e.getDisplayMessage());
        } else {
            networkLostLayout.setVisibility(View.VISIBLE);
            networkErrorLayout.setVisibility(View.GONE);
            ToastUtils.showCenterToast(getString(R.string.check_your_net_work));
        }
    }

    @Override
    public void showPostedJobs(List<PostedJobs> postedJobsList) {
        int status;
        // A successful load hides both overlays.
        networkLostLayout.setVisibility(View.GONE);
        networkErrorLayout.setVisibility(View.GONE);
        allJobs.clear();
        openJobs.clear();
        closedJobs.clear();
        rejectedJobs.clear();
        allJobs.addAll(postedJobsList);
        // A job with verified 3 goes only to rejected, whatever its status. Otherwise status 2
        // goes to closed, and status 1 goes to open only when the job is not chargeable or is
        // chargeable and paid. For example, a job with status 1, chargeable 1, paid 0 and verified
        // 0 appears only under All, as does any other status.
        for (PostedJobs jobs: allJobs) {
            status = jobs.getStatus();
            if (jobs.getVerified() == 3) {
                rejectedJobs.add(jobs);
            }
            else {
                if (status == 2) {
                    closedJobs.add(jobs);
                } else if (status == 1) {
                    if (jobs.getChargeable() == 0 || (jobs.getChargeable() == 1 && jobs.getPaid() == 1)) {
                        openJobs.add(jobs);
                    }
                }
            }
        }
        // All four fragments are updated on each load, even those whose lists are empty.
        allJobsFragment.setJobs(allJobs);
        openJobsFragment.setJobs(openJobs);
        closedJobsFragment.setJobs(closedJobs);
        rejectedJobsFragment.setJobs(rejectedJobs);
    }
}
