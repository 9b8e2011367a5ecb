package app.remote2;

import in.obtelin.jobseeker.bean.JobsBean;
import in.obtelin.recruiter.bean.CompanyDetailBean;

import api.ApiClient;
import app.remote.JobApi;
import rx.ApiObservable;
import app.rx2.ApiRequests;

/**
 * Job endpoints on the shared API service. Both results pass through the common transformer into
 * typed beans.
 */
public class JobRemoteSource implements JobApi {
    @Override
    public ApiObservable<JobsBean> searchJobs(String keyword, int currentPage, int jobRange, int searchJob) {
        return ApiClient.getInstance().getApiService()
                .searchJobs(keyword, currentPage, jobRange, searchJob)
                .compose(ApiRequests.commonTransformer());
    }

    @Override
    public ApiObservable<CompanyDetailBean> getCompanyDetail(String companyId) {
        return ApiClient.getInstance().getApiService()
                .getCompanyDetail(companyId)
                .compose(ApiRequests.commonTransformer());
    }
}
