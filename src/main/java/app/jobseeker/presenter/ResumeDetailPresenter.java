/*
 * Renames a resume. loadResumeDetail shows loading, sends the id and new name through ResumeApi,
 * and on reply hides loading before handing the view either the ApiException or the updated
 * Resume. Every view call sits behind isViewAttached(), so a reply that arrives after the view
 * detaches changes nothing on screen.
 */
package app.jobseeker.presenter;

import in.obtelin.data.contract.ResumeApi;
import in.obtelin.data.contract.ResumeView;

import app.remote.ResumeSaveRemoteSource;

import in.obtelin.jobseeker.bean.Resume;
import in.obtelin.net.exception.ApiException;

import app.rx2.ApiErrorObserver;
import in.obtelin.common.mvp.BasePresenter;

public class ResumeDetailPresenter extends BasePresenter<ResumeView> {

    private ResumeApi model;

    public ResumeDetailPresenter() {
        model = new ResumeSaveRemoteSource();
    }

    /**
     * This calls saveResumeName. The Resume returned by that save is what reaches
     * onRenameSuccess.
     */
    public void loadResumeDetail(String resumeId, String resumeName) {
        if (isViewAttached()) {
            view.get().showLoading();
        }

        // resumeId and resumeName go to the save in that order; neither is checked for null or
        // blank here.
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
                    if (isViewAttached()) {
                        view.get().onRenameSuccess(data);
                    }
                }
            }
        });
    }
}
