/*
 * List adapter that fills each payment-history row with the bean's two text items and its
 * timestamp, formatted as day/month/year with time.
 */
package in.obtelin.recruiter.activity.setting;

import android.annotation.SuppressLint;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import in.obtelin.R;
import in.obtelin.recruiter.bean.PayHistoryBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

class PayHistoryAdapter extends BaseQuickAdapter<PayHistoryBean, BaseViewHolder> {
    public PayHistoryAdapter(int layoutResId, List<PayHistoryBean> data) {
        super(layoutResId, data);
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    protected void convert(BaseViewHolder helper, PayHistoryBean item) {
        helper.setText(R.id.title, item.getItem1());
        helper.setText(R.id.money, item.getItem2());

        // A formatter is built on each bind, and getDateTime is passed to new Date as milliseconds
        // since the epoch in the device time zone; for example, 0 shows as 01/01/1970 00:00:00 in
        // UTC.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        helper.setText(R.id.summary, sdf.format(new Date(item.getDateTime())));
    }

}
