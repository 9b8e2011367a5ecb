/*
 * Shows the recruiter's VIP payment history in a list, loaded once from getChatRightsFlowVip when
 * the screen is created. A non-empty response replaces the adapter's list. A null or empty
 * response hides the list and shows the empty view, whose upgrade button opens VipPayActivity.
 * Back closes the screen, and contact us opens a ContactUsDialog.
 */
package in.obtelin.recruiter.activity.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import in.obtelin.recruiter.activity.pay.VipPayActivity;
import in.obtelin.recruiter.adapter.ChatPayHistoryAdapter;
import in.obtelin.recruiter.bean.PayMentHistoryBean;
import in.obtelin.utils.EventRecorder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChatPayHistoryActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private ChatPayHistoryAdapter adapter;
    /**
     * Starts empty and is handed to the adapter, so the list shows nothing until the request
     * returns.
     */
    private List<PayMentHistoryBean> payHistoryList = new ArrayList<>();
    private LinearLayout emptyView;
    private TextView upgradeButton;

    private void initViews() {
        recyclerView = findViewById(R.id.recycler_view);
        findViewById(R.id.back_btn).setOnClickListener(this::onBackClick);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ChatPayHistoryAdapter(R.layout.item_pay_history, payHistoryList);
        recyclerView.setAdapter(adapter);
        findViewById(R.id.contact_us).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new ContactUsDialog(ChatPayHistoryActivity.this).show();
            }
        });

        emptyView = findViewById(R.id.ll_empty);
        upgradeButton = findViewById(R.id.tv_upgrade);
        upgradeButton.setOnClickListener(this::onUpgradeClick);
    }

    private void loadPayHistory() {
        // The loading view is dismissed in both onNext and onApiError.
        showLoading2();

        ApiClient.getInstance()
                .getApi()
                .getChatRightsFlowVip()
                .compose(ApiRequests.commonTransformer())
                .subscribe(new ApiErrorObserver<List<PayMentHistoryBean>>() {
                    @Override
                    public void onNext(List<PayMentHistoryBean> orderDetailPages) {
                        dismissLoading();
                        // Null and size 0 are treated alike. On an API error neither branch runs,
                        // so this code never changes the empty view's visibility in that case.
                        if (orderDetailPages != null && orderDetailPages.size() > 0) {
                            // The field now points at the response list, which the adapter takes
                            // in place of the initial empty one.
                            payHistoryList = orderDetailPages;
                            adapter.setList(payHistoryList);
                        } else {
                            emptyView.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    protected void onApiError(ApiException t) {
                        dismissLoading();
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

        loadPayHistory();
    }

    private void onBackClick(View v) {
        finish();
    }


    private void onUpgradeClick(View v) {
        // The arguments 4, 0, null, 0, 0 are passed unchanged; VipPayActivity defines what they
        // mean.
        VipPayActivity.start(this, 4, 0, null, 0, 0);
    }

}
