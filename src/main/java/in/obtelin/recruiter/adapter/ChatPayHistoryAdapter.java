/*
 * Fills one payment-history row per record: an upgrade tag shown only when it has text, then the
 * plan title, day count, amount and a formatted timestamp.
 */
package in.obtelin.recruiter.adapter;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import in.obtelin.R;
import in.obtelin.recruiter.bean.PayMentHistoryBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ChatPayHistoryAdapter extends BaseQuickAdapter<PayMentHistoryBean, BaseViewHolder> {
    public ChatPayHistoryAdapter(int layoutResId, @Nullable List<PayMentHistoryBean> data) {
        super(layoutResId, data);
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    protected void convert(BaseViewHolder helper, PayMentHistoryBean item) {
        helper.setText(R.id.tag, item.getUpgraded());
        // The tag view is hidden when the upgraded text is null or empty, so rows without an
        // upgrade leave no gap.
        helper.getView(R.id.tag).setVisibility(TextUtils.isEmpty(item.getUpgraded()) ? View.GONE : View.VISIBLE);
        helper.setText(R.id.vip_name, item.getTitle());
        helper.setText(R.id.days, item.getDays());
        helper.setText(R.id.money, item.getMoney());
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "dd/MM/yyyy HH:mm:ss");
        // The Date constructor reads getDateTime as milliseconds since the epoch; the pattern
        // above renders it in the device time zone as day/month/four-digit year and 24-hour time.
        Date date = new Date(item.getDateTime());

        helper.setText(R.id.detail_time, simpleDateFormat.format(date));
    }
}
