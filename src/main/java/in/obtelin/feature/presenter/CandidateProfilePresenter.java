/*
 * Saves a candidate profile from a JsonObject of fields. If an avatar file is given, it is
 * uploaded first and the profile update is chained onto the upload's result. Every step reports to
 * the attached view. Loading is shown at the start. Each end of a request hides it and then passes
 * on either the saved CandidateProfileData or an ApiException. Results arrive through RxJava
 * callbacks, so each callback checks isViewAttached before using viewRef.
 */
package in.obtelin.feature.presenter;

import com.google.gson.JsonObject;

import in.obtelin.common.bean.UploadBean;
import in.obtelin.common.mvp.BasePresenter;
import app.rx2.ApiErrorObserver;
import in.obtelin.data.contract.CandidateProfileApi;
import in.obtelin.data.contract.CandidateProfileView;
import in.obtelin.data.model.CandidateProfileApiImpl;
import in.obtelin.jobseeker.bean.CandidateProfileData;
import in.obtelin.net.exception.ApiException;
import in.obtelin.net.exception.ApiExceptionConverter;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.io.File;

public class CandidateProfilePresenter extends BasePresenter<CandidateProfileView> {
    private CandidateProfileApi repository;
    /**
     * Holds the upload stream created by the most recent uploadProfile call that had a file; each
     * such call replaces it.
     */
    private io.reactivex.Observable<UploadBean> uploadObservable;

    public CandidateProfilePresenter() {
        this.repository = new CandidateProfileApiImpl();
    }

    /**
     * When a file is given, params is changed: avatarId is added to the caller's own object before
     * it is sent. A null file skips the upload and sends params unchanged.
     */
    public void uploadProfile(File file, final JsonObject params) {
        if (isViewAttached()) {
            // Loading is shown before the branch so both paths start the same way, and each path's
            // callbacks hide it again.
            viewRef.get().showLoading();
        }

        if (file == null) {
            repository.updateCandidateProfile(params)
                    .subscribe(new ApiErrorObserver<CandidateProfileData>() {
                        @Override
                        protected void onApiError(ApiException ex) {
                            if (isViewAttached()) {
                                viewRef.get().hideLoading();
                                viewRef.get().showError(ex);
                            }
                        }

                        @Override
                        public void onNext(CandidateProfileData value) {
                            if (isViewAttached()) {
                                viewRef.get().hideLoading();
                                viewRef.get().onProfileUploaded(value);
                            }
                        }
                    });
        } else {
            // Upload the avatar first, then save the profile with the uploaded avatar's id
            uploadObservable = repository.uploadAvatar(file);

            // The raw upload Throwable is converted to an ApiException here before it goes to the
            // view. A failed upload yields no UploadBean, so the flatMap step below does not run
            // for it.
            uploadObservable.doOnError(new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) {
                    ApiException ex = ApiExceptionConverter.convert(throwable);
                    if (isViewAttached()) {
                        viewRef.get().hideLoading();
                        viewRef.get().showError(ex);
                    }
                }
            }).flatMap(new Function<UploadBean, io.reactivex.Observable<CandidateProfileData>>() {
                @Override
                public io.reactivex.Observable<CandidateProfileData> apply(UploadBean bean) {
                    // The id from the upload response links the avatar to the profile. If params
                    // already holds an avatarId, addProperty replaces it with the new one.
                    params.addProperty("avatarId", bean.getId());
                    return repository.updateCandidateProfile(params);
                }
            }).subscribe(new ApiErrorObserver<CandidateProfileData>() {
                @Override
                protected void onApiError(ApiException ex) {
                    if (isViewAttached()) {
                        viewRef.get().hideLoading();
                        viewRef.get().showError(ex);
                    }
                }

                @Override
                public void onNext(CandidateProfileData value) {
                    if (isViewAttached()) {
                        viewRef.get().hideLoading();
                        viewRef.get().onProfileUploaded(value);
                    }
                }
            });
        }
    }

}
