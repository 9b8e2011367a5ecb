package in.obtelin.feature.presenter;

import com.google.gson.JsonObject;

import in.obtelin.common.bean.ExperienceBean;
import in.obtelin.common.mvp.BasePresenter;
import in.obtelin.c.e.ApiObserver;
import in.obtelin.data.contract.ExperienceApi;
import in.obtelin.data.contract.ExperienceView;
import in.obtelin.data.model.ExperienceApiImpl;
import in.obtelin.net.exception.ApiException;

import java.util.HashMap;

/**
 * Adds, deletes and updates work experience entries. Every failure shows the error first and then
 * ends the request.
 */
public class ExperiencePresenter extends BasePresenter<ExperienceView> {
    private ExperienceApi repository;

    public ExperiencePresenter() {
        this.repository = new ExperienceApiImpl();
    }

    /**
     * params is forwarded unchanged. Which keys it holds is up to the caller.
     */
    public void addExperience(HashMap<String, Object> params) {
        if (isViewAttached()) {
            viewRef.get().hideLoading();
        }

        repository.createExperience(params)
                .subscribe(new ApiObserver<ExperienceBean>() {
                    @Override
                    protected void onFailure(ApiException ex) {
                        if (isViewAttached()) {
                            viewRef.get().showError(ex);
                            viewRef.get().onRequestFinished();
                        }
                    }

                    @Override
                    public void onNext(ExperienceBean value) {
                        if (isViewAttached()) {
                            viewRef.get().showExperience(value);
                            viewRef.get().onRequestFinished();
                        }
                    }
                });
    }

    public void deleteExperience(String experienceId) {
        if (isViewAttached()) {
            viewRef.get().hideLoading();
        }

        repository.deleteExperience(experienceId)
                .subscribe(new ApiObserver<JsonObject>() {
                    @Override
                    protected void onFailure(ApiException ex) {
                        if (isViewAttached()) {
                            viewRef.get().showError(ex);
                            viewRef.get().onRequestFinished();
                        }
                    }

                    @Override
                    public void onNext(JsonObject value) {
                        if (isViewAttached()) {
                            // The JsonObject response is not read. A successful reply alone
                            // signals the deletion.
                            viewRef.get().onExperienceDeleted();
                            viewRef.get().onRequestFinished();
                        }
                    }
                });
    }

    /**
     * param is sent as is, beside experienceId. This presenter does not parse or validate it.
     */
    public void updateExperienceItem(String experienceId, String param) {
        if (isViewAttached()) {
            viewRef.get().hideLoading();
        }

        repository.updateExperience(experienceId, param)
                .subscribe(new ApiObserver<JsonObject>() {
                    @Override
                    protected void onFailure(ApiException ex) {
                        if (isViewAttached()) {
                            viewRef.get().showError(ex);
                            viewRef.get().onRequestFinished();
                        }
                    }

                    @Override
                    public void onNext(JsonObject value) {
                        if (isViewAttached()) {
                            // As with delete, the reply body is ignored and only success is
                            // reported.
                            viewRef.get().onExperienceUpdated();
                            viewRef.get().onRequestFinished();
                        }
                    }
                });
    }

}
