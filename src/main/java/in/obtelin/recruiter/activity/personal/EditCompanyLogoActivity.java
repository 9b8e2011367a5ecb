/*
 * Lets the user pick, crop and upload a company logo, then attach the uploaded logo to the record
 * given by the incoming jobId. Tapping the icon either previews the image currently shown or opens
 * the cropping gallery, while the pick button always opens the gallery; both routes send the first
 * chosen file to uploadLogo. A successful upload stores the server's logoId, shows the uploaded
 * image and enables submit, and submit then sends that logoId through putCompanyImages. The
 * selectedMedia list decides what an icon tap does, so onCreate seeds it from an existing url and
 * each successful upload replaces it.
 */
package in.obtelin.recruiter.activity.personal;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.JsonObject;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.utils.PictureFileUtils;

import in.obtelin.R;
import in.obtelin.app.AppController;
import in.obtelin.app.BaseActivity;
import in.obtelin.common.bean.UploadBean;
import in.obtelin.net.exception.ApiException;
import in.obtelin.utils.EventRecorder;
import in.obtelin.utils.FileUtils;
import in.obtelin.utils.LogUtils;
import in.obtelin.utils.PictureSelectorHelper;
import in.obtelin.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import in.obtelin.network.ApiClient;
import app.rx2.ApiErrorObserver;
import app.rx2.ApiRequests;

public class EditCompanyLogoActivity extends BaseActivity implements View.OnClickListener {

    private final String TAG = "EditCompanyLogoActivity";

    /**
     * Read from the intent extra "jobId" and used as the path argument of putCompanyImages on
     * submit.
     */
    private String jobId;

    /**
     * Set from the UploadBean id on each successful upload, so a second upload replaces the id of
     * the first.
     */
    private String logoId;
    private String url;
    private ImageView iconView;
    private Button submitButton;
    private Button pickButton;

    private final int requestCode = 1121;
    private RequestOptions requestOptions;
    /**
     * Holds at most one entry, the image currently shown: onCreate adds one for an existing url
     * and each successful upload clears the list before adding one. While it is non-empty an icon
     * tap previews that image instead of opening the picker.
     */
    private ArrayList<LocalMedia> selectedMedia = new ArrayList<>();

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.icon){
            if (selectedMedia != null && selectedMedia.size() > 0) {
                PictureSelectorHelper.previewImages(this, 0, selectedMedia);
            } else {
                PictureSelectorHelper.openGalleryWithCrop(this, new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        if (result != null && result.size() > 0) {
                            LocalMedia media = result.get(0);
                            // Cropped file first, then the compressed one, else the original
                            String path;
                            // When both flags are set, as with a cropped image that was also
                            // compressed, this test fails and the next branch takes the compressed
                            // path.
                            if (media.isCut() && !media.isCompressed()) {
                                path = media.getCutPath();
                            } else if (media.isCompressed() || (media.isCut() && media.isCompressed())) {
                                path = media.getCompressPath();
                            } else {
                                path = media.getPath();
                            }
                            File file;
                            // A content URI is turned into a File through FileUtils only when the
                            // pick was neither cut nor compressed; every other path is wrapped
                            // directly as a File.
                            if (PictureMimeType.isContent(path) && !media.isCut() && !media.isCompressed()) {
                                file = FileUtils.uriToFile(EditCompanyLogoActivity.this, Uri.parse(path));
                            } else {
                                file = new File(path);
                            }
                            uploadLogo(file);
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                });
            }


        }else if(v.getId() == R.id.btn){

            // Opens the picker even when an image is already shown, so this button is how a logo
            // gets replaced; the result handling matches the icon branch.
            PictureSelectorHelper.openGalleryWithCrop(this, new OnResultCallbackListener<LocalMedia>() {
                @Override
                public void onResult(ArrayList<LocalMedia> result) {
                    if (result != null && result.size() > 0) {
                        LocalMedia media = result.get(0);
                        String path;
                        if (media.isCut() && !media.isCompressed()) {
                            path = media.getCutPath();
                        } else if (media.isCompressed() || (media.isCut() && media.isCompressed())) {
                            path = media.getCompressPath();
                        } else {
                            path = media.getPath();
                        }
                        File file;
                        if (PictureMimeType.isContent(path) && !media.isCut() && !media.isCompressed()) {
                            file = FileUtils.uriToFile(EditCompanyLogoActivity.this, Uri.parse(path));
                        } else {
                            file = new File(path);
                        }
                        uploadLogo(file);
                    }
                }

                @Override
                public void onCancel() {
                }
            });

        }else if(v.getId() == R.id.back_btn){
            finish();
        }
        else if(v.getId() == R.id.submit){



            // logoId is assigned only by a successful upload on this screen, so until then there
            // is nothing new to attach and the screen just closes.
            if (TextUtils.isEmpty(logoId)) {
                finish();
                return;
            }
            // The body is {"logoId": <id>}, sent against jobId; on error the screen stays open
            // with a toast, so submit can be tried again.
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("logoId", logoId);
            ApiClient.getInstance().getApi().putCompanyImages(jobId,jsonObject)
                    .compose(ApiRequests.jsonTransformer())
                    .subscribe(new ApiErrorObserver<JsonObject>() {
                        @Override
                        protected void onApiError(ApiException e) {
                            Log.e(TAG, "onError: "+e.getDisplayMessage() );
                            ToastUtils.showToastMessage(e.getDisplayMessage());

                        }

                        @Override
                        public void onNext(JsonObject jsonObject) {
                            ToastUtils.showToastMessage("Company logo update success");
                            finish();

                        }
                    });


        }

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_company_logo);

        // Shared by every load into iconView: a failed load shows the error drawable and images
        // are center-cropped.
        requestOptions = new RequestOptions()
                .error(R.drawable.ic_show_logo_error)
                .centerCrop();

        iconView = findViewById(R.id.icon);
        iconView.setOnClickListener(this);

        pickButton = findViewById(R.id.btn);
        pickButton.setOnClickListener(this);

        findViewById(R.id.back_btn).setOnClickListener(this);

        submitButton = findViewById(R.id.submit);
        submitButton.setOnClickListener(this);

        jobId = getIntent().getStringExtra("jobId");
        url = getIntent().getStringExtra("url");

        if (!TextUtils.isEmpty(url)) {
            Glide.with(AppController.appContext)
                    .load(url)
                    .apply(requestOptions)
                    .into(iconView);

            // Seeding selectedMedia with the existing url makes the first icon tap preview it, and
            // the pick button is shown so the logo can be replaced.
            pickButton.setVisibility(View.VISIBLE);
            LocalMedia media = new LocalMedia();
            media.setPath(url);
            selectedMedia.add(media);

        } else {
            Glide.with(AppController.appContext)
                    .load(ContextCompat.getDrawable(this, R.drawable.add_company_logos))
                    .into(iconView);


            // With no logo yet the pick button is hidden and, since selectedMedia is empty, an
            // icon tap opens the picker.
            pickButton.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the files the picture library left in its cache directory once the screen is
        // destroyed.
        PictureFileUtils.deleteAllCacheDirFile(this);
    }



    public void uploadLogo(File file) {

        Log.d(TAG, "uploadAvatar");
        // Not cancelable, so the dialog stays up for the whole request; both the error and the
        // success callback dismiss it.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Uploading...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        // The file is sent as a multipart part named "file" under its own file name, with
        // "COMPANY_LOGO" as the first argument of fileUpload.
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestBody);

        ApiClient.getInstance().getApi().fileUpload("COMPANY_LOGO",body)
                .compose(ApiRequests.commonTransformer())
                .subscribe(new ApiErrorObserver<UploadBean>() {
                    @Override
                    protected void onApiError(ApiException e) {
                        // The failure is recorded with its error code under "file/resources";
                        // submit is then disabled, and any logoId from an earlier upload is kept.
                        EventRecorder.logNetworkError(String.valueOf(e.getCode()), "file/resources", e.toString());

                        progressDialog.dismiss();
                        LogUtils.logErrorWithTag(TAG,"upload onError: "+e.getDisplayMessage());
                        submitButton.setEnabled(false);
                        ToastUtils.showToastMessage(e.getDisplayMessage());
                    }


                    @Override
                    public void onNext(UploadBean uploadBean) {

                        // Replacing the list with the uploaded url makes later icon taps preview
                        // the server copy rather than the local file.
                        selectedMedia.clear();
                        LocalMedia media = new LocalMedia();
                        media.setPath(uploadBean.getUrl());
                        selectedMedia.add(media);
                        Glide.with(AppController.appContext)
                                .load(uploadBean.getUrl())
                                .apply(requestOptions)
                                .into(iconView);
                       submitButton.setEnabled(true);
                       // From now on submit sends this id instead of just closing the screen.
                       logoId = uploadBean.getId();
                       progressDialog.dismiss();
                       pickButton.setVisibility(View.VISIBLE);

                        LogUtils.logInfoArgs(TAG,"upload success : " +uploadBean.toString());


                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

}
