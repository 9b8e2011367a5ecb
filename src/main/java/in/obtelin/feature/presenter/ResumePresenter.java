/*
 * Drives a resume-list screen: listing resumes, uploading a file as a resume, loading one resume,
 * deleting one and downloading one to local storage. The first four share a pattern: show loading,
 * subscribe to an Observable from ResumeListApi, then hide loading and pass the result or
 * ApiException to the attached ResumeListView. Downloading instead runs an OkGo GetRequest tagged
 * DOWNLOAD_RESUME_TAG with a FileCallback that reports progress, success, error and finish;
 * cancelDownload cancels by that same tag on the API's HTTP client, so the two must share the tag
 * string.
 */
package in.obtelin.feature.presenter;

import com.google.gson.JsonObject;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.base.Request;

import in.obtelin.data.contract.ResumeListApi;
import in.obtelin.data.contract.ResumeListView;
import in.obtelin.data.model.ResumeListApiImpl;
import app.rx2.ApiObserver;
import in.obtelin.common.bean.UploadBean;
import in.obtelin.common.mvp.BasePresenter;
import in.obtelin.jobseeker.bean.Resume;
import in.obtelin.net.exception.ApiException;
import in.obtelin.net.exception.ApiExceptionConverter;
import in.obtelin.utils.LogUtils;

import io.reactivex.Observable;

import java.io.File;
import java.util.List;

/**
 * 简历列表
 */
public class ResumePresenter extends BasePresenter<ResumeListView> {
    private ResumeListApi resumeModel;

    {
        resumeModel = new ResumeListApiImpl();
    }

    /**
     * The list goes to onSuccess as received, with no filtering or sorting here.
     */
    public void loadResumes() {
        if (isViewAttached()) {
            viewRef.get().showLoading();
        }
        Observable<List<Resume>> observable = resumeModel.getResumes();
        observable.subscribe(new ApiObserver<List<Resume>>() {
            @Override
            public void onNext(List<Resume> apiResult) {
                if (isViewAttached()) {
                    viewRef.get().hideLoading();
                    if (isViewAttached()) {
                        viewRef.get().onSuccess(apiResult);
                    }
                }
            }

            @Override
            protected void onApiError(ApiException e) {
                if (isViewAttached()) {
                    viewRef.get().hideLoading();
                    viewRef.get().showError(e);
                }
            }
        });
    }

    /**
     * The file goes to uploadResume as is, and only the UploadBean response is reported; this
     * method does not reload the list itself.
     */
    public void uploadFile(File file) {
        if (isViewAttached()) {
            viewRef.get().showLoading();
        }
        Observable<UploadBean> observable = resumeModel.uploadResume(file);
        observable.subscribe(new ApiObserver<UploadBean>() {
            @Override
            public void onNext(UploadBean apiResult) {
                if (isViewAttached()) {
                    viewRef.get().hideLoading();
                    if (isViewAttached()) {
                        viewRef.get().showUploadResult(apiResult);
                    }
                }
            }

            @Override
            protected void onApiError(ApiException e) {
                if (isViewAttached()) {
                    viewRef.get().hideLoading();
                    viewRef.get().showError(e);
                }
            }
        });
    }

    public void loadResume(String id) {
        if (isViewAttached()) {
            viewRef.get().showLoading();
        }
        Observable<Resume> observable = resumeModel.getResumeDetail(id);
        observable.subscribe(new ApiObserver<Resume>() {
            @Override
            public void onNext(Resume apiResult) {
                if (isViewAttached()) {
                    viewRef.get().hideLoading();
                    if (isViewAttached()) {
                        viewRef.get().showResume(apiResult);
                    }
                }
            }

            @Override
            protected void onApiError(ApiException e) {
                if (isViewAttached()) {
                    viewRef.get().hideLoading();
                    viewRef.get().showError(e);
                }
            }
        });
    }

    /**
     * The JsonObject body is ignored: any successful response counts as a deletion and triggers
     * onResumeDeleted.
     */
    public void removeResume(String id) {
        if (isViewAttached()) {
            viewRef.get().showLoading();
        }

        Observable<JsonObject> observable = resumeModel.deleteResume(id);
        observable.subscribe(new ApiObserver<JsonObject>() {
            @Override
            public void onNext(JsonObject apiResult) {
                if (isViewAttached()) {
                    viewRef.get().hideLoading();
                    viewRef.get().onResumeDeleted();
                }
            }

            @Override
            protected void onApiError(ApiException e) {
                if (isViewAttached()) {
                    viewRef.get().hideLoading();
                    viewRef.get().showError(e);
                }
            }
        });
    }

    /**
     * onDownloadStart fires before the request is built; the file is saved in directory filePath
     * under the name fileName.
     */
    public void downloadResume(String id, String fileName, final String filePath) {
        if (isViewAttached()) {
            viewRef.get().onDownloadStart();
        }
        GetRequest<File> request = resumeModel.downloadResume(id);

        // The tag ties this request to cancelDownload; changing the string here without changing
        // it there stops cancellation from working.
        request.tag("DOWNLOAD_RESUME_TAG").execute(new FileCallback(filePath, fileName) {  //文件下载时，可以指定下载的文件目录和文件名
            @Override
            public void onSuccess(Response<File> response) {
                LogUtils.logInfo("download success");
                if (isViewAttached()) {
                    viewRef.get().showDownloadedFile(response.body());
                }
            }

            @Override
            public void downloadProgress(Progress progress) {
                // progress.fraction is the downloaded share of the total, e.g. 0.25 after 1 MB of
                // a 4 MB file.
                super.downloadProgress(progress);
                if (isViewAttached()) {
                    viewRef.get().showDownloadProgress(progress.fraction);
                }
            }

            @Override
            public void onStart(Request<File, ? extends Request> request) {
                super.onStart(request);
                LogUtils.logInfo("download begin");
            }

            // onFinish follows both success and error, so onDownloadFinish is the one place to end
            // the download UI for either outcome.
            @Override
            public void onFinish() {
                super.onFinish();
                LogUtils.logInfo("download finish");
                if (isViewAttached()) {
                    viewRef.get().onDownloadFinish();
                }
            }

            @Override
            public void onError(Response<File> response) {
                super.onError(response);
                LogUtils.logInfo("download error");
                // The failure's Throwable is mapped to the same ApiException type the Rx requests
                // use, so the view's showError handles both kinds of request alike.
                ApiException apiException = ApiExceptionConverter.convert(response.getException());
                if (isViewAttached()) {
                    viewRef.get().showError(apiException);
                }
            }
        });
    }

    /**
     * Cancels every request tagged DOWNLOAD_RESUME_TAG on the client; with none in flight nothing
     * happens.
     */
    public void cancelDownload() {
        resumeModel.getHttpClient().cancelTag("DOWNLOAD_RESUME_TAG");
    }
}
