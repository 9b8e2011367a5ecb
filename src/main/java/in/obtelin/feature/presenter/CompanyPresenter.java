package in.obtelin.feature.presenter;

import in.obtelin.common.mvp.BasePresenter;
import in.obtelin.c.e.ApiObserver;
import in.obtelin.data.contract.CompanyDetailView;
import in.obtelin.data.contract.JobApi;
import in.obtelin.data.model.JobApiImpl;
import in.obtelin.jobseeker.bean.JobsBean;
import in.obtelin.net.exception.ApiException;
import in.obtelin.recruiter.bean.CompanyDetailBean;

/**
 * Loads one company's detail and its job list and passes each result to the view. Every callback
 * checks attachment first, because the view can go away while a request is still running.
 */
public class CompanyPresenter extends BasePresenter<CompanyDetailView> {
    private JobApi repository;

    public CompanyPresenter() {
        this.repository = new JobApiImpl();
    }

    public void loadCompanyDetail(String companyId) {
        if (isViewAttached()) {
            viewRef.get().hideLoading();
        }

        repository.getCompanyDetail(companyId)
                .subscribe(new ApiObserver<CompanyDetailBean>() {
                    @Override
                    protected void onFailure(ApiException ex) {
                        // A failed detail load only ends the request. No error message reaches the
                        // view.
                        if (isViewAttached()) {
                            viewRef.get().onRequestFinished();
                        }
                    }

                    @Override
                    public void onNext(CompanyDetailBean value) {
                        if (isViewAttached()) {
                            viewRef.get().showCompanyDetail(value);
                            viewRef.get().onRequestFinished();
                        }
                    }
                });
    }

    /**
     * size, current and jobtype go to the repository unchanged. No range is checked here.
     */
    public void searchJobs(String companyId, int size, int current, int jobtype) {
        if (isViewAttached()) {
            viewRef.get().hideLoading();
        }

        repository.searchJobs(companyId, size, current, jobtype)
                .subscribe(new ApiObserver<JobsBean>() {
                    @Override
                    protected void onFailure(ApiException ex) {
                        if (isViewAttached()) {
                            viewRef.get().onRequestFinished();
                            // Here the view gets the display message text, not the exception
                            // object.
                            viewRef.get().showError(ex.getDisplayMessage());
                        }
                    }

                    @Override
                    public void onNext(JobsBean value) {
                        if (isViewAttached()) {
                            viewRef.get().showJobs(value);
                            viewRef.get().onRequestFinished();
                        }
                    }
                });
    }

}
