package presenter;

import in.obtelin.net.exception.ApiException;
import in.obtelin.recruiter.bean.SearchCompany;

import java.util.List;

import api.RequestManager;
import app.location.api.CompanyNameView;
import app.location.api.CompanySearchApi;
import app.location.remote.CompanySearchRepository;
import app.rx2.ApiErrorObserver;
import io.reactivex.disposables.Disposable;
import base.BasePresenter;

public class CompanySearchPresenter extends BasePresenter<CompanyNameView> {

    private CompanySearchApi companyService = new CompanySearchRepository();

    /**
     * The key under which the current search's Disposable is registered with RequestManager. 0
     * means nothing has been registered yet.
     */
    private long lastRequestTime;

    public void cancelPrevious() {
        if (lastRequestTime != 0) {
            RequestManager.getInstance().cancelRequest(lastRequestTime);
        }
    }

    /**
     * Searches show no loading indicator.
     */
    public void searchCompanies(String companyName) {
        companyService.search(companyName).subscribe(new ApiErrorObserver<List<SearchCompany>>() {
            @Override
            protected void onApiError(ApiException e) {
                if (isViewAttached()) {
                    viewRef.get().showError(e);
                }
            }

            @Override
            public void onNext(List<SearchCompany> companies) {
                if (isViewAttached()) {
                    viewRef.get().showCompanies(companies);
                }
            }

            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);

                // The previous search is cancelled before the new one is registered, so only the
                // latest search should report results. Two subscriptions in the same millisecond
                // share a key.
                cancelPrevious();

                lastRequestTime = System.currentTimeMillis();
                RequestManager.getInstance().addRequest(lastRequestTime, d);
            }
        });
    }

}
