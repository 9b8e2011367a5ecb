/*
 * Lists field-of-study options as single text rows, writing each node's dictionary item name into
 * the row's content view, with layout and starting list given by the caller.
 */
package in.obtelin.jobseeker.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import in.obtelin.R;
import in.obtelin.common.bean.FieldOfStudyNode;

import java.util.List;

public class FieldOfStudyAdapter extends BaseQuickAdapter<FieldOfStudyNode, BaseViewHolder> {

    public FieldOfStudyAdapter(int layoutResId, @Nullable List<FieldOfStudyNode> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, FieldOfStudyNode node) {
        holder.setText(R.id.tv_content, node.getDictItemName());
    }
}
