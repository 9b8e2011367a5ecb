/*
 * Job search by keyword, offset, limit and a display filter, plus a company detail lookup by
 * company id, both as Observables.
 */
package in.obtelin.data.contract;

import in.obtelin.jobseeker.bean.JobsBean;
import in.obtelin.recruiter.bean.CompanyDetailBean;

import io.reactivex.Observable;

public interface JobApi {
    Observable<JobsBean> searchJobs(String keyword, int offset, int limit, int filterDisplay);
    Observable<CompanyDetailBean> getCompanyDetail(String companyId);
}
