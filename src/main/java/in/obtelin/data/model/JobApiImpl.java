package in.obtelin.data.model;

import in.obtelin.network.ApiClient;
import in.obtelin.c.e.ApiTransformers;
import in.obtelin.data.contract.JobApi;
import in.obtelin.jobseeker.bean.JobsBean;
import in.obtelin.recruiter.bean.CompanyDetailBean;

import io.reactivex.j;

/**
 * Both calls go through the shared account API and resultTransformer, so callers get typed beans.
 */
public class JobApiImpl implements JobApi {

    @Override
    public j<JobsBean> searchJobs(String keyword, int offset, int limit, int filterDisplay) {
        // Paging values pass through unchanged; nothing here clamps a negative offset or limit.
        return ApiClient.getInstance()
                .getAccountApi()
                .searchJobs(keyword, offset, limit, filterDisplay)
                .b(ApiTransformers.resultTransformer());
    }

    @Override
    public j<CompanyDetailBean> getCompanyDetail(String companyId) {
        return ApiClient.getInstance()
                .getAccountApi()
                .getCompanyDetail(companyId)
                .b(ApiTransformers.resultTransformer());
    }
}
