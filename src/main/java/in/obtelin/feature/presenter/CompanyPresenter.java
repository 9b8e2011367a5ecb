/*
 * Loads a company's details and a page of its jobs for a company detail view. Each load uses its
 * own repository call, and its result is pushed to the view if the view is still attached. Both
 * calls show loading first and hide it when the request ends. On success, loading is hidden only
 * after the data has been handed over.
 */
package in.obtelin.feature.presenter;

import in.obtelin.common.mvp.BasePresenter;
import app.rx2.ApiErrorObserver;
import in.obtelin.data.contract.CompanyDetailView;
import in.obtelin.data.contract.JobApi;
import in.obtelin.data.model.JobApiImpl;
import in.obtelin.jobseeker.bean.JobsBean;
import in.obtelin.net.exception.ApiException;
import in.obtelin.recruiter.bean.CompanyDetailBean;

public class CompanyPresenter extends BasePresenter<CompanyDetailView> {
    /**
     * A new JobApiImpl is set in the constructor, and both loads use it.
     */
    private JobApi repository;

    public CompanyPresenter() {
        this.repository = new JobApiImpl();
    }

    public void loadCompany(String companyId) {
        if (isViewAttached()) {
            viewRef.get().showLoading();
        }

        // A failed detail load only hides loading; no error reaches the view from this call.
        repository.getCompanyDetail(companyId)
                .subscribe(new ApiErrorObserver<CompanyDetailBean>() {
                    @Override
                    protected void onApiError(ApiException ex) {
                        if (isViewAttached()) {
                            viewRef.get().hideLoading();
                        }
                    }

                    @Override
                    public void onNext(CompanyDetailBean value) {
                        if (isViewAttached()) {
                            viewRef.get().showCompanyDetail(value);
                            viewRef.get().hideLoading();
                        }
                    }
                });
    }

    /**
     * size, current and jobtype are passed to searchJobs unchanged, with no range checks here.
     */
    public void loadJobs(String companyId, int size, int current, int jobtype) {
        if (isViewAttached()) {
            viewRef.get().showLoading();
        }

        repository.searchJobs(companyId, size, current, jobtype)
                .subscribe(new ApiErrorObserver<JobsBean>() {
                    @Override
                    protected void onApiError(ApiException ex) {
                        if (isViewAttached()) {
                            viewRef.get().hideLoading();
                            // Unlike loadCompany, a failed job search hands the view only the
                            // exception's display message string, not the ApiException itself.
                            viewRef.get().onLoadError(ex.getDisplayMessage());
                        }
                    }

                    @Override
                    public void onNext(JobsBean value) {
                        if (isViewAttached()) {
                            viewRef.get().showJobList(value);
                            viewRef.get().hideLoading();
                        }
                    }
                });
    }

}
