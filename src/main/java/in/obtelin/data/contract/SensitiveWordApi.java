package in.obtelin.data.contract;

import in.obtelin.common.bean.CheckSensitiveWordsResult;
import in.obtelin.jobseeker.bean.AdvantageData;

import io.reactivex.j;

public interface SensitiveWordApi {

    j<CheckSensitiveWordsResult> checkSensitiveWords(String contents);

    /**
     * flag is sent as checkSentence, alongside the text sent as advantage.
     */
    j<AdvantageData> getAdvantageSuggestion(String contents, int flag);
}
