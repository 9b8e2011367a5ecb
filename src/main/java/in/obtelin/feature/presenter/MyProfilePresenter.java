/*
 * Loads the candidate profile returned by getMyProfile and updates single fields of it. Each
 * update is one repository call whose result goes to the attached MyCandidateProfileView. The
 * avatar update is the one chained flow: an optional file upload whose result feeds a second
 * request, with avatarUrl carrying the uploaded url between the two steps. The field setters echo
 * their own argument back to the view on success instead of reading the response. Every callback
 * checks isViewAttached before using viewRef.
 */
package in.obtelin.feature.presenter;

import com.google.gson.JsonObject;

import in.obtelin.common.bean.UploadBean;
import in.obtelin.common.mvp.BasePresenter;
import app.rx2.ApiErrorObserver;
import in.obtelin.data.contract.MyCandidateProfileApi;
import in.obtelin.data.contract.MyCandidateProfileView;
import in.obtelin.data.model.MyCandidateProfileApiImpl;
import in.obtelin.jobseeker.bean.MyCandidateProfileBean;
import in.obtelin.net.exception.ApiException;
import in.obtelin.net.exception.ApiExceptionConverter;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.io.File;

public class MyProfilePresenter extends BasePresenter<MyCandidateProfileView> {
    private MyCandidateProfileApi repository;
    /**
     * Holds the upload stream from the latest updateAvatar call that had a file; each such call
     * replaces it.
     */
    private io.reactivex.Observable<UploadBean> uploadObservable;
    /**
     * Written in the flatMap step and read in onNext of the same chain, because the avatar
     * update's JsonObject response is not used to get the url. It keeps the value from the last
     * upload that reached flatMap.
     */
    private String avatarUrl;

    public MyProfilePresenter() {
        this.repository = new MyCandidateProfileApiImpl();
    }

    /**
     * Errors go to onError rather than showError, and the view is notified before loading is
     * hidden.
     */
    public void loadProfile() {
        if (isViewAttached()) {
            viewRef.get().showLoading();
        }

        repository.getMyProfile()
                .subscribe(new ApiErrorObserver<MyCandidateProfileBean>() {
                    @Override
                    protected void onApiError(ApiException ex) {
                        // Callbacks can arrive after the view detaches, which is why each one
                        // checks isViewAttached again instead of relying on the check made before
                        // the request.
                        if (isViewAttached()) {
                            viewRef.get().onError(ex);
                            viewRef.get().hideLoading();
                        }
                    }

                    @Override
                    public void onNext(MyCandidateProfileBean value) {
                        if (isViewAttached()) {
                            viewRef.get().onProfileLoaded(value);
                            viewRef.get().hideLoading();
                        }
                    }
                });
    }

    /**
     * With a null file no upload happens: updateAvatar gets an empty id together with bankId, and
     * success reports a null url. With a file, bankId is not used; the uploaded file's id is sent
     * with -1 instead.
     */
    public void updateAvatar(File file, final int bankId) {
        if (isViewAttached()) {
            viewRef.get().showLoading();
        }

        if (file == null) {
            repository.updateAvatar("", bankId)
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
                                viewRef.get().onAvatarUpdated(null);
                                viewRef.get().hideLoading();
                            }
                        }
                    });
        } else {
            // Upload the image first, then save the uploaded file's id as the avatar
            uploadObservable = repository.uploadAvatar(file);

            // onErrorResumeNext reports a failed upload itself and swaps the error for an empty
            // stream, so the chain completes with no item. flatMap never runs, and the subscriber
            // below gets neither onNext nor onApiError for the upload failure.
            uploadObservable.onErrorResumeNext(new Function<Throwable, io.reactivex.Observable<UploadBean>>() {
                @Override
                public io.reactivex.Observable<UploadBean> apply(Throwable throwable) {
                    ApiException ex = ApiExceptionConverter.convert(throwable);
                    if (isViewAttached()) {
                        viewRef.get().showError(ex);
                        viewRef.get().hideLoading();
                    }
                    return io.reactivex.Observable.empty();
                }
            }).flatMap(new Function<UploadBean, io.reactivex.Observable<JsonObject>>() {
                @Override
                public io.reactivex.Observable<JsonObject> apply(UploadBean bean) {
                    // Stored before the update request starts, so onNext can hand the url to
                    // onAvatarUpdated once that request succeeds.
                    avatarUrl = bean.getUrl();
                    return repository.updateAvatar(bean.getId(), -1);
                }
            }).subscribe(new ApiErrorObserver<JsonObject>() {
                // Only failures after the upload reach here, such as a failed updateAvatar
                // request, because upload errors were consumed above.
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
                        viewRef.get().onAvatarUpdated(avatarUrl);
                        viewRef.get().hideLoading();
                    }
                }
            });
        }
    }

    /**
     * headline is final so the success callback can pass the same value on. It is sent with
     * updateBirthDate and echoed through onBirthDateChanged.
     */
    public void updateBirthDate(final String headline) {
        if (isViewAttached()) {
            viewRef.get().showLoading();
        }

        // Both success and failure hide loading before notifying the view, the reverse of
        // loadProfile's order.
        repository.updateBirthDate(headline)
                .subscribe(new ApiErrorObserver<JsonObject>() {
                    @Override
                    protected void onApiError(ApiException ex) {
                        if (isViewAttached()) {
                            viewRef.get().hideLoading();
                            viewRef.get().showError(ex);
                        }
                    }

                    @Override
                    public void onNext(JsonObject value) {
                        if (isViewAttached()) {
                            viewRef.get().hideLoading();
                            // The view gets back the string that was passed in, not anything read
                            // from the response.
                            viewRef.get().onBirthDateChanged(headline);
                        }
                    }
                });
    }

    /**
     * status is forwarded unchanged and is not range-checked here. On success, the same int goes
     * to onGenderChanged.
     */
    public void updateGender(final int status) {
        if (isViewAttached()) {
            viewRef.get().showLoading();
        }

        // On failure onGenderChanged is not called; only showError follows once loading is hidden.
        repository.updateGender(status)
                .subscribe(new ApiErrorObserver<JsonObject>() {
                    @Override
                    protected void onApiError(ApiException ex) {
                        if (isViewAttached()) {
                            viewRef.get().hideLoading();
                            viewRef.get().showError(ex);
                        }
                    }

                    @Override
                    public void onNext(JsonObject value) {
                        if (isViewAttached()) {
                            viewRef.get().hideLoading();
                            viewRef.get().onGenderChanged(status);
                        }
                    }
                });
    }

    /**
     * city is passed on as given, so an empty or null city is sent and echoed to onWorkStartDateChanged as
     * well.
     */
    public void updateWorkStartDate(final String city) {
        if (isViewAttached()) {
            viewRef.get().showLoading();
        }

        // A failed request leaves onWorkStartDateChanged uncalled; the view gets only the
        // ApiException.
        repository.updateWorkStartDate(city)
                .subscribe(new ApiErrorObserver<JsonObject>() {
                    @Override
                    protected void onApiError(ApiException ex) {
                        if (isViewAttached()) {
                            viewRef.get().hideLoading();
                            viewRef.get().showError(ex);
                        }
                    }

                    @Override
                    public void onNext(JsonObject value) {
                        if (isViewAttached()) {
                            viewRef.get().hideLoading();
                            viewRef.get().onWorkStartDateChanged(city);
                        }
                    }
                });
    }

    /**
     * years is not range-checked. Zero or negative values go to the repository and back to
     * onIdentityChanged unchanged.
     */
    public void updateIdentity(final int years) {
        if (isViewAttached()) {
            viewRef.get().showLoading();
        }

        // The JsonObject response is not inspected: any onNext counts as success and triggers
        // onIdentityChanged.
        repository.updateIdentity(years)
                .subscribe(new ApiErrorObserver<JsonObject>() {
                    @Override
                    protected void onApiError(ApiException ex) {
                        if (isViewAttached()) {
                            viewRef.get().hideLoading();
                            viewRef.get().showError(ex);
                        }
                    }

                    @Override
                    public void onNext(JsonObject value) {
                        if (isViewAttached()) {
                            viewRef.get().hideLoading();
                            viewRef.get().onIdentityChanged(years);
                        }
                    }
                });
    }

}
