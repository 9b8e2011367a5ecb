/*
 * Lists past recruiter searches. Each row shows the search key as title and the area name of the
 * entry's stored city bean as summary.
 */
package in.obtelin.common.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import in.obtelin.R;
import in.obtelin.common.bean.RecruiterSearchHistoryBean;

import java.util.List;

public class RecruiterSearchHistoryAdapter extends BaseQuickAdapter<RecruiterSearchHistoryBean, BaseViewHolder> {
    public RecruiterSearchHistoryAdapter(int layoutResId, @Nullable List<RecruiterSearchHistoryBean> items) {
        super(layoutResId, items);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, RecruiterSearchHistoryBean bean) {
        baseViewHolder.setText(R.id.title, bean.getKey());
        // The summary reads getCityBean without a fallback, so each history entry passed in is
        // expected to carry a city.
        baseViewHolder.setText(R.id.summary, bean.getCityBean().getAreaName());
    }
}
