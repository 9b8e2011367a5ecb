package presenter;

import com.google.gson.JsonObject;

import app.location.api.EditNameView;
import app.location.api.ProfileApi;
import app.location.remote.ProfileRepository;
import app.rx2.ApiErrorObserver;
import in.obtelin.net.exception.ApiException;
import base.BasePresenter;

public class ProfilePresenter extends BasePresenter<EditNameView> {

    private ProfileApi profileService = new ProfileRepository();

    /**
     * Success only hides loading. The view gets no separate callback, and the response body is
     * unused.
     */
    public void submit(String firstName, String lastName) {
        if (isViewAttached()) {
            viewRef.get().showLoading();
        }
        profileService.update(firstName, lastName).subscribe(new ApiErrorObserver<JsonObject>() {
            @Override
            protected void onApiError(ApiException e) {
                if (isViewAttached()) {
                    viewRef.get().hideLoading();
                    viewRef.get().showError(e);
                }
            }

            @Override
            public void onNext(JsonObject t) {
                if (isViewAttached()) {
                    viewRef.get().hideLoading();
                }
            }
        });
    }

}
