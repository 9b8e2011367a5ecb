/*
 * Shows the user's saved job preferences in a list with their job-searching status, and lets them
 * add preferences up to a configured cap or open the status editor. onCreate reads the cap and
 * binds views, and initViews ends by setting up the list, which calls loadPreferences. Both the
 * success and failure paths of that request then call loadJobStatus, so the status request runs
 * after the preference request. A RESULT_OK return with request code 22 or 29 reloads both, while
 * a return from the status screen applies the returned status without a network call.
 */
package in.obtelin.jobseeker.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import in.obtelin.R;
import in.obtelin.app.BaseActivity;
import in.obtelin.common.bean.JobPreferenceBean;
import in.obtelin.common.view.CommonToolbar;
import in.obtelin.jobseeker.activity.register.CreateJobPreferenceActivity;
import in.obtelin.jobseeker.adapter.JobPreferenceAdapter;
import in.obtelin.jobseeker.bean.JobStatusInfo;
import in.obtelin.net.exception.ApiException;
import in.obtelin.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.rxjava3.functions.Consumer;

import app.data.AppConfig;

import com.jakewharton.rxbinding4.view.RxView;

import in.obtelin.network.ApiClient;

import app.rx2.ApiErrorObserver;
import app.rx2.ApiRequests;

import kotlin.Unit;

public class JobPreferenceManageActivity extends BaseActivity {
    /**
     * Stays null until the status request succeeds or the status screen returns one, and the
     * status-layout click handler ignores taps while it is null.
     */
    private JobStatusInfo jobStatusInfo;

    private CommonToolbar toolbar;
    private RecyclerView recyclerView;

    private ConstraintLayout jobSearchingStatusLayout;

    private TextView jobSearchingStatusView;
    private TextView arriveTimeView;
    private TextView jobSearchingStatusTitle;

    /**
     * Passed when the status screen is started, so onActivityResult can tell its result apart from
     * the preference-creation codes.
     */
    private final int jobSearchingStatusRequestCode = 1121;

    private JobPreferenceAdapter adapter;
    private LinearLayout addJobPreferenceLayout;
    private CardView bannerCard;
    private String logTag = "MultipleJobPreferenceRecyclerview";
    /**
     * Replaced with a new list on each successful load instead of being changed in place, and
     * passed to a newly built adapter.
     */
    private ArrayList<JobPreferenceBean> preferences = new ArrayList<>();
    private TextView preferenceSize;
    private TextView preferenceSizeEnd;
    /**
     * Read from AppConfig in onCreate before any view refresh; the refresh compares the preference
     * count against it.
     */
    private int preferenceLimit;

    /**
     * Builds a new adapter each time instead of notifying the old one. The add row and banner show
     * only while the count is below the limit: with limit 3 and 2 saved, the text reads "2" and
     * "/3" with both visible, and with 3 saved both are hidden.
     */
    private void refreshPreferenceViews() {
        adapter = new JobPreferenceAdapter(this, preferences);
        recyclerView.setAdapter(adapter);
        preferenceSize.setText(preferences.size() + "");

        addJobPreferenceLayout.setVisibility(preferences.size() < preferenceLimit ? View.VISIBLE : View.GONE);

        bannerCard.setVisibility(preferences.size() >= preferenceLimit ? View.GONE : View.VISIBLE);
        preferenceSizeEnd.setText("/" + preferenceLimit);
        addJobPreferenceLayout.setVisibility(preferences.size() < preferenceLimit ? View.VISIBLE : View.GONE);
        bannerCard.setVisibility(preferences.size() < preferenceLimit ? View.VISIBLE : View.GONE);
        preferenceSizeEnd.setText("/" + preferenceLimit);
    }

    private void initRecyclerView() {
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(llm);
        loadPreferences();
    }

    private void initViews() {
        bannerCard = findViewById(R.id.cv_banner);
        preferenceSizeEnd = findViewById(R.id.preference_size_end);
        preferenceSize = findViewById(R.id.preference_size);
        jobSearchingStatusView =  findViewById(R.id.tv_job_searching_status);
        arriveTimeView =  findViewById(R.id.tv_arrive_time);
        toolbar = findViewById(R.id.common_toolbar);
        toolbar.setLeftBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Relies on onCreate having looked up addJobPreferenceLayout before calling initViews;
        // otherwise this call would hit a null field.
        addJobPreferenceLayout.setOnClickListener(this::openCreatePreference);
        jobSearchingStatusTitle = findViewById(R.id.tv_job_searching_status_title);
        jobSearchingStatusLayout = findViewById(R.id.cl_job_searching_status);
        // Ignore repeated taps within 500 ms
        RxView.clicks(jobSearchingStatusLayout)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit clickEvent) {
                        // Taps that arrive before any status has been loaded do nothing.
                        if (jobStatusInfo == null) return;
                        JobSearchingStatusActivity.Companion.start(JobPreferenceManageActivity.this, jobStatusInfo, jobSearchingStatusRequestCode);
                    }
                });
        // Runs last, so every view the network callbacks touch is already bound when the first
        // request starts.
        initRecyclerView();
    }

    private void openCreatePreference(View view) {
        Intent preference_intent = new Intent(this, CreateJobPreferenceActivity.class);
        preference_intent.putExtra("type", "add");
        // Sends the current count to the creation screen, or 0 if the list is null.
        preference_intent.putExtra("preferenceSize", this.preferences != null ? this.preferences.size() : 0);
        // Request code 22 is one of the codes onActivityResult uses to reload the list.
        startActivityForResult(preference_intent, 22);
    }
    public void loadJobStatus() {
        ApiClient.getInstance()
                .getApiService()
                .getJobStatus()
                .compose(app.rx2.ApiRequests.commonTransformer())
                .subscribe(new app.rx2.ApiErrorObserver<JobStatusInfo>() {
                    @Override
                    protected void onApiError(ApiException e) {
                        // Ends the loading indicator that loadPreferences started with
                        // showLoading2, since the status request is the last step of each load.
                        dismissLoading();
                        // On failure the whole status section and its title are hidden instead of
                        // showing stale or empty values.
                        jobSearchingStatusTitle.setVisibility(View.GONE);
                        jobSearchingStatusLayout.setVisibility(View.GONE);
                        Log.i(logTag, "onError() ::: " + Log.getStackTraceString(e));
                        ToastUtils.showToastMessage("Error: " + e + "  Please Try again.");
                    }

                    @Override
                    public void onNext(JobStatusInfo data) {
                        dismissLoading();
                        jobStatusInfo = data;
                        // A searchJob value of 1 shows the status text and notice period. Any
                        // other value hides the status text and shows a fixed "not searching"
                        // message in the arrival-time view.
                        if (jobStatusInfo.getSearchJob() == 1) {
                            jobSearchingStatusView.setVisibility(View.VISIBLE);
                            jobSearchingStatusView.setText(jobStatusInfo.getShowStatus());
                            arriveTimeView.setText(jobStatusInfo.getShowNoticePeriod());
                        } else {
                            jobSearchingStatusView.setVisibility(View.GONE);
                            jobSearchingStatusView.setText("");
                            arriveTimeView.setText("Not searching job now");
                        }

                    }
                });
    }

    public void loadPreferences() {
        showLoading2();
        ApiClient.getInstance()
                .getApiService()
                .getJobPreferences()
                .compose(app.rx2.ApiRequests.commonTransformer())
                .subscribe(new app.rx2.ApiErrorObserver<List<JobPreferenceBean>>() {
                    @Override
                    protected void onApiError(ApiException e) {
                        // Still loads the status after a failure, so the loading indicator is
                        // dismissed. The list keeps whatever it showed before.
                        loadJobStatus();
                        Log.i(logTag, "onError() ::: " + Log.getStackTraceString(e));
                        ToastUtils.showToastMessage("Error: " + e + "  Please Try again.");
                    }

                    @Override
                    public void onNext(List<JobPreferenceBean> data) {
                        // Copies the response into a new ArrayList. The status request is started
                        // before the list views are refreshed.
                        preferences = new ArrayList<>(data);
                        loadJobStatus();
                        refreshPreferenceViews();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Either code, with RESULT_OK, triggers a full reload of the preferences and then the
            // status.
            if ((requestCode == 22) || (requestCode == 29))
                loadPreferences();

            if (requestCode == jobSearchingStatusRequestCode) {
                // Uses the status sent back by the status screen directly and renders it the same
                // way as a network response.
                jobStatusInfo = data.getParcelableExtra(JobSearchingStatusActivity.Companion.getStatusResultKey());

                if (jobStatusInfo.getSearchJob() == 1) {
                    jobSearchingStatusView.setVisibility(View.VISIBLE);
                    jobSearchingStatusView.setText(jobStatusInfo.getShowStatus());
                    arriveTimeView.setText(jobStatusInfo.getShowNoticePeriod());
                } else {
                    jobSearchingStatusView.setVisibility(View.GONE);
                    jobSearchingStatusView.setText("");
                    arriveTimeView.setText("Not searching job now");
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preference_manager);
        // Set before initViews, because the first list refresh compares the count against this
        // limit.
        preferenceLimit = AppConfig.preferenceMaxCount;
        addJobPreferenceLayout = findViewById(R.id.ll_add_job_preference);
        initViews();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
