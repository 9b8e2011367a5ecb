/*
 * Declares a company search by keyword that emits the matching companies as one Observable list.
 */
package in.obtelin.mvp.contract;

import in.obtelin.recruiter.bean.SearchCompany;

import java.util.List;

/**
 * 公司搜索数据源
 */
public interface CompanySearchSource {
    io.reactivex.Observable<List<SearchCompany>> searchCompanies(String keyword);
}
