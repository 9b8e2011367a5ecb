package in.obtelin.mvp.contract;

import in.obtelin.common.bean.CheckSensitiveWordsResult;
import in.obtelin.common.bean.SearchClassificationBean;
import in.obtelin.common.mvp.MvpView;

import java.util.List;

/**
 * 分类搜索视图
 */
public interface ClassificationView extends MvpView {
     void showClassifications(List<SearchClassificationBean> list);
     /**
      * Receives the sensitive-word result together with the text it belongs to.
      */
     void onCheckSensitiveWords(CheckSensitiveWordsResult checkSensitiveWordsResult, String text);
}
