/*
 * Fetches tag lists and saves the chosen skill tags for a SkillTagView, with one repository
 * request per method. Each method shows loading. On success it hands the result to a view
 * callback, and on failure it calls showError, hiding loading last either way. Callbacks do
 * nothing once isViewAttached is false.
 */
package in.obtelin.feature.presenter;

import com.google.gson.JsonObject;

import in.obtelin.common.mvp.BasePresenter;
import app.rx2.ApiErrorObserver;
import in.obtelin.data.contract.SkillTagApi;
import in.obtelin.data.contract.SkillTagView;
import in.obtelin.data.model.SkillTagApiImpl;
import in.obtelin.jobseeker.bean.RecommendTagInfo;
import in.obtelin.jobseeker.bean.SkillTagsInfo;
import in.obtelin.net.exception.ApiException;

import java.util.List;

public class SkillTagsPresenter extends BasePresenter<SkillTagView> {
    /**
     * A new SkillTagApiImpl is made in the constructor and shared by all three methods.
     */
    private SkillTagApi repository;

    public SkillTagsPresenter() {
        this.repository = new SkillTagApiImpl();
    }

    /**
     * Sends jobId to getRecommendTags. The resulting list of RecommendTagInfo reaches
     * onRecommendTagsLoaded, and an empty list is passed on as is.
     */
    public void loadSkillTags(String jobId) {
        if (isViewAttached()) {
            viewRef.get().showLoading();
        }

        repository.getRecommendTags(jobId)
                .subscribe(new ApiErrorObserver<List<RecommendTagInfo>>() {
                    @Override
                    protected void onApiError(ApiException ex) {
                        if (isViewAttached()) {
                            // The error is shown before loading is hidden, and every callback in
                            // this class uses the same order.
                            viewRef.get().showError(ex);
                            viewRef.get().hideLoading();
                        }
                    }

                    @Override
                    public void onNext(List<RecommendTagInfo> value) {
                        if (isViewAttached()) {
                            viewRef.get().onRecommendTagsLoaded(value);
                            viewRef.get().hideLoading();
                        }
                    }
                });
    }

    /**
     * Takes no argument and calls getSkillTags, whose SkillTagsInfo result goes to
     * onSkillTagsLoaded.
     */
    public void loadRecommendTags() {
        if (isViewAttached()) {
            viewRef.get().showLoading();
        }

        repository.getSkillTags()
                .subscribe(new ApiErrorObserver<SkillTagsInfo>() {
                    @Override
                    protected void onApiError(ApiException ex) {
                        if (isViewAttached()) {
                            viewRef.get().showError(ex);
                            viewRef.get().hideLoading();
                        }
                    }

                    @Override
                    public void onNext(SkillTagsInfo value) {
                        if (isViewAttached()) {
                            viewRef.get().onSkillTagsLoaded(value);
                            viewRef.get().hideLoading();
                        }
                    }
                });
    }

    /**
     * The list is sent to saveSkillTags unchanged, with no filtering of empty or duplicate entries
     * here. Success calls onSaveSuccess, and the JsonObject response is ignored.
     */
    public void submitTags(List<String> tags) {
        if (isViewAttached()) {
            viewRef.get().showLoading();
        }

        repository.saveSkillTags(tags)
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
                            viewRef.get().onSaveSuccess();
                            viewRef.get().hideLoading();
                        }
                    }
                });
    }

}
