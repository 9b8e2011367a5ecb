/*
 * Fills each row's tv_tag view with one string from the given list, using whatever layout the
 * caller passes as layoutResId.
 */
package in.obtelin.jobseeker.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import in.obtelin.R;

import java.util.List;

public class PremiumTagAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public PremiumTagAdapter(int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_tag, item);
    }
}
