package app.jobseeker.presenter;

import app.remote.ResumeSaveApi;
import app.remote.ResumeDetailView;

import app.remote2.ResumeSaveRemoteSource;

import in.obtelin.jobseeker.bean.Resume;
import in.obtelin.net.exception.ApiException;

import app.rx2.ApiErrorObserver;
import app.base.BasePresenter;

public class ResumeDetailPresenter extends BasePresenter<ResumeDetailView> {

    private ResumeSaveApi model;

    public ResumeDetailPresenter() {
        model = new ResumeSaveRemoteSource();
    }

    /**
     * This calls saveResumeName. The Resume returned by that save is what reaches
     * showResumeDetail.
     */
    public void loadResumeDetail(String resumeId, String resumeName) {
        if (isViewAttached()) {
            view.get().showLoading();
        }

        model.saveResumeName(resumeId, resumeName).subscribe(new ApiErrorObserver<Resume>() {
            @Override
            protected void onApiError(ApiException e) {
                if (isViewAttached()) {
                    view.get().hideLoading();
                    view.get().showError(e);
                }
            }

            @Override
            public void onNext(Resume data) {
                if (isViewAttached()) {
                    view.get().hideLoading();
                    // The attach state is checked again before the detail is shown.
                    if (isViewAttached()) {
                        view.get().showResumeDetail(data);
                    }
                }
            }
        });
    }
}
