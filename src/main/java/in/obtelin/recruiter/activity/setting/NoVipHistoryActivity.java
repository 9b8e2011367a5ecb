/*
 * Shows the recruiter's payment history from getChatRightsFlow in a list, loaded once in onCreate
 * with no loading indicator. It uses the activity_pay_history layout and logs the same
 * recruiterPayHistoryPage event as ChatPayHistoryActivity. Unlike that screen, it lists the
 * response's recruiterProductDtos through PayHistoryAdapter and never shows an empty view. Back
 * closes the screen, and contact us opens a ContactUsDialog.
 */
package in.obtelin.recruiter.activity.setting;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import in.obtelin.network.ApiClient;

import app.rx2.ApiErrorObserver;
import app.rx2.ApiRequests;

import in.obtelin.R;
import in.obtelin.app.AppController;
import in.obtelin.app.BaseActivity;
import in.obtelin.common.view.ContactUsDialog;
import in.obtelin.net.exception.ApiException;
import in.obtelin.recruiter.bean.PayHistoryBean;
import in.obtelin.recruiter.bean.PayHistoryListBean;
import in.obtelin.utils.EventRecorder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NoVipHistoryActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private PayHistoryAdapter adapter;
    /**
     * Starts empty and is given to the adapter, so the list stays blank until data arrives.
     */
    private List<PayHistoryBean> payHistoryList = new ArrayList<>();

    private void initViews() {
        recyclerView = findViewById(R.id.recycler_view);
        findViewById(R.id.back_btn).setOnClickListener(this::onBackClick);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PayHistoryAdapter(R.layout.item_view_no_vip_history, payHistoryList);
        recyclerView.setAdapter(adapter);
        findViewById(R.id.contact_us).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new ContactUsDialog(NoVipHistoryActivity.this).show();
            }
        });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pay_history);
        EventRecorder.logUserEvent("recruiterPayHistoryPage", new HashMap<String, String>() {{
            put("recruiter_id", AppController.recruiterRoleId);
        }});
        initViews();

        loadHistory();
    }

    private void loadHistory() {
        ApiClient.getInstance().getApi().getChatRightsFlow()
                .compose(ApiRequests.commonTransformer())
                .subscribe(new ApiErrorObserver<PayHistoryListBean>() {
                    @Override
                    public void onNext(PayHistoryListBean payHistoryListBean) {
                        // Each level is null-checked. A null response, a null list or an empty
                        // list leaves the blank list showing, and API errors are ignored.
                        if (payHistoryListBean != null
                                && payHistoryListBean.getRecruiterProductDtos() != null
                                && payHistoryListBean.getRecruiterProductDtos().size() > 0) {
                            // The field is pointed at the response list, which then replaces the
                            // adapter's data.
                            payHistoryList = payHistoryListBean.getRecruiterProductDtos();
                            adapter.setList(payHistoryList);
                        }
                    }

                    @Override
                    protected void onApiError(ApiException e) {
                    }
                });
    }

    private void onBackClick(View v) {
        finish();
    }

}
