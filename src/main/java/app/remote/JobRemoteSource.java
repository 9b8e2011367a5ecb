/*
 * Searches jobs and loads one company's details, holding no state; each call takes the service
 * from the ApiClient singleton afresh.
 */
package app.remote;

import in.obtelin.jobseeker.bean.JobsBean;
import in.obtelin.recruiter.bean.CompanyDetailBean;

import in.obtelin.network.ApiClient;
import app.remote.JobApi;
import io.reactivex.Observable;
import app.rx2.ApiRequests;

/**
 * Job endpoints on the shared API service. Both results pass through the common transformer into
 * typed beans.
 */
public class JobRemoteSource implements JobApi {
    @Override
    public Observable<JobsBean> searchJobs(String keyword, int currentPage, int jobRange, int searchJob) {
        // The keyword, page and both filter integers go to the service unchanged and in this
        // order, with no range checks here.
        return ApiClient.getInstance().getApiService()
                .searchJobs(keyword, currentPage, jobRange, searchJob)
                .compose(ApiRequests.commonTransformer());
    }

    @Override
    public Observable<CompanyDetailBean> getCompanyDetail(String companyId) {
        // The company id is passed as given, without validation.
        return ApiClient.getInstance().getApiService()
                .getCompanyDetailBean(companyId)
                .compose(ApiRequests.commonTransformer());
    }
}
