/*
 * Shows a recruiter's profile header and their current job openings, and reports which openings
 * the user has seen. onCreate reads the recruiter id from the intent before starting both API
 * requests, which run independently and fill their own views. Whenever scrolling of the openings
 * list comes to rest, trackViewedJobs collects the ids tagged on the on-screen rows and hands them
 * to sendViewedIds. sendViewedIds drops ids already in viewedIds, allows at most one logged event
 * per second, and logs the rest as a single EventRecorder event. The first openings response also
 * schedules a reset that clears viewedIds and reports the rows then on screen.
 */
package in.obtelin.jobseeker.activity.details;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.screen.DensityUtils;

import app.rx2.ApiErrorObserver;
import app.rx2.ApiRequests;

import in.obtelin.network.ApiClient;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.gson.JsonArray;

import de.hdodenhof.circleimageview.CircleImageView;

import in.obtelin.R;
import in.obtelin.app.AppController;
import in.obtelin.app.BaseActivity;
import in.obtelin.jobseeker.bean.CurrentOpeningsBean;
import in.obtelin.jobseeker.bean.JobsBean;
import in.obtelin.jobseeker.bean.RecruiterViewBean;
import in.obtelin.net.exception.ApiException;
import in.obtelin.recruiter.adapter.RecruiterCurrentOpeningsAdapter;
import in.obtelin.utils.EventRecorder;
import in.obtelin.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecruiterViewActivity extends BaseActivity {
    CircleImageView avatarView;
    TextView designationView;
    TextView premiumView;
    ImageView premiumIcon;
    TextView nameView;
    RecyclerView openingsList;
    /**
     * Backing list handed to every new adapter; emptied and refilled on each openings response.
     */
    ArrayList<CurrentOpeningsBean> openings = new ArrayList<>();
    /**
     * Read from the "rec_id" extra in onCreate and sent with both requests; stays null when the
     * intent has no extras.
     */
    String recId;
    RecruiterCurrentOpeningsAdapter openingsAdapter;

    private CollapsingToolbarLayout toolbarLayout;

    // Visible range and already reported ids for job view tracking
    int firstVisiblePosition;
    int lastVisiblePosition;
    /**
     * Set after the first openings response so that the view-tracking reset is scheduled only
     * once.
     */
    boolean initialLoadDone;
    /**
     * Time of the last logged view event in milliseconds; it starts at 0, so the first batch
     * always passes the one-second gate.
     */
    private long lastViewedTime;
    /**
     * An id in this list is not logged again until resetViewTracking clears it.
     */
    private ArrayList<String> viewedIds = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recruiter_home);

        findViewById(R.id.back_btn).setOnClickListener(this::onBackButtonClicked);
        toolbarLayout = findViewById(R.id.ctl_test);

        designationView = findViewById(R.id.tvDesignation);
        avatarView = findViewById(R.id.ivImage);
        // The 2 dp border width is converted to pixels for the screen density.
        avatarView.setBorderWidth(DensityUtils.dpToPx(AppController.appContext, 2.0F));
        avatarView.setBorderColor(Color.WHITE);

        if (getIntent().getExtras() != null)
            recId = getIntent().getExtras().getString("rec_id");
        premiumIcon = findViewById(R.id.iv_premium);
        premiumView = findViewById(R.id.tv_premium);
        nameView = findViewById(R.id.recruiter_name);

        openingsList = findViewById(R.id.recyclerView);
        openingsList.setHasFixedSize(true);
        openingsList.setLayoutManager(new LinearLayoutManager(this));
        openingsList.setNestedScrollingEnabled(false);
        // Rows are only reported once the list is idle, not while it is still moving.
        openingsList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if(newState == RecyclerView.SCROLL_STATE_IDLE) {
                    trackViewedJobs();
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        loadRecruiterProfile();
        loadCurrentOpenings();
    }

    private void trackViewedJobs() {
        // If the layout manager is not linear, the positions from the previous call are reused.
        RecyclerView.LayoutManager layoutManager = openingsList.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            firstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition();
            lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();
        }

        // Both positions are -1 (RecyclerView.NO_POSITION) when no row is shown, and then nothing
        // is reported.
        if (lastVisiblePosition >= 0 && firstVisiblePosition >= 0) {
            ArrayList<String> viewIds = new ArrayList<>();

            // Walks last - first + 1 attached children starting at index 0; for example, first 3
            // and last 6 reads children 0 to 3. Rows with no tag are skipped.
            for (int i = 0; i <= (lastVisiblePosition - firstVisiblePosition); i++) {
                View view = openingsList.getChildAt(i);
                JobsBean.JobListBean itemData = (JobsBean.JobListBean) view.getTag();
                if (itemData != null) {
                    viewIds.add(itemData.getId());
                }
            }
            sendViewedIds("candidateRecruiterJobViewed", viewIds);
        }
    }

    /**
     * A whole call is dropped when the last logged event was 1000 ms ago or less. Dropped ids are
     * not added to viewedIds, so a later call can still report them. For example, with an event
     * logged at 5000, a call at 5800 returns early and a call at 6100 goes through.
     */
    public void sendViewedIds(String eventName, ArrayList<String> ids) {
        if (ids != null && ids.size() > 0) {
            long time = System.currentTimeMillis();
            if (time - lastViewedTime <= 1000) {
                //Limit when scroll changes
                return;
            }
            JsonArray contentIds = new JsonArray();
            for (String id : ids) {
                if (!viewedIds.contains(id)) {
                    viewedIds.add(id);
                    contentIds.add(id);
                }
            }
            if (contentIds.size() > 0) {
                Map<String, String> param = new HashMap<>();
                // All new ids go into one parameter as JSON array text, for example ["12","15"].
                param.put("eid", contentIds.toString());
                EventRecorder.logUserEvent(eventName, param); //only unique id events used
                LogUtils.logInfoArgs("RecruiterViewActivity", eventName + " : " + contentIds.toString());
                // The gate time only moves when something was logged, so a batch made up entirely
                // of repeats does not hold back the next call.
                lastViewedTime = System.currentTimeMillis();
            } else {
                LogUtils.logInfoArgs("RecruiterViewActivity", eventName + " : repeat id");
            }
        }
    }

    private void onBackButtonClicked(View view) {
        finish();
    }

    /**
     * The reset is posted 100 ms later so that the rows set just after this call have time to lay
     * out. Clearing viewedIds first lets everything on screen be reported again.
     */
    private void resetViewTracking(List<CurrentOpeningsBean> data) {
        openingsList.postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        viewedIds.clear();
                        trackViewedJobs();
                    }
                },
        100);
    }

    /**
     * Requests only page 1 of the recruiter's openings. Each response replaces the list contents
     * and builds a new adapter over the same list. An API error is only logged and leaves the list
     * as it was.
     */
    private void loadCurrentOpenings() {
        ApiClient.getInstance().getService()
                .getCurrentOpeningsList(recId, 1)
                .compose(ApiRequests.applySchedulers())
                .subscribe(new ApiErrorObserver<List<CurrentOpeningsBean>>() {
                    @Override
                    public void onNext(List<CurrentOpeningsBean> result) {
                        Log.d("RecruiterViewActivity", "CurrentOpeningsBean result :::: " + result.toString());
                        if(!initialLoadDone) {
                            //handle case when content already present
                            resetViewTracking(result);
                            initialLoadDone = true;
                        }
                        openings.clear();
                        openings.addAll(result);
                        openingsAdapter = new RecruiterCurrentOpeningsAdapter(RecruiterViewActivity.this, openings);
                        openingsList.setAdapter(openingsAdapter);
                    }

                    @Override
                    protected void onApiError(ApiException e) {
                        Log.e("RecruiterViewActivity", "onError: ApiException: " + e);
                    }
                });
    }

    /**
     * Glide loads the avatar with the application context and shows the default avatar both while
     * loading and when loading fails. An API error is only logged and leaves the header views
     * unchanged.
     */
    private void loadRecruiterProfile() {
        ApiClient.getInstance().getService()
                .getRecruiterViewBean(recId)
                .compose(ApiRequests.applySchedulers())
                .subscribe(new ApiErrorObserver<RecruiterViewBean>() {
                    @Override
                    public void onNext(RecruiterViewBean result) {
                        RequestOptions options =
                                new RequestOptions()
                                        .centerCrop()
                                        .placeholder(R.drawable.ic_avatar_default)
                                        .error(R.drawable.ic_avatar_default);

                        Glide.with(getApplicationContext())
                                .load(result.getAvatar())
                                .apply(options)
                                .into(avatarView);
                        // Displayed as the designation, a middle dot, then the company name.
                        designationView.setText(result.getDesignation() + " ⋅ " + result.getCompanyName());
                        // The premium label and icon read the same flag, so they are always shown
                        // or hidden together.
                        premiumView.setVisibility(result.isIfPremium() ? View.VISIBLE : View.GONE);
                        premiumIcon.setVisibility(result.isIfPremium() ? View.VISIBLE : View.GONE);
                        nameView.setText(result.getName());
                    }

                    @Override
                    protected void onApiError(ApiException e) {
                        Log.e("RecruiterViewActivity", "onError: ApiException: " + e);
                    }
                });
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
