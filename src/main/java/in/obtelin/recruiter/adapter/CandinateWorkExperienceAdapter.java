/*
 * Read-only list of a candidate's work experiences. Only the first three show until
 * setShowAll(true). Each row shows company, title, a month-year range and the job description. The
 * title is built from the designation plus an optional department.
 */
package in.obtelin.recruiter.adapter;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import in.obtelin.R;
import in.obtelin.common.bean.ExperienceBean;
import in.obtelin.utils.MonthFormatUtils;

import java.util.List;

/**
 * A candidate's work experiences, read only: the first three until setShowAll(true).
 */
public class CandinateWorkExperienceAdapter extends BaseQuickAdapter<ExperienceBean, BaseViewHolder> {
    /**
     * False by default, which caps the list at three rows.
     */
    private boolean showAll;

    public CandinateWorkExperienceAdapter(int layoutResId, @Nullable List<ExperienceBean> data) {
        super(layoutResId, data);
    }

    public void setShowAll(boolean showAll) {
        // Changes the count only. The caller has to notify the adapter for the list to grow or
        // shrink.
        this.showAll = showAll;
    }

    @Override
    public int getItemCount() {
        // Seven experiences show as 3 while collapsed, and all 7 once showAll is true.
        return showAll ? super.getItemCount() : Math.min(3, super.getItemCount());
    }

    @Override
    protected void convert(BaseViewHolder helper, ExperienceBean item) {
        String title = item.getDesignation();
        // The department is appended after a middle dot only when non-empty. For example,
        // "Engineer" and "Sales" give "Engineer · Sales", and an empty department leaves
        // "Engineer".
        if (!TextUtils.isEmpty(item.getDepartment())) title += " \u00B7 " + item.getDepartment();
        helper.setText(R.id.tv_company_name, item.getCompanyName());
        helper.setText(R.id.tv_job_title, title);
        helper.setText(R.id.tv_time, MonthFormatUtils.toMonthYearText(item.getStartTime()) + " - "
                + (item.isPresent() ? "Present" : MonthFormatUtils.toMonthYearText(item.getEndTime())));
        helper.setText(R.id.tv_job_content, item.getJobContent());
    }
}
