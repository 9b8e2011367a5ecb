/*
 * Saves a recruiter profile, choosing between two paths by whether an avatar file is given.
 * Without a file, the RecruiterProfile gets an avatar code and is sent directly. With a file, the
 * image is uploaded first and its id is set on the profile before the same update request runs.
 * Both paths show loading on the attached view and hide it when the request ends. They then pass
 * on either the RecruiterAndCompanyProfile from the response or an ApiException.
 */
package in.obtelin.feature.presenter;

import in.obtelin.common.bean.UploadBean;
import in.obtelin.common.mvp.BasePresenter;
import app.rx2.ApiErrorObserver;
import in.obtelin.data.contract.RecruiterProfileApi;
import in.obtelin.data.contract.RecruiterProfileView;
import in.obtelin.data.model.RecruiterProfileApiImpl;
import in.obtelin.net.exception.ApiException;
import in.obtelin.net.exception.ApiExceptionConverter;
import in.obtelin.recruiter.bean.RecruiterAndCompanyProfile;
import in.obtelin.recruiter.bean.RecruiterProfile;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.io.File;

public class RecruiterProfilePresenter extends BasePresenter<RecruiterProfileView> {
    private RecruiterProfileApi repository;
    /**
     * Stream from the most recent createProfile call that had a file; each such call replaces it.
     */
    private io.reactivex.Observable<UploadBean> uploadObservable;

    public RecruiterProfilePresenter() {
        this.repository = new RecruiterProfileApiImpl();
    }

    /**
     * profile is changed in both paths, so afterwards the caller's object holds the avatar code or
     * the avatar id. avatarBranSeq is applied only when file is null.
     */
    public void createProfile(File file, final int avatarBranSeq, final RecruiterProfile profile) {
        if (isViewAttached()) {
            viewRef.get().showLoading();
        }

        if (file == null) {
            profile.setAvatarCode(avatarBranSeq);
            repository.updateRecruiterProfile(profile)
                    .subscribe(new ApiErrorObserver<RecruiterAndCompanyProfile>() {
                        @Override
                        protected void onApiError(ApiException ex) {
                            if (isViewAttached()) {
                                viewRef.get().hideLoading();
                                viewRef.get().showError(ex);
                            }
                        }

                        @Override
                        public void onNext(RecruiterAndCompanyProfile value) {
                            if (isViewAttached()) {
                                viewRef.get().hideLoading();
                                viewRef.get().onProfileSaved(value);
                            }
                        }
                    });
        } else {
            // Upload the avatar first, then save the profile with the uploaded avatar's id
            uploadObservable = repository.uploadAvatar(file);

            // The raw upload failure is converted to an ApiException here for the view. A failed
            // upload produces no bean, so the flatMap step below does not run.
            uploadObservable.doOnError(new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) {
                    ApiException ex = ApiExceptionConverter.convert(throwable);
                    if (isViewAttached()) {
                        viewRef.get().hideLoading();
                        viewRef.get().showError(ex);
                    }
                }
            }).flatMap(new Function<UploadBean, io.reactivex.Observable<RecruiterAndCompanyProfile>>() {
                @Override
                public io.reactivex.Observable<RecruiterAndCompanyProfile> apply(UploadBean bean) {
                    // Only the avatar id is set on this path; setAvatarCode is not called, so any
                    // code already on the profile stays as it was.
                    profile.setAvatarId(bean.getId());
                    return repository.updateRecruiterProfile(profile);
                }
            }).subscribe(new ApiErrorObserver<RecruiterAndCompanyProfile>() {
                @Override
                protected void onApiError(ApiException ex) {
                    if (isViewAttached()) {
                        viewRef.get().hideLoading();
                        viewRef.get().showError(ex);
                    }
                }

                @Override
                public void onNext(RecruiterAndCompanyProfile value) {
                    if (isViewAttached()) {
                        viewRef.get().hideLoading();
                        viewRef.get().onProfileSaved(value);
                    }
                }
            });
        }
    }

}
