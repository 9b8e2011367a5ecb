/*
 * Binds each tag string into the tv_tag view of the row layout passed to the constructor, so that
 * layout must contain that id.
 */
package in.obtelin.jobseeker.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import in.obtelin.R;

import java.util.List;

public class SelectedTagAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public SelectedTagAdapter(int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_tag, item);
    }
}
