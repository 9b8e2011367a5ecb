/*
 * Presenter that submits a new work-experience entry through ExperienceCreateApi and reports the
 * created ExperienceBean or the ApiException to an attached ExperienceCreateView, showing loading
 * before the request and hiding it after either outcome.
 */
package in.obtelin.feature.presenter;

import in.obtelin.data.contract.ExperienceCreateApi;
import in.obtelin.data.contract.ExperienceCreateView;
import in.obtelin.data.model.ExperienceCreateApiImpl;
import app.rx2.ApiObserver;
import in.obtelin.common.bean.ExperienceBean;
import in.obtelin.common.mvp.BasePresenter;
import in.obtelin.net.exception.ApiException;

import io.reactivex.Observable;

import java.util.HashMap;

public class ExperiencePresenter2 extends BasePresenter<ExperienceCreateView> {
    private ExperienceCreateApi experienceModel;


    {
        experienceModel = new ExperienceCreateApiImpl();
    }

    /**
     * The map is passed unchanged to createExperience; if no view is attached when the response
     * arrives, the result is discarded.
     */
    public void submitExperience(HashMap<String, Object> map) {
        if (isViewAttached()) {
            viewRef.get().showLoading();
        }

        Observable<ExperienceBean> observable = experienceModel.createExperience(map);
        observable.subscribe(new ApiObserver<ExperienceBean>() {
            @Override
            public void onNext(ExperienceBean apiResult) {
                if (isViewAttached()) {
                    // Loading is hidden before the new entry is shown.
                    viewRef.get().hideLoading();
                    viewRef.get().showExperience(apiResult);
                }
            }

            @Override
            protected void onApiError(ApiException e) {
                if (isViewAttached()) {
                    viewRef.get().hideLoading();
                    viewRef.get().showError(e);
                }
            }
        });
    }
}
