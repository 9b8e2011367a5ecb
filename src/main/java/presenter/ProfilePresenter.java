/*
 * Submits a first and last name pair through PairSource and reports progress to the attached
 * SimpleView. Loading is shown before the request; success only hides it, while an API error hides
 * it and shows the error.
 */
package presenter;

import com.google.gson.JsonObject;

import in.obtelin.mvp.contract.SimpleView;
import in.obtelin.mvp.contract.PairSource;
import in.obtelin.app.model.FullNameRemote;
import app.rx2.ApiErrorObserver;
import in.obtelin.net.exception.ApiException;
import in.obtelin.common.mvp.BasePresenter;

public class ProfilePresenter extends BasePresenter<SimpleView> {

    private PairSource profileService = new FullNameRemote();

    public void submit(String firstName, String lastName) {
        if (isViewAttached()) {
            viewRef.get().showLoading();
        }
        profileService.fetchByPair(firstName, lastName).subscribe(new ApiErrorObserver<JsonObject>() {
            @Override
            protected void onApiError(ApiException e) {
                if (isViewAttached()) {
                    viewRef.get().hideLoading();
                    viewRef.get().showError(e);
                }
            }

            @Override
            public void onNext(JsonObject t) {
                // The JSON reply is not used; the view learns of success only through hideLoading.
                if (isViewAttached()) {
                    viewRef.get().hideLoading();
                }
            }
        });
    }

}
