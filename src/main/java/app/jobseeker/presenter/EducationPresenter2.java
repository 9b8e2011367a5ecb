package app.jobseeker.presenter;

import in.obtelin.data.contract.EducationCreateApi;
import in.obtelin.data.contract.EducationCreateView;

import app.remote.EducationSaveRemoteSource;

import in.obtelin.common.bean.EducationBean;
import in.obtelin.net.exception.ApiException;

import app.rx2.ApiErrorObserver;
import in.obtelin.common.mvp.BasePresenter;

import java.util.HashMap;

public class EducationPresenter2 extends BasePresenter<EducationCreateView> {

    private EducationCreateApi model;

    public EducationPresenter2() {
        model = new EducationSaveRemoteSource();
    }

    public void submitEducation(HashMap<String, Object> params) {
        if (isViewAttached()) {
            view.get().showLoading();
        }

        // params is forwarded as-is to saveEducationV2. On failure the view shows the error and
        // hides loading.
        model.saveEducationV2(params).subscribe(new ApiErrorObserver<EducationBean>() {
            @Override
            protected void onApiError(ApiException e) {
                if (isViewAttached()) {
                    view.get().showError(e);
                    view.get().hideLoading();
                }
            }

            @Override
            public void onNext(EducationBean data) {
                if (isViewAttached()) {
                    // Unlike the other presenters, the saved callback runs before loading is
                    // hidden. Reordering changes what the view sees during onSaveSuccess.
                    view.get().onSaveSuccess(data);
                    view.get().hideLoading();
                }
            }
        });
    }
}
