/*
 * Looks up companies that match a keyword through the account API and emits them as a list of
 * SearchCompany.
 */
package in.obtelin.app.model;

import in.obtelin.mvp.contract.CompanySearchSource;
import in.obtelin.network.ApiClient;
import app.rx2.ApiRequests;
import in.obtelin.recruiter.bean.SearchCompany;
import io.reactivex.Observable;

import java.util.List;

public class CompanySearchRemote implements CompanySearchSource {
    @Override
    public Observable<List<SearchCompany>> searchCompanies(String keyword) {
        // There is no request body here: the keyword is passed as the call's only argument.
        return ApiClient.getInstance().getAccountApi().getCompaniesList(keyword)
                .compose(ApiRequests.commonTransformer());
    }
}
