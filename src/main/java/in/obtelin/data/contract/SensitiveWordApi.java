/*
 * Checks text for sensitive words, and fetches advantage data for a text with an int flag, each as
 * an Observable.
 */
package in.obtelin.data.contract;

import in.obtelin.common.bean.CheckSensitiveWordsResult;
import in.obtelin.jobseeker.bean.AdvantageData;

import io.reactivex.Observable;

public interface SensitiveWordApi {

    Observable<CheckSensitiveWordsResult> checkSensitiveWords(String contents);

    Observable<AdvantageData> fetchAdvantage(String contents, int flag);
}
