package in.obtelin.feature.presenter;

import in.obtelin.common.bean.UploadBean;
import in.obtelin.common.mvp.BasePresenter;
import in.obtelin.c.e.ApiObserver;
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

/**
 * Saves a recruiter profile. When a file is given, the new avatar image is uploaded first.
 */
public class RecruiterProfilePresenter extends BasePresenter<RecruiterProfileView> {
    private RecruiterProfileApi repository;
    /**
     * Holds the most recent upload request. Each call with a file replaces it.
     */
    private io.reactivex.j<UploadBean> uploadObservable;

    public RecruiterProfilePresenter() {
        this.repository = new RecruiterProfileApiImpl();
    }

    /**
     * With no file, avatarBranSeq is stored as the avatar code. With a file, avatarBranSeq is
     * ignored and the avatar id comes from the upload. In both cases the caller's profile object
     * is modified.
     */
    public void updateProfile(File file, final int avatarBranSeq, final RecruiterProfile profile) {
        if (isViewAttached()) {
            viewRef.get().hideLoading();
        }

        if (file == null) {
            profile.setAvatarCode(avatarBranSeq);
            repository.updateRecruiterProfile(profile)
                    .subscribe(new ApiObserver<RecruiterAndCompanyProfile>() {
                        @Override
                        protected void onFailure(ApiException ex) {
                            if (isViewAttached()) {
                                viewRef.get().onRequestFinished();
                                viewRef.get().showError(ex);
                            }
                        }

                        @Override
                        public void onNext(RecruiterAndCompanyProfile value) {
                            if (isViewAttached()) {
                                viewRef.get().onRequestFinished();
                                viewRef.get().showRecruiterProfile(value);
                            }
                        }
                    });
        } else {
            // Upload the avatar first, then save the profile with the uploaded avatar's id
            uploadObservable = repository.uploadAvatar(file);

            // The error handler receives a raw Throwable, so it is converted to an ApiException
            // before the view sees it.
            uploadObservable.e(new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) {
                    ApiException ex = ApiExceptionConverter.convert(throwable);
                    if (isViewAttached()) {
                        viewRef.get().onRequestFinished();
                        viewRef.get().showError(ex);
                    }
                }
            }).i(new Function<UploadBean, io.reactivex.j<RecruiterAndCompanyProfile>>() {
                @Override
                public io.reactivex.j<RecruiterAndCompanyProfile> apply(UploadBean bean) {
                    // The save is requested from inside apply. So it only runs with an upload
                    // result in hand, and it carries that result's id.
                    profile.setAvatarId(bean.getId());
                    return repository.updateRecruiterProfile(profile);
                }
            }).subscribe(new ApiObserver<RecruiterAndCompanyProfile>() {
                @Override
                protected void onFailure(ApiException ex) {
                    if (isViewAttached()) {
                        viewRef.get().onRequestFinished();
                        viewRef.get().showError(ex);
                    }
                }

                @Override
                public void onNext(RecruiterAndCompanyProfile value) {
                    if (isViewAttached()) {
                        viewRef.get().onRequestFinished();
                        viewRef.get().showRecruiterProfile(value);
                    }
                }
            });
        }
    }

}
