/*
 * Shows a paged list of assistant messages and opens the actions those messages link to. Each
 * request fetches five messages, and each later page is placed above the rows already shown, so
 * scrolling to the top loads older items. A refresh resets the page counter and clears the
 * adapter's list only once new data arrives. The adapter owns the message list and calls back into
 * this screen for verification checks. It also leaves the job id that the payment result handler
 * reads after a payment screen returns.
 */
package in.obtelin.chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import in.obtelin.network.ApiClient;
import app.rx2.ApiErrorObserver;
import app.rx2.ApiRequests;

import in.obtelin.R;
import in.obtelin.app.AppController;
import in.obtelin.app.BaseActivity;
import in.obtelin.common.view.TitleContentTextBtnDialog;
import in.obtelin.net.exception.ApiException;
import in.obtelin.recruiter.activity.JobOpenedActivity;
import in.obtelin.recruiter.bean.ChatSecretData;
import in.obtelin.recruiter.bean.GetRecruiterCompany;
import in.obtelin.recruiter.bean.RecruiterInteractiveBean;
import in.obtelin.recruiter.bean.RecruiterStageBean;
import in.obtelin.utils.EventRecorder;
import in.obtelin.utils.RoleRouter;
import in.obtelin.utils.UserSessionManager;
import in.obtelin.utils.UserUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class ChatSecretActivity extends BaseActivity {
    private LinearLayoutManager layoutManager;
    private ImageView backButton;
    private RecyclerView recyclerView;
    private ChatSecretMessageListAdapter adapter;
    private String avatarUrl;
    private TextView feedBackButton;
    /**
     * Next page to request: starts at 1, is reset to 1 by a refresh before the call, and is
     * advanced by one after every successful response, even when it carries no messages.
     */
    private int page = 1;
    /**
     * Keeps only one request in flight; both the success and the error path clear it, so a failed
     * call does not block later loads.
     */
    private boolean loading;

    ArrayList<RecruiterInteractiveBean.ListBean> interactiveList = new ArrayList<>();

    private void initViews() {
        backButton = findViewById(R.id.back_button);
        backButton.setOnClickListener(this::onBackClick);
        recyclerView = findViewById(R.id.messge_list);
        feedBackButton = findViewById(R.id.feed_back_button);
        feedBackButton.setOnClickListener(this::openFeedBack);
        // Needs recyclerView to be found first, and avatarUrl to be set already, because setup
        // copies the avatar into the adapter.
        setupMessageList();
    }

    private void openFeedBack(View view) {
        Intent intent = new Intent(this, ChatFeedBackActivity.class);
        intent.putExtra("from", "from_chat");
        this.startActivity(intent);
    }

    /**
     * A refresh reloads from page 1 and replaces the list; a non-refresh call fetches the next
     * page and prepends it. Calls made while another is running are dropped, not queued.
     */
    private void loadMessages(boolean isRefresh) {
        if (loading) {
            return;
        }
        loading = true;
        showLoading2();
        if (isRefresh) {
            page = 1;
        }
        // The page size of 5 must match the % 5 test in the scroll listener, which uses a full
        // page to tell that more may exist.
        ApiClient.getInstance().getApiService().getChatSecretaryData(page, 5, UserUtils.isIndiaRegion() ? 1: 2).compose(ApiRequests.commonTransformer())
                .subscribe(new ApiErrorObserver<ChatSecretData>() {
                    @Override
                    protected void onApiError(ApiException e) {
                        loading = false;
                        dismissLoading();
                    }

                    @Override
                    public void onNext(ChatSecretData chatSecretData) {
                        dismissLoading();
                        loading = false;
                        page++;
                        if (isRefresh) {
                            // The old rows are cleared only here, on success, so a refresh that
                            // fails leaves the current list on screen.
                            adapter.messages.clear();
                        }
                        if (chatSecretData != null && chatSecretData.getAssistantRobots() != null) {
                            // Inserting at index 0 keeps the order within each page. For example,
                            // with 5 rows shown, the next 5 take positions 0 to 4 and the earlier
                            // rows move to 5 to 9.
                            adapter.messages.addAll(0, chatSecretData.getAssistantRobots());
                            if (chatSecretData.getAlbum()  != null && chatSecretData.getAlbum() .size() != 0) {
                                ArrayList<GetRecruiterCompany.AlbumDTO> albumList = new ArrayList<>();
                                for (GetRecruiterCompany.AlbumDTO albumDTO : chatSecretData.getAlbum() ) {
                                    albumList.add(albumDTO);
                                }
                                // The album list is replaced only when the response has a
                                // non-empty album, so an empty album keeps the earlier list for
                                // the album-editing action.
                                adapter.setAlbumList(albumList);
                            }
                            adapter.notifyDataSetChanged();
                            if (isRefresh) {
                                // Only a refresh jumps to the newest row, at the bottom; loading
                                // an older page leaves the scroll position alone. The short delay
                                // lets the list lay out the changed data before scrolling.
                                recyclerView.postDelayed(this::scrollToBottom, 200);
                            }
                        }
                    }

                    private void scrollToBottom() {
                        layoutManager.scrollToPosition(adapter.messages.size() - 1);
                    }
                });
    }

    private void setupMessageList() {
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ChatSecretMessageListAdapter();
        adapter.setup(avatarUrl, this);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {

                // Runs on every scroll state change. It loads more only when the first row is
                // fully visible and the row count is a multiple of 5. With 10 rows, page 3 is
                // requested; with 7 rows the last page was short, so nothing more is fetched.
                if (layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                    if (adapter.messages.size() % 5 == 0)  {
                        loadMessages(false);
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }
        });
    }

    /**
     * Called by the adapter for message types 3 to 5. It fetches stage data and passes its
     * verifyProcess to RoleRouter. When RoleRouter returns false, a congratulation dialog is shown
     * instead, and both of its buttons only dismiss it.
     */
    public void checkVerification() {
        showLoading2();
        ApiClient.getInstance().getApiService().getStageBean(3)
                .compose(ApiRequests.commonTransformer())
                .subscribe(new ApiErrorObserver<RecruiterStageBean>() {
                    @Override
                    public void onNext(RecruiterStageBean data) {
                        dismissLoading();
                        int verifyProcess = data.getVerifyProcess();
                        if (!RoleRouter.handleVerificationStatus(ChatSecretActivity.this, verifyProcess)) {
                            final TitleContentTextBtnDialog dialog = new TitleContentTextBtnDialog(ChatSecretActivity.this,
                                    "Congratulations!",
                                    "Thank you for your patience, you have passed the verification!",
                                    "Ok", null);
                            dialog.setDialogListener(new TitleContentTextBtnDialog.DialogListener() {
                                @Override
                                public void onConfirm() {
                                    dialog.dismiss();
                                }

                                @Override
                                public void onCancel() {
                                    dialog.dismiss();
                                }
                            });
                            dialog.show();
                        }
                    }

                    @Override
                    protected void onApiError(ApiException e) {
                        dismissLoading();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 with an OK result reloads the whole list from page 1.
        if (resultCode == RESULT_OK && requestCode == 100) {
            // 重新加载消息
            loadMessages(true);
        }
        // The adapter passes 10 to HotJobPaymentActivity.launch for message types 16 and 19, and
        // it stores adapter.jobId just before that launch. A successful payment then opens that
        // job here.
        if (requestCode == 10) {
            if (data != null && data.getBooleanExtra("PAYMENT_RESULT", false)) {
                JobOpenedActivity.launcher.start(this, adapter.jobId, false);
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_secret);
        // Read before initViews so the adapter gets the avatar URL when it is set up.
        avatarUrl = getIntent().getStringExtra("avatar");
        initViews();

        // The page-view event is logged only when not in jobseeker mode.
        if (!ChatMessageUtils.isJobseekerMode()) {
            EventRecorder.logUserEvent("reAssistantPageViewed", new HashMap<String, String>() {{
                put("recruiter_id", AppController.recruiterRoleId);
                put("uid", AppController.userUid);
            }});
        }
        // The first load is a refresh, so it starts at page 1 and scrolls to the newest message.
        loadMessages(true);
    }

    private void onBackClick(View view) {
        finish();
    }
}
