/*
 * Company verification by document. A static starter sets the extras, and the upload button asks
 * for storage permission under code 3. VerifyCompanyPermissions, from the same package, answers by
 * calling the package-private picker, settings-dialog or denial methods. A picked file comes back
 * under code 1121 and is uploaded as COMPANY_DOC. The returned id goes into fileId, which submit
 * then needs. Submit checks its branches in a set order: company bean, then resubmit type, then
 * refusal, else a new verification.
 */
package in.obtelin.recruiter.activity.personal;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import com.google.gson.JsonObject;

import java.io.File;

import in.obtelin.R;
import in.obtelin.app.AppController;
import in.obtelin.app.BaseActivity;
import in.obtelin.common.bean.RecruiterInfo;
import in.obtelin.common.bean.UploadBean;
import in.obtelin.net.exception.ApiException;
import in.obtelin.network.ApiClient;
import in.obtelin.recruiter.activity.verication.VerifiedWaitingActivity;
import in.obtelin.recruiter.bean.ChangeCompanyBean;
import in.obtelin.recruiter.bean.CompanyVerificationDocument;
import in.obtelin.recruiter.bean.RecruiterProfile;
import in.obtelin.utils.FileUtils;
import in.obtelin.utils.JsonUtils;
import in.obtelin.utils.ToastUtils;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import app.rx2.ApiErrorObserver;
import app.rx2.ApiRequests;

/**
 * Company verification by document: the recruiter uploads one company document, which then goes
 * on with the company change (a company bean was passed), with a resubmit, alone after a
 * refusal, or with the recruiter's own document for a new verification.
 */
public class VerifyCompanyActivity extends BaseActivity {
    /**
     * Non-null only when launched through start.
     */
    private RecruiterProfile.CompanyBean companyBean;
    private boolean fromRefuse;
    /**
     * 0 when absent; any positive value selects the resubmit branch.
     */
    private int resubmitType;
    /**
     * Null until an upload succeeds. A failed later upload keeps the earlier id.
     */
    private String fileId;
    private TextView selectedFileView;

    /**
     * Change-company path: carries the bean and leaves the refusal flag false.
     */
    public static void start(Context context, RecruiterProfile.CompanyBean companyBean) {
        open(context, companyBean, false);
    }

    /**
     * With neither bean nor refusal flag, submit takes its final branch.
     */
    public static void startNew(Context context) {
        open(context, null, false);
    }

    /**
     * Only the refusal flag is set, so submit posts the document itself.
     */
    public static void startRefuse(Context context) {
        open(context, null, true);
    }

    /**
     * Puts only resubmitType, so the bean reads null and the refusal flag false.
     */
    public static void startForResubmit(Context context, int resubmitType) {
        Intent intent = new Intent(context, VerifyCompanyActivity.class);
        intent.putExtra("resubmitType", resubmitType);
        context.startActivity(intent);
    }

    private static void open(Context context, RecruiterProfile.CompanyBean companyBean, boolean fromRefuse) {
        Intent intent = new Intent(context, VerifyCompanyActivity.class);
        intent.putExtra("companyBean", companyBean);
        intent.putExtra("fromRefuse", fromRefuse);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_company);
        // Null when the starter passed none.
        companyBean = getIntent().getParcelableExtra("companyBean");
        fromRefuse = getIntent().getBooleanExtra("fromRefuse", false);
        resubmitType = getIntent().getIntExtra("resubmitType", 0);
        selectedFileView = findViewById(R.id.tv_selected_file);
        findViewById(R.id.back_btn).setOnClickListener(v -> finish());
        // The picker opens once storage access is granted; the result comes to
        // onRequestPermissionsResult under request code 3.
        findViewById(R.id.upload_btn).setOnClickListener(v -> ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 3));
        findViewById(R.id.submit_btn).setOnClickListener(v -> submit());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code and grant results go straight to the helper; this activity does not check
        // them itself.
        VerifyCompanyPermissions.onStoragePermissionResult(this, requestCode, grantResults);
    }

    /**
     * Package-private so the permission helper in this package can call it once access is granted.
     */
    void openFilePicker() {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        // Limits the choice to .doc, .docx and PDF files.
        intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"application/msword",
                "application/vnd.openxmlformats-officedocument.wordprocessingml.document", "application/pdf"});
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            // Throws when no app can handle the intent, which the catch turns into a toast.
            startActivityForResult(intent, 1121);
        } catch (Exception e) {
            ToastUtils.showCenterToast("Cannot open file manager");
        }
    }

    void showPermissionSettingsDialog() {
        new AlertDialog.Builder(this)
                .setMessage(R.string.storage_permission_never_ask)
                .setPositiveButton("ok", (dialog, which) -> startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.parse("package:" + getPackageName()))))
                .setNegativeButton("cancel", null)
                .setCancelable(false)
                .show();
    }

    void showStoragePermissionDenied() {
        ToastUtils.showCenterToast(getString(R.string.storage_permission_denied));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a picker result that is OK and has data leads to an upload.
        if (requestCode == 1121 && resultCode == RESULT_OK && data != null) {
            // upload then relies on FileUtils returning a usable file.
            upload(FileUtils.uriToFile(this, data.getData()));
        }
    }

    private void upload(File file) {
        showLoading();
        // Sends the file as form field "file" under its own name.
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(),
                RequestBody.create(MediaType.parse("multipart/form-data"), file));
        // "COMPANY_DOC" tags the upload's category on the server call.
        ApiClient.getInstance().getApiService().fileUpload("COMPANY_DOC", body)
                .compose(ApiRequests.commonTransformer())
                .subscribe(new ApiErrorObserver<UploadBean>() {
                    @Override
                    public void onNext(UploadBean uploadBean) {
                        // Both callbacks dismiss the loading shown above.
                        dismissLoading();
                        // Keeps the server id as a String; the change branch parses it later.
                        fileId = uploadBean.getId();
                        selectedFileView.setText(uploadBean.getName());
                    }

                    @Override
                    protected void onApiError(ApiException ex) {
                        dismissLoading();
                        ToastUtils.showCenterToast("Error uploading file, try again.");
                    }
                });
    }

    private void submit() {
        if (fileId == null) {
            ToastUtils.showCenterToast("Please upload the authentication information first");
            return;
        }
        // companyId becomes null when there is no recruiter info or no company, and that null is
        // passed on unchanged.
        RecruiterInfo info = AppController.getRecruiterInfo();
        String companyId = info != null && info.getCompany() != null ? info.getCompany().getId() : null;
        if (companyBean != null) {
            ChangeCompanyBean.CompanyDocModelBean docModel = new ChangeCompanyBean.CompanyDocModelBean();
            // Long.parseLong requires fileId to be a decimal number here.
            docModel.setFileId(Long.parseLong(fileId));
            VerifyRecruiterUploadActivity.startFromCompany(this, companyBean, docModel);
        } else if (resubmitType > 0) {
            VerifyRecruiterUploadActivity.startResubmit(this, resubmitType, companyId, fileId);
        } else if (fromRefuse) {
            JsonObject body = new JsonObject();
            body.addProperty("companyId", companyId);
            body.addProperty("fileId", fileId);
            ApiClient.getInstance().getApiService().postCompanyVerificationDocument(JsonUtils.toJson(body))
                    .compose(ApiRequests.commonTransformer())
                    .subscribe(new ApiErrorObserver<CompanyVerificationDocument>() {
                        @Override
                        public void onNext(CompanyVerificationDocument document) {
                            startActivity(new Intent(VerifyCompanyActivity.this, VerifiedWaitingActivity.class));
                            // finishAffinity clears the task's activities below, so back does not
                            // lead into the verification flow.
                            finishAffinity();
                        }

                        @Override
                        protected void onApiError(ApiException ex) {
                            ToastUtils.showCenterToast("Error submitting, try again.");
                        }
                    });
            // Returns without finish so the screen stays open for a retry after an error. On
            // success, finishAffinity closes it.
            return;
        } else {
            VerifyRecruiterUploadActivity.startForCompany(this, companyId, fileId);
        }
        // Only the three forwarding branches reach this finish.
        finish();
    }
}
