/*
 * Each operation follows the same shape: show loading on the attached view, call the education
 * repository, then notify the view in the RxJava callback and hide loading. The view is touched
 * only while isViewAttached holds, so a result that arrives after detach is dropped.
 */
package in.obtelin.feature.presenter;

import com.google.gson.JsonObject;

import in.obtelin.common.bean.EducationBean;
import in.obtelin.common.mvp.BasePresenter;
import app.rx2.ApiErrorObserver;
import in.obtelin.data.contract.EducationApi;
import in.obtelin.data.contract.EducationView;
import in.obtelin.data.model.EducationApiImpl;
import in.obtelin.net.exception.ApiException;

import java.util.HashMap;

/**
 * Adds, deletes and updates education entries. A failed add or update shows the error and ends the
 * request on the view; a failed delete only ends the request.
 */
public class EducationPresenter extends BasePresenter<EducationView> {
    /**
     * A fresh EducationApiImpl is set once in the constructor and used by all three operations.
     */
    private EducationApi repository;

    public EducationPresenter() {
        this.repository = new EducationApiImpl();
    }

    /**
     * params is handed to createEducation as the caller built it; the created EducationBean from
     * the response goes to onEducationAdded.
     */
    public void addEducation(HashMap<String, Object> params) {
        if (isViewAttached()) {
            viewRef.get().showLoading();
        }

        repository.createEducation(params)
                .subscribe(new ApiErrorObserver<EducationBean>() {
                    @Override
                    protected void onApiError(ApiException ex) {
                        if (isViewAttached()) {
                            // The error is shown before loading is hidden, the reverse of the
                            // order used by HomePagePresenter and the profile presenters.
                            viewRef.get().showError(ex);
                            viewRef.get().hideLoading();
                        }
                    }

                    @Override
                    public void onNext(EducationBean value) {
                        if (isViewAttached()) {
                            viewRef.get().onEducationAdded(value);
                            viewRef.get().hideLoading();
                        }
                    }
                });
    }

    /**
     * The response body is not read. Success only signals onEducationDeleted, so the view gets no
     * id or data back.
     */
    public void deleteEducation(String educationId) {
        if (isViewAttached()) {
            viewRef.get().showLoading();
        }

        repository.deleteEducation(educationId)
                .subscribe(new ApiErrorObserver<JsonObject>() {
                    @Override
                    protected void onApiError(ApiException ex) {
                        if (isViewAttached()) {
                            viewRef.get().hideLoading();
                        }
                    }

                    @Override
                    public void onNext(JsonObject value) {
                        if (isViewAttached()) {
                            viewRef.get().onEducationDeleted();
                            viewRef.get().hideLoading();
                        }
                    }
                });
    }

    /**
     * The whole EducationBean is sent. The JsonObject response is ignored, and onEducationUpdated
     * carries no data.
     */
    public void updateEducation(EducationBean educationBean) {
        if (isViewAttached()) {
            viewRef.get().showLoading();
        }

        repository.updateEducation(educationBean)
                .subscribe(new ApiErrorObserver<JsonObject>() {
                    @Override
                    protected void onApiError(ApiException ex) {
                        if (isViewAttached()) {
                            viewRef.get().showError(ex);
                            viewRef.get().hideLoading();
                        }
                    }

                    @Override
                    public void onNext(JsonObject value) {
                        if (isViewAttached()) {
                            viewRef.get().onEducationUpdated();
                            viewRef.get().hideLoading();
                        }
                    }
                });
    }

}
