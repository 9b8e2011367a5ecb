/*
 * Runs the video verification screen. A tap on the call button logs an event and makes sure camera
 * and microphone permissions are held. It then asks the server for a free staff member and
 * launches RegisterVideoVerifyActivity with that member's details. When an activity result comes
 * back as RESULT_OK, a CountdownDialog is shown; once it is dismissed, the recruiter role is
 * updated on the server, and the returned verification process code decides whether the screen
 * stays, shows the not-passed notice or routes on through RoleRouter. The not-passed flag arrives
 * as an Intent extra set by start.
 */
package in.obtelin.recruiter.activity.personal;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;

import in.obtelin.network.ApiClient;

import app.common.screen.PermissionUtils;
import app.rx2.ApiErrorObserver;
import app.rx2.ApiRequests;

import com.google.gson.JsonObject;

import in.obtelin.R;
import in.obtelin.app.AppController;
import in.obtelin.app.BaseActivity;
import in.obtelin.chat.bean.AvailibaleServiceBean;
import in.obtelin.chat.service.RegisterVideoVerifyActivity;
import in.obtelin.common.bean.RecruiterInfo;
import in.obtelin.common.view.AppSettingsDialog;
import in.obtelin.common.view.CountdownDialog;
import in.obtelin.login.bean.RecruiterLoginResult;
import in.obtelin.net.exception.ApiException;
import in.obtelin.utils.EventRecorder;
import in.obtelin.utils.RoleRouter;
import in.obtelin.utils.ToastUtils;

import java.util.HashMap;

public class VideoVerifyActivity extends BaseActivity {
    /**
     * Notice shown when the screen was started with isNotPass true, or when the role update
     * returns verification process 601.
     */
    private TextView tvNotPass;
    private TextView buttonCall;
    /**
     * Copied from the is_not_pass extra in onCreate; initViews reads it, so it has to be set
     * before initViews runs.
     */
    private boolean isNotPass;

    /**
     * Both must be held before a call starts; this same array is checked again in
     * onRequestPermissionsResult.
     */
    private String[] permissions = {Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA};
    /**
     * Matched against the request code in onRequestPermissionsResult; results with any other code
     * are ignored there.
     */
    public int permissionRequestCode = 1000;

    /**
     * If both permissions are already held, the call starts at once; otherwise the system prompt
     * appears and the flow resumes in onRequestPermissionsResult.
     */
    private void requestVideoPermissions() {
        if (PermissionUtils.hasAllPermissions(permissions, this)) {
            connectCustomerService();
        } else {
            // Request permissions
            ActivityCompat.requestPermissions(this, permissions, permissionRequestCode);
        }
    }

    private void initViews() {
        tvNotPass = findViewById(R.id.tv_not_pass);
        buttonCall = findViewById(R.id.button_call);
        buttonCall.setOnClickListener(this::onCallClick);
        tvNotPass.setVisibility(isNotPass ? View.VISIBLE : View.GONE);
    }

    private void onCallClick(View v) {
        // Logged before any permission check, so the tap is recorded even when the call never
        // starts.
        EventRecorder.logUserEvent("reReferralCallReviewerClick", new HashMap<String, String>() {
            {
                put("uid", AppController.userUid);
                put("recruiter_id", AppController.recruiterRoleId);
            }
        });
        requestVideoPermissions();
    }

    /**
     * Returns true as soon as any one of the given permissions is not held and has no rationale
     * to show. Returns false only when every one of them is held or has one.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private boolean isPermanentlyDenied(String[] permissions) {
        // After the user picks "don't ask again", the platform reports no rationale for that
        // permission, and that is the case this loop counts as permanent.
        for (String permission : permissions) {
            if (!PermissionUtils.hasPermission(permission, this)
                    && !shouldShowRequestPermissionRationale(permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The flag stored under is_not_pass is what onCreate reads into isNotPass, which defaults to
     * false when the extra is missing.
     */
    public static void start(Activity activity, boolean isNotPass) {
        Intent intent = new Intent(activity, VideoVerifyActivity.class);
        intent.putExtra("is_not_pass", isNotPass);
        activity.startActivity(intent);
    }

    private void connectCustomerService() {
        ApiClient.getInstance().getApi()
                .getAvailableStaff()
                .compose(ApiRequests.commonTransformer())
                .subscribe(new ApiErrorObserver<AvailibaleServiceBean>() {
                    @Override
                    public void onNext(AvailibaleServiceBean json) {
                        // A staff id of 0 means no one is free: the busy toast is shown and
                        // nothing is launched. An API error shows the same toast.
                        if (json.getStaffId() == 0) {
                            ToastUtils.showCenterToast(getString(R.string.customer_service_is_busy));
                            return;
                        }

                        RegisterVideoVerifyActivity.launch(json.getStaffId(), json.getSendbirdId(), json.getName(), VideoVerifyActivity.this);
                    }

                    @Override
                    protected void onApiError(ApiException t) {
                        ToastUtils.showCenterToast(getString(R.string.customer_service_is_busy));
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only resultCode is checked, so any request code that returns RESULT_OK runs this flow;
        // other results leave the screen unchanged.
        if (resultCode == Activity.RESULT_OK) {
            CountdownDialog dialog = new CountdownDialog(this);
            // The role update waits until the countdown dialog is dismissed.
            dialog.setOnDismissListener(dialog1 -> {
                showLoading2();
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("role", 1);
                ApiClient.getInstance()
                        .getApi()
                        .updateRecruiterRole(jsonObject)
                        .compose(ApiRequests.commonTransformer())
                        .subscribe(new ApiErrorObserver<RecruiterLoginResult>() {
                            @Override
                            public void onNext(RecruiterLoginResult recruiterLoginResult) {
                                dismissLoading();
                                if (recruiterLoginResult != null) {
                                    // Stores the new login result app-wide before its role info is
                                    // read.
                                    AppController.setRecruiterLogin(recruiterLoginResult);
                                    RecruiterInfo info = recruiterLoginResult.getRoleInfo();

                                    // Codes other than 202, 300 and 601 leave this empty; for
                                    // example, 600 is logged with an empty verification_result.
                                    String verificationResult = "";
                                    switch (info.getVerificationProcess()) {
                                        case 202 -> {
                                            verificationResult = "spam";
                                        }
                                        case 300 -> {
                                            verificationResult = "pass";
                                        }
                                        case 601 -> {
                                            verificationResult = "reject";
                                        }
                                        default -> {}
                                    }
                                    // A final copy is needed because verificationResult is
                                    // reassigned, and the anonymous HashMap subclass can only
                                    // capture effectively final locals.
                                    String finalVerificationResult = verificationResult;
                                    EventRecorder.logUserEvent("reReferralVideoVerificationResult", new HashMap<String, String>() {
                                        {
                                            put("uid", AppController.userUid);
                                            put("recruiter_id", AppController.recruiterRoleId);
                                            put("verification_result", finalVerificationResult);
                                        }
                                    });
                                    // 600 leaves the screen as it is, 601 shows the not-passed
                                    // notice, and any other code, such as 300, hands the role info
                                    // to RoleRouter to pick the next screen.
                                    if (info.getVerificationProcess() == 600) {
                                        return;
                                    } else if (info.getVerificationProcess() == 601) {
                                        tvNotPass.setVisibility(View.VISIBLE);
                                    } else {
                                        RoleRouter.routeRecruiterDefault(VideoVerifyActivity.this, info);
                                    }
                                }
                            }

                            @Override
                            protected void onApiError(ApiException e) {
                                // On failure only the loading view is removed, and the screen
                                // stays as it was.
                                dismissLoading();
                            }
                        });
            });
            dialog.show();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_verify);
        // Must be read before initViews, which sets the notice's visibility from it.
        isNotPass = getIntent().getBooleanExtra("is_not_pass", false);
        initViews();

        EventRecorder.logUserEvent("reReferralVideoVerificationPage", new HashMap<String, String>() {
            {
                put("uid", AppController.userUid);
                put("recruiter_id", AppController.recruiterRoleId);
            }
        });
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Checks this.permissions rather than grantResults, so the decision rests on the grant
        // state at this moment.
        if (requestCode == permissionRequestCode) {
            if (PermissionUtils.hasAllPermissions(this.permissions, this)) {
                // All permissions granted, proceed with video service
                connectCustomerService();
            } else {
                // Permissions denied, check if it was permanently denied
                if (isPermanentlyDenied(this.permissions)) {
                    // Permissions permanently denied, show settings dialog
                    String content = "";
                    boolean needCamera = !PermissionUtils.hasPermission(Manifest.permission.CAMERA, this);
                    boolean needAudio = !PermissionUtils.hasPermission(Manifest.permission.RECORD_AUDIO, this);

                    // When both are missing, the audio text wins because it is assigned last. With
                    // the camera granted and the microphone denied the audio text is shown; the
                    // reverse case shows the camera text.
                    if (needCamera) {
                        content = getString(R.string.camera_to_setting);
                    }
                    if (needAudio) {
                        content = getString(R.string.audio_to_setting);
                    }

                    new AppSettingsDialog(this, content)
                            .show();
                } else {
                    // Permissions denied, but not permanently
                    Toast.makeText(this, R.string.permissions_rejected, Toast.LENGTH_LONG).show();
                }
            }
        }

    }

    /**
     * The empty body means the back key does not close this screen.
     */
    @Override
    public void onBackPressed() {
    }

}
