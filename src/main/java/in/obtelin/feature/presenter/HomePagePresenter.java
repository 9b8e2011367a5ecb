/*
 * Makes one repository request per call and reports it to the attached HomeView. Loading is hidden
 * before the view gets either the ApiException or the HomePageData.
 */
package in.obtelin.feature.presenter;

import in.obtelin.common.mvp.BasePresenter;
import app.rx2.ApiErrorObserver;
import in.obtelin.data.contract.HomeApi;
import in.obtelin.data.contract.HomeView;
import in.obtelin.data.model.HomeApiImpl;
import in.obtelin.jobseeker.bean.HomePageData;
import in.obtelin.net.exception.ApiException;

import java.util.ArrayList;

/**
 * Saves the list of home page links and hands the saved data to the attached view.
 */
public class HomePagePresenter extends BasePresenter<HomeView> {
    private HomeApi repository;

    public HomePagePresenter() {
        this.repository = new HomeApiImpl();
    }

    /**
     * The id list goes to getHomePageData unchanged, including when it is empty. The HomePageData
     * it returns is exactly what onHomepageSaved receives.
     */
    public void saveHomepages(ArrayList<String> companyIds) {
        if (isViewAttached()) {
            viewRef.get().showLoading();
        }

        repository.getHomePageData(companyIds)
                .subscribe(new ApiErrorObserver<HomePageData>() {
                    @Override
                    protected void onApiError(ApiException ex) {
                        // The view is notified only while attached, and in both callbacks loading
                        // is hidden first.
                        if (isViewAttached()) {
                            viewRef.get().hideLoading();
                            viewRef.get().showError(ex);
                        }
                    }

                    @Override
                    public void onNext(HomePageData value) {
                        if (isViewAttached()) {
                            viewRef.get().hideLoading();
                            viewRef.get().onHomepageSaved(value);
                        }
                    }
                });
    }

}
