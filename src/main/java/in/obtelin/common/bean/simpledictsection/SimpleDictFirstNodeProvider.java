/*
 * Renders SimpleDictFirstNode rows of view type 0. Each row shows its name and an up or down arrow
 * for its expanded state. While the row is collapsed, a badge shows how many of its children are
 * selected. Tapping a row asks the adapter to expand or collapse it.
 */
package in.obtelin.common.bean.simpledictsection;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.provider.BaseNodeProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import in.obtelin.R;
import in.obtelin.common.bean.SimpleDictFirstNode;
import in.obtelin.common.bean.SimpleDictSecondNode;

import app.tree.TreeNode;

public class SimpleDictFirstNodeProvider extends BaseNodeProvider {
    /**
     * Counts the children whose isSelect is true. Every child is cast to SimpleDictSecondNode, and
     * getChild must not return null. For example, three children with the first and third selected
     * give 2.
     */
    private int getSelectedSize(SimpleDictFirstNode bean) {
        int size = 0;
        for (int i = 0; i < bean.getChild().size(); i++) {
            if (((SimpleDictSecondNode) bean.getChild().get(i)).isSelect()) {
                size++;
            }
        }

        return size;
    }

    @Override
    public void convert(BaseViewHolder holder, @Nullable TreeNode item) {
        SimpleDictFirstNode simpleDictNode = (SimpleDictFirstNode) item;
        holder.setText(R.id.tv_title, simpleDictNode.getDictItemName());
        if (simpleDictNode.isExpanded()) {
            holder.setImageDrawable(R.id.iv_arrow, ContextCompat.getDrawable(getContext(), R.drawable.ic_arrow_up_grey));
        } else {
            holder.setImageDrawable(R.id.iv_arrow, ContextCompat.getDrawable(getContext(), R.drawable.ic_arrow_down_grey));
        }
        int selectNo = getSelectedSize(simpleDictNode);
        // With selectNo 2 and the row collapsed, the badge shows 2. Once the row is expanded the
        // badge is hidden, and with 0 selected it is always hidden.
        if (selectNo > 0) {
            holder.setText(R.id.tv_selected_no, String.valueOf(selectNo));
            if (simpleDictNode.isExpanded()) {
                holder.setGone(R.id.tv_selected_no, true);
            } else {
                holder.setVisible(R.id.tv_selected_no, true);
            }
        } else {
            holder.setGone(R.id.tv_selected_no, true);
        }
    }

    @Override
    public int getItemViewType() {
        return 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_simple_dict_first_level_node;
    }

    @Override
    public void onClick(BaseViewHolder helper, View view, TreeNode data, int position) {
        getAdapter().expandOrCollapse(position);
    }
}
