/*
 * Declares the data calls behind classification search: a keyword lookup that returns a list and a
 * text check by type, each as an RxJava Observable.
 */
package in.obtelin.mvp.contract;

import in.obtelin.common.bean.CheckSensitiveWordsResult;
import in.obtelin.common.bean.SearchClassificationBean;

import java.util.List;

/**
 * 分类搜索数据源
 */
public interface ClassificationSource {
    io.reactivex.Observable<List<SearchClassificationBean>> searchClassifications(String keyword);
    io.reactivex.Observable<CheckSensitiveWordsResult> checkWordsOfType(String text, int type);
}
