/*
 * Checks a paragraph for sensitive words, with a type value sent alongside it.
 */
package in.obtelin.hiring.contract;

import in.obtelin.common.bean.CheckSensitiveWordsResult;

public interface SensitiveWordsSource {
    io.reactivex.Observable<CheckSensitiveWordsResult> checkSensitiveWords(String paragraph, int type);
}
