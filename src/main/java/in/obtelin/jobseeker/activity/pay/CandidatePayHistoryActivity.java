/*
 * Lists the user's payment history from the server in a RecyclerView, or shows an empty layout
 * instead. onCreate sets the content view, logs a page event, wires the views and then loads. That
 * order matters because loadHistory's callbacks use the adapter, recyclerView and emptyLayout that
 * initViews assigns.
 */
package in.obtelin.jobseeker.activity.pay;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import in.obtelin.R;
import in.obtelin.app.AppController;
import in.obtelin.app.BaseActivity;
import in.obtelin.common.view.ContactUsDialog;
import in.obtelin.jobseeker.adapter.CandidatePayHistoryAdapter;
import in.obtelin.jobseeker.bean.CandidatePayHistoryBean;
import in.obtelin.net.exception.ApiException;
import in.obtelin.utils.EventRecorder;
import in.obtelin.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import in.obtelin.network.ApiClient;
import app.rx2.ApiErrorObserver;
import app.rx2.ApiRequests;

public class CandidatePayHistoryActivity extends BaseActivity {

    private LinearLayout emptyLayout;
    private RecyclerView recyclerView;

    /**
     * Starts as an empty list that the adapter is built with, and is replaced by the server's list
     * when the response is non-empty.
     */
    private List<CandidatePayHistoryBean> historyList = new ArrayList<>();

    private CandidatePayHistoryAdapter adapter;

    private void loadHistory() {
        showLoading();
        ApiClient.getInstance().getApiService().getPayFlowHistory().compose(ApiRequests.commonTransformer())
                .subscribe(new ApiErrorObserver<List<CandidatePayHistoryBean>>() {
                    @Override
                    protected void onApiError(ApiException e) {
                        // Both callbacks dismiss the loading dialog shown above. On error, the
                        // ApiException's display message is shown as a toast and the list stays
                        // empty.
                        dismissLoading();
                        ToastUtils.showCenterToast(e.getDisplayMessage());
                    }

                    @Override
                    public void onNext(List<CandidatePayHistoryBean> list) {
                        dismissLoading();
                        // A null or empty response swaps the list for the empty layout. A
                        // non-empty response hands the new list to the adapter through setList.
                        if (list != null  && list.size() > 0) {
                            historyList = list;
                            adapter.setList(historyList);
                        } else {
                            emptyLayout.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }
                    }
                });
    }

    private void initViews() {
        recyclerView = findViewById(R.id.recycler_view);
        CandidatePayHistoryActivity activity = CandidatePayHistoryActivity.this;

        findViewById(R.id.back_btn).setOnClickListener(view -> activity.onBackClicked(view));

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CandidatePayHistoryAdapter(R.layout.item_candidate_pay, historyList);
        recyclerView.setAdapter(adapter);

        findViewById(R.id.contact_us).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ContactUsDialog(CandidatePayHistoryActivity.this).show();
            }
        });

        // Assigned last in initViews, but still before loadHistory starts, so the response handler
        // can toggle its visibility.
        emptyLayout = (LinearLayout) findViewById(R.id.ll_empty);

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_candidate_pay_history);

        // Logs the page view with AppController.recruiterRoleId under the recruiter_id key.
        EventRecorder.logUserEvent("recruiterPayHistoryPage", new HashMap<String, String>() {{
            put("recruiter_id", AppController.recruiterRoleId);
        }});

        initViews();

        loadHistory();
    }

    private void onBackClicked(View view) {
        finish();
    }
}
