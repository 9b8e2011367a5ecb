/*
 * Loads the list of posted jobs and passes it to the attached view, with loading shown around the
 * request. Here showPostedJobs or showError is called before hideLoading, and each view call is
 * guarded by isViewAttached.
 */
package presenter;

import in.obtelin.net.exception.ApiException;
import in.obtelin.recruiter.bean.PostedJobs;

import java.util.List;

import in.obtelin.mvp.contract.PostedJobsView;
import in.obtelin.mvp.contract.PostedJobsSource;
import in.obtelin.app.model.PostedJobsRemote;
import app.rx2.ApiErrorObserver;
import in.obtelin.common.mvp.BasePresenter;

public class PostedJobsPresenter extends BasePresenter<PostedJobsView> {

    private PostedJobsSource jobService = new PostedJobsRemote();

    public void loadPostedJobs() {
        if (isViewAttached()) {
            viewRef.get().showLoading();
        }
        // Each call starts a new request, and an earlier request still running is not cancelled.
        jobService.fetchPostedJobs().subscribe(new ApiErrorObserver<List<PostedJobs>>() {

            @Override
            protected void onApiError(ApiException e) {
                if (isViewAttached()) {
                    viewRef.get().showError(e);
                    viewRef.get().hideLoading();
                }
            }

            @Override
            public void onNext(List<PostedJobs> jobList) {
                if (isViewAttached()) {
                    viewRef.get().showPostedJobs(jobList);
                    viewRef.get().hideLoading();
                }
            }
        });
    }

}
