/*
 * Drives the resume list screen through ResumeListApi: fetching the list or a single resume,
 * deleting, uploading a file and downloading one to local storage. The Rx calls share one pattern:
 * show loading, subscribe an ApiErrorObserver, then hide loading and pass either the ApiException
 * or the result to the ResumeListView. The download instead goes through an OkGo request whose
 * FileCallback drives a separate download dialog and its progress. That request is tagged so
 * cancelDownload can stop it later. View calls are skipped whenever isViewAttached() is false.
 */
package app.jobseeker.presenter;

import com.google.gson.JsonObject;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import in.obtelin.data.contract.ResumeListApi;
import in.obtelin.data.contract.ResumeListView;

import app.remote.ResumeRemoteSource;

import in.obtelin.common.bean.UploadBean;
import in.obtelin.jobseeker.bean.Resume;
import in.obtelin.net.exception.ApiException;
import in.obtelin.utils.EventRecorder;
import in.obtelin.utils.LogUtils;

import app.rx2.ApiErrorObserver;
import in.obtelin.net.exception.ApiExceptionConverter;
import in.obtelin.common.mvp.BasePresenter;

import java.io.File;
import java.util.List;

public class ResumePresenter extends BasePresenter<ResumeListView> {

    private ResumeListApi model;

    public ResumePresenter() {
        model = new ResumeRemoteSource();
    }

    public void loadResumes() {
        if (isViewAttached()) {
            view.get().showLoading();
        }

        // Loading is hidden before the list is shown, so the view receives the list with the
        // spinner already gone.
        model.fetchResumeList().subscribe(new ApiErrorObserver<List<Resume>>() {
            @Override
            protected void onApiError(ApiException e) {
                if (isViewAttached()) {
                    view.get().hideLoading();
                    view.get().showError(e);
                }
            }

            @Override
            public void onNext(List<Resume> resumes) {
                if (isViewAttached()) {
                    view.get().hideLoading();
                    if (isViewAttached()) {
                        view.get().showResumeList(resumes);
                    }
                }
            }
        });
    }

    /**
     * This sends deleteResume(id). On success the view is only told onResumeDeleted(); the returned
     * JsonObject is not passed on.
     */
    public void loadResumeJson(String id) {
        if (isViewAttached()) {
            view.get().showLoading();
        }

        model.deleteResume(id).subscribe(new ApiErrorObserver<JsonObject>() {
            @Override
            protected void onApiError(ApiException e) {
                if (isViewAttached()) {
                    view.get().hideLoading();
                    view.get().showError(e);
                }
            }

            @Override
            public void onNext(JsonObject object) {
                if (isViewAttached()) {
                    view.get().hideLoading();
                    view.get().onResumeDeleted();
                }
            }
        });
    }

    public void uploadResumeFile(File file) {
        if (isViewAttached()) {
            view.get().showLoading();
        }

        model.uploadResume(file).subscribe(new ApiErrorObserver<UploadBean>() {
            @Override
            protected void onApiError(ApiException e) {
                // Only the upload reports failures to EventRecorder, with the error code as text
                // and a fixed path label. This runs before the attachment check, so the failure is
                // logged even when no view is attached.
                EventRecorder.logNetworkError(String.valueOf(e.getCode()), "file/resources",
                        e.toString());
                if (isViewAttached()) {
                    view.get().hideLoading();
                    view.get().showError(e);
                }
            }

            @Override
            public void onNext(UploadBean object) {
                if (isViewAttached()) {
                    view.get().hideLoading();
                    if (isViewAttached()) {
                        // The UploadBean from the server is handed unchanged to
                        // openPreviewAfterUpload.
                        view.get().openPreviewAfterUpload(object);
                    }
                }
            }
        });
    }

    public void downloadResume(String url, String fileName, String destDir) {
        if (isViewAttached()) {
            view.get().showDownloadDialog();
        }

        model.getResumeRequest(url)
                .tag("DOWNLOAD_RESUME_TAG")
                .execute(new FileCallback(destDir, fileName) { //指定放本地的路径,和文件名
            @Override
            public void downloadProgress(Progress progress) {
                super.downloadProgress(progress);
                if (isViewAttached()) {
                    // progress.fraction is the share of bytes received so far; for example, 3 MB
                    // of a 12 MB file gives 0.25.
                    view.get().updateDownloadProgress(progress.fraction);
                }
            }

            @Override
            public void onStart(Request<File, ? extends Request> request) {
                super.onStart(request);
                LogUtils.logInfo("download begin");
            }

            @Override
            public void onSuccess(Response<File> response) {
                LogUtils.logInfo("download success");
                if (isViewAttached()) {
                    // response.body() is the downloaded File as written under destDir with
                    // fileName.
                    view.get().onResumeSaved(response.body());
                }
            }

            @Override
            public void onError(Response<File> response) {
                super.onError(response);
                LogUtils.logInfo("download error");

                // OkGo reports the failure as a Throwable on the response. It is converted so the
                // view receives the same ApiException type as from the Rx calls.
                ApiException exception = ApiExceptionConverter.convert(response.getException());
                if (isViewAttached()) {
                    view.get().showError(exception);
                }
            }

            @Override
            public void onFinish() {
                // OkGo calls onFinish after either onSuccess or onError, so the dialog closes once
                // the download ends whichever way it went.
                super.onFinish();
                LogUtils.logInfo("download finish");
                if (isViewAttached()) {
                    view.get().hideDownloadDialog();
                }
            }
        });
    }

    public void loadResume(String id) {
        if (isViewAttached()) {
            view.get().showLoading();
        }

        model.fetchResume(id).subscribe(new ApiErrorObserver<Resume>() {
            @Override
            protected void onApiError(ApiException e) {
                if (isViewAttached()) {
                    view.get().hideLoading();
                    view.get().showError(e);
                }
            }

            @Override
            public void onNext(Resume resume) {
                if (isViewAttached()) {
                    view.get().hideLoading();
                    if (isViewAttached()) {
                        // The fetched Resume goes to addResume; loadResumes is the call that hands
                        // over a whole list.
                        view.get().addResume(resume);
                    }
                }
            }
        });
    }

    public void cancelDownload() {
        // Cancels by tag through the OkGo instance the model exposes; only a request tagged
        // DOWNLOAD_RESUME_TAG that is still pending is affected.
        model.getOkGo().cancelTag("DOWNLOAD_RESUME_TAG");
    }
}
