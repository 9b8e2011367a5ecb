/*
 * Binds each PurchaseOptions entry into a membership card showing its name, discounted price,
 * struck-through original price, discount and a nested vertical list of benefits. One card, the
 * one whose layout position equals selectedPosition, is drawn in the selected style: green
 * background, check icon and white text, with the nested benefits adapter in highlight mode. All
 * other cards get the white style. setSelectedPosition only stores the index, so cards change
 * style only when they are bound again.
 */
package in.obtelin.recruiter.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import in.obtelin.R;
import in.obtelin.recruiter.bean.PurchaseOptions;

import java.util.List;

    /**
     * Shows membership purchase options with their benefits and highlights the selected option.
     */
    public class HotJobAdapter extends BaseQuickAdapter<PurchaseOptions, BaseViewHolder> {

        private Activity activity;

        /**
         * Overwritten on every convert call, so these two fields always refer to the most recently
         * bound card, not to any particular one.
         */
        private RecyclerView benefitsRecyclerView;
        private VipBenefitsAdapter vipBenefitsAdapter;
        /**
         * Compared with each row's layout position; the default of 0 makes the first card selected
         * before any caller sets it.
         */
        private int selectedPosition = 0;  // Selected item position


        public HotJobAdapter(Activity activity, int layoutResId, @Nullable List<PurchaseOptions> data) {
            super(layoutResId, data);
            this.activity = activity;
        }

        /**
         * Each bind creates a fresh LayoutManager and benefits adapter for the nested list, so a
         * recycled holder never keeps the previous item's benefits.
         */
        @Override
        protected void convert(BaseViewHolder helper, PurchaseOptions item) {
            // Embedded members' gift packs
            benefitsRecyclerView = helper.findView(R.id.benefits_recyclerview);
            // Vertical LayoutManager for the benefits list
            benefitsRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
            //  Members' gift pack nested
            vipBenefitsAdapter = new VipBenefitsAdapter(R.layout.item_vip_card_benefits, item.getBenefits());
            vipBenefitsAdapter.setHighlightIndex(item.getHighlightOptionIndex()); // Setting Highlighting Features
            int position = helper.getLayoutPosition(); // Get current item location

            // Both branches set every styled attribute, so a recycled holder from a selected card
            // does not keep green or white styling when it shows an unselected one.
            if (position == selectedPosition) {
                vipBenefitsAdapter.setHighlightMode(true);
                helper.setBackgroundResource(R.id.item_vip_pay_bg, R.drawable.bg_vip_item_green);
                helper.setVisible(R.id.selected_icon,true);
                helper.setBackgroundResource(R.id.vip_card_line, R.drawable.line_white_vip);
                helper.setTextColorRes(R.id.vip_card_title, R.color.white);
                helper.setTextColorRes(R.id.vip_price, R.color.white);
                helper.setTextColorRes(R.id.vip_original_price, R.color.white);
            } else {
                vipBenefitsAdapter.setHighlightMode(false);
                helper.setBackgroundResource(R.id.item_vip_pay_bg, R.drawable.bg_vip_item_white);
                helper.setVisible(R.id.selected_icon,false);
                helper.setBackgroundResource(R.id.vip_card_line, R.drawable.line_grey_vip);
                helper.setTextColorRes(R.id.vip_card_title, R.color.color_primary2);
                helper.setTextColorRes(R.id.vip_price, R.color.color_primary2);
                helper.setTextColorRes(R.id.vip_original_price, R.color.color_secondary2);

            }
            // Attached only after the highlight mode is set above, so the nested list is first
            // drawn with the correct mode.
            benefitsRecyclerView.setAdapter(vipBenefitsAdapter);
            helper.setText(R.id.vip_card_title, item.getMembershipName());
            helper.setText(R.id.vip_price, item.getDiscountCost());
            TextView vipOriginalPrice = helper.findView(R.id.vip_original_price);
            // setFlags replaces the whole paint flag set with strike-through alone, which drops
            // anti-aliasing; the next line turns it back on.
            vipOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            vipOriginalPrice.getPaint().setAntiAlias(true);
            helper.setText(R.id.vip_original_price, item.getOriginalCost());
            helper.setText(R.id.discount, item.getDiscount());


        }

        public int getSelectedPosition() {
            return selectedPosition;
        }

        public void setSelectedPosition(int selectedPosition) {
            this.selectedPosition = selectedPosition;
        }

    }
