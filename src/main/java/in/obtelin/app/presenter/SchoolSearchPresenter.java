/*
 * Runs school searches for SchoolSearchView and keeps only the newest request: each subscription
 * disposes the previous one through DisposableManager under a millisecond tag. Results go to
 * showSchools and errors to showError.
 */
package in.obtelin.app.presenter;

import in.obtelin.mvp.contract.SchoolSearchSource;
import in.obtelin.mvp.contract.SchoolSearchView;
import in.obtelin.app.model.SchoolSearchRemote;
import in.obtelin.network.DisposableManager;
import app.rx2.ApiObserver;
import in.obtelin.common.bean.SearchSchool;
import in.obtelin.common.mvp.BasePresenter;
import in.obtelin.net.exception.ApiException;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class SchoolSearchPresenter extends BasePresenter<SchoolSearchView> {

    private SchoolSearchSource schoolApi;

    public SchoolSearchPresenter() {
        this.schoolApi = new SchoolSearchRemote();
    }

    /**
     * Timestamp tag of the latest search. It is 0 until the first search subscribes, which makes
     * cancelRequest do nothing before then.
     */
    private long lastRequestTime;

    public void cancelRequest() {
        if (lastRequestTime != 0) {
            DisposableManager.getInstance().disposeByTag(lastRequestTime);
        }
    }

    /**
     * Does not call showLoading or hideLoading. Only results and errors reach an attached view.
     */
    public void searchSchools(String query) {
        schoolApi.searchSchools(query).subscribe(new ApiObserver<List<SearchSchool>>() {
            @Override
            protected void onApiError(ApiException e) {
                if (isViewAttached()) {
                    viewRef.get().showError(e);
                }
            }

            @Override
            public void onNext(List<SearchSchool> searchSchoolBeans) {
                if (isViewAttached()) {
                    viewRef.get().showSchools(searchSchoolBeans);
                }
            }

            @Override
            public void onSubscribe(Disposable d) {
                // The previous request is disposed first and only then replaced by the new tag, so
                // the old tag is used before it is overwritten.
                super.onSubscribe(d);
                cancelRequest();
                lastRequestTime = System.currentTimeMillis();
                DisposableManager.getInstance().addDisposable(lastRequestTime, d);
            }

        });
    }

}
