/*
 * Renders EducationLevelNode rows of view type 0 with their name and an arrow, and opens or closes
 * the row when it is tapped.
 */
package in.obtelin.common.bean.educationsection;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.provider.BaseNodeProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import in.obtelin.R;
import in.obtelin.common.bean.EducationLevelNode;

import app.tree.TreeNode;

public class EducationLevelNodeProvider extends BaseNodeProvider {
    @Override
    public void convert(BaseViewHolder holder, @Nullable TreeNode item) {
        // The cast requires item to be an EducationLevelNode.
        EducationLevelNode educationLevelNode = (EducationLevelNode) item;
        holder.setText(R.id.tv_title, educationLevelNode.getDictItemName());
        // The arrow points up while the node is expanded and down while it is collapsed, so it
        // shows the state that expandOrCollapse toggles.
        if (educationLevelNode.isExpanded()) {
            holder.setImageDrawable(R.id.iv_arrow, ContextCompat.getDrawable(getContext(), R.drawable.ic_arrow_up_grey));
        } else {
            holder.setImageDrawable(R.id.iv_arrow, ContextCompat.getDrawable(getContext(), R.drawable.ic_arrow_down_grey));
        }
    }

    @Override
    public int getItemViewType() {
        return 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_education_level_node;
    }

    @Override
    public void onClick(BaseViewHolder helper, View view, TreeNode data, int position) {
        // Toggling is handed to the adapter by row position rather than done on the node directly.
        getAdapter().expandOrCollapse(position);
    }
}
