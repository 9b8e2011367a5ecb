/*
 * Renders DegreeNode rows of view type 1 in a node-tree adapter, showing each degree's name. On a
 * tap it posts a SelectEducationEventBean for the tapped row to the default EventBus, so
 * subscribers elsewhere can react to the choice.
 */
package in.obtelin.common.bean.educationsection;

import android.view.View;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.provider.BaseNodeProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import in.obtelin.R;
import in.obtelin.common.bean.DegreeNode;
import in.obtelin.common.bean.SelectEducationEventBean;

import org.greenrobot.eventbus.EventBus;
import app.tree.TreeNode;

public class DegreeNodeProvider extends BaseNodeProvider {
    @Override
    public void convert(BaseViewHolder holder, @Nullable TreeNode item) {
        if (item == null) return;
        DegreeNode bean = (DegreeNode) item;
        holder.setText(R.id.tv_degree, bean.getDictItemName());
    }

    @Override
    public int getItemViewType() {
        return 1;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_degree_node;
    }

    @Override
    public void onClick(BaseViewHolder helper, View view, TreeNode data, int position) {
        // The node is fetched from the adapter's data at the given position and cast to
        // DegreeNode, so that row must hold a DegreeNode.
        EventBus.getDefault().post(new SelectEducationEventBean((DegreeNode) (getAdapter().getData().get(position))));
    }
}
