/*
 * Lists past job searches. Each row shows the search key, and as summary the area name of the city
 * searched in, or an empty string when the entry has no city.
 */
package in.obtelin.common.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import in.obtelin.R;
import in.obtelin.common.bean.JobseekerSearchHistoryBean;

import java.util.List;

public class JobseekerSearchHistoryAdapter extends BaseQuickAdapter<JobseekerSearchHistoryBean, BaseViewHolder> {

    public JobseekerSearchHistoryAdapter(int layoutResId, @Nullable List<JobseekerSearchHistoryBean> items) {
        super(layoutResId, items);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, JobseekerSearchHistoryBean bean) {
        baseViewHolder.setText(R.id.title, bean.getKey());
        baseViewHolder.setText(R.id.summary, bean.getCityBean() != null ? bean.getCityBean().getAreaName() : "");
    }
}
