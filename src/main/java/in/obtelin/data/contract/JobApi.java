package in.obtelin.data.contract;

import in.obtelin.jobseeker.bean.JobsBean;
import in.obtelin.recruiter.bean.CompanyDetailBean;

import io.reactivex.j;

/**
 * Offset and limit page the search; filterDisplay is passed through unchanged.
 */
public interface JobApi {
    j<JobsBean> searchJobs(String keyword, int offset, int limit, int filterDisplay);
    j<CompanyDetailBean> getCompanyDetail(String companyId);
}
