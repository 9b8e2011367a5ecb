/*
 * Declares one call that checks a string and emits a CheckSensitiveWordsResult.
 */
package in.obtelin.mvp.contract;

import in.obtelin.common.bean.CheckSensitiveWordsResult;

public interface SensitiveWordsSource {
    io.reactivex.Observable<CheckSensitiveWordsResult> checkSensitiveWords(String words);
}
