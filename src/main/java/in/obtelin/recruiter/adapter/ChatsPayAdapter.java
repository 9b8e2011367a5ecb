/*
 * Renders selectable chat-package cards. The row whose layout position equals the stored selection
 * is drawn highlighted with the green card, a check icon and white text. Each card shows the
 * original price struck through beside the current price and a discount tag.
 */
package in.obtelin.recruiter.adapter;

import android.graphics.Paint;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import in.obtelin.R;
import in.obtelin.recruiter.bean.ChatsProductList;

import java.util.List;

public class ChatsPayAdapter extends BaseQuickAdapter<ChatsProductList, BaseViewHolder> {
    public ChatsPayAdapter(int layoutResId, @Nullable List<ChatsProductList> packages) {
        super(layoutResId, packages);
    }

    /**
     * Defaults to 0, so the first card appears selected until a caller changes it; setting it does
     * not redraw rows, so callers must notify the adapter afterwards.
     */
    private int selectedPosition;

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @Override
    protected void convert(BaseViewHolder helper, ChatsProductList item) {
        // Both branches set the same background, icon and three text colours, so a recycled row
        // never keeps the other state's look.
        if (helper.getLayoutPosition() == selectedPosition) {
            helper.setBackgroundResource(R.id.item_chats_card, R.drawable.bg_vip_item_green);
            helper.setVisible(R.id.selected_icon, true);
            helper.setTextColorRes(R.id.name, R.color.white);
            helper.setTextColorRes(R.id.chats_price, R.color.white);
            helper.setTextColorRes(R.id.chats_original_price, R.color.white);
        } else {
            helper.setBackgroundResource(R.id.item_chats_card, R.drawable.bg_vip_item_white);
            helper.setVisible(R.id.selected_icon, false);
            helper.setTextColorRes(R.id.name, R.color.color_primary2);
            helper.setTextColorRes(R.id.chats_price, R.color.color_primary2);
            helper.setTextColorRes(R.id.chats_original_price, R.color.color_secondary2);
        }
        helper.setText(R.id.name, item.getItem1());
        TextView textView = helper.findView(R.id.chats_original_price);
        // setFlags replaces every paint flag with strike-through only, which is why anti-aliasing
        // is switched back on next.
        textView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        textView.getPaint().setAntiAlias(true);
        helper.setText(R.id.chats_original_price, item.getOriginalItem3());
        helper.setText(R.id.chats_price, item.getItem2());
        helper.setText(R.id.discount, item.getDiscountTag());
    }
}
