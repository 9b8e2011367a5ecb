/*
 * Screen callbacks for a company page: its detail, its job list, and a load error given as a
 * message string.
 */
package in.obtelin.data.contract;

import in.obtelin.jobseeker.bean.JobsBean;
import in.obtelin.recruiter.bean.CompanyDetailBean;
import in.obtelin.common.mvp.MvpView;

public interface CompanyDetailView extends MvpView {

    void showCompanyDetail(CompanyDetailBean bean);

    void showJobList(JobsBean bean);

    void onLoadError(String msg);
}
