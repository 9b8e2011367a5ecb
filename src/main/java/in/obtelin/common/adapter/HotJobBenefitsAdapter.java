/*
 * Binds each benefit string to the tv_benefit view of its row. The row layout comes from the
 * constructor, and no other state is kept.
 */
package in.obtelin.common.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import in.obtelin.R;

import java.util.List;

public class HotJobBenefitsAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public HotJobBenefitsAdapter(int layoutResId, @Nullable List<String> items) {
        super(layoutResId, items);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, String s) {
        baseViewHolder.setText(R.id.tv_benefit, s);
    }
}
