/*
 * Declares the view callback that receives a list of companies to display.
 */
package in.obtelin.mvp.contract;

import in.obtelin.common.mvp.MvpView;
import in.obtelin.recruiter.bean.SearchCompany;

import java.util.List;

/**
 * 公司搜索视图
 */
public interface CompanySearchView extends MvpView {
    void showCompanies(List<SearchCompany> companies);
}
