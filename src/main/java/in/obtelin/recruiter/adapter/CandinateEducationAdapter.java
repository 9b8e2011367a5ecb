/*
 * Read-only list of a candidate's education entries. getItemCount limits the list to three until
 * setShowAll(true). Each row shows school, education and degree, and a month-year range.
 */
package in.obtelin.recruiter.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import in.obtelin.R;
import in.obtelin.common.bean.EducationBean;
import in.obtelin.utils.MonthFormatUtils;

import java.util.List;

/**
 * A candidate's education entries, read only: the first three until setShowAll(true).
 */
public class CandinateEducationAdapter extends BaseQuickAdapter<EducationBean, BaseViewHolder> {
    /**
     * False by default, so at most three rows show.
     */
    private boolean showAll;

    public CandinateEducationAdapter(int layoutResId, @Nullable List<EducationBean> data) {
        super(layoutResId, data);
    }

    public void setShowAll(boolean showAll) {
        // Does not notify; the caller must refresh the adapter to show or hide the extra rows.
        this.showAll = showAll;
    }

    @Override
    public int getItemCount() {
        // With 5 entries and showAll false the count is 3. With 2 entries it is 2.
        return showAll ? super.getItemCount() : Math.min(3, super.getItemCount());
    }

    @Override
    protected void convert(BaseViewHolder helper, EducationBean item) {
        helper.setText(R.id.tv_school_name, item.getSchoolName());
        // Joins education and degree with " - ", e.g. "B.Tech - Computer Science".
        helper.setText(R.id.tv_education, item.getEducation() + " - " + item.getDegree());
        // When isPresent is true, "Present" replaces the end date and the end time is not read.
        helper.setText(R.id.tv_time, MonthFormatUtils.toMonthYearText(item.getStartTime()) + " - "
                + (item.isPresent() ? "Present" : MonthFormatUtils.toMonthYearText(item.getEndTime())));
    }
}
