/*
 * Loads one job seeker's resume through ResumeApi and hands it to an attached ResumeView, showing
 * loading before the request and hiding it once a result or error arrives.
 */
package in.obtelin.feature.presenter;

import in.obtelin.data.contract.ResumeApi;
import in.obtelin.data.contract.ResumeView;
import in.obtelin.data.model.ResumeApiImpl;
import app.rx2.ApiObserver;
import in.obtelin.jobseeker.bean.Resume;
import in.obtelin.common.mvp.BasePresenter;
import in.obtelin.net.exception.ApiException;

import io.reactivex.Observable;

/**
 * 简历详情
 */
public class ResumeDetailPresenter extends BasePresenter<ResumeView> {
    private ResumeApi resumeDetailModel;

    {
        resumeDetailModel = new ResumeApiImpl();
    }

    /**
     * Both arguments go to getResume unchanged; a view detached at response time means the result
     * is dropped.
     */
    public void loadResumeDetail(String jobseekerId, String token) {
        if (isViewAttached()) {
            viewRef.get().showLoading();
        }
        Observable<Resume> observable = resumeDetailModel.getResume(jobseekerId, token);
        observable.subscribe(new ApiObserver<Resume>() {
            @Override
            public void onNext(Resume apiResult) {
                if (isViewAttached()) {
                    viewRef.get().hideLoading();
                    // Attachment is checked again after hideLoading, so showResume runs only if
                    // the view is still attached at that point.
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
}
