/*
 * Declares a school search by keyword that emits the matching schools as one Observable list.
 */
package in.obtelin.mvp.contract;

import in.obtelin.common.bean.SearchSchool;

import java.util.List;

/**
 * 学校搜索数据源
 */
public interface SchoolSearchSource {
    io.reactivex.Observable<List<SearchSchool>> searchSchools(String keyword);
}
