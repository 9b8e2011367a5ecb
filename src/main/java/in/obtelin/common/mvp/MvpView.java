/*
 * Defines the view callbacks BasePresenter's attached views implement for loading progress and API
 * errors.
 */
package in.obtelin.common.mvp;

import in.obtelin.net.exception.ApiException;

public interface MvpView {
    void showLoading();
    void showError(ApiException e);
    void hideLoading();
}
