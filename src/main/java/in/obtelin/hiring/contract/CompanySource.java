/*
 * Remote calls for the company profile: a sensitive-word check on a paragraph, and a submit of a
 * typed value with a check flag, each returning an Observable.
 */
package in.obtelin.hiring.contract;

import in.obtelin.common.bean.CheckSensitiveWordsResult;
import in.obtelin.recruiter.bean.GetRecruiterCompany;

public interface CompanySource {
    io.reactivex.Observable<CheckSensitiveWordsResult> checkSensitiveWords(String paragraph);
    io.reactivex.Observable<GetRecruiterCompany> submitCompany(String type, String value, int check);
}
