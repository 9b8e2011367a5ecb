/*
 * Runs company searches for CompanySearchView and keeps only the newest request: each new
 * subscription first disposes the one registered under the previous timestamp tag. Results go to
 * showCompanies and errors go to showError, in both cases only while the view is attached.
 */
package in.obtelin.app.presenter;

import in.obtelin.mvp.contract.CompanySearchSource;
import in.obtelin.mvp.contract.CompanySearchView;
import in.obtelin.app.model.CompanySearchRemote;
import in.obtelin.network.DisposableManager;
import app.rx2.ApiObserver;
import in.obtelin.common.mvp.BasePresenter;
import in.obtelin.net.exception.ApiException;
import in.obtelin.recruiter.bean.SearchCompany;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class CompanySearchPresenter extends BasePresenter<CompanySearchView> {

    /**
     * Set when the field is initialised, so each presenter has its own CompanySearchRemote.
     */
    private CompanySearchSource companyApi = new CompanySearchRemote();

    /**
     * Millisecond timestamp used as this presenter's DisposableManager tag. It is 0 until the
     * first search subscribes.
     */
    private long lastRequestTime;

    public void cancelRequest() {
        if (lastRequestTime != 0) {
            DisposableManager.getInstance().disposeByTag(lastRequestTime);
        }
    }

    /**
     * This search calls neither showLoading nor hideLoading. Only results and errors reach the
     * view.
     */
    public void searchCompanies(String query) {
        companyApi.searchCompanies(query).subscribe(new ApiObserver<List<SearchCompany>>() {
            @Override
            protected void onApiError(ApiException e) {
                if (isViewAttached()) {
                    viewRef.get().showError(e);
                }
            }

            @Override
            public void onNext(List<SearchCompany> searchCompanies) {
                if (isViewAttached()) {
                    viewRef.get().showCompanies(searchCompanies);
                }
            }

            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                // Disposes the old request before the tag changes. For example, a search tagged
                // 1000 is disposed when the next one subscribes and takes the tag 1250.
                cancelRequest();
                lastRequestTime = System.currentTimeMillis();
                DisposableManager.getInstance().addDisposable(lastRequestTime, d);
            }
        });
    }
}
