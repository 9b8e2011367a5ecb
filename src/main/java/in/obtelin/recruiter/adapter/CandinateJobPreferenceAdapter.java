package in.obtelin.recruiter.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import in.obtelin.R;
import in.obtelin.common.bean.IndustryTagBean;
import in.obtelin.common.bean.JobPreferenceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * A candidate's job preferences, read only: category, industries, salary and city. The flag tells
 * the candidate's own preview (true) from a recruiter's view (false); both show the same fields.
 */
public class CandinateJobPreferenceAdapter extends BaseQuickAdapter<JobPreferenceBean, BaseViewHolder> {

    public CandinateJobPreferenceAdapter(int layoutResId, @Nullable List<JobPreferenceBean> data, boolean isSelf) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, JobPreferenceBean item) {
        List<String> industries = new ArrayList<>();
        if (item.getIndustryTags() != null) {
            for (IndustryTagBean tag : item.getIndustryTags()) industries.add(tag.getIndustry());
        }
        helper.setText(R.id.tv_functional_area, item.getChannel());
        helper.setText(R.id.tv_industry, String.join(" \u00B7 ", industries));
        helper.setText(R.id.tv_salary, item.getSalary());
        helper.setText(R.id.tv_city, item.getCity());
    }
}
