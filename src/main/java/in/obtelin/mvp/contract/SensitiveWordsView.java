/*
 * Declares the callbacks for a sensitive-word check: the result paired with its checked text, or
 * an ApiException.
 */
package in.obtelin.mvp.contract;

import in.obtelin.common.bean.CheckSensitiveWordsResult;
import in.obtelin.common.mvp.MvpView;
import in.obtelin.net.exception.ApiException;

public interface SensitiveWordsView extends MvpView {
    void onCheckResult(CheckSensitiveWordsResult checkSensitiveWordsResult, String text);
    void onError(ApiException e);
}
