/*
 * Renders SimpleDictSecondNode rows of view type 1, showing each name in one of two colors
 * depending on its selection state. On a tap it posts a SelectCategoryEventBean carrying the
 * tapped node to the default EventBus.
 */
package in.obtelin.common.bean.simpledictsection;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.provider.BaseNodeProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import in.obtelin.R;
import in.obtelin.common.bean.SelectCategoryEventBean;
import in.obtelin.common.bean.SimpleDictSecondNode;

import org.greenrobot.eventbus.EventBus;
import app.tree.TreeNode;

public class SimpleDictSecondNodeProvider extends BaseNodeProvider {
    @Override
    public void convert(BaseViewHolder holder, @Nullable TreeNode item) {
        if (item == null) return;
        SimpleDictSecondNode localDictNode = (SimpleDictSecondNode) item;
        holder.setText(R.id.tv_name, localDictNode.getDictItemName());
        // Selected nodes use color_primary1 and the rest use color_primary2. Both branches set a
        // color because a recycled view can still carry the previous row's color.
        if (localDictNode.isSelect()) {
            holder.setTextColor(R.id.tv_name, ContextCompat.getColor(context, R.color.color_primary1));
        } else {
            holder.setTextColor(R.id.tv_name, ContextCompat.getColor(context, R.color.color_primary2));
        }
    }

    @Override
    public int getItemViewType() {
        return 1;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_simple_dict_second_level_node;
    }

    @Override
    public void onClick(BaseViewHolder helper, View view, TreeNode data, int position) {
        // The node is read back from the adapter's data by position, and it must be a
        // SimpleDictSecondNode for the cast to succeed.
        EventBus.getDefault().post(new SelectCategoryEventBean((SimpleDictSecondNode) getAdapter().getData().get(position)));
    }
}
