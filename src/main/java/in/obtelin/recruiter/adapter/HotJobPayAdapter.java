/*
 * Binds each pay option into a card showing its duration, struck-through old price, new price and
 * discount. The card at selectedPosition gets the green selected style with a check icon and white
 * text, and the others get the white style.
 */
package in.obtelin.recruiter.adapter;

import android.graphics.Paint;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import in.obtelin.R;
import in.obtelin.recruiter.bean.HotJobAndVipBean;

    public class HotJobPayAdapter extends BaseQuickAdapter<HotJobAndVipBean.ExclusiveJob.PayItems, BaseViewHolder> {

        /**
         * Private, and nothing in this class changes it, so the first row (position 0) is always
         * the one drawn as selected.
         */
        private int selectedPosition = 0; // Selected items index, initialized to first item by default
        /**
         * Passes layout id 0 and no data list to the base adapter; being protected, it can only be
         * called from subclasses or code in this package.
         */
        protected HotJobPayAdapter() {
            super(0, null);
        }

        @Override
        protected void convert(BaseViewHolder helper, HotJobAndVipBean.ExclusiveJob.PayItems item) {
            int position = helper.getLayoutPosition(); // Get current item location

            // Both branches set the same set of attributes, so a recycled holder never keeps the
            // other state's background, icon or colours.
            if (position == selectedPosition) {
                helper.setBackgroundResource(R.id.item_chats_card, R.drawable.bg_vip_item_green);
                helper.setVisible(R.id.selected_icon,true);
                helper.setTextColorRes(R.id.name, R.color.white);
                helper.setTextColorRes(R.id.chats_price, R.color.white);
                helper.setTextColorRes(R.id.chats_original_price, R.color.white);
            } else {
                helper.setBackgroundResource(R.id.item_chats_card, R.drawable.bg_vip_item_white);
                helper.setVisible(R.id.selected_icon,false);
                helper.setTextColorRes(R.id.name, R.color.color_primary2);
                helper.setTextColorRes(R.id.chats_price, R.color.color_primary2);
                helper.setTextColorRes(R.id.chats_original_price, R.color.color_secondary2);

            }
            helper.setText(R.id.name, item.getTotalDaysStr());
            TextView chatsOPrice = helper.findView(R.id.chats_original_price);
            // setFlags replaces all paint flags with strike-through only, which clears
            // anti-aliasing, so it is enabled again right after.
            chatsOPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            chatsOPrice.getPaint().setAntiAlias(true);
            helper.setText(R.id.chats_original_price,item.getOldPriceStr());
            helper.setText(R.id.chats_price, item.getNewPriceStr());
            helper.setText(R.id.discount, item.getDiscountStr());


        }
    }
