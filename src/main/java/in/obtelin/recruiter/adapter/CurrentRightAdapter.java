/*
 * Binds each entry into a row that holds three alternative sections and shows the one picked by
 * the entry's type (0, 1 or 2). The shown section gets the title, description and people-size
 * text, and types 1 and 2 also get the remaining-days text and a tag. Type 1 colours its expiry
 * text by how many days remain.
 */
package in.obtelin.recruiter.adapter;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import in.obtelin.R;
import in.obtelin.recruiter.bean.CurrentRightList;

import java.util.List;

public class CurrentRightAdapter extends BaseQuickAdapter<CurrentRightList.CurrentRightListBean, BaseViewHolder> {
    public CurrentRightAdapter(int layoutResId, @Nullable List<CurrentRightList.CurrentRightListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CurrentRightList.CurrentRightListBean item) {
        // Every branch sets all three sections' visibility, so a recycled row never shows a
        // section left over from an earlier type; setGone with true hides a view.
        if (item.getType() == 0) { // basic item
            helper.setGone(R.id.basic_item, false);
            helper.setGone(R.id.current_item, true);
            helper.setGone(R.id.activated_item, true);
            helper.setText(R.id.tv_title0, item.getTitle());
            helper.setText(R.id.tv_desc0, item.getContent());
            helper.setText(R.id.tv_people_size0, item.getItem1());
        } else if (item.getType() == 1) { // current item
            helper.setGone(R.id.basic_item, true);
            helper.setGone(R.id.current_item, false);
            helper.setGone(R.id.activated_item, true);
            helper.setText(R.id.tv_title1, item.getTitle());
            helper.setText(R.id.tv_expire_time1, item.getRemainDaysText());
            helper.setText(R.id.tv_desc1, item.getContent());
            helper.setText(R.id.tv_people_size1, item.getItem1());
            helper.setText(R.id.tv_tag1, item.getTagContent());
            // Seven or fewer remaining days turn the expiry text warning red, e.g. 7 days is red
            // and 8 keeps the secondary colour; both branches set a colour so recycling cannot
            // carry red over.
            if (item.getRemainDays() <= 7)
                helper.setTextColor(R.id.tv_expire_time1, ContextCompat.getColor(getContext(), R.color.color_red_warn));
            else
                helper.setTextColor(R.id.tv_expire_time1, ContextCompat.getColor(getContext(), R.color.color_secondary2));
        } else if (item.getType() == 2) { // activated
            helper.setGone(R.id.basic_item, true);
            helper.setGone(R.id.current_item, true);
            helper.setGone(R.id.activated_item, false);
            helper.setText(R.id.tv_title2, item.getTitle());
            helper.setText(R.id.tv_expire_time2, item.getRemainDaysText());
            helper.setText(R.id.tv_desc2, item.getContent());
            helper.setText(R.id.tv_people_size2, item.getItem1());
            helper.setText(R.id.tv_tag2, item.getTagContent());
        } else {
            // Any other type hides all three sections, leaving an empty row.
            helper.setGone(R.id.current_item, true);
            helper.setGone(R.id.basic_item, true);
            helper.setGone(R.id.activated_item, true);
        }
    }
}
