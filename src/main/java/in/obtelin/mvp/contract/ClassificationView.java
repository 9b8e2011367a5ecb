package in.obtelin.mvp.contract;

import in.obtelin.common.bean.CheckSensitiveWordsResult;
import in.obtelin.common.bean.SearchClassificationBean;
import in.obtelin.common.mvp.MvpView;
import in.obtelin.net.exception.ApiException;

import java.util.List;

/**
 * 分类搜索视图
 */
public interface ClassificationView extends MvpView {
     void showClassifications(List<SearchClassificationBean> list);
     /**
      * These two callbacks match SensitiveWordsView; showClassifications is the only addition.
      */
     void showSensitiveWordsResult(CheckSensitiveWordsResult checkSensitiveWordsResult, String text);
     void onCheckError(ApiException e);
}
