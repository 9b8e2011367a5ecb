/*
 * Shows today's membership usage for a recruiter as a header with used and remaining counts above
 * a paged list, in one of three modes picked by the FROM extra: chat, normal job or exclusive job.
 * onCreate reads the mode, and initViews registers this activity as the list's refresh and
 * load-more listener before making the first request. loadUsage sends each request to the method
 * for the current mode, and each one fetches page pageIndex with 20 items. Responses either
 * rebuild the adapter (refresh) or append to the shared list (load-more), and each success
 * advances pageIndex. A result from the job editor restarts the list at page 1.
 */
package in.obtelin.recruiter.activity.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import in.obtelin.R;
import in.obtelin.app.AppController;
import in.obtelin.app.BaseActivity;
import in.obtelin.common.view.CommonToolbar;
import in.obtelin.common.view.RefreshLoadMoreRecyclerView;
import in.obtelin.net.exception.ApiException;
import in.obtelin.recruiter.bean.RecruiterJobUsageBean;
import in.obtelin.recruiter.bean.RecruiterUsageChatBean;
import in.obtelin.utils.EventRecorder;
import in.obtelin.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import in.obtelin.network.ApiClient;
import app.rx2.ApiErrorObserver;
import app.rx2.ApiRequests;

public class RecruiterMemberShipUsageActivity extends BaseActivity implements RefreshLoadMoreRecyclerView.OnRefreshAndLoadMoreListener {

    /**
     * Intent key for the mode; loadUsage only acts on "FROM_CHAT", "FROM_NORMAL_JOB" or
     * "FROM_EXCLUSIVE_JOB", and any other value loads nothing.
     */
    public static String EXTRA_FROM = "FROM";

    private TextView remainingTodayText;
    private TextView usageTodayText;
    private CommonToolbar toolbar;

    private RefreshLoadMoreRecyclerView recyclerView;
    private RecruiterChatVipNumAdapter chatAdapter;
    private RecruiterVipJobNumAdapter jobAdapter;
    private ConstraintLayout emptyLayout;
    private TextView emptyText;
    /**
     * One-based number of the next page to request; refresh resets it to 1 and each successful
     * response adds one.
     */
    private int pageIndex = 1;
    private List<RecruiterUsageChatBean.ChatUsageBean> chatList = new ArrayList<>();
    private List<RecruiterJobUsageBean.JobBean> jobList = new ArrayList<>();
    private String from;
    /**
     * Makes sure the page-view event is logged only on the first successful refresh of this
     * instance, not on later pull-to-refresh or result-driven reloads.
     */
    private boolean firstLoad = true;

    public static void start(Context context, String from) {
        Intent intent = new Intent(context, RecruiterMemberShipUsageActivity.class);
        intent.putExtra(EXTRA_FROM, from);
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 10 is the one RecruiterVipJobNumAdapter uses when it opens the job editor,
        // so a successful edit reloads the list from page 1.
        if (requestCode == 10 && resultCode == RESULT_OK) {
            refresh();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recruiter_init_chat);
        if (getIntent().getExtras() != null) {
            from = getIntent().getStringExtra(EXTRA_FROM);
        }
        initViews();
    }

    @Override
    public void refresh() {
        pageIndex = 1;
        loadUsage(true);
    }

    private void initViews() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setLeftBtnOnClickListener(v -> onBackClick(v));
        usageTodayText = findViewById(R.id.tv_usage_today);
        remainingTodayText = findViewById(R.id.tv_remaining_taday);
        recyclerView = findViewById(R.id.rv_chat);
        emptyText = findViewById(R.id.tv_empty);
        emptyLayout = findViewById(R.id.cl_empty);
        setupRecyclerView();
        loadUsage(true);
    }

    /**
     * Sends the request to the loader for the mode chosen at launch; every loader reads the shared
     * pageIndex, so refresh must reset it before calling here.
     */
    private void loadUsage(boolean refresh) {
        switch (from) {
            case "FROM_CHAT":
                loadChatUsage(refresh);
                break;
            case "FROM_NORMAL_JOB":
                loadNormalJobUsage(refresh);
                break;
            case "FROM_EXCLUSIVE_JOB":
                loadExclusiveJobUsage(refresh);
                break;
        }
    }

    private void loadExclusiveJobUsage(boolean refresh) {
        ApiClient.getInstance().getApiService().listRecruiterLiveHotJobs(pageIndex, 20).compose(ApiRequests.commonTransformer())
                .subscribe(new ApiErrorObserver<RecruiterJobUsageBean>() {
                    @Override
                    protected void onApiError(ApiException exception) {
                        // Only stops the refresh indicator; pageIndex is left unchanged, so the
                        // next attempt asks for the same page again.
                        recyclerView.onRefreshComplete();
                    }

                    @Override
                    public void onNext(RecruiterJobUsageBean chatBeans) {
                        bindJobUsage(chatBeans, refresh);
                    }
                });
    }

    private void loadNormalJobUsage(boolean refresh) {
        ApiClient.getInstance().getApiService().listRecruiterLiveJobs(pageIndex, 20).compose(ApiRequests.commonTransformer())
                .subscribe(new ApiErrorObserver<RecruiterJobUsageBean>() {
                    @Override
                    protected void onApiError(ApiException exception) {
                        recyclerView.onRefreshComplete();
                    }

                    @Override
                    public void onNext(RecruiterJobUsageBean chatBeans) {
                        bindJobUsage(chatBeans, refresh);
                    }
                });
    }

    /**
     * Shared binder for both job modes, so normal and exclusive job lists render the same way and
     * differ only in which endpoint fed them.
     */
    private void bindJobUsage(RecruiterJobUsageBean chatBeans, boolean refresh) {
        // Header text is the server title, a space and the count, e.g. title "Used" with 3 jobs
        // gives "Used 3".
        usageTodayText.setText(chatBeans.getTitle() + " " + chatBeans.getJobUsed());
        remainingTodayText.setText(chatBeans.getSubTitle() + " " + chatBeans.getJobRemained());
        // A refresh drops the old rows and builds a fresh adapter; an empty or null first page
        // shows the empty layout with its blank-page text instead of the list.
        if (refresh) {
            jobList.clear();
            if (chatBeans.getJobList() != null && chatBeans.getJobList().size() > 0) {
                recyclerView.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
                jobAdapter = new RecruiterVipJobNumAdapter(this);
                jobAdapter.setData(chatBeans.getJobList());
                recyclerView.setRefreshAndLoadMoreAdapter(jobAdapter);
                jobAdapter.setData(jobList);
                recyclerView.finishRefresh(chatBeans.getPageInfo().isHasNextPage());

                jobList.addAll(chatBeans.getJobList());
                // After the first page the next request will ask for page 2.
                pageIndex++;
            } else {
                recyclerView.finishRefresh(false);
                recyclerView.setVisibility(View.GONE);
                // A null or empty blank-page message becomes "" so the empty view never shows
                // stale text.
                String text = StringUtils.isEmpty(chatBeans.getBlankPage()) ? "" : chatBeans.getBlankPage();
                emptyText.setText(text);
                emptyLayout.setVisibility(View.VISIBLE);
            }
            if (firstLoad) {
                // Page code is "2" for normal jobs and "3" for exclusive jobs; total falls back to
                // 0 when the response has no page info.
                trackUsagePageView("FROM_NORMAL_JOB".equals(from) ? "2" : "3",
                        chatBeans.getPageInfo() == null ? 0 : chatBeans.getPageInfo().getTotal());
                firstLoad = false;
            }
        } else {
            // Load-more branch: adds the new page to jobList, refreshes the adapter built during
            // the last refresh, and tells the list whether more pages exist.
            jobList.addAll(chatBeans.getJobList());
            jobAdapter.notifyDataSetChanged();
            recyclerView.finishLoadMore(chatBeans.getPageInfo().isHasNextPage());
            pageIndex++;
        }
    }

    private void loadChatUsage(boolean refresh) {
        ApiClient.getInstance().getApiService().getRecruiterTodayTalkedUser(pageIndex, 20).compose(ApiRequests.commonTransformer())
                .subscribe(new ApiErrorObserver<RecruiterUsageChatBean>() {
                    @Override
                    public void onNext(RecruiterUsageChatBean chatBeans) {
                        // Chat mode binds inline with the same refresh/load-more rules as
                        // bindJobUsage, using chat counts and page code "1".
                        usageTodayText.setText(chatBeans.getTitle() + " " + chatBeans.getChatUsed());
                        remainingTodayText.setText(chatBeans.getSubTitle() + " " + chatBeans.getChatRemained());
                        if (refresh) {
                            chatList.clear();
                            if (chatBeans.getChatList() != null && chatBeans.getChatList().size() > 0) {
                                recyclerView.setVisibility(View.VISIBLE);
                                emptyLayout.setVisibility(View.GONE);
                                chatAdapter = new RecruiterChatVipNumAdapter();
                                recyclerView.setRefreshAndLoadMoreAdapter(chatAdapter);
                                chatAdapter.setData(chatList);
                                recyclerView.finishRefresh(chatBeans.getPageInfo().isHasNextPage());

                                chatList.addAll(chatBeans.getChatList());
                                pageIndex++;
                            } else {
                                recyclerView.finishRefresh(false);
                                recyclerView.setVisibility(View.GONE);
                                emptyText.setText(chatBeans.getBlankPage());
                                emptyLayout.setVisibility(View.VISIBLE);
                            }
                            if (firstLoad) {
                                trackUsagePageView("1", chatBeans.getPageInfo() == null ? 0 : chatBeans.getPageInfo().getTotal());
                                firstLoad = false;
                            }
                        } else {
                            // Load-more assumes chatAdapter was created by an earlier refresh that
                            // returned items.
                            chatList.addAll(chatBeans.getChatList());
                            chatAdapter.notifyDataSetChanged();
                            recyclerView.finishLoadMore(chatBeans.getPageInfo().isHasNextPage());
                            pageIndex++;
                        }
                    }

                    @Override
                    protected void onApiError(ApiException exception) {
                        recyclerView.onRefreshComplete();
                    }
                });
    }

    private void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Pull-to-refresh calls refresh() and reaching the end calls onLoadMore(), both on this
        // activity.
        recyclerView.setOnRefreshAndLoadMoreListener(this);
    }

    private void onBackClick(View v) {
        finish();
    }

    @Override
    public void onLoadMore() {
        // Passing false keeps the current rows and asks for page pageIndex, which the last success
        // already advanced.
        loadUsage(false);
    }

    /**
     * Logs a page view with the recruiter id, the list total as text, and the page code ("1" chat,
     * "2" normal job, "3" exclusive job).
     */
    private void trackUsagePageView(String pageNum, int total) {
        EventRecorder.logUserEvent("recruiterVIPUsedPageView",
                new HashMap<String, String>() {
                    {
                        put("recruiter_id", AppController.recruiterRoleId);
                        put("pageview_number", String.valueOf(total));
                        put("page_code", pageNum);
                    }
                });
    }
}
