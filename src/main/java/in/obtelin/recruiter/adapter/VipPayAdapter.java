/*
 * Shows the purchasable membership plans as cards, each with name, discounted price,
 * struck-through original price, discount and a nested list of benefits. The card whose layout
 * position equals selectedIndex gets the green selected style, a visible tick icon and a benefits
 * list in highlight mode; all other cards get the white style. selectedIndex starts at 0, so the
 * first card is selected. setSelectedIndex only stores the index, so the list must be refreshed
 * before the change shows.
 */
package in.obtelin.recruiter.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import in.obtelin.R;
import in.obtelin.recruiter.bean.PurchaseOptions;

import java.util.List;

public class VipPayAdapter extends BaseQuickAdapter<PurchaseOptions, BaseViewHolder> {
    private Activity activity;
    /**
     * These hold only the views of the most recently bound card; each bind replaces them.
     */
    private RecyclerView benefitsRecycler;
    private VipBenefitsAdapter benefitsAdapter;
    private int selectedIndex;

    public VipPayAdapter(Activity activity, int layoutResId, List<PurchaseOptions> data) {
        super(layoutResId, data);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, PurchaseOptions item) {
        benefitsRecycler = helper.findView(R.id.benefits_recyclerview);
        // A new layout manager and a new benefits adapter on every bind keep a recycled card from
        // showing the previous plan's benefits.
        benefitsRecycler.setLayoutManager(new LinearLayoutManager(activity));
        benefitsAdapter = new VipBenefitsAdapter(R.layout.item_vip_card_benefits, item.getBenefits());
        // Index and mode are both set before the adapter is attached further down, so the first
        // pass over the benefits already uses them.
        benefitsAdapter.setHighlightIndex(item.getHighlightOptionIndex());
        if (helper.getLayoutPosition() == selectedIndex) { // 高亮
            benefitsAdapter.setHighlightMode(true);
            helper.setBackgroundResource(R.id.item_vip_pay_bg, R.drawable.bg_vip_item_green);
            helper.setVisible(R.id.selected_icon, true);
            helper.setBackgroundResource(R.id.vip_card_line, R.drawable.line_white_vip);
            helper.setTextColorRes(R.id.vip_card_title, R.color.white);
            helper.setTextColorRes(R.id.vip_price, R.color.white);
            helper.setTextColorRes(R.id.vip_original_price, R.color.white);
        } else {
            benefitsAdapter.setHighlightMode(false);
            helper.setBackgroundResource(R.id.item_vip_pay_bg, R.drawable.bg_vip_item_white);
            helper.setVisible(R.id.selected_icon, false);
            helper.setBackgroundResource(R.id.vip_card_line, R.drawable.line_grey_vip);
            helper.setTextColorRes(R.id.vip_card_title, R.color.color_primary2);
            helper.setTextColorRes(R.id.vip_price, R.color.color_primary2);
            helper.setTextColorRes(R.id.vip_original_price, R.color.color_secondary2);
        }
        benefitsRecycler.setAdapter(benefitsAdapter);
        helper.setText(R.id.vip_card_title, item.getMembershipName());
        helper.setText(R.id.vip_price, item.getDiscountCost());
        TextView tvOriginalPrice = helper.findView(R.id.vip_original_price);
        // setFlags replaces all paint flags with strike-through only, which clears anti-aliasing,
        // so it is turned back on in the next line.
        tvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tvOriginalPrice.getPaint().setAntiAlias(true);
        helper.setText(R.id.vip_original_price, item.getOriginalCost());
        helper.setText(R.id.discount, item.getDiscount());
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }
}
