/*
 * Receives SensitiveWordsPresenter's check result together with the paragraph that was checked, or
 * the ApiException when the check fails.
 */
package in.obtelin.hiring.contract;

import in.obtelin.common.bean.CheckSensitiveWordsResult;
import in.obtelin.common.mvp.MvpView;
import in.obtelin.net.exception.ApiException;

public interface SensitiveWordsView extends MvpView {
    void onSensitiveCheckResult(CheckSensitiveWordsResult result, String paragraph);
    void onError(ApiException e);
}
