/*
 * Drives the company album screen through a PictureSource in two steps. uploadPictures sends local
 * files as a multipart request and reports the dialog, the progress and the parsed results;
 * submitAlbum saves the picked media and hands back the album. Every callback checks that a view
 * is still attached, so replies that arrive after the screen is gone are dropped. cancelUpload
 * stops an upload in flight through the same source.
 */
package in.obtelin.hiring.presenter;

import com.google.gson.Gson;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import app.rx2.ApiErrorObserver;
import in.obtelin.common.mvp.BasePresenter;
import in.obtelin.hiring.contract.AlbumView;
import in.obtelin.hiring.contract.PictureSource;
import in.obtelin.hiring.model.PictureRemote;
import in.obtelin.net.exception.ApiException;
import in.obtelin.net.exception.ApiExceptionConverter;
import in.obtelin.recruiter.bean.GetRecruiterCompany;
import in.obtelin.recruiter.bean.UploadPicturesResult;
import in.obtelin.utils.LogUtils;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlbumPresenter extends BasePresenter<AlbumView> {
    /**
     * Built here as a PictureRemote; every method of this presenter goes through it.
     */
    private PictureSource source = new PictureRemote();

    public void cancelUpload() {
        source.cancelUpload();
    }

    public void submitAlbum(List<LocalMedia> picList) {
        // showLoading covers submitAlbum only; uploadPictures uses the upload dialog instead.
        if (isViewAttached()) {
            viewRef.get().showLoading();
        }
        source.saveAlbum(picList)
                .subscribe(new ApiErrorObserver<List<GetRecruiterCompany.AlbumDTO>>() {
                    @Override
                    protected void onApiError(ApiException e) {
                        // hideLoading runs before the view call on both paths, so the loading
                        // indicator is cleared whether the save fails or succeeds.
                        if (isViewAttached()) {
                            viewRef.get().hideLoading();
                            viewRef.get().showError(e);
                        }
                    }

                    @Override
                    public void onNext(List<GetRecruiterCompany.AlbumDTO> picFilePathList) {
                        if (isViewAttached()) {
                            viewRef.get().hideLoading();
                            viewRef.get().onSubmitSuccess(picFilePathList);
                        }
                    }
                });
    }

    public void uploadPictures(List<File> srcList) {
        // The request from buildUploadRequest is sent at once. Its callbacks run as OkGo fires
        // them, with onStart showing the dialog and onFinish removing it.
        source.buildUploadRequest(srcList)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // The exception held by the response is turned into an ApiException, so
                        // the view gets the same error type as submitAlbum gives it.
                        ApiException e = ApiExceptionConverter.convert(response.getException());
                        if (isViewAttached()) {
                            viewRef.get().showError(e);
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        LogUtils.logDebug("\u8bf7\u6c42\u7ed3\u675f");
                        if (isViewAttached()) {
                            // The dialog shown in onStart is dismissed here, not in onSuccess or
                            // onError.
                            viewRef.get().dismissUploadDialog();
                        }
                    }

                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        if (isViewAttached()) {
                            viewRef.get().showUploadDialog();
                        }
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtils.logInfo(response.body());
                        // Stays null if the body is not a JSON object with a data array; the view
                        // is still called, so onUploadResult must accept null.
                        List<UploadPicturesResult> resultList = null;
                        try {
                            // the uploaded file records are under "data"
                            JSONArray resultJsonArray = new JSONObject(response.body()).getJSONArray("data");
                            Gson gson = new Gson();
                            // TypeToken keeps the ArrayList element type, which Gson needs to
                            // build UploadPicturesResult objects rather than generic maps.
                            Type type = new com.google.gson.reflect.TypeToken<ArrayList<UploadPicturesResult>>(){}.getType();
                            resultList = gson.fromJson(resultJsonArray.toString(), type);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (isViewAttached()) {
                            viewRef.get().onUploadResult(resultList);
                        }
                    }

                    @Override
                    public void uploadProgress(Progress progress) {
                        super.uploadProgress(progress);
                        LogUtils.logDebugWithTag("progress", progress.toString());
                        if (isViewAttached()) {
                            // OkGo's fraction, the share of the upload sent so far, is passed on
                            // unchanged for the view to show.
                            viewRef.get().onUploadProgress(progress.fraction);
                        }
                    }
                });
    }
}
