/*
 * Results CompanyPresenter pushes to the company screen: the sensitive-word check together with
 * the paragraph it ran on, an ApiException from that check, and the saved company.
 */
package in.obtelin.hiring.contract;

import in.obtelin.common.bean.CheckSensitiveWordsResult;
import in.obtelin.common.mvp.MvpView;
import in.obtelin.net.exception.ApiException;
import in.obtelin.recruiter.bean.GetRecruiterCompany;

public interface CompanyView extends MvpView {
    void onSensitiveCheckResult(CheckSensitiveWordsResult result, String paragraph);
    void onError(ApiException e);
    void onSaveSuccess(GetRecruiterCompany company);
}
