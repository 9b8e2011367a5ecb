package presenter;

import in.obtelin.net.exception.ApiException;
import in.obtelin.recruiter.bean.PostedJobs;

import java.util.List;

import app.location.api.ManagerJobsView;
import app.location.api.PostedJobsApi;
import app.location.remote.PostedJobsRepository;
import app.rx2.ApiErrorObserver;
import base.BasePresenter;

public class PostedJobsPresenter extends BasePresenter<ManagerJobsView> {

    private PostedJobsApi jobService = new PostedJobsRepository();

    public void loadPostedJobs() {
        if (isViewAttached()) {
            viewRef.get().showLoading();
        }
        jobService.getPostedJobs().subscribe(new ApiErrorObserver<List<PostedJobs>>() {

            @Override
            protected void onApiError(ApiException e) {
                // Unlike the other presenters, this one shows the result or error before hiding
                // loading.
                if (isViewAttached()) {
                    viewRef.get().showError(e);
                    viewRef.get().hideLoading();
                }
            }

            @Override
            public void onNext(List<PostedJobs> jobList) {
                if (isViewAttached()) {
                    viewRef.get().showJobs(jobList);
                    viewRef.get().hideLoading();
                }
            }
        });
    }

}
