/*
 * Searches schools by keyword through the account API and emits the matching SearchSchool list.
 */
package in.obtelin.app.model;

import in.obtelin.mvp.contract.SchoolSearchSource;
import in.obtelin.network.ApiClient;
import app.rx2.ApiRequests;
import in.obtelin.common.bean.SearchSchool;
import io.reactivex.Observable;

import java.util.List;

public class SchoolSearchRemote implements SchoolSearchSource {
    @Override
    public Observable<List<SearchSchool>> searchSchools(String keyword) {
        // There is no request body: the keyword is the call's only argument.
        return ApiClient.getInstance().getAccountApi().getSchoolData(keyword)
                .compose(ApiRequests.commonTransformer());
    }
}
