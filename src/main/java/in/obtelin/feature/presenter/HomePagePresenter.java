package in.obtelin.feature.presenter;

import in.obtelin.common.mvp.BasePresenter;
import in.obtelin.c.e.ApiObserver;
import in.obtelin.data.contract.HomeApi;
import in.obtelin.data.contract.HomeView;
import in.obtelin.data.model.HomeApiImpl;
import in.obtelin.jobseeker.bean.HomePageData;
import in.obtelin.net.exception.ApiException;

import java.util.ArrayList;

/**
 * Fetches home page data for a list of company ids and hands it to the attached view.
 */
public class HomePagePresenter extends BasePresenter<HomeView> {
    private HomeApi repository;

    public HomePagePresenter() {
        this.repository = new HomeApiImpl();
    }

    public void loadHomePage(ArrayList<String> companyIds) {
        if (isViewAttached()) {
            viewRef.get().hideLoading();
        }

        repository.getHomePageData(companyIds)
                .subscribe(new ApiObserver<HomePageData>() {
                    @Override
                    protected void onFailure(ApiException ex) {
                        if (isViewAttached()) {
                            viewRef.get().onRequestFinished();
                            viewRef.get().showError(ex);
                        }
                    }

                    @Override
                    public void onNext(HomePageData value) {
                        if (isViewAttached()) {
                            // The request is marked finished before the data is shown. The failure
                            // path does the same before the error.
                            viewRef.get().onRequestFinished();
                            viewRef.get().showHomePageData(value);
                        }
                    }
                });
    }

}
