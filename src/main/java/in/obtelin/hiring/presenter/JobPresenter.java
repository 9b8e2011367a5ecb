package in.obtelin.hiring.presenter;

import com.google.gson.JsonObject;

import in.obtelin.c.e.ApiObserver;
import in.obtelin.common.bean.LocationBean;
import in.obtelin.common.mvp.BasePresenter;
import in.obtelin.hiring.contract.JobSource;
import in.obtelin.hiring.contract.JobView;
import in.obtelin.hiring.model.JobRemote;
import in.obtelin.net.exception.ApiException;
import in.obtelin.recruiter.bean.PostJobResult;

/**
 * Every request calls hideLoading first. Each callback that finds the view attached then calls
 * showLoading6 before its own view call.
 */
public class JobPresenter extends BasePresenter<JobView> {
    private JobSource source = new JobRemote();

    /**
     * Any successful reply counts as passing; the returned JsonObject is ignored.
     */
    public void verifyDescription(String description) {
        if (isViewAttached()) {
            viewRef.get().hideLoading();
        }
        source.fetchJobDetail(description)
                .subscribe(new ApiObserver<JsonObject>() {
                    @Override
                    protected void onFailure(ApiException e) {
                        if (isViewAttached()) {
                            viewRef.get().showLoading6();
                            viewRef.get().showError(e);
                        }
                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        if (isViewAttached()) {
                            viewRef.get().showLoading6();
                            viewRef.get().showSensitiveOk();
                        }
                    }
                });
    }

    public void loadLocation() {
        if (isViewAttached()) {
            viewRef.get().hideLoading();
        }
        source.getLocation()
                .subscribe(new ApiObserver<LocationBean>() {
                    @Override
                    protected void onFailure(ApiException e) {
                        // A location failure is not passed on to the view; only showLoading6 runs.
                        if (isViewAttached()) {
                            viewRef.get().showLoading6();
                        }
                    }

                    @Override
                    public void onNext(LocationBean locationBean) {
                        if (isViewAttached()) {
                            viewRef.get().showLoading6();
                            viewRef.get().showLocation(locationBean);
                        }
                    }
                });
    }

    public void postJob(JsonObject jobPost) {
        if (isViewAttached()) {
            viewRef.get().hideLoading();
        }
        source.postJob(jobPost)
                .subscribe(new ApiObserver<PostJobResult>() {
                    @Override
                    protected void onFailure(ApiException e) {
                        if (isViewAttached()) {
                            viewRef.get().showLoading6();
                            viewRef.get().showError(e);
                        }
                    }

                    @Override
                    public void onNext(PostJobResult jsonObject) {
                        if (isViewAttached()) {
                            viewRef.get().showLoading6();
                            viewRef.get().showJobPosted(jsonObject);
                        }
                    }
                });
    }

    /**
     * pid names the job to update. On success only showJobUpdated runs, and the reply body is
     * dropped.
     */
    public void updateJob(JsonObject jobPost, String pid) {
        if (isViewAttached()) {
            viewRef.get().hideLoading();
        }
        source.updateJob(jobPost, pid)
                .subscribe(new ApiObserver<JsonObject>() {
                    @Override
                    protected void onFailure(ApiException e) {
                        if (isViewAttached()) {
                            viewRef.get().showLoading6();
                            viewRef.get().showError(e);
                        }
                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        if (isViewAttached()) {
                            viewRef.get().showLoading6();
                            viewRef.get().showJobUpdated();
                        }
                    }
                });
    }
}
