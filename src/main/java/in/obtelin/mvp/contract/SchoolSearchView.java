/*
 * Declares the view callback that receives a list of schools to display.
 */
package in.obtelin.mvp.contract;

import in.obtelin.common.bean.SearchSchool;
import in.obtelin.common.mvp.MvpView;

import java.util.List;

/**
 * 学校搜索视图
 */
public interface SchoolSearchView extends MvpView {
    void showSchools(List<SearchSchool> schools);
}
