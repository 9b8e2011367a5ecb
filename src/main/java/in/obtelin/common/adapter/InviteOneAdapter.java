/*
 * Lists phone numbers, each shown with a unit price text built from the invite_price string
 * resource and the adapter's current price.
 */
package in.obtelin.common.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import in.obtelin.R;
import in.obtelin.app.AppController;

import java.util.List;

public class InviteOneAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * Defaults to 0. setPrice does not rebind, so only rows bound after the call show the new
     * price.
     */
    private int price = 0;
    public InviteOneAdapter(int layoutResId, @Nullable List<String> items) {
        super(layoutResId, items);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, String phone) {
        baseViewHolder.setText(R.id.number, phone);
        String priceStr = AppController.appContext.getString(R.string.invite_price, Integer.valueOf(this.price));
        baseViewHolder.setText(R.id.unitPrice, priceStr);
    }

    public void setPrice(int price) {
        this.price = price;
    }
}
