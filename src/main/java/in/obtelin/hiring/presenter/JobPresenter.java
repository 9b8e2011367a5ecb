/*
 * Turns JobView actions into JobSource calls: delete a job, fetch a location, post a new job and
 * update one. Each call subscribes with an ApiErrorObserver whose error branch and onNext both
 * check the view first, so a reply that arrives after the view is gone changes nothing. Post and
 * update share a PostJobResult reply but report through separate callbacks, letting the view tell
 * a new post from an edit.
 */
package in.obtelin.hiring.presenter;

import com.google.gson.JsonObject;

import app.rx2.ApiErrorObserver;
import in.obtelin.common.bean.LocationBean;
import in.obtelin.common.mvp.BasePresenter;
import in.obtelin.hiring.contract.JobSource;
import in.obtelin.hiring.contract.JobView;
import app.contact.remote.JobApi;
import in.obtelin.net.exception.ApiException;
import in.obtelin.recruiter.bean.PostJobResult;

/**
 * Every request calls showLoading first. Each callback that finds the view attached then calls
 * hideLoading before its own view call.
 */
public class JobPresenter extends BasePresenter<JobView> {
    /**
     * Built as a JobApi rather than the JobRemote in the model package; only JobSource's four
     * methods are used, so either type fits the field.
     */
    private JobSource source = new JobApi();

    /**
     * Any successful reply counts as deleted; the returned JsonObject is ignored.
     */
    public void deleteJob(String jobId) {
        if (isViewAttached()) {
            viewRef.get().showLoading();
        }
        source.deleteJob(jobId)
                .subscribe(new ApiErrorObserver<JsonObject>() {
                    @Override
                    protected void onApiError(ApiException e) {
                        if (isViewAttached()) {
                            viewRef.get().hideLoading();
                            // A failed delete goes to the generic showError, so the view is not
                            // told that a delete happened.
                            viewRef.get().showError(e);
                        }
                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        if (isViewAttached()) {
                            viewRef.get().hideLoading();
                            viewRef.get().onJobDeleted();
                        }
                    }
                });
    }

    /**
     * Fetches the location from source.getLocation and, on success, passes it to
     * onLocationSelected.
     */
    public void clearState() {
        if (isViewAttached()) {
            viewRef.get().showLoading();
        }
        source.getLocation()
                .subscribe(new ApiErrorObserver<LocationBean>() {
                    @Override
                    protected void onApiError(ApiException e) {
                        // A location failure is not passed on to the view; only hideLoading runs.
                        if (isViewAttached()) {
                            viewRef.get().hideLoading();
                        }
                    }

                    @Override
                    public void onNext(LocationBean locationBean) {
                        if (isViewAttached()) {
                            viewRef.get().hideLoading();
                            viewRef.get().onLocationSelected(locationBean);
                        }
                    }
                });
    }

    public void postJob(JsonObject jobPost) {
        if (isViewAttached()) {
            viewRef.get().showLoading();
        }
        // jobPost is forwarded as given; building and validating the body is left to the caller.
        source.postJob(jobPost)
                .subscribe(new ApiErrorObserver<PostJobResult>() {
                    @Override
                    protected void onApiError(ApiException e) {
                        if (isViewAttached()) {
                            viewRef.get().hideLoading();
                            // Post and update failures both reach showError, so the view cannot
                            // tell them apart by the error path alone.
                            viewRef.get().showError(e);
                        }
                    }

                    @Override
                    public void onNext(PostJobResult jsonObject) {
                        if (isViewAttached()) {
                            viewRef.get().hideLoading();
                            // The parameter is a PostJobResult despite its name, and it reaches
                            // onPostJobSuccess unchanged.
                            viewRef.get().onPostJobSuccess(jsonObject);
                        }
                    }
                });
    }

    /**
     * pid names the job to update. On success onRePostJobSuccess gets the reply.
     */
    public void updateJob(JsonObject jobPost, String pid) {
        if (isViewAttached()) {
            viewRef.get().showLoading();
        }
        source.updateJob(jobPost, pid)
                .subscribe(new ApiErrorObserver<PostJobResult>() {
                    @Override
                    protected void onApiError(ApiException e) {
                        if (isViewAttached()) {
                            viewRef.get().hideLoading();
                            viewRef.get().showError(e);
                        }
                    }

                    @Override
                    public void onNext(PostJobResult jsonObject) {
                        if (isViewAttached()) {
                            viewRef.get().hideLoading();
                            viewRef.get().onRePostJobSuccess(jsonObject);
                        }
                    }
                });
    }
}
