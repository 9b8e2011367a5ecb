/*
 * Creates, deletes and updates work experience entries through ExperienceApi and reports each
 * outcome to the attached ExperienceView. Every operation shows loading. On success it calls a
 * view method specific to the operation, and on failure it calls showError. Loading is hidden last
 * in both cases. Callbacks skip the view when isViewAttached is false, so a late response after
 * detach is ignored.
 */
package in.obtelin.feature.presenter;

import com.google.gson.JsonObject;

import in.obtelin.common.bean.ExperienceBean;
import in.obtelin.common.mvp.BasePresenter;
import app.rx2.ApiErrorObserver;
import in.obtelin.data.contract.ExperienceApi;
import in.obtelin.data.contract.ExperienceView;
import in.obtelin.data.model.ExperienceApiImpl;
import in.obtelin.net.exception.ApiException;

import java.util.HashMap;

public class ExperiencePresenter extends BasePresenter<ExperienceView> {
    /**
     * Set once in the constructor to a new ExperienceApiImpl; all three methods use it.
     */
    private ExperienceApi repository;

    public ExperiencePresenter() {
        this.repository = new ExperienceApiImpl();
    }

    /**
     * params goes to createExperience as given; the ExperienceBean from the response is handed
     * back through returnExperience.
     */
    public void saveExperience(HashMap<String, Object> params) {
        if (isViewAttached()) {
            viewRef.get().showLoading();
        }

        repository.createExperience(params)
                .subscribe(new ApiErrorObserver<ExperienceBean>() {
                    @Override
                    protected void onApiError(ApiException ex) {
                        if (isViewAttached()) {
                            viewRef.get().showError(ex);
                            viewRef.get().hideLoading();
                        }
                    }

                    @Override
                    public void onNext(ExperienceBean value) {
                        if (isViewAttached()) {
                            viewRef.get().returnExperience(value);
                            viewRef.get().hideLoading();
                        }
                    }
                });
    }

    /**
     * A successful delete is reported through onSaveFinished with no data; the JsonObject response
     * is not read.
     */
    public void deleteExperience(String experienceId) {
        if (isViewAttached()) {
            viewRef.get().showLoading();
        }

        repository.deleteExperience(experienceId)
                .subscribe(new ApiErrorObserver<JsonObject>() {
                    @Override
                    protected void onApiError(ApiException ex) {
                        // Unlike EducationPresenter, a failed delete here does show the error to
                        // the view.
                        if (isViewAttached()) {
                            viewRef.get().showError(ex);
                            viewRef.get().hideLoading();
                        }
                    }

                    @Override
                    public void onNext(JsonObject value) {
                        if (isViewAttached()) {
                            viewRef.get().onSaveFinished();
                            viewRef.get().hideLoading();
                        }
                    }
                });
    }

    /**
     * param is passed to updateExperience as one string next to the id, with no checks here.
     * Success calls onEditFinished and ignores the response body.
     */
    public void updateExperience(String experienceId, String param) {
        if (isViewAttached()) {
            viewRef.get().showLoading();
        }

        repository.updateExperience(experienceId, param)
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
                            viewRef.get().onEditFinished();
                            viewRef.get().hideLoading();
                        }
                    }
                });
    }

}
