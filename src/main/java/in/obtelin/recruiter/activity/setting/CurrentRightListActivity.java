/*
 * Lists the recruiter's current rights and offers an upgrade button. The list is fetched in
 * onResume, so it is refreshed each time the screen comes back to the front, for example after the
 * payment screen opened from the upgrade button closes. An upgrade click logs an event and opens
 * one of two payment screens depending on AppConfig.pageSizeDefault, both with the same arguments
 * and request code.
 */
package in.obtelin.recruiter.activity.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import in.obtelin.network.ApiClient;

import app.common.screen.DensityUtils;
import app.data.AppConfig;
import app.rx2.ApiErrorObserver;
import app.rx2.ApiRequests;

import in.obtelin.R;
import in.obtelin.app.AppController;
import in.obtelin.app.BaseActivity;
import in.obtelin.common.activity.ChatBenefitsPaymentActivity;
import in.obtelin.net.exception.ApiException;
import in.obtelin.recruiter.adapter.CurrentRightAdapter;
import in.obtelin.recruiter.bean.CurrentRightList;
import in.obtelin.recruiter.commercialize.ChatOrderPaymentActivity;
import in.obtelin.utils.EventRecorder;

import io.reactivex.rxjava3.functions.Consumer;

import com.jakewharton.rxbinding4.view.RxView;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public class CurrentRightListActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private CurrentRightAdapter adapter;

    private Button upgradeButton;

    /**
     * Passed to both payment screens as the request code for their result.
     */
    private final int paymentRequestCode = 1121;

    private void initViews() {
        findViewById(R.id.back_btn).setOnClickListener(this::onBackClick);
        // The adapter starts with an empty list, which loadCurrentRights fills.
        adapter = new CurrentRightAdapter(R.layout.item_membership, new ArrayList<>());
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        upgradeButton = findViewById(R.id.btn_update);
        // throttleFirst lets the first click through and drops any others within 500 ms, so a
        // double tap opens the payment screen only once.
        RxView.clicks(upgradeButton)
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit click) {
                        EventRecorder.logUserEvent("reMeUpgradePremiumClick", new HashMap<String, String>() {{
                            put("recruiter_id", AppController.recruiterRoleId);
                        }});
                        // A value of 1 selects ChatOrderPaymentActivity; any other value selects
                        // ChatBenefitsPaymentActivity.
                        if (AppConfig.pageSizeDefault == 1) {
                            ChatOrderPaymentActivity.start(
                                    CurrentRightListActivity.this,
                                    "",
                                    "",
                                    true,
                                    AppConfig.fromMyMembershipSource,
                                    paymentRequestCode);
                        } else {
                            ChatBenefitsPaymentActivity.start(
                                    CurrentRightListActivity.this,
                                    "",
                                    "",
                                    true,
                                    AppConfig.fromMyMembershipSource,
                                    paymentRequestCode);
                        }
                    }
                });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DensityUtils.setStatusBarColor(this, R.color.black_bg);
        setContentView(R.layout.activity_recruiter_membership);

        initViews();

    }

    @Override
    protected void onResume() {
        // Loading here rather than in onCreate picks up rights bought while another screen was on
        // top.
        super.onResume();
        loadCurrentRights();
    }

    private void loadCurrentRights() {
        ApiClient.getInstance().getApi().getCurrentRightLists()
                .compose(ApiRequests.commonTransformer())
                .subscribe(new ApiErrorObserver<CurrentRightList>() {
                    @Override
                    public void onNext(CurrentRightList currentRightList) {
                        // A null or empty list leaves the adapter's previous contents in place. An
                        // API error does the same, since its handler is empty.
                        if (currentRightList.getCurrentRightList() != null && currentRightList.getCurrentRightList().size() > 0) {
                            adapter.setList(currentRightList.getCurrentRightList());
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
