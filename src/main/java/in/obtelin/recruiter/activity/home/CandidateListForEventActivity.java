/*
 * Shows a paged list of candidates for one stage, using the stage id and title passed as intent
 * extras. Each response is appended to eventCandidates, which the adapter displays, as new
 * CandidateListBean objects whose nested experience and education values are copied into plain
 * string fields. The recycler view drives paging: pull-to-refresh empties the list and restarts at
 * page 1, and load-more requests the next page. An empty first page, or an error while no rows are
 * loaded, swaps the list for the no-profiles text.
 */
package in.obtelin.recruiter.activity.home;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import in.obtelin.R;
import in.obtelin.app.BaseActivity;
import in.obtelin.common.view.RefreshLoadMoreRecyclerView;
import in.obtelin.net.exception.ApiException;
import in.obtelin.recruiter.adapter.EventCandidateAdapter;
import in.obtelin.recruiter.bean.Candidate;
import in.obtelin.recruiter.bean.EventCandidateListBean;

import java.util.ArrayList;

import in.obtelin.network.ApiClient;
import app.rx2.ApiErrorObserver;
import app.rx2.ApiRequests;

public class CandidateListForEventActivity extends BaseActivity implements RefreshLoadMoreRecyclerView.OnRefreshAndLoadMoreListener {

    String tag = "CandidateListForEventActivity";
    ProgressBar progressBar;
    Toolbar toolbar;
    RefreshLoadMoreRecyclerView recyclerView;
    ArrayList<Candidate> candidates = new ArrayList<>();
    /**
     * Handed to the adapter in setupAdapter; this class then changes it in place and calls
     * notifyDataSetChanged, and refresh empties it.
     */
    ArrayList<EventCandidateListBean.CandidateListBean> eventCandidates = new ArrayList<>();
    EventCandidateAdapter adapter;
    /**
     * Stays null when the intent carries no extras, and is then sent as is in every request.
     */
    String stageId;
    String eventTitle;
    TextView noProfilesView;
    /**
     * One-based number of the page to request next; it advances only after a successful response
     * and is reset to 1 by refresh.
     */
    private int page = 1;
    private final int pageSize = 10;
    /**
     * These eight fields are scratch values for the response loop, reset to empty strings before
     * each candidate is copied.
     */
    String companyName = "";
    String designation = "";
    String experienceStartTime= "";
    String experienceEndTime = "";
    String schoolName = "";
    String degree = "";
    String educationStartTime = "";
    String educationEndTime = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_candidate_list_for_event);
        if(getIntent().getExtras()!=null){
            eventTitle = getIntent().getExtras().getString("eventTitle");
            stageId = getIntent().getExtras().getString("stageId");
        }
        Log.d(tag, "stage id:::: "+stageId);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(eventTitle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        noProfilesView = (TextView) findViewById(R.id.tvNoProfiles);
        recyclerView = findViewById(R.id.recyclerView);
        // The adapter must hold the list before loadCandidates runs, because the response only
        // adds to the list and notifies the adapter.
        setupAdapter();
        loadCandidates();

    }

    private void setupAdapter() {
        adapter = new EventCandidateAdapter(this);
        adapter.setData(eventCandidates);
        // Routes pull-to-refresh to refresh() and scrolling to the end to onLoadMore().
        recyclerView.setOnRefreshAndLoadMoreListener(this);
        recyclerView.setRefreshAndLoadMoreAdapter(adapter);
    }

    /**
     * Requests page `page` of pageSize rows for stageId; whether the response is treated as a
     * refresh or a load-more depends only on whether eventCandidates is empty when it arrives.
     */
    private void loadCandidates() {
        progressBar.setVisibility(View.VISIBLE);
        ApiClient.getInstance().getService().getStageCandidateList(stageId, page, pageSize)
                .compose(ApiRequests.commonTransformer())
                .subscribe(new ApiErrorObserver<EventCandidateListBean>() {
                    @Override
                    protected void onApiError(ApiException e) {
                        // page is not advanced on error, so the next load-more asks for the same
                        // page again.
                        recyclerView.onRefreshComplete();
                        // Rows that are already shown stay visible; the empty state is shown only
                        // when nothing has loaded.
                        if (eventCandidates.size() == 0) {
                            showEmptyState();
                        }
                        progressBar.setVisibility(View.GONE);
                        Log.d(tag, "onError :: " + Log.getStackTraceString(e));
                    }

                    @Override
                    public void onNext(EventCandidateListBean eventCandidateListBean) {
                        // Nothing loaded and nothing returned, so the screen switches to the empty
                        // state and page stays the same.
                        if (eventCandidates.size() == 0 && eventCandidateListBean.getCandidateList().isEmpty()) {
                            recyclerView.finishRefresh(false);
                            progressBar.setVisibility(View.GONE);
                            showEmptyState();
                            return;
                        }

                        // a full page means more candidates may follow
                        boolean next = false;
                        // With pageSize 10, a page of 10 rows sets next to true, while 7 rows
                        // leaves it false and paging stops. If exactly 10 rows exist, one more
                        // request returns an empty page, which ends paging through
                        // finishLoadMore(false).
                        if (!eventCandidateListBean.getCandidateList().isEmpty() && eventCandidateListBean.getCandidateList().size() >= pageSize) {
                            next = true;
                        }
                        // An empty list means this response answers the first load or a refresh;
                        // otherwise it answers a load-more.
                        if (eventCandidates.size() == 0) {
                            recyclerView.finishRefresh(next);
                        } else {
                            recyclerView.finishLoadMore(next);
                        }
                        for (EventCandidateListBean.CandidateListBean candidateListBean: eventCandidateListBean.getCandidateList()) {
                            // Without this reset, a candidate with no experience or education
                            // would inherit the previous candidate's values.
                            companyName = designation = experienceStartTime = experienceEndTime = schoolName = degree = educationStartTime = educationEndTime = "";
                            if (candidateListBean.getExperience() != null) {
                                companyName = candidateListBean.getExperience().getCompanyName();
                                designation = candidateListBean.getExperience().getDesignation();
                                experienceStartTime = candidateListBean.getExperience().getStartTime();
                                experienceEndTime = candidateListBean.getExperience().getEndTime();
                                Log.d(tag, "cccccccccccccccccccccccccccccc :: "+companyName);
                            }
                            if (candidateListBean.getEducation() != null) {
                                schoolName = candidateListBean.getEducation().getSchoolName();
                                degree = candidateListBean.getEducation().getDegree();
                                educationStartTime = candidateListBean.getEducation().getStartTime();
                                educationEndTime = candidateListBean.getEducation().getEndTime();
                            }
                            eventCandidates.add(new EventCandidateListBean.CandidateListBean(
                                    candidateListBean.getId(),
                                    candidateListBean.getUid(),
                                    candidateListBean.getName(),
                                    candidateListBean.getAvatar(),
                                    candidateListBean.getGender(),
                                    candidateListBean.getStatus(),
                                    candidateListBean.getChannelId(),
                                    candidateListBean.getChannel(),
                                    candidateListBean.getCityId(),
                                    candidateListBean.getCity(),
                                    candidateListBean.getSalaryType(),
                                    candidateListBean.getSalaryMin(),
                                    candidateListBean.getSalaryMax(),
                                    candidateListBean.getSalary(),
                                    candidateListBean.getWorkYears(),
                                    candidateListBean.getAge(),
                                    candidateListBean.getIdentity(),
                                    candidateListBean.getAdvantage(),
                                    candidateListBean.getHomepage(),
                                    candidateListBean.getDegree(),
                                    companyName,
                                    designation,
                                    experienceStartTime,
                                    experienceEndTime,
                                    schoolName,
                                    educationStartTime,
                                    educationEndTime
                            ));

                        }
                        // The whole data set is reported as changed, not only the appended range.
                        adapter.notifyDataSetChanged();
                        page++;
                        progressBar.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Hides the list entirely rather than showing an empty list.
     */
    private void showEmptyState() {
        recyclerView.setVisibility(View.GONE);
        noProfilesView.setVisibility(View.VISIBLE);
    }

    @Override
    public void refresh() {
        // Clearing first makes the next response count as a refresh, because
        // eventCandidates.size() is 0 when it arrives.
        eventCandidates.clear();
        page = 1;
        loadCandidates();
    }

    @Override
    public void onLoadMore() {
        loadCandidates();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
