/*
 * Callbacks for the advantage editing flow: the result of a sensitive-word check with its status
 * string, an API failure, and the saved advantage data.
 */
package in.obtelin.data.contract;

import in.obtelin.common.bean.CheckSensitiveWordsResult;
import in.obtelin.jobseeker.bean.AdvantageData;
import in.obtelin.net.exception.ApiException;
import in.obtelin.common.mvp.MvpView;

public interface AdvantageView extends MvpView {

    void onSensitiveCheck(CheckSensitiveWordsResult result, String success);

    void onFailure(ApiException e);

    void onSaveSucceeded(AdvantageData advantageData);
}
