/*
 * Searches companies by name and shows the resulting list in the attached view, keeping only the
 * newest search alive. Each subscription first disposes the previous one through
 * DisposableManager, using the time stamp in lastRequestTime as its tag, then registers itself
 * under a new time stamp.
 */
package presenter;

import in.obtelin.net.exception.ApiException;
import in.obtelin.recruiter.bean.SearchCompany;

import java.util.List;

import in.obtelin.network.DisposableManager;
import in.obtelin.mvp.contract.CompanySearchView;
import in.obtelin.mvp.contract.CompanySearchSource;
import in.obtelin.app.model.CompanySearchRemote;
import app.rx2.ApiErrorObserver;
import io.reactivex.disposables.Disposable;
import in.obtelin.common.mvp.BasePresenter;

public class CompanySearchPresenter extends BasePresenter<CompanySearchView> {

    private CompanySearchSource companyService = new CompanySearchRemote();

    /**
     * Stays 0 until the first search subscribes, and cancelPrevious skips disposal while it is 0.
     */
    private long lastRequestTime;

    public void cancelPrevious() {
        if (lastRequestTime != 0) {
            DisposableManager.getInstance().disposeByTag(lastRequestTime);
        }
    }

    public void searchCompanies(String companyName) {
        // No loading indicator is shown; the list or the error goes straight to the view, guarded
        // by isViewAttached.
        companyService.searchCompanies(companyName).subscribe(new ApiErrorObserver<List<SearchCompany>>() {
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
                // Calls the base onSubscribe first, then disposes the previous search and records
                // this one.
                super.onSubscribe(d);

                cancelPrevious();

                lastRequestTime = System.currentTimeMillis();
                DisposableManager.getInstance().addDisposable(lastRequestTime, d);
            }
        });
    }

}
