/*
 * Loads the recruiter's posted jobs for PostedJobsView with a loading state around the request,
 * then delivers the job list or the error.
 */
package in.obtelin.app.presenter;

import in.obtelin.mvp.contract.PostedJobsSource;
import in.obtelin.mvp.contract.PostedJobsView;
import in.obtelin.app.model.PostedJobsRemote;
import app.rx2.ApiObserver;
import in.obtelin.common.mvp.BasePresenter;
import in.obtelin.net.exception.ApiException;
import in.obtelin.recruiter.bean.PostedJobs;

import java.util.List;

public class PostedJobsPresenter extends BasePresenter<PostedJobsView> {

    /**
     * Set once in the constructor from PostedJobsRemote.
     */
    private PostedJobsSource postedJobsApi;

    public PostedJobsPresenter() {
        this.postedJobsApi = new PostedJobsRemote();
    }

    public void loadPostedJobs() {
        if (isViewAttached()) {
            viewRef.get().showLoading();
        }
        // The request is not tagged for disposal, so a second loadPostedJobs call runs alongside
        // the first, and both results reach an attached view.
        postedJobsApi.fetchPostedJobs().subscribe(new ApiObserver<List<PostedJobs>>() {
            @Override
            protected void onApiError(ApiException e) {
                if (isViewAttached()) {
                    // Here the result or error is delivered before hideLoading. Most other
                    // presenters call it first.
                    viewRef.get().showError(e);
                    viewRef.get().hideLoading();
                }
            }

            @Override
            public void onNext(List<PostedJobs> postedJobs) {
                if (isViewAttached()) {
                    // An empty list is passed to showPostedJobs like any other list.
                    viewRef.get().showPostedJobs(postedJobs);
                    viewRef.get().hideLoading();
                }
            }
        });
    }
}
