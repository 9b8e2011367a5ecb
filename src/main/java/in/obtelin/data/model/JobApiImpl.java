/*
 * Routes job search and company detail lookups to the account API and decodes both replies with
 * ApiRequests.commonTransformer().
 */
package in.obtelin.data.model;

import in.obtelin.network.ApiClient;
import app.rx2.ApiRequests;
import in.obtelin.data.contract.JobApi;
import in.obtelin.jobseeker.bean.JobsBean;
import in.obtelin.recruiter.bean.CompanyDetailBean;

import io.reactivex.Observable;

public class JobApiImpl implements JobApi {

    @Override
    public Observable<JobsBean> searchJobs(String keyword, int offset, int limit, int filterDisplay) {
        // keyword, offset, limit and filterDisplay are forwarded in the same order with no range
        // check, so valid paging values are up to the caller.
        return ApiClient.getInstance()
                .getAccountApi()
                .getCompanyJobs(keyword, offset, limit, filterDisplay)
                .compose(ApiRequests.commonTransformer());
    }

    @Override
    public Observable<CompanyDetailBean> getCompanyDetail(String companyId) {
        return ApiClient.getInstance()
                .getAccountApi()
                .getCompanyDetailBean(companyId)
                .compose(ApiRequests.commonTransformer());
    }
}
