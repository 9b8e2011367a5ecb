/*
 * Shows one of three paged recruiter lists, picked by the "from" intent extra: saved profiles,
 * interviews or chats. It also reports which entries the user has seen. loadData asks the endpoint
 * for that source for page pageIndex with ten items. onDataLoaded merges the page into listData,
 * which the adapter shares, and advances pageIndex. When scrolling stops, trackVisibleItems reads
 * the preference IDs tagged on the item views on screen, and sendViewedIds logs the new ones as an
 * analytics event at most once a second. After a refresh, the set of reported IDs is cleared after
 * a short delay so the reloaded items are reported again.
 */
package in.obtelin.recruiter.activity.personal;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;

import in.obtelin.R;
import in.obtelin.app.AppController;
import in.obtelin.app.BaseActivity;
import in.obtelin.common.view.RefreshLoadMoreRecyclerView;
import in.obtelin.net.exception.ApiException;
import in.obtelin.recruiter.adapter.RecruiterSavedJobsAdapter;
import in.obtelin.recruiter.bean.RecruiterInteractiveBean;
import in.obtelin.utils.EventRecorder;
import in.obtelin.utils.ToastUtils;
import in.obtelin.utils.LogUtils;
import in.obtelin.utils.NetworkConnectivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import in.obtelin.network.ApiClient;
import app.rx2.ApiErrorObserver;
import app.rx2.ApiRequests;

public class RecruiterMeClickActivity extends BaseActivity implements RefreshLoadMoreRecyclerView.OnRefreshAndLoadMoreListener {

    protected FrameLayout networkErrorLayout;
    protected FrameLayout networkLostLayout;
    private TextView refreshButton;
    private TextView tryAgainButton;

    // UI components
    private RefreshLoadMoreRecyclerView refreshLoadMoreRecycler;
    private View emptyView;

    private RecruiterSavedJobsAdapter savedJobsAdapter;
    /**
     * This same list instance is handed to the adapter in initViews; it is cleared and appended in
     * place, never replaced, so notifyDataSetChanged sees every change.
     */
    ArrayList<RecruiterInteractiveBean.ListBean> listData = new ArrayList<>();

    private String fromSource;// Differentiate between saved_profiles/interview/chat

    // pagination information
    private int pageIndex = 1;

    /**
     * These positions are kept between calls, so if the layout manager is not a
     * LinearLayoutManager, trackVisibleItems reuses the last positions it found.
     */
    private int lastVisiblePosition;
    private int firstVisiblePosition;
    private TextView titleText;

    // Preference IDs already reported
    private ArrayList<String> sentPreferenceIds = new ArrayList<>();
    /**
     * Time of the last event actually logged; sendViewedIds compares against it to enforce the
     * one-second gap.
     */
    private long lastSendTime;

    /**
     * Called only after a failed refresh. When the connectivity check passes, the general error
     * layout is shown; otherwise the no-network layout is shown along with a toast.
     */
    private void updateNetworkView() {
        // Determine which one should be visible.
        if (NetworkConnectivity.getInstance(AppController.getAppContext())
                .checkConnectivity()) {
            networkErrorLayout.setVisibility(View.VISIBLE);
            networkLostLayout.setVisibility(View.GONE);
        } else {
            networkLostLayout.setVisibility(View.VISIBLE);
            networkErrorLayout.setVisibility(View.GONE);
            ToastUtils.showCenterToast(getString(R.string.check_your_net_work));
        }

    }

    /**
     * Both network layouts are hidden first, since any successful response means the request went
     * through.
     */
    private void onDataLoaded(boolean isRefresh, RecruiterInteractiveBean result) {
        networkErrorLayout.setVisibility(View.GONE);
        networkLostLayout.setVisibility(View.GONE);

        // reset reported ids and track the visible items again
        if (isRefresh || pageIndex == 0) {
            clearListAndTrack(result);
        }

        if (isRefresh) {
            // The list is cleared before the size check below, so a refresh that returns items
            // always ends with finishRefresh rather than finishLoadMore.
            listData.clear();
        }

        // An empty page counts as "no data" only on refresh; an empty load-more page falls into
        // the else branch, appends nothing and still advances pageIndex.
        if((result.getList() == null
                || result.getList().size() == 0)
                && isRefresh) {  // no data
            refreshLoadMoreRecycler.finishRefresh(false);
            emptyView.setVisibility(View.VISIBLE);
        } else {  // has data
            // set next page data
            emptyView.setVisibility(View.GONE);
            // With totalPage 3 and currentPage 2 this is true, so load-more stays enabled; when
            // currentPage reaches 3 it turns false.
            boolean hasMore = result.getTotalPage() > result.getCurrentPage();
            if (listData.size() == 0) {
                refreshLoadMoreRecycler.finishRefresh(hasMore);
            } else {
                refreshLoadMoreRecycler.finishLoadMore(hasMore);
            }
            if (result.getList() != null) {
                listData.addAll(result.getList());
            }
            // pageIndex advances only on success, so a failed load-more asks for the same page
            // again.
            pageIndex++;
        }
        savedJobsAdapter.notifyDataSetChanged();
    }
    /**
     * Any value other than the three known sources leaves the title as the layout sets it.
     */
    private void setTitleByFrom() {
        switch (fromSource) {
            case "saved_profiles":
                titleText.setText(getString(R.string.save_profiles));
                break;
            case "interview":
                titleText.setText(getString(R.string.interviews));
                break;
            case "chat":
                titleText.setText(getString(R.string.chats));
                break;
        }
    }
    private void initViews() {
        networkErrorLayout = findViewById(R.id.network_error_layout);
        networkLostLayout = findViewById(R.id.network_lost_layout);
        refreshButton = findViewById(R.id.refresh_btn);
        tryAgainButton = findViewById(R.id.try_again_button);
        refreshButton.setOnClickListener(this::onRefreshButtonClick);
        tryAgainButton.setOnClickListener(this::onTryAgainClick);

        findViewById(R.id.back_button).setOnClickListener(this::onBackClick);

        refreshLoadMoreRecycler = findViewById(R.id.refreshLoadMoreRecycler);
        emptyView = findViewById(R.id.empty_view);
        titleText = findViewById(R.id.title_content);

        setTitleByFrom();

        // The adapter gets true for the interview and chat lists and false for saved profiles.
        savedJobsAdapter = new RecruiterSavedJobsAdapter(!fromSource.equals("saved_profiles"));
        savedJobsAdapter.setData(listData);
        savedJobsAdapter.setViewedOrigin(fromSource);
        refreshLoadMoreRecycler.setRefreshAndLoadMoreAdapter(savedJobsAdapter);

        refreshLoadMoreRecycler.setOnRefreshAndLoadMoreListener(this);

        // Add scroll listener to track visible items
        refreshLoadMoreRecycler.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Tracking runs only when scrolling settles, not on every scroll frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    trackVisibleItems();
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

    }

    /**
     * The three branches differ only in the endpoint, and each asks for page pageIndex with a page
     * size of 10. A source outside the three sends no request.
     */
    private void loadData(boolean isRefresh) {
        switch (fromSource) {
            case "saved_profiles":
                ApiClient.getInstance().getApiService().getRecruiterSaved(pageIndex, 10)
                        .compose(ApiRequests.pageTransformer())
                        .subscribe(new ApiErrorObserver<RecruiterInteractiveBean>() {
                            @Override
                            protected void onApiError(ApiException ex) {
                                if (isRefresh) {
                                    refreshLoadMoreRecycler.finishRefresh(false);
                                    updateNetworkView();
                                } else {
                                    // Passing true keeps load-more enabled, so the user can try
                                    // the same page again.
                                    refreshLoadMoreRecycler.finishLoadMore(true);
                                }
                            }

                            @Override
                            public void onNext(RecruiterInteractiveBean recruiterInteractiveBean) {
                                onDataLoaded(isRefresh, recruiterInteractiveBean);
                            }
                        });
                break;
            case "interview":
                ApiClient.getInstance().getApiService().recruiterInterview(pageIndex, 10)
                        .compose(ApiRequests.pageTransformer())
                        .subscribe(new ApiErrorObserver<RecruiterInteractiveBean>() {
                            @Override
                            protected void onApiError(ApiException ex) {
                                if (isRefresh) {
                                    refreshLoadMoreRecycler.finishRefresh(false);
                                    updateNetworkView();
                                } else {
                                    refreshLoadMoreRecycler.finishLoadMore(true);
                                }
                            }

                            @Override
                            public void onNext(RecruiterInteractiveBean recruiterInteractiveBean) {
                                onDataLoaded(isRefresh, recruiterInteractiveBean);
                            }
                        });
                break;
            case "chat":
                ApiClient.getInstance().getApiService().recruiterChat(pageIndex, 10)
                        .compose(ApiRequests.pageTransformer())
                        .subscribe(new ApiErrorObserver<RecruiterInteractiveBean>() {
                            @Override
                            protected void onApiError(ApiException ex) {
                                if (isRefresh) {
                                    refreshLoadMoreRecycler.finishRefresh(false);
                                    updateNetworkView();
                                } else {
                                    refreshLoadMoreRecycler.finishLoadMore(true);
                                }
                            }

                            @Override
                            public void onNext(RecruiterInteractiveBean recruiterInteractiveBean) {
                                onDataLoaded(isRefresh, recruiterInteractiveBean);
                            }
                        });
                break;
        }

    }

    // Method to track visible items and send valid IDs
    private void trackVisibleItems() {
        RecyclerView.LayoutManager layoutManager = refreshLoadMoreRecycler.getRecyclerView().getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            firstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition();
            lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();
        }
        // A position of -1 means nothing is visible, and in that case no IDs are collected.
        if (lastVisiblePosition >= 0 && firstVisiblePosition >= 0) {
            ArrayList<String> visiblePreferenceIds = new ArrayList<>();

            // The loop walks child indexes, not adapter positions: first 3 and last 6 give
            // children 0 to 3, four views in all.
            for (int i = 0; i <= (lastVisiblePosition - firstVisiblePosition); i++) {
                View view = refreshLoadMoreRecycler.getRecyclerView().getChildAt(i);
                // Each item view carries its candidate as tag
                RecruiterInteractiveBean.ListBean.CandidateBean bean = (RecruiterInteractiveBean.ListBean.CandidateBean)view.getTag();
                // Views without a candidate tag are skipped.
                if(bean != null) {
                    visiblePreferenceIds.add(bean.getPreferenceId());
                }
            }

            if(visiblePreferenceIds.size() > 0) {
                // Each source reports under its own event name, so the three lists are counted
                // apart.
                if("saved_profiles".equals(fromSource)) {
                    sendViewedIds("recruiterMeSavedProfilesViewed", visiblePreferenceIds);
                } else if(("interview".equals(fromSource))) {
                    sendViewedIds("recruiterMeInterviewsViewed", visiblePreferenceIds);
                } else if(("chat".equals(fromSource))) {
                    sendViewedIds("recruiterMeChatsViewed", visiblePreferenceIds);
                }
            }

        }
    }

    /**
     * Lifecycle methods
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The source must be read before initViews, because the title, the adapter flag and the
        // request choice all depend on it. It must be non-null, since it is used in string
        // switches.
        fromSource = getIntent().getStringExtra("from");
        setContentView(R.layout.activity_recruiter_savedjobs);

        initViews();
        // First load; pageIndex still holds its start value of 1 here.
        loadData(true);
    }

    /**
     * Refresh and LoadMore callbacks
     */
    @Override
    public void refresh() {
        // Reset so the refresh fetches the first page; onDataLoaded then clears listData before
        // adding it.
        pageIndex = 1;
        loadData(true);
    }

    @Override
    public void onLoadMore() {
        loadData(false);
    }

    /**
     * Filters the visible IDs down to ones not reported yet and logs them as one event under the
     * "eid" key.
     */
    public void sendViewedIds(String eventId, ArrayList<String> visiblePreferenceIds) {
        if (visiblePreferenceIds == null || visiblePreferenceIds.size() <= 0) {
            return;
        }

        // Send at most once per second
        if (System.currentTimeMillis() - lastSendTime <= 1000L) {
            // The whole batch is dropped, not queued. Its IDs are not marked as sent, so a later
            // scroll can still report them.
            return;
        }
        // Filter out already sent IDs
        JsonArray eidArray = new JsonArray();
        for (String id : visiblePreferenceIds) {
            if (!sentPreferenceIds.contains(id)) {
                // IDs are marked as sent while the batch is built, so an ID that repeats within
                // one batch is also sent only once.
                sentPreferenceIds.add(id);
                eidArray.add(id);
            }
        }

        // Only send if we have new IDs
        if(eidArray.size() > 0) {
            Map<String, String> params = new HashMap<>();
            // The value is the JSON text of the array, e.g. ["a","b"].
            params.put("eid", eidArray.toString());
            EventRecorder.logUserEvent(eventId, params);
            LogUtils.logInfoArgs("RecruiterMeClickActivity", eventId + " : " + eidArray.toString());
            // Set only after a real send, so batches made entirely of repeated IDs don't restart
            // the one-second window.
            lastSendTime = System.currentTimeMillis();
        } else {
            LogUtils.logInfoArgs("RecruiterMeClickActivity", eventId + " : repeat id");
        }
    }

    /**
     * Called from onDataLoaded on refresh. The 100 ms delay lets the notifyDataSetChanged at the
     * end of that method reach the RecyclerView before its child views are read.
     */
    private void clearListAndTrack(RecruiterInteractiveBean result) {
        // Reset sent ids and track visible items after 100 ms
        refreshLoadMoreRecycler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Clearing the set lets items reported before the refresh be reported again. The
                // send can still be skipped if one happened within the last second.
                sentPreferenceIds.clear();
                trackVisibleItems();
            }
        }, 100);
    }

    /**
     * Click methods
     */
    private void onRefreshButtonClick(View view) {
        loadData(true);
    }

    private void onTryAgainClick(View view) {
        loadData(true);
    }

    private void onBackClick(View view) {
        finish();
    }
}
