/*
 * Shows one frequently asked question with its answer, both taken from intent extras, and shows an
 * action button for certain type and position pairs. initViews maps those pairs either to opening
 * the company search screen for a result or to a confirmation dialog that offers a switch from
 * recruiter to job seeker. Confirming sends a role update to the API; on success it clears
 * notifications and the unread count, stores the job seeker user type, hands the login result to
 * RoleRouter and closes every activity in the task. A company picked in the search screen comes
 * back through onActivityResult and opens the matching verification screen.
 */
package in.obtelin.common.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.gson.JsonObject;

import in.obtelin.network.ApiClient;
import app.data.AppConfig;
import app.rx2.ApiErrorObserver;
import app.rx2.ApiRequests;
import in.obtelin.R;
import in.obtelin.app.BaseActivity;
import in.obtelin.chat.video.CallInviteHandler;
import in.obtelin.common.view.CommonToolbar;
import in.obtelin.common.view.TwoButtonDialog;
import in.obtelin.login.bean.JobseekerLoginResult;
import in.obtelin.net.exception.ApiException;
import in.obtelin.recruiter.activity.personal.VerifyCompanyActivity;
import in.obtelin.recruiter.activity.personal.VerifyRecruiterActivity;
import in.obtelin.recruiter.activity.setting.SearchCompanyActivity;
import in.obtelin.recruiter.bean.RecruiterProfile;
import in.obtelin.utils.PreferenceStore;
import in.obtelin.utils.RoleRouter;

public class AnswerActivity extends BaseActivity {
    private CommonToolbar toolbar;
    private TextView problemView;
    private TextView answerView;
    private TextView clickButton;
    private String problem;
    private String answer;
    /**
     * Topic number and zero-based question index, as sent by AskedQuestionsActivity; both are -1
     * when missing, which matches no button case.
     */
    private int type;
    private int position;
    /**
     * Created on first use and reused for later clicks.
     */
    private TwoButtonDialog switchDialog;

    /**
     * Request code 10 must match the check in onActivityResult; the search screen also receives
     * changeCompany=true.
     */
    private void openCompanySearch() {
        Intent intent = new Intent(this, SearchCompanyActivity.class);
        intent.putExtra("changeCompany", true);
        startActivityForResult(intent, 10);
    }

    private void readIntentExtras() {
        problem = getIntent().getStringExtra("problem");
        answer = getIntent().getStringExtra("answer");
        type = getIntent().getIntExtra("type", -1);
        position = getIntent().getIntExtra("position", -1);
    }

    private void initViews() {
        toolbar = (CommonToolbar) findViewById(R.id.toolbar);
        toolbar.setLeftBtnOnClickListener(this::onBackClicked);
        problemView = (TextView) findViewById(R.id.problem);
        answerView = (TextView) findViewById(R.id.answer);
        problemView.setText(problem);
        answerView.setText(answer);
        clickButton = (TextView) findViewById(R.id.click_btn);
        // The button is made visible only for these pairs. In AskedQuestionsActivity's order, type
        // 1 position 6 is the seventh email question and type 3 or 4 position 1 is the
        // company-change question; position 2 of types 3 and 4 and the other listed pairs open the
        // switch dialog.
        if (type == 1 && position == 6) {
            clickButton.setText("Click here to switch");
            clickButton.setVisibility(View.VISIBLE);
            clickButton.setOnClickListener(this::onPrimarySwitchClick);
        } else if (type == 2 && position == 5) {
            clickButton.setText("Click here to switch");
            clickButton.setVisibility(View.VISIBLE);
            clickButton.setOnClickListener(this::onSecondarySwitchClick);
        } else if (type == 3) {
            if (position == 1) {
                clickButton.setText("Click here to change");
                clickButton.setVisibility(View.VISIBLE);
                clickButton.setOnClickListener(this::onChangeCompanyClick);
            } else if (position == 2) {
                clickButton.setText("Click here to switch");
                clickButton.setVisibility(View.VISIBLE);
                clickButton.setOnClickListener(this::onSwitchClickType2);
            }
        } else if (type == 4) {
            if (position == 1) {
                clickButton.setText("Click here to change");
                clickButton.setVisibility(View.VISIBLE);
                clickButton.setOnClickListener(this::onCompanyChangeClick);
            } else if (position == 2) {
                clickButton.setText("Click here to switch");
                clickButton.setVisibility(View.VISIBLE);
                clickButton.setOnClickListener(this::onTertiarySwitchClick);
            }
        } else if (type == 5 && position == 3) {
            clickButton.setText("Click here to switch account");
            clickButton.setVisibility(View.VISIBLE);
            clickButton.setOnClickListener(this::onAccountSwitchClick);
        }
    }

    /**
     * Cancel only dismisses; OK starts the role switch, and the dialog stays up until the request
     * finishes.
     */
    private void showSwitchDialog() {
        if (switchDialog == null) {
            switchDialog = new TwoButtonDialog(this);
            switchDialog.setListener(new TwoButtonDialog.TwoButtonListener() {
                @Override
                public void onCancel() {
                    switchDialog.dismiss();
                }

                @Override
                public void onOk() {
                    switchToJobSeeker();
                }
            });
            switchDialog.setTexts("Switch to Job-Seeker", "Cancel", "Your current role is Recruiter. Do you want to switch to Job-Seeker?");
        }
        switchDialog.show();
    }

    /**
     * Sends role 2 as the new role; on an API error the loading view and the dialog are closed and
     * no message is shown.
     */
    private void switchToJobSeeker() {
        showLoading2();
        JsonObject requestData = new JsonObject();
        requestData.addProperty("role", 2);
        ApiClient.getInstance().getApiService().updateJobseekerRole(requestData)
                .compose(ApiRequests.commonTransformer())
                .subscribe(new ApiErrorObserver<JobseekerLoginResult>() {
                    @Override
                    protected void onApiError(ApiException e) {
                        dismissLoading();
                        switchDialog.dismiss();
                    }

                    @Override
                    public void onNext(JobseekerLoginResult jobseekerLoginResult) {
                        dismissLoading();
                        // State is reset before RoleRouter is called; finishAffinity then closes
                        // this activity and all activities below it in the task.
                        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                        notificationManager.cancelAll();
                        AppConfig.unreadCount = 0;
                        PreferenceStore.setUserTypeKey("U");
                        switchDialog.dismiss();
                        CallInviteHandler.unregisterHandler();
                        RoleRouter.onJobseekerLogin(AnswerActivity.this, jobseekerLoginResult, null);
                        finishAffinity();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A returned companyBean takes precedence and opens VerifyCompanyActivity; only without it
        // does a company_id open VerifyRecruiterActivity. No data, or neither extra, does nothing.
        if (requestCode == 10) {
            if (data == null) return;
            String companyId = data.getStringExtra("company_id");
            RecruiterProfile.CompanyBean companyBean = data.getParcelableExtra("companyBean");
            if (companyBean != null) {
                VerifyCompanyActivity.start(this, companyBean);
            } else {
                if (companyId != null) {
                    Intent intent = new Intent(this, VerifyRecruiterActivity.class);
                    intent.putExtra("company_id", companyId);
                    startActivity(intent);
                }
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_answer);
        // Extras must be read before initViews, which sets the texts and picks the button from
        // them.
        readIntentExtras();
        initViews();
    }

    private void onBackClicked(View view) {
        finish();
    }

    /**
     * Handler for type 1 position 6; like the other switch handlers, it only opens the shared
     * dialog.
     */
    private void onPrimarySwitchClick(View view) {
        showSwitchDialog();
    }

    private void onSecondarySwitchClick(View view) {
        showSwitchDialog();
    }

    /**
     * Company-change handler for type 3 position 1; opens the search screen for a result.
     */
    private void onChangeCompanyClick(View view) {
        openCompanySearch();
    }

    private void onSwitchClickType2(View view) {
        showSwitchDialog();
    }

    /**
     * Company-change handler for type 4 position 1.
     */
    private void onCompanyChangeClick(View view) {
        openCompanySearch();
    }

    private void onTertiarySwitchClick(View view) {
        showSwitchDialog();
    }

    /**
     * Handler for type 5 position 3.
     */
    private void onAccountSwitchClick(View view) {
        showSwitchDialog();
    }
}
