/*
 * Saves one work-experience entry. submitExperience shows loading, forwards the params map
 * unchanged to saveExperienceV2 on the ExperienceCreateApi, and reports back through the attached
 * ExperienceCreateView. Both outcomes hide loading first, then deliver either the ApiException to
 * showError or the returned ExperienceBean to onUploadSuccess.
 */
package app.jobseeker.presenter;

import in.obtelin.data.contract.ExperienceCreateApi;
import in.obtelin.data.contract.ExperienceCreateView;

import app.remote.ExperienceSaveRemoteSource;

import in.obtelin.common.bean.ExperienceBean;
import in.obtelin.net.exception.ApiException;

import app.rx2.ApiErrorObserver;
import in.obtelin.common.mvp.BasePresenter;

import java.util.HashMap;

public class ExperiencePresenter extends BasePresenter<ExperienceCreateView> {

    private ExperienceCreateApi model;

    public ExperiencePresenter() {
        // The remote source is built here rather than injected, so every presenter instance talks
        // to its own ExperienceSaveRemoteSource.
        model = new ExperienceSaveRemoteSource();
    }

    public void submitExperience(HashMap<String, Object> params) {
        if (isViewAttached()) {
            view.get().showLoading();
        }

        model.saveExperienceV2(params).subscribe(new ApiErrorObserver<ExperienceBean>() {
            @Override
            protected void onApiError(ApiException e) {
                if (isViewAttached()) {
                    view.get().hideLoading();
                    view.get().showError(e);
                }
            }

            @Override
            public void onNext(ExperienceBean data) {
                if (isViewAttached()) {
                    view.get().hideLoading();
                    view.get().onUploadSuccess(data);
                }
            }
        });
    }
}
