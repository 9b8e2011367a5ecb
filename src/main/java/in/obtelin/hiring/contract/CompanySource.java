package in.obtelin.hiring.contract;

import in.obtelin.common.bean.CheckSensitiveWordsResult;
import in.obtelin.recruiter.bean.GetRecruiterCompany;

public interface CompanySource {
    io.reactivex.j<CheckSensitiveWordsResult> checkSensitiveWords(String paragraph);
    /**
     * check is sent as checkSentence; type is passed apart from the body.
     */
    io.reactivex.j<GetRecruiterCompany> submitCompany(String type, String value, int check);
}
