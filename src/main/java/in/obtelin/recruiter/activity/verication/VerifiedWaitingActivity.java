/*
 * Shows a recruiter the waiting-for-verification screen and decides from server answers when to
 * send them elsewhere. On start it loads an audit tip with either an estimated time or a default
 * wait view, plus an optional survey list. On every resume it re-posts the recruiter role, which
 * either keeps the user here or opens the matching next screen and clears the task. It also
 * re-checks referral eligibility on each resume, which shows or hides the invitation-code entry. A
 * survey choice with an optional free-text reason and an invitation code can each be posted, and a
 * successful code post triggers a silent status check. All view fields are bound in initListeners,
 * which the loaders and callbacks rely on.
 */
package in.obtelin.recruiter.activity.verication;

import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.sendbird.android.BaseMessage;

import in.obtelin.R;
import in.obtelin.app.AppController;
import in.obtelin.common.activity.NeedHelpActivity;
import in.obtelin.common.adapter.SurveyAdapter;
import in.obtelin.common.bean.RecruiterInfo;
import in.obtelin.common.bean.SurveyInfo;
import in.obtelin.common.mvp.BaseActivity;
import in.obtelin.common.view.ReferCodeDialog;
import in.obtelin.common.view.SecondaryDialogWithTwoButton;
import in.obtelin.login.activity.ActivationEmailActivity;
import in.obtelin.login.bean.RecruiterLoginResult;
import in.obtelin.net.exception.ApiException;
import in.obtelin.recruiter.activity.home.RecruiterMainActivity;
import in.obtelin.recruiter.activity.personal.VerifyChooseActivity;
import in.obtelin.recruiter.bean.ReferResultBean;
import in.obtelin.recruiter.bean.VerifyResult;
import in.obtelin.utils.EventRecorder;
import in.obtelin.utils.ToastUtils;
import in.obtelin.utils.UserSessionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

import app.rx2.ApiErrorObserver;
import app.rx2.ApiRequests;

import com.jakewharton.rxbinding4.widget.RxTextView;

import com.chad.library.adapter.base.listener.OnItemClickListener;

import in.obtelin.network.ApiClient;

public class VerifiedWaitingActivity extends BaseActivity {
    private TextView auditTipText;
    private Button saveSurveyButton;
    private ConstraintLayout surveyLayout;
    private View defaultWaitView;
    private EditText otherReasonInput;
    private View invitationCodeEntry;
    private TextView resubmitButton;
    private TextView refreshButton;
    private ImageButton backButton;
    private RelativeLayout timeLayout;
    private TextView verifiedTimeText;
    private TextView centerRefreshButton;
    private TextView helpText;
    private EditText invitationCodeInput;
    private TextView submitButton;
    private RecyclerView surveyRecycler;
    private SurveyAdapter surveyAdapter;
    /**
     * Kept so onDestroy can dispose the debounced text stream; otherwise its subscriber would
     * still reference this activity's views after destruction.
     */
    private Disposable otherReasonSubscription;

    @Override protected int getLayoutResId() {
        return R.layout.activity_verified_waiting;
    }

    /**
     * Only logs the visit; view binding is done in initListeners.
     */
    @Override protected void initViews() {
        EventRecorder.logSimpleUserEvent("waitingForVerified");
    }

    /**
     * Uses helpText and backButton directly, so initListeners must already have bound them. Hiding
     * the back arrow leaves the system back press, which opens the exit dialog, as the way out.
     */
    @Override protected void initData() {
        helpText.setVisibility(View.VISIBLE);
        backButton.setVisibility(View.GONE);
        loadAuditStatus();
        loadSurveys();
    }

    /**
     * The survey block is shown only when at least one option comes back; a null or empty list
     * hides it. Errors are ignored, so the layout keeps whatever visibility it was inflated with.
     */
    private void loadSurveys() {
        ApiClient.getInstance().getApiService().getUserSourceList()
                .compose(ApiRequests.commonTransformer())
                .subscribe(new ApiErrorObserver<List<SurveyInfo>>() {
                    @Override public void onNext(List<SurveyInfo> surveyInfo) {
                        if (surveyInfo != null && surveyInfo.size() > 0) {
                            surveyLayout.setVisibility(View.VISIBLE);
                            surveyAdapter.setNewData(surveyInfo);
                        } else {
                            surveyLayout.setVisibility(View.GONE);
                        }
                    }

                    @Override protected void onApiError(ApiException e) {

                    }
                });
    }

    /**
     * Sets the audit tip and picks one of two waiting layouts. A predictable result shows the time
     * row with the estimated time and hides the center refresh and default wait view; otherwise
     * the reverse. Failures are swallowed.
     */
    private void loadAuditStatus() {
        ApiClient.getInstance().getApiService().getVerifyResult().compose(ApiRequests.commonTransformer())
                .subscribe(new ApiErrorObserver<VerifyResult>() {
                    @Override
                    public void onNext(VerifyResult bean) {
                        auditTipText.setText(bean.getAuditTip());
                        if (bean.isPredictable()) {
                            timeLayout.setVisibility(View.VISIBLE);
                            centerRefreshButton.setVisibility(View.GONE);
                            defaultWaitView.setVisibility(View.GONE);
                            verifiedTimeText.setText(bean.getEstimatedTime());
                        } else {
                            timeLayout.setVisibility(View.GONE);
                            defaultWaitView.setVisibility(View.VISIBLE);
                            centerRefreshButton.setVisibility(View.VISIBLE);
                        }

                        // Only the values 0 and 1 change the resubmit button; any other value
                        // leaves its visibility as it was.
                        if (bean.getShowResubmit() == 0) {
                            resubmitButton.setVisibility(View.GONE);
                        } else if (bean.getShowResubmit() == 1) {
                            resubmitButton.setVisibility(View.VISIBLE);
                        }

                        // The listener captures this response's bean, so each reload replaces it
                        // and the resubmit type used is always from the latest result.
                        resubmitButton.setOnClickListener(new View.OnClickListener() {
                            @Override public void onClick(View v) {
                                VerifyChooseActivity.startForResubmit(VerifiedWaitingActivity.this,
                                        bean.getResubmitType());

                                EventRecorder.logUserEvent("reResubmitClick", new HashMap<String, String>() {
                                    {
                                        put("recruiter_id", AppController.recruiterRoleId);
                                        // The flag is the inverse of the type check: a resubmit
                                        // type of 1 or 2 logs "0", any other type, e.g. 3, logs
                                        // "1".
                                        put("is_create_company", String.valueOf(bean.getResubmitType() == 1 || bean.getResubmitType() == 2 ? 0:1));
                                    }
                                });
                            }
                        });
                    }

                    @Override protected void onApiError(ApiException e) {

                    }
                });
    }

    /**
     * Binds every view field and wires the listeners; initData and the network callbacks read
     * these fields, so this has to run before them.
     */
    @Override protected void initListeners() {
        auditTipText = findViewById(R.id.auditTip);
        invitationCodeEntry = findViewById(R.id.invitation_code);
        invitationCodeEntry.setOnClickListener(new View.OnClickListener() {

            @Override public void onClick(View v) {
                ReferCodeDialog dialog =
                        new ReferCodeDialog(VerifiedWaitingActivity.this, () -> {
                            invitationCodeEntry.setVisibility(View.GONE);
                        });
                dialog.show();
            }
        });
        backButton = findViewById(R.id.back_icon);
        timeLayout = findViewById(R.id.rl_time);
        defaultWaitView = findViewById(R.id.default_wait_text);
        verifiedTimeText = findViewById(R.id.verified_time);
        helpText = findViewById(R.id.tv_help);
        invitationCodeInput = findViewById(R.id.et_invitation_code);
        refreshButton = findViewById(R.id.refresh_btn);
        // setFlags replaces the paint's whole flag set with the underline flag alone rather than
        // adding to it.
        refreshButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        centerRefreshButton = findViewById(R.id.refresh_btn_center);
        submitButton = findViewById(R.id.btn_submit);
        resubmitButton = findViewById(R.id.re_submit_btn);

        surveyLayout = findViewById(R.id.cl_survey);
        surveyRecycler = findViewById(R.id.rv_survey);
        otherReasonInput = findViewById(R.id.et_others);
        // Enables saving only when the free-text reason holds non-blank text. The check runs 500
        // ms after typing stops and is delivered on the main thread so the button can be changed
        // there. saveSurveyButton is assigned further down; the debounce delays the first emission
        // until after that.
        otherReasonSubscription = RxTextView.textChanges(otherReasonInput)
                .debounce(500L, TimeUnit.MILLISECONDS)
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .map(charSequence -> charSequence.toString())
                .subscribe(new Consumer<String>() {
                    @Override public void accept(String s) {
                        if (TextUtils.isEmpty(s.trim())) {
                            saveSurveyButton.setEnabled(false);
                        } else {
                            saveSurveyButton.setEnabled(true);
                        }
                    }
                });

        surveyAdapter = new SurveyAdapter(R.layout.list_item_survey, new ArrayList<>());
        // Selecting a row marks it and redraws the list. The last row is the free-text option: it
        // shows the reason input and enables saving only if the input already holds non-blank
        // text. Any other row hides the input and enables saving. With four options, tapping
        // position 3 takes the free-text branch.
        surveyAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                surveyAdapter.setSelectedPosition(position);
                surveyAdapter.notifyDataSetChanged();

                if (position == adapter.getItemCount() - 1) {
                    otherReasonInput.setVisibility(View.VISIBLE);

                    if (TextUtils.isEmpty(otherReasonInput.getText().toString().trim())) {
                        saveSurveyButton.setEnabled(false);
                    } else {
                        saveSurveyButton.setEnabled(true);
                    }
                } else {
                    saveSurveyButton.setEnabled(true);
                    otherReasonInput.setVisibility(View.GONE);
                }
            }
        });
        surveyRecycler.setLayoutManager(new LinearLayoutManager(this));
        surveyRecycler.setAdapter(surveyAdapter);

        // Assigned after the text stream and item listener that reference it; those callbacks fire
        // only later, when the user types or taps.
        saveSurveyButton = findViewById(R.id.btn_save);
        trackViewClick(saveSurveyButton, "save survey", this::onSaveSurveyClick);
        trackViewClick(backButton, "back", this::onBackClick);
        // The tracking labels are the button texts read at bind time.
        trackViewClick(refreshButton, refreshButton.getText().toString(), this::onRefreshClick);
        trackViewClick(centerRefreshButton, centerRefreshButton.getText().toString(), this::onCenterRefreshClick);
        trackViewClick(submitButton, submitButton.getText().toString(), this::onSubmitClick);
        trackViewClick(helpText, helpText.getText().toString(), this::onHelpClick);
    }

    private void onSaveSurveyClick(View v) {
        submitSurveyFeedback();
    }

    private void onBackClick(View v) {
        finish();
    }

    /**
     * Both refresh buttons request a check that shows the under-verification toast when the status
     * has not moved on.
     */
    private void onRefreshClick(View v) {
        checkVerificationStatus(true);
    }

    private void onCenterRefreshClick(View v) {
        checkVerificationStatus(true);
    }

    /**
     * A blank or whitespace-only code is rejected with a toast; otherwise the trimmed code is
     * posted.
     */
    private void onSubmitClick(View v) {
        if (TextUtils.isEmpty(invitationCodeInput.getText().toString().trim())) {
            ToastUtils.showCenterToast(getString(R.string.please_enter_the_invitation_code));
        } else {
            submitInviteCode(invitationCodeInput.getText().toString().trim());
        }
    }

    private void onHelpClick(View v) {
        EventRecorder.logSimpleUserEvent("VerifiedWaitingActivityHelp");
        trackCustomEvent("VerifiedWaitingActivityHelp");
        NeedHelpActivity.startWithType(this, "VerifiedWaitingActivity", 5);
    }

    /**
     * Re-posts the recruiter role and routes on the verification process value of the returned
     * role info. Both refresh buttons are disabled while the request runs and re-enabled on
     * success or error, so they cannot start a second request meanwhile. The flag only controls
     * the toast for values that keep the user here: true from the refresh buttons, false from
     * onResume and after an invitation code.
     */
    private void checkVerificationStatus(boolean showErrorMsgBoolean) {
        showLoading2();
        refreshButton.setEnabled(false);
        centerRefreshButton.setEnabled(false);
        JsonObject postInfo = new JsonObject();
        postInfo.addProperty("role", 1);
        ApiClient.getInstance().getApiService().updateRecruiterRole(postInfo)
                .compose(ApiRequests.commonTransformer())
                .subscribe(new ApiErrorObserver<RecruiterLoginResult>() {
                    @Override protected void onApiError(ApiException e) {
                        refreshButton.setEnabled(true);
                        centerRefreshButton.setEnabled(true);
                        dismissLoading();
                    }

                    @Override
                    public void onNext(RecruiterLoginResult recruiterLoginResult) {
                        refreshButton.setEnabled(true);
                        centerRefreshButton.setEnabled(true);
                        dismissLoading();
                        if (recruiterLoginResult != null) {
                            // Stores the fresh login result globally before routing, so the email
                            // read below comes from this same response.
                            AppController.setRecruiterLogin(recruiterLoginResult);

                            RecruiterInfo recruiterInfo = recruiterLoginResult.getRoleInfo();
                            // 400 and 500 lead to the main screen and clear the task, unless the
                            // role is intercepted. In that case the activation email screen opens
                            // and this activity stays on the stack.
                            if (recruiterInfo.getVerificationProcess() == 400
                                    || recruiterInfo.getVerificationProcess() == 500) {
                                if (recruiterInfo.isIntercept()) {
                                    Intent emailIntent = new Intent(VerifiedWaitingActivity.this,
                                            ActivationEmailActivity.class);
                                    RecruiterLoginResult recruiter =
                                            AppController.recruiterLogin;
                                    emailIntent.putExtra("email",
                                            recruiter != null ? recruiter.getEmail() : null);
                                    startActivity(emailIntent);
                                    return;
                                }

                                Intent intent =
                                        new Intent(VerifiedWaitingActivity.this, RecruiterMainActivity.class);
                                startActivity(intent);
                                finishAffinity();
                            } else if (recruiterInfo.getVerificationProcess() == -1) {
                                startActivity(new Intent(VerifiedWaitingActivity.this,
                                        VerifiedProhibitActivity.class));
                                finishAffinity();
                            } else if (recruiterInfo.getVerificationProcess() == 101) {
                                VerifiedRefuseActivity.start(VerifiedWaitingActivity.this,
                                        recruiterInfo.getVerificationProcess(),
                                        recruiterInfo.getCertificateType());
                                finishAffinity();
                            } else if (recruiterInfo.getVerificationProcess() == 201) {
                                VerifiedRefuseActivity.start(VerifiedWaitingActivity.this,
                                        recruiterInfo.getVerificationProcess(),
                                        recruiterInfo.getCertificateType());
                                finishAffinity();
                            } else if (recruiterInfo.getVerificationProcess() == 202) {
                                VerifiedRefuseActivity.start(VerifiedWaitingActivity.this,
                                        recruiterInfo.getVerificationProcess(),
                                        recruiterInfo.getCertificateType());
                                finishAffinity();
                            } else if (recruiterInfo.getVerificationProcess() == 700) {
                                VerifiedRefuseActivity.startRejectedJob(VerifiedWaitingActivity.this);
                                finishAffinity();
                            } else if (showErrorMsgBoolean) {
                                ToastUtils.showCenterToast("Under verification, please try again later.");
                            }
                        }
                    }
                });
    }

    /**
     * Sends the selected option's type and adds the trimmed description only when the last row is
     * selected, the same row the click listener treats as free text. Success hides the survey
     * block so it cannot be sent again from this screen; errors show the server's message.
     */
    private void submitSurveyFeedback() {
        JsonObject postInfo = new JsonObject();
        postInfo.addProperty("type",
                surveyAdapter.getData().get(surveyAdapter.getSelectedPosition()).getType());
        if (surveyAdapter.getSelectedPosition() == surveyAdapter.getItemCount() - 1) {
            postInfo.addProperty("description", otherReasonInput.getText().toString().trim());
        }
        showLoading2();
        ApiClient.getInstance().getApiService().postUserSource(postInfo)
                .compose(ApiRequests.jsonTransformer())
                .subscribe(new ApiErrorObserver<JsonObject>() {
                    @Override public void onNext(@NonNull JsonObject bean) {
                        ToastUtils.showCenterToast("Thanks for your feedback");
                        surveyLayout.setVisibility(View.GONE);
                        dismissLoading();
                    }

                    @Override protected void onApiError(ApiException e) {
                        ToastUtils.showCenterToast(e.getDisplayMessage());
                        dismissLoading();
                    }
                });
    }

    /**
     * On success the loading indicator is not dismissed here; the silent status check shows its
     * own and dismisses it when it finishes, and it picks up any status change the code caused.
     */
    private void submitInviteCode(String code) {
        showLoading2();
        JsonObject post = new JsonObject();
        post.addProperty("inviteCode", code);
        ApiClient.getInstance().getApiService().recruiterInviteCode(post).compose(ApiRequests.jsonTransformer())
                .subscribe(new ApiErrorObserver<JsonObject>() {
                    @Override protected void onApiError(ApiException e) {
                        dismissLoading();
                        ToastUtils.showCenterToast(e.getDisplayMessage());
                    }

                    @Override public void onNext(
                            JsonObject stringBaseResponse) {
                        ToastUtils.showCenterToast("Successful! Your document has entered the priority review queue.");
                        checkVerificationStatus(false);
                    }
                });
    }

    /**
     * Back opens an exit confirmation instead of finishing. Confirming calls
     * UserSessionManager.minimizeActivity and then finishAffinity; cancelling only closes the
     * dialog. Both choices are tracked.
     */
    @Override public void onBackPressed() {
        SecondaryDialogWithTwoButton dialog = new SecondaryDialogWithTwoButton(this,
                getString(R.string.create_recruiter_profile_exit_title),
                getString(R.string.create_recruiter_profile_exit_content),
                getString(R.string.exit_anyway), getString(R.string.str_continue));
        dialog.setListener(new SecondaryDialogWithTwoButton.ConfirmExitListener() {
            @Override public void onConfirm() {
                trackCustomEvent("confirm exit");
                dialog.dismiss();
                UserSessionManager.minimizeActivity(VerifiedWaitingActivity.this);
                finishAffinity();
            }

            @Override public void onCancel() {
                trackCustomEvent("cancel exit");
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * This hook and the two below answer false for this screen, whatever message is passed in.
     */
    @Override
    protected boolean canShowUploadResumeStatus() {
        return false;
    }

    @Override
    protected boolean canShowMatchJobDialog(BaseMessage source) {
        return false;
    }

    @Override protected boolean canShowReplyDialog(BaseMessage source) {
        return false;
    }

    /**
     * Disposes the text stream before the base teardown so no debounced callback reaches destroyed
     * views.
     */
    @Override protected void onDestroy() {
        if (otherReasonSubscription != null) {
            otherReasonSubscription.dispose();
        }
        super.onDestroy();
    }

    /**
     * Each return to the screen, including the first, re-checks status silently and refreshes
     * referral eligibility, so a change made elsewhere is picked up.
     */
    @Override protected void onResume() {
        super.onResume();
        checkVerificationStatus(false);
        loadReferralEligibility();
    }

    /**
     * Uses the base channel key once the profile or chat flag is set; before that it falls back to
     * this activity's local class name.
     */
    @Override
    protected String getChannelKey() {
        if (AppController.profileLoaded || AppController.chatReady) {
            return super.getChannelKey();
        } else {
            return getLocalClassName();
        }
    }

    /**
     * Shows the invitation-code entry when eligible and hides it otherwise; errors leave its
     * visibility unchanged.
     */
    private void loadReferralEligibility() {
        ApiClient.getInstance().getApiService().getReferrerSign().compose(ApiRequests.commonTransformer())
                .subscribe(new ApiErrorObserver<ReferResultBean>() {

                    @Override public void onNext(ReferResultBean bean) {
                        if (bean.isEligibility()) {
                            invitationCodeEntry.setVisibility(View.VISIBLE);
                        } else {
                            invitationCodeEntry.setVisibility(View.GONE);
                        }
                    }

                    @Override protected void onApiError(ApiException exception) {

                    }
                });
    }
}
