/*
 * Settings screen for one chat channel, where the current user can save or unsave the other party,
 * block or unblock them, and open a report screen. The other party is a job in jobseeker mode and
 * a candidate profile otherwise. onCreate reads the intent extras, then initViews wires the views,
 * and loadData starts two independent loads: the saved flag from the API and the channel members
 * from SendBird. The isSaved and isBlocked fields mirror the last known server state, and every
 * click handler branches on them and resets its checkbox to them afterwards. A shared counter
 * keeps one loading indicator up until every pending request has answered.
 */
package in.obtelin.chat;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.gson.JsonObject;
import com.sendbird.android.GroupChannel;
import com.sendbird.android.Member;
import com.sendbird.android.SendBird;
import com.sendbird.android.SendBirdException;
import com.sendbird.android.User;

import in.obtelin.network.ApiClient;
import app.data.AppConfig;
import in.obtelin.R;
import in.obtelin.app.AppController;
import in.obtelin.app.BaseActivity;
import in.obtelin.common.view.CommonToolbar;
import in.obtelin.common.view.TwoButtonDialog;
import in.obtelin.jobseeker.bean.JobViewBean;
import in.obtelin.jobseeker.bean.SaveJobBean;
import in.obtelin.net.exception.ApiException;
import in.obtelin.recruiter.bean.CandidateProfile;
import in.obtelin.recruiter.bean.SaveCandidateProfile;
import in.obtelin.utils.EventRecorder;
import in.obtelin.utils.ToastUtils;
import app.rx2.ApiErrorObserver;
import app.rx2.ApiRequests;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Extends BaseActivity, which supplies showLoading2, dismissLoading, setChannelAndExtras and the
 * page-tracking fields lastActiveTime, sourceName and extras used below.
 */
public class ChatSettingActiivity extends BaseActivity {
    // extras
    private String otherUserId;
    String preferenceId;
    String jobId;
    private String channelUrl3;
    /**
     * Read once when the activity is constructed. It picks the label and listener in initViews,
     * the request in loadSavedState, and the event names logged on block, unblock and report.
     */
    boolean isJobseeker = ChatMessageUtils.isJobseekerMode();
    /**
     * Last saved state confirmed by the server. The save handlers use it to choose between the
     * delete and the save request, and restore the checkbox to it on error.
     */
    boolean isSaved;
    /**
     * Last block state reported by SendBird; onBlockClick branches on it and every outcome resets
     * blockCheckbox to it.
     */
    boolean isBlocked;

    private CommonToolbar toolbar;
    CheckBox blockCheckbox, favoriteCheckbox;
    private ConstraintLayout reportLayout;
    private TextView jobProfileText;
    /**
     * The last channel member whose user id differs from the current user's. It stays null until
     * onMembersLoaded runs with a channel, and block, unblock and report all read it.
     */
    Member otherMember;

    /**
     * Counts requests started through showLoading that have not yet called hideLoading; the atomic
     * type keeps increments and decrements consistent across callbacks.
     */
    private AtomicInteger pendingRequests = new AtomicInteger();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_setting);
        // Without extras, preferenceId, jobId, otherUserId and channelUrl3 all stay null and are
        // handed to the requests below as null.
        if (getIntent().getExtras() != null) {
            preferenceId = getIntent().getStringExtra("preference_id");
            jobId = getIntent().getStringExtra("job_id");
            otherUserId = getIntent().getStringExtra("other_user_id");
            channelUrl3 = getIntent().getStringExtra("channel_url");
        }
        initViews();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with trackPageStart in onResume so each visible period is logged as one duration.
        trackPageEnd();
    }

    @Override
    protected void onResume() {
        super.onResume();
        trackPageStart();
    }

    private void initViews() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setLeftBtnOnClickListener(this::onBackClick);
        toolbar.setTitle(getString(R.string.chat_setting));
        jobProfileText = findViewById(R.id.tv_job_profile);
        jobProfileText.setText(getString(isJobseeker ? R.string.save_job : R.string.save_profile));
        favoriteCheckbox = findViewById(R.id.favorite_checkbox);
        // Both listener fields are initialized at construction, before onCreate runs, so the one
        // chosen here is already set.
        favoriteCheckbox.setOnClickListener(isJobseeker ? saveJobListener : saveProfileListener);
        blockCheckbox = findViewById(R.id.block_checkbox);
        blockCheckbox.setOnClickListener(this::onBlockClick);
        reportLayout = findViewById(R.id.cl_report);
        reportLayout.setOnClickListener(this::onReportClick);
        loadData();
    }

    private void loadData() {
        // Both loads call showLoading, so the counter reaches 2 and the indicator stays up until
        // both have answered.
        loadSavedState();
        loadChannelMembers();
    }

    private void loadSavedState() {
        showLoading();
        // Jobseekers read the saved flag of the job by jobId; otherwise it comes from the
        // candidate profile by otherUserId. Each path calls hideLoading on success and on error.
        if (isJobseeker) {
            ApiClient.getInstance().getApiService().getJobDetail(jobId)
                    .compose(ApiRequests.commonTransformer())
                    .subscribe(new ApiErrorObserver<JobViewBean>() {
                        @Override
                        public void onNext(JobViewBean bean) {
                            hideLoading();
                            isSaved = bean.isSaved();
                            favoriteCheckbox.setChecked(isSaved);
                        }

                        @Override
                        protected void onApiError(ApiException ex) {
                            hideLoading();
                        }
                    });
        } else {
            ApiClient.getInstance().getApiService().getCandidateProfile(otherUserId)
                    .compose(ApiRequests.commonTransformer())
                    .subscribe(new ApiErrorObserver<CandidateProfile>() {
                        @Override
                        public void onNext(CandidateProfile bean) {
                            hideLoading();
                            isSaved = bean.isSaved();
                            favoriteCheckbox.setChecked(isSaved);
                        }

                        @Override
                        protected void onApiError(ApiException ex) {
                            hideLoading();
                        }
                    });
        }
    }

    private void loadChannelMembers() {
        showLoading();
        // The callback is onMembersLoaded, which balances this showLoading with hideLoading
        // whether or not the lookup succeeded.
        GroupChannel.getChannel(channelUrl3, this::onMembersLoaded);
    }

    private void onMembersLoaded(GroupChannel groupChannel, SendBirdException e) {
        hideLoading();
        // Only a null channel ends the callback early; otherMember then stays null and the block
        // checkbox keeps its state.
        if (groupChannel == null) return;
        List<Member> members = groupChannel.getMembers();
        // In a two-person channel this finds the single other member. With more members, each
        // non-current member overwrites the previous one, so the last in the list wins.
        for (Member member : members) {
            if (!TextUtils.equals(member.getUserId(), ChatMessageUtils.getCurrentUserId())) {
                otherMember = member;
                isBlocked = member.isBlockedByMe();
                blockCheckbox.setChecked(isBlocked);
            }
        }
    }

    public void showLoading() {
        // Every call shows the indicator again and adds one to the count.
        pendingRequests.incrementAndGet();
        showLoading2();
    }

    public void hideLoading() {
        // Example: two showLoading calls take the count from 0 to 2. The first hideLoading gives 1
        // and the indicator stays; the second gives 0 and dismissLoading runs. A result other than
        // 0, including a negative one from an unmatched call, never dismisses.
        int res = pendingRequests.decrementAndGet();
        if (res == 0) {
            dismissLoading();
        }
    }

    /**
     * Kept as fields so initViews can pick one by isJobseeker; each forwards the clicked view to
     * its handler.
     */
    private View.OnClickListener saveProfileListener = view -> onSaveProfileClick(view);
    private View.OnClickListener saveJobListener = view -> onSaveJobClick(view);

    private void onBackClick(View view) {
        finish();
    }

    private void onBlockClick(View view) {
        // Unblocking runs at once with no confirmation; blocking goes through a dialog first.
        if (isBlocked) {
            // unblock
            showLoading();
            SendBird.unblockUser(otherMember, this::onUnblockResult);
        } else {
            //block
            final TwoButtonDialog dialog = new TwoButtonDialog(this);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setTexts(getString(R.string.yes), getString(R.string.cancel),
                    getString(isJobseeker ? R.string.block_recruiter : R.string.block_candidate));
            dialog.setListener(new TwoButtonDialog.TwoButtonListener() {
                @Override
                public void onCancel() {
                    dialog.dismiss();
                    // Cancel puts the checkbox back to the unchanged block state.
                    blockCheckbox.setChecked(isBlocked);
                }
                @Override
                public void onOk() {
                    showLoading();
                    // The dialog closes right after the request starts; onBlockResult arrives
                    // later and sets the checkbox.
                    SendBird.blockUser(otherMember, this::onBlockResult);
                    dialog.dismiss();
                }

                // Defined inside the anonymous listener, but it reads and writes the activity's
                // isBlocked and blockCheckbox.
                private void onBlockResult(User user, SendBirdException e) {
                    hideLoading();
                    if (e == null) {
                        isBlocked = true;
                        blockCheckbox.setChecked(isBlocked);
                        ToastUtils.showCenterToast(getString(R.string.blocked));
                        EventRecorder.logSimpleUserEvent(isJobseeker ? "candidateChatPageBlock" : "recruiterChatPageBlock");
                    } else {
                        blockCheckbox.setChecked(isBlocked);
                    }
                }
            });
            dialog.show();
        }
        // Runs right after either branch starts, before any result. It shows the target state
        // until a callback or Cancel overwrites it with isBlocked: checked while a block is
        // pending, unchecked while an unblock is pending.
        blockCheckbox.setChecked(!isBlocked);
    }

    private void onUnblockResult(SendBirdException e) {
        // Balances the showLoading in the unblock branch. On failure the checkbox returns to the
        // still-blocked state.
        hideLoading();
        if (e == null) {
            isBlocked = false;
            blockCheckbox.setChecked(isBlocked);
            ToastUtils.showCenterToast(getString(R.string.unblocked));
            EventRecorder.logSimpleUserEvent(isJobseeker ? "candidateChatPageUnblock" : "recruiterChatPageUnblock");
        } else {
            blockCheckbox.setChecked(isBlocked);
        }
    }

    private void onReportClick(View view) {
        EventRecorder.logSimpleUserEvent(isJobseeker ? "candidateChatPageReport" : "recruiterChatPageReport");
        Intent intent = new Intent(this, ReportActivity.class);
        intent.putExtra("from", "from_chat");
        // The report event is logged and the intent built before this check, so with no loaded
        // member the event is still recorded but no screen opens.
        if (otherMember == null) return;
        // Passes the member's metadata value under the key id, not the SendBird user id.
        intent.putExtra("user_id", otherMember.getMetaData("id"));
        startActivity(intent);
    }

    /**
     * Saves or unsaves the candidate given by otherUserId, choosing by isSaved rather than by the
     * checkbox's new state. Success sets isSaved and the checkbox; failure shows a toast and
     * restores the checkbox.
     */
    private void onSaveProfileClick(View view) {
        // An AppConfig.currentRole of exactly 1 selects the page name "p_re_chat_setting"; any
        // other value selects "p_ca_chat_setting".
        EventRecorder.logModularEvent(false, "MC",
                "p_re_chat_setting", AppConfig.currentRole == 1 ?
                        "p_re_chat_setting" : "p_ca_chat_setting", new HashMap<String, String>() {{
                    put("channel_url", channelUrl3);
                    put("recruiter_id", AppController.recruiterRoleId);
                    put("job_id", jobId);
                    put("preference_id", preferenceId);
                    put("candidate_id", AppController.jobseekerRoleId);
                    // CompoundButton toggles before its click listener runs, so this reads the new
                    // state: checked gives "0" and unchecked gives "1".
                    put("is_saved", favoriteCheckbox.isChecked() ? "0" : "1");
                }});
        showLoading();
        // When isSaved is true this sends the delete request; otherwise it builds a save body with
        // the candidate, preference and job ids.
        if (isSaved) {
            ApiClient.getInstance().getApiService().saveDeleteCandidate(otherUserId).compose(ApiRequests.commonTransformer())
                    .subscribe(new ApiErrorObserver<SaveCandidateProfile>() {
                        @Override
                        protected void onApiError(ApiException ex) {
                            hideLoading();
                            ToastUtils.showToastMessage("Error: " + ex.getDisplayMessage());
                            favoriteCheckbox.setChecked(isSaved);
                        }

                        @Override
                        public void onNext(SaveCandidateProfile bean) {
                            hideLoading();
                            isSaved = false;
                            favoriteCheckbox.setChecked(isSaved);
                        }
                    });
        } else {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("candidateId", otherUserId);
            jsonObject.addProperty("preferenceId", preferenceId);
            jsonObject.addProperty("jobId", jobId);
            ApiClient.getInstance().getApiService().saveCandidate(jsonObject)
                    .compose(ApiRequests.commonTransformer())
                    .subscribe(new ApiErrorObserver<SaveCandidateProfile>() {
                        @Override
                        protected void onApiError(ApiException ex) {
                            hideLoading();
                            ToastUtils.showToastMessage(ex.getMessage());
                            favoriteCheckbox.setChecked(isSaved);
                        }

                        @Override
                        public void onNext(SaveCandidateProfile bean) {
                            hideLoading();
                            ToastUtils.showCenterToast(getString(R.string.saved));
                            isSaved = true;
                            favoriteCheckbox.setChecked(true);
                        }
                    });
        }
    }

    /**
     * Same flow as onSaveProfileClick, but for jobs: delete by jobId when isSaved, otherwise save
     * with the job, the other user as recruiterId, and the preference.
     */
    private void onSaveJobClick(View view) {
        EventRecorder.logModularEvent(false, "MC",
                "p_ca_chat_setting", AppConfig.currentRole == 1 ?
                        "p_re_chat_setting" : "p_ca_chat_setting", new HashMap<String, String>() {{
                    put("channel_url", channelUrl3);
                    put("recruiter_id", AppController.recruiterRoleId);
                    put("job_id", jobId);
                    put("preference_id", preferenceId);
                    put("candidate_id", AppController.jobseekerRoleId);
                    put("is_saved", favoriteCheckbox.isChecked() ? "0" : "1");
                }});
        showLoading();
        if (isSaved) {
            ApiClient.getInstance().getApiService().saveDeleteJob(jobId).compose(ApiRequests.commonTransformer())
                    .subscribe(new ApiErrorObserver<SaveJobBean>() {
                        @Override
                        protected void onApiError(ApiException ex) {
                            hideLoading();
                            ToastUtils.showToastMessage(ex.getDisplayMessage());
                            favoriteCheckbox.setChecked(isSaved);
                        }

                        @Override
                        public void onNext(SaveJobBean bean) {
                            hideLoading();
                            favoriteCheckbox.setChecked(false);
                            isSaved = false;
                        }
                    });
        } else {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("jobId", jobId);
            jsonObject.addProperty("recruiterId", otherUserId);
            jsonObject.addProperty("preferenceId", preferenceId);
            ApiClient.getInstance().getApiService().saveJob(jsonObject).compose(ApiRequests.commonTransformer())
                    .subscribe(new ApiErrorObserver<SaveJobBean>() {
                        @Override
                        protected void onApiError(ApiException ex) {
                            hideLoading();
                            ToastUtils.showToastMessage(ex.getDisplayMessage());
                            favoriteCheckbox.setChecked(isSaved);
                        }

                        @Override
                        public void onNext(SaveJobBean bean) {
                            hideLoading();
                            favoriteCheckbox.setChecked(true);
                            isSaved = true;
                            ToastUtils.showCenterToast(getString(R.string.saved));
                        }
                    });
        }
    }

    private void trackPageStart() {
        // Records the resume time that trackPageEnd subtracts, then sets the page name and ids for
        // this visit.
        lastActiveTime = System.currentTimeMillis();
        setChannelAndExtras(AppConfig.currentRole == 1 ? "p_re_chat_setting" : "p_ca_chat_setting",
                new HashMap<String, String>() {{
                    put("channel_url", channelUrl3);
                    put("recruiter_id", AppController.recruiterRoleId);
                    put("job_id", jobId);
                    put("preference_id", preferenceId);
                    put("candidate_id", AppController.jobseekerRoleId);
                }});
    }

    private void trackPageEnd() {
        // Duration example: a resume at 10,000 ms and a pause at 14,500 ms logs 4,500 ms. The page
        // name follows the same role test as the click events.
        EventRecorder.logPageDuration(false, "PD",
                AppConfig.currentRole == 1 ? "p_re_chat_setting" : "p_ca_chat_setting",
                sourceName,
                (System.currentTimeMillis() - lastActiveTime), extras);
    }
}
