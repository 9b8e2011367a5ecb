/*
 * Presenter that submits a new education entry through EducationCreateApi and reports the created
 * EducationBean or the error to an attached EducationCreateView. Loading is shown before the
 * request and hidden after either outcome, with each view call skipped when no view is attached.
 */
package in.obtelin.feature.presenter;

import in.obtelin.data.contract.EducationCreateApi;
import in.obtelin.data.contract.EducationCreateView;
import in.obtelin.data.model.EducationCreateApiImpl;
import app.rx2.ApiObserver;
import in.obtelin.common.bean.EducationBean;
import in.obtelin.common.mvp.BasePresenter;
import in.obtelin.net.exception.ApiException;

import io.reactivex.Observable;

import java.util.HashMap;

public class EducationPresenter2 extends BasePresenter<EducationCreateView> {
    private EducationCreateApi educationModel;

    {
        // Created in the instance initializer, so the API object exists before any submit call.
        educationModel = new EducationCreateApiImpl();
    }

    /**
     * The map is sent as the request's fields unchanged. On error, the view shows the error and
     * hides loading.
     */
    public void submitEducation(HashMap<String, Object> map) {
        if (isViewAttached()) {
            viewRef.get().showLoading();
        }
        Observable<EducationBean> observable = educationModel.createEducation(map);
        observable.subscribe(new ApiObserver<EducationBean>() {
            @Override
            public void onNext(EducationBean apiResult) {
                if (isViewAttached()) {
                    // Here the entry is shown before loading is hidden, the opposite order from
                    // the other presenters.
                    viewRef.get().showEducation(apiResult);
                    viewRef.get().hideLoading();
                }
            }

            @Override
            protected void onApiError(ApiException e) {
                if (isViewAttached()) {
                    viewRef.get().showError(e);
                    viewRef.get().hideLoading();
                }
            }
        });
    }
}
