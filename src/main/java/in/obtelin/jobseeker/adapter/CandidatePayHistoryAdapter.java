/*
 * Binds each pay-history record into a caller-supplied row layout, copying its title, day count,
 * timestamp and amount into four text views, while the base quick adapter owns the list and calls
 * convert for each row it shows.
 */
package in.obtelin.jobseeker.adapter;

import android.annotation.SuppressLint;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import in.obtelin.R;
import in.obtelin.jobseeker.bean.CandidatePayHistoryBean;

import java.util.List;

public class CandidatePayHistoryAdapter extends BaseQuickAdapter<CandidatePayHistoryBean, BaseViewHolder> {
    public CandidatePayHistoryAdapter(int layoutResId, List<CandidatePayHistoryBean> data) {
        super(layoutResId, data);
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    protected void convert(BaseViewHolder holder, CandidatePayHistoryBean candidatePayHistoryBean) {
        holder.setText(R.id.title, candidatePayHistoryBean.getTitle());
        holder.setText(R.id.days, candidatePayHistoryBean.getDays());
        holder.setText(R.id.times, candidatePayHistoryBean.getDateTime());
        holder.setText(R.id.price, candidatePayHistoryBean.getAmount());
    }
}
