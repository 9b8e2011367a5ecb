/*
 * Lets a job seeker switch the account to the recruiter role. onCreate sets up the toolbar and
 * image and reads stored mobile numbers from the "mypref" preferences. The recruiter button logs
 * an analytics event with the mobile value, then switchToRecruiter sends the role change under a
 * progress dialog. On success, notifications, the unread count, the stored user type, the call and
 * push handlers and the chat connection are reset. RoleRouter is then given the login result and
 * the task's activities are finished. The progress dialog is shared state, closed on either
 * outcome and again in onDestroy.
 */
package in.obtelin.jobseeker.activity.home;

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
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import app.rx2.ApiErrorObserver;
import app.rx2.ApiRequests;

import in.obtelin.network.ApiClient;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.JsonObject;

import app.data.AppConfig;

import in.obtelin.R;
import in.obtelin.app.BaseActivity;
import in.obtelin.chat.SendBirdManager;
import in.obtelin.chat.push.PushMessageRouter;
import in.obtelin.chat.video.CallInviteHandler;
import in.obtelin.login.bean.RecruiterLoginResult;
import in.obtelin.net.exception.ApiException;
import in.obtelin.utils.PreferenceStore;
import in.obtelin.utils.RoleRouter;
import in.obtelin.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;

import app.common.screen.DensityUtils;

public class SwitchAccountActivity extends BaseActivity {
    private Toolbar toolbar;
    public ListView accountList;
    private ImageView accountImage;
    private Button backButton;

    /**
     * Static, and reassigned each time onCreate runs before the recruiter button can use it.
     */
    private static FirebaseAnalytics analytics;

    private ProgressDialog progressDialog;

    ArrayList<HashMap<String, String>> accounts;

    SharedPreferences prefs;
    String mobile;
    String primaryMobile;

    /**
     * Checks for null and visibility first, so it can be called when the dialog was never created
     * or is already closed, as onDestroy does.
     */
    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * The dialog is built once and then reused; it cannot be cancelled, so it stays up until the
     * request finishes.
     */
    private void showProgress() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Loading! Please wait...");
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    private void switchToRecruiter() {
        showProgress();
        JsonObject sendRequest = new JsonObject();
        // The request body is the JSON object {"role": 1}.
        sendRequest.addProperty("role", 1);

        ApiClient.getInstance().getService()
                .updateRecruiterRole(sendRequest)
                .compose(ApiRequests.applySchedulers())
                .subscribe(new ApiErrorObserver<RecruiterLoginResult>() {
                    @Override
                    protected void onApiError(ApiException e) {
                        // On failure the dialog closes and the exception's display message is
                        // shown as a toast.
                        dismissProgress();
                        ToastUtils.showToastMessage(e.getDisplayMessage());
                    }

                    @Override
                    public void onNext(RecruiterLoginResult recruiterLoginResult) {
                        // After success, local state is reset before routing: notifications are
                        // cancelled, the unread count is zeroed, the stored user type becomes "R",
                        // the call and push handlers are unregistered and the chat connection is
                        // closed.
                        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                        manager.cancelAll();
                        AppConfig.unreadCount = 0;
                        PreferenceStore.setUserTypeKey("R");
                        dismissProgress();
                        CallInviteHandler.unregisterHandler();
                        PushMessageRouter.unregister();
                        SendBirdManager.disconnect(null);
                        RoleRouter.onRecruiterLogin(SwitchAccountActivity.this, recruiterLoginResult, null);
                        // Called after routing; finishAffinity finishes this activity and every
                        // activity below it in the task that shares its affinity.
                        finishAffinity();
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_switch_account);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Switch Profile");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);

        analytics = FirebaseAnalytics.getInstance(this);

        accounts = new ArrayList<>();

        accountList = findViewById(R.id.list);

        accountImage = findViewById(R.id.iv_image);
        ViewGroup.LayoutParams params = accountImage.getLayoutParams();
        // Makes the image a 213 dp square, converted to pixels; the params object is changed in
        // place.
        params.width = DensityUtils.dp2px(this, 213);
        params.height = DensityUtils.dp2px(this, 213);
        accountImage.setImageResource(R.drawable.ic_jobseeker);

        backButton = findViewById(R.id.btnBack);

        prefs = getSharedPreferences("mypref", MODE_PRIVATE);

        // This block stores mobKey without its first character, but the next block reads the same
        // key again and keeps the full value. As a result, mobile ends up holding the stored value
        // unchanged.
        if (prefs.contains("mobKey")) {
            mobile = prefs.getString("mobKey", "");
            Log.i("SwitchAccountActivity", "mob: " + mobile);
            mobile = mobile.substring(1);
        }
        prefs = getSharedPreferences("mypref", MODE_PRIVATE);
        if (prefs.contains("mobKey")) {
            mobile = prefs.getString("mobKey", "");
            Log.i("SwitchAccountActivity", "secondary mob: " + mobile);
        }

        prefs = getSharedPreferences("mypref", MODE_PRIVATE);
        // primaryMobile is only logged in the shown code and stays null when the key is absent.
        if (prefs.contains("mobPrimaryKey")) {
            primaryMobile = prefs.getString("mobPrimaryKey", "");
            Log.i("SwitchAccountActivity", "primary mobile: " + primaryMobile);
        } else {
            Log.i("SwitchAccountActivity", "Primary Mobile is null");
        }

        findViewById(R.id.btnRecruiter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.showToastMessage("Switching to Recruiter role");
                Bundle bundle = new Bundle();
                // The mobile value, which may be null if mobKey was never stored, is sent with the
                // analytics event before the request starts.
                bundle.putString("value", mobile);
                analytics.logEvent("switch_to_recruiter", bundle);
                switchToRecruiter();
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SwitchAccountActivity.this.finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closing the dialog here keeps a dialog that is still showing from outliving its
        // activity.
        dismissProgress();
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
