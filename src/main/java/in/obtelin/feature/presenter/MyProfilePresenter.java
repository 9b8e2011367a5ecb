package in.obtelin.feature.presenter;

import com.google.gson.JsonObject;

import in.obtelin.common.bean.UploadBean;
import in.obtelin.common.mvp.BasePresenter;
import in.obtelin.c.e.ApiObserver;
import in.obtelin.data.contract.MyCandidateProfileApi;
import in.obtelin.data.contract.MyCandidateProfileView;
import in.obtelin.data.model.MyCandidateProfileApiImpl;
import in.obtelin.jobseeker.bean.MyCandidateProfileBean;
import in.obtelin.net.exception.ApiException;
import in.obtelin.net.exception.ApiExceptionConverter;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.io.File;

/**
 * Loads this user's profile and updates single fields of it. Each update echoes the value it sent
 * back to the view on success, because the JsonObject reply is never read.
 */
public class MyProfilePresenter extends BasePresenter<MyCandidateProfileView> {
    private MyCandidateProfileApi repository;
    /**
     * Latest avatar upload request. Every call that has a file replaces it.
     */
    private io.reactivex.j<UploadBean> uploadObservable;
    /**
     * URL of the last uploaded image. It is set when the upload result arrives and read once the
     * avatar save succeeds. A later upload overwrites it.
     */
    private String avatarUrl;

    public MyProfilePresenter() {
        this.repository = new MyCandidateProfileApiImpl();
    }

    public void loadMyProfile() {
        if (isViewAttached()) {
            viewRef.get().hideLoading();
        }

        repository.getMyProfile()
                .subscribe(new ApiObserver<MyCandidateProfileBean>() {
                    @Override
                    protected void onFailure(ApiException ex) {
                        if (isViewAttached()) {
                            // A failed profile load goes to its own view callback instead of
                            // showError.
                            viewRef.get().showProfileError(ex);
                            viewRef.get().onRequestFinished();
                        }
                    }

                    @Override
                    public void onNext(MyCandidateProfileBean value) {
                        if (isViewAttached()) {
                            viewRef.get().showMyProfile(value);
                            viewRef.get().onRequestFinished();
                        }
                    }
                });
    }

    /**
     * Without a file, an empty id is sent together with bankId. With a file, the uploaded id is
     * sent and -1 goes in place of bankId.
     */
    public void updateAvatar(File file, final int bankId) {
        if (isViewAttached()) {
            viewRef.get().hideLoading();
        }

        if (file == null) {
            repository.updateAvatar("", bankId)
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
                                // The no-file path has no image URL, so the view gets null.
                                viewRef.get().showBirthDate(null);
                                viewRef.get().onRequestFinished();
                            }
                        }
                    });
        } else {
            // Upload the image first, then save the uploaded file's id as the avatar
            uploadObservable = repository.uploadAvatar(file);

            uploadObservable.e(new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) {
                    // The raw Throwable is converted to an ApiException before the view sees it.
                    ApiException ex = ApiExceptionConverter.convert(throwable);
                    if (isViewAttached()) {
                        viewRef.get().showError(ex);
                        viewRef.get().onRequestFinished();
                    }
                }
            }).i(new Function<UploadBean, io.reactivex.j<JsonObject>>() {
                @Override
                public io.reactivex.j<JsonObject> apply(UploadBean bean) {
                    avatarUrl = bean.getUrl();
                    // The URL is stored before the save request, so that onNext can later pass it
                    // to the view.
                    return repository.updateAvatar(bean.getId(), -1);
                }
            }).subscribe(new ApiObserver<JsonObject>() {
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
                        viewRef.get().showBirthDate(avatarUrl);
                        viewRef.get().onRequestFinished();
                    }
                }
            });
        }
    }

    /**
     * headline is final so the success callback can pass the same value on. It is sent with
     * updateBirthDate and echoed through showWorkStartDate.
     */
    public void updateHeadline(final String headline) {
        if (isViewAttached()) {
            viewRef.get().hideLoading();
        }

        repository.updateBirthDate(headline)
                .subscribe(new ApiObserver<JsonObject>() {
                    @Override
                    protected void onFailure(ApiException ex) {
                        if (isViewAttached()) {
                            viewRef.get().onRequestFinished();
                            viewRef.get().showError(ex);
                        }
                    }

                    @Override
                    public void onNext(JsonObject value) {
                        if (isViewAttached()) {
                            viewRef.get().onRequestFinished();
                            viewRef.get().showWorkStartDate(headline);
                        }
                    }
                });
    }

    /**
     * status is forwarded unchanged and is not range-checked here. On success, the same int goes
     * to showGender.
     */
    public void updateWorkStatus(final int status) {
        if (isViewAttached()) {
            viewRef.get().hideLoading();
        }

        repository.updateGender(status)
                .subscribe(new ApiObserver<JsonObject>() {
                    @Override
                    protected void onFailure(ApiException ex) {
                        if (isViewAttached()) {
                            viewRef.get().onRequestFinished();
                            viewRef.get().showError(ex);
                        }
                    }

                    @Override
                    public void onNext(JsonObject value) {
                        if (isViewAttached()) {
                            viewRef.get().onRequestFinished();
                            viewRef.get().showGender(status);
                        }
                    }
                });
    }

    /**
     * city is passed on as given, so an empty or null city is sent and echoed to showAvatar as
     * well.
     */
    public void updateCity(final String city) {
        if (isViewAttached()) {
            viewRef.get().hideLoading();
        }

        repository.updateWorkStartDate(city)
                .subscribe(new ApiObserver<JsonObject>() {
                    @Override
                    protected void onFailure(ApiException ex) {
                        if (isViewAttached()) {
                            viewRef.get().onRequestFinished();
                            viewRef.get().showError(ex);
                        }
                    }

                    @Override
                    public void onNext(JsonObject value) {
                        if (isViewAttached()) {
                            viewRef.get().onRequestFinished();
                            viewRef.get().showAvatar(city);
                        }
                    }
                });
    }

    /**
     * years is not range-checked. Zero or negative values go to the repository and back to
     * showIdentity unchanged.
     */
    public void updateYearsOfExperience(final int years) {
        if (isViewAttached()) {
            viewRef.get().hideLoading();
        }

        repository.updateIdentity(years)
                .subscribe(new ApiObserver<JsonObject>() {
                    @Override
                    protected void onFailure(ApiException ex) {
                        if (isViewAttached()) {
                            viewRef.get().onRequestFinished();
                            viewRef.get().showError(ex);
                        }
                    }

                    @Override
                    public void onNext(JsonObject value) {
                        if (isViewAttached()) {
                            viewRef.get().onRequestFinished();
                            viewRef.get().showIdentity(years);
                        }
                    }
                });
    }

}
