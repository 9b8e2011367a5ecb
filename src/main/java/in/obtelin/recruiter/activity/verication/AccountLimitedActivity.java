/*
 * Shows a blocking screen for a restricted recruiter account, using a title and body passed in the
 * intent. It offers four ways out: a VIP purchase, a company change, an account switch, and logout
 * behind a confirmation dialog. On create it fetches the recruiter profile and keeps the company,
 * which the company-change button needs before it will act. Each resume asks the server whether
 * the restricted page should still show and finishes the activity when it should not, which is the
 * only finish call in this class.
 */
package in.obtelin.recruiter.activity.verication;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import in.obtelin.R;
import in.obtelin.app.AppController;
import in.obtelin.app.BaseActivity;
import in.obtelin.chat.SendBirdManager;
import in.obtelin.net.exception.ApiException;
import in.obtelin.recruiter.activity.home.RecruiterSwitchAccountActivity;
import in.obtelin.recruiter.activity.pay.VipPayActivity;
import in.obtelin.recruiter.bean.RecruiterProfileBean;
import in.obtelin.recruiter.bean.RestrictedBean;
import in.obtelin.utils.EventRecorder;
import in.obtelin.utils.JsonUtils;
import in.obtelin.utils.UserSessionManager;

import app.data.AppConfig;

import in.obtelin.network.ApiClient;

import app.rx2.ApiErrorObserver;
import app.rx2.ApiRequests;

public class AccountLimitedActivity extends BaseActivity {
    private TextView titleView;
    private TextView contentView;
    private String title;
    private String content;
    private TextView vipButton;
    private TextView changeCompanyButton;
    private TextView switchButton;
    private TextView logoutButton;
    private RecruiterProfileBean.CompanyBean company;
    private AlertDialog logoutDialog;

    /**
     * Left empty so the back key cannot dismiss the restricted screen.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * The extra keys "title" and "content" must match the ones read in onCreate.
     */
    public static void start(Activity context, String title, String content){
        Intent intent = new Intent(context, AccountLimitedActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("content", content);
        context.startActivity(intent);
    }

    @Override
    @SuppressLint("MissingInflatedId")
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_limited);
        title = getIntent().getStringExtra("title");
        content = getIntent().getStringExtra("content");
        titleView = findViewById(R.id.title);
        contentView = findViewById(R.id.content);
        titleView.setText(title);
        // The content extra must be present, since replace is called on it directly. The
        // two-character text backslash-n becomes a real line break, so "a\nb" written literally
        // shows on two lines.
        contentView.setText(content.replace("\\n", "\n"));
        vipButton = findViewById(R.id.vip_btn);
        vipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VipPayActivity.start(AccountLimitedActivity.this, 8, 0, null, 0L, 0);
            }
        });
        changeCompanyButton = findViewById(R.id.change_company);
        changeCompanyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转
                if (company != null) {
                    // Reached only after the profile request below has stored a company, so a tap
                    // before that, or after that request failed, does nothing. The company is
                    // passed as JSON under "company", and ChangeCompanyActivity parses it back
                    // with Gson.
                    Intent intent = new Intent(AccountLimitedActivity.this, ChangeCompanyActivity.class);
                    intent.putExtra("company", JsonUtils.toJson(company));
                    startActivity(intent);
                }
            }
        });
        switchButton = findViewById(R.id.switch_btn);
        switchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent recruiterSwitchAccountActivity = new Intent(AppController.appContext, RecruiterSwitchAccountActivity.class);
                startActivity(recruiterSwitchAccountActivity);
            }
        });
        logoutButton = findViewById(R.id.logout_btn);
        logoutButton.setOnClickListener(new View.OnClickListener() {
            // Starts the logout and then disconnects chat. The disconnect is called as soon as
            // UserSessionManager.logout returns, not from its callback.
            private void onLogoutConfirmed(DialogInterface dialog, int which) {
                UserSessionManager.logout(AccountLimitedActivity.this, new UserSessionManager.LogoutCallback() {
                    @Override
                    public void onComplete() {
                        // The event name depends on AppConfig.currentRole. Any value other than 1
                        // or 2 logs nothing.
                        if (AppConfig.currentRole == 1) {
                            EventRecorder.logSimpleUserEvent("reLogOutSucceed");
                        } else if (AppConfig.currentRole == 2) {
                            EventRecorder.logSimpleUserEvent("caLogOutSucceed");
                        }
                    }
                });
                SendBirdManager.disconnect(null);

            }

            private static void onLogoutCancelled(DialogInterface dialog, int which) {
                dialog.dismiss();
            }

            @Override
            public void onClick(View v) {
                // The dialog is built on the first tap and reused on later taps, so there is one
                // instance per activity.
                if (logoutDialog == null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(AccountLimitedActivity.this);
                    // OK runs the logout. Cancel only dismisses the dialog, as does tapping
                    // outside it because it is cancelable.
                    builder.setMessage(R.string.info_user_logout).setCancelable(true).setPositiveButton(AccountLimitedActivity.this.getString(R.string.ok), (dialog, which) -> onLogoutConfirmed(dialog, which)).setNegativeButton(R.string.cancel, (dialog, which) -> {
                        onLogoutCancelled(dialog, which);
                    });
                    logoutDialog = builder.create();
                }
                logoutDialog.show();
            }
        });
        // 查询公司
        ApiClient.getInstance().getApiService().getRecruiterProfile().compose(ApiRequests.commonTransformer()).subscribe(new ApiErrorObserver<RecruiterProfileBean>() {
            @Override
            protected void onApiError(ApiException e) {
            }

            @Override
            public void onNext(RecruiterProfileBean result) {
                // onApiError is empty, so on failure company stays null and the change-company
                // button stays inert.
                company = result.getCompany();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate. Coming back from the
        // payment, company or account screens re-checks the restriction, and the activity finishes
        // once isShowPage is false.
        ApiClient.getInstance().getApiService().getRestrictedPage().compose(ApiRequests.commonTransformer())
                .subscribe(new ApiErrorObserver<RestrictedBean>() {
                    @Override
                    public void onNext(RestrictedBean restrictedBean) {
                        if (!restrictedBean.isShowPage()) {
                            finish();
                        }
                    }

                    // Errors are ignored, so the screen stays up when the check fails.
                    @Override
                    protected void onApiError(ApiException e) {

                    }
                });

    }
}
