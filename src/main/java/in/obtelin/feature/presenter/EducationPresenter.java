package in.obtelin.feature.presenter;

import com.google.gson.JsonObject;

import in.obtelin.common.bean.EducationBean;
import in.obtelin.common.mvp.BasePresenter;
import in.obtelin.c.e.ApiObserver;
import in.obtelin.data.contract.EducationApi;
import in.obtelin.data.contract.EducationView;
import in.obtelin.data.model.EducationApiImpl;
import in.obtelin.net.exception.ApiException;

import java.util.HashMap;

/**
 * Adds, deletes and updates education entries. In all three, a failure only ends the request on
 * the view and no error is shown.
 */
public class EducationPresenter extends BasePresenter<EducationView> {
    private EducationApi repository;

    public EducationPresenter() {
        this.repository = new EducationApiImpl();
    }

    /**
     * params is passed to the repository as is. Its keys are not checked here.
     */
    public void addEducation(HashMap<String, Object> params) {
        if (isViewAttached()) {
            viewRef.get().hideLoading();
        }

        repository.createEducation(params)
                .subscribe(new ApiObserver<EducationBean>() {
                    @Override
                    protected void onFailure(ApiException ex) {
                        if (isViewAttached()) {
                            viewRef.get().onRequestFinished();
                        }
                    }

                    @Override
                    public void onNext(EducationBean value) {
                        if (isViewAttached()) {
                            // The created entry is shown before the request is marked finished.
                            viewRef.get().showEducation(value);
                            viewRef.get().onRequestFinished();
                        }
                    }
                });
    }

    public void deleteEducation(String educationId) {
        if (isViewAttached()) {
            viewRef.get().hideLoading();
        }

        repository.deleteEducation(educationId)
                .subscribe(new ApiObserver<JsonObject>() {
                    @Override
                    protected void onFailure(ApiException ex) {
                        if (isViewAttached()) {
                            viewRef.get().onRequestFinished();
                        }
                    }

                    @Override
                    public void onNext(JsonObject value) {
                        if (isViewAttached()) {
                            // The JsonObject reply is not read. Success alone triggers the deleted
                            // callback.
                            viewRef.get().onEducationDeleted();
                            viewRef.get().onRequestFinished();
                        }
                    }
                });
    }

    public void updateEducation(EducationBean educationBean) {
        if (isViewAttached()) {
            viewRef.get().hideLoading();
        }

        repository.updateEducation(educationBean)
                .subscribe(new ApiObserver<JsonObject>() {
                    @Override
                    protected void onFailure(ApiException ex) {
                        if (isViewAttached()) {
                            viewRef.get().onRequestFinished();
                        }
                    }

                    @Override
                    public void onNext(JsonObject value) {
                        if (isViewAttached()) {
                            // The reply body is ignored here too. Only success reaches the view.
                            viewRef.get().onEducationUpdated();
                            viewRef.get().onRequestFinished();
                        }
                    }
                });
    }

}
