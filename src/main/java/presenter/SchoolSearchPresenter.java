/*
 * Searches schools by degree and passes the resulting list to the attached view, keeping only the
 * newest search alive. On subscription each search disposes the previous one through
 * DisposableManager, tagged by the time stamp in lastRequestTime, then registers itself under a
 * new time stamp.
 */
package presenter;

import in.obtelin.common.bean.SearchSchool;
import in.obtelin.net.exception.ApiException;

import java.util.List;

import in.obtelin.network.DisposableManager;
import in.obtelin.mvp.contract.SchoolSearchSource;
import in.obtelin.mvp.contract.SchoolSearchView;
import in.obtelin.app.model.SchoolSearchRemote;
import app.rx2.ApiErrorObserver;
import io.reactivex.disposables.Disposable;
import in.obtelin.common.mvp.BasePresenter;

public class SchoolSearchPresenter extends BasePresenter<SchoolSearchView> {

    private SchoolSearchSource schoolService = new SchoolSearchRemote();

    /**
     * Stays 0 until the first search subscribes, so cancelPrevious does nothing before then.
     */
    private long lastRequestTime;

    public void cancelPrevious() {
        if (lastRequestTime != 0) {
            DisposableManager.getInstance().disposeByTag(lastRequestTime);
        }
    }

    public void searchSchools(String degree) {
        // The degree string is passed unchanged as the search query, and no loading indicator is
        // shown.
        schoolService.searchSchools(degree).subscribe(new ApiErrorObserver<List<SearchSchool>>() {
            @Override
            protected void onApiError(ApiException e) {
                if (isViewAttached()) {
                    viewRef.get().showError(e);
                }
            }

            @Override
            public void onNext(List<SearchSchool> sList) {
                if (isViewAttached()) {
                    viewRef.get().showSchools(sList);
                }
            }

            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);

                // The previous search is disposed before the new tag is stored, because
                // overwriting lastRequestTime first would lose the old key.
                cancelPrevious();

                lastRequestTime = System.currentTimeMillis();
                DisposableManager.getInstance().addDisposable(lastRequestTime, d);
            }
        });
    }

}
