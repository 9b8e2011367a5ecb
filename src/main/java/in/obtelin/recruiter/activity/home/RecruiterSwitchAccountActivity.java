/*
 * Lets a user on the recruiter side switch the account to the job-seeker role. onCreate sets up
 * the toolbar, sizes the logo to 213 dp square, reads a stored mobile number and wires the back
 * and job-seeker buttons. The job-seeker button logs an analytics event and calls
 * switchToJobseeker, which shows a blocking progress dialog and sends a role update with role 2.
 * On success it clears recruiter-side notifications, push and chat state, hands the result to
 * RoleRouter and closes the task's activities.
 */
package in.obtelin.recruiter.activity.home;

import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.JsonObject;

import in.obtelin.R;
import in.obtelin.chat.SendBirdManager;
import in.obtelin.chat.push.PushMessageRouter;
import in.obtelin.chat.video.CallInviteHandler;
import in.obtelin.login.bean.JobseekerLoginResult;
import in.obtelin.net.exception.ApiException;
import in.obtelin.utils.RoleRouter;
import in.obtelin.utils.ToastUtils;
import in.obtelin.utils.PreferenceStore;

import app.data.AppConfig;

import app.common.screen.DensityUtils;

import in.obtelin.network.ApiClient;
import app.rx2.ApiErrorObserver;
import app.rx2.ApiRequests;

public class RecruiterSwitchAccountActivity extends AppCompatActivity {

    Toolbar toolbar;
    SharedPreferences prefs;
    String mobile;
    Button backButton;
    private ProgressDialog progressDialog;
    /**
     * Static, yet reassigned on every onCreate.
     */
    private static FirebaseAnalytics analytics;
    private ImageView logoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recruiter_switch_account);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Switch Profile");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
        logoView = findViewById(R.id.iv_image);
        ViewGroup.LayoutParams logoLayoutParams = logoView.getLayoutParams();
        // dp2px turns 213 dp into pixels for the current screen density.
        logoLayoutParams.width = DensityUtils.dp2px(this, 213);
        logoLayoutParams.height = DensityUtils.dp2px(this, 213);
        logoView.setImageResource(R.drawable.ic_recruiter);
        backButton = (Button) findViewById(R.id.btnBack);
        analytics = FirebaseAnalytics.getInstance(this);
        prefs = getSharedPreferences("mypref", 0);
        // mobile is set only when the key exists; otherwise the analytics event carries a null
        // value. substring(1) drops the stored value's first character.
        if (prefs.contains("mobKey")){
            mobile = prefs.getString("mobKey", "");
            Log.i("RecruiterSwitchAccount", "mob: "+mobile);
            mobile = mobile.substring(1);
        }
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btnJobseeker).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("value", mobile);
                analytics.logEvent("switch_to_jobseeker", bundle);
                RecruiterSwitchAccountActivity.this.switchToJobseeker();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps a showing dialog from outliving the activity.
        dismissProgress();
    }

    private void dismissProgress() {
        if(progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private void showProgress() {
        // The dialog is built once and reused; it cannot be cancelled, so the user waits for the
        // request to finish.
        if(progressDialog == null) {
            progressDialog = new ProgressDialog(RecruiterSwitchAccountActivity.this);
            progressDialog.setMessage("Loading! Please wait...");
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    private void switchToJobseeker() {
        showProgress();
        JsonObject requestBody = new JsonObject();
        requestBody.addProperty("role", Integer.valueOf(2));
        ApiClient.getInstance().getService().updateJobseekerRole(requestBody)
                .compose(ApiRequests.<JobseekerLoginResult>commonTransformer())
                .subscribe(new ApiErrorObserver<JobseekerLoginResult>() {
                    @Override
                    protected void onApiError(ApiException e) {
                        // On failure the user stays on this screen with a toast showing the API
                        // message.
                        dismissProgress();
                        ToastUtils.showToastMessage(e.getDisplayMessage());
                    }

                    @Override
                    public void onNext(final JobseekerLoginResult jobSeekerLoginResult) {
                        // Recruiter-side state is cleared before routing: notifications, the
                        // unread count, the stored user type key, and the call, push and chat
                        // connections. Only then does RoleRouter take over.
                        NotificationManager notiManager =
                                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                        notiManager.cancelAll();
                        AppConfig.unreadCount = 0;
                        PreferenceStore.setUserTypeKey("U");
                        dismissProgress();
                        CallInviteHandler.unregisterHandler();
                        PushMessageRouter.unregister();
                        SendBirdManager.disconnect(null);
                        RoleRouter.onJobseekerLogin(RecruiterSwitchAccountActivity.this, jobSeekerLoginResult, null);
                        // finishAffinity closes this activity and the ones below it in the same
                        // task, so back cannot return to recruiter screens.
                        RecruiterSwitchAccountActivity.this.finishAffinity();
                    }
                });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        onBackPressed();
        return true;
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
