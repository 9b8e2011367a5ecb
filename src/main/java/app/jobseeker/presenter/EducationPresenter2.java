package app.jobseeker.presenter;

import app.remote.EducationSaveApi;
import app.remote.EducationView;

import app.remote2.EducationSaveRemoteSource;

import in.obtelin.common.bean.EducationBean;
import in.obtelin.net.exception.ApiException;

import app.rx2.ApiErrorObserver;
import app.base.BasePresenter;

import java.util.HashMap;

public class EducationPresenter2 extends BasePresenter<EducationView> {

    private EducationSaveApi model;

    public EducationPresenter2() {
        model = new EducationSaveRemoteSource();
    }

    public void submitEducation(HashMap<String, Object> params) {
        if (isViewAttached()) {
            view.get().showLoading();
        }

        // params is forwarded as-is to saveEducationV2. On failure the view is only told to hide
        // loading.
        model.saveEducationV2(params).subscribe(new ApiErrorObserver<EducationBean>() {
            @Override
            protected void onApiError(ApiException e) {
                if (isViewAttached()) {
                    view.get().hideLoading();
                }
            }

            @Override
            public void onNext(EducationBean data) {
                if (isViewAttached()) {
                    // Unlike the other presenters, the saved callback runs before loading is
                    // hidden. Reordering changes what the view sees during onEducationSaved.
                    view.get().onEducationSaved(data);
                    view.get().hideLoading();
                }
            }
        });
    }
}
