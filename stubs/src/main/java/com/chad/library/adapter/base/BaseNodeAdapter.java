// Stand-in for BaseRecyclerViewAdapterHelper 3: com.chad.library.adapter.base.BaseNodeAdapter; its nodes are the app's app.tree.TreeNode/ExpandableNode (BRVAH's BaseNode/BaseExpandNode).
package com.chad.library.adapter.base;

import android.util.SparseArray;
import android.view.View;

import com.chad.library.adapter.base.provider.BaseNodeProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.tree.ExpandableNode;
import app.tree.TreeNode;

public abstract class BaseNodeAdapter extends BaseQuickAdapter<TreeNode, BaseViewHolder> {
    private final SparseArray<BaseNodeProvider> providers = new SparseArray<>();
    private final Set<Integer> fullSpanTypes = new HashSet<>();

    public BaseNodeAdapter() {
        super(0);
    }

    /** Item type of the node at position: the view type of the provider that draws it. */
    protected abstract int getItemType(List<? extends TreeNode> data, int position);

    /** The provider's rows take a whole grid line. */
    public void addFullSpanNodeProvider(BaseNodeProvider provider) {
        fullSpanTypes.add(provider.getItemViewType());
        addNodeProvider(provider);
    }

    public void addNodeProvider(BaseNodeProvider provider) {
        provider.setAdapter(this);
        providers.put(provider.getItemViewType(), provider);
    }

    @Override
    protected int getDefItemViewType(int position) {
        return getItemType(getData(), position);
    }

    @Override
    protected boolean isFullSpanType(int viewType) {
        return super.isFullSpanType(viewType) || fullSpanTypes.contains(viewType);
    }

    @Override
    protected int getLayoutIdOfType(int viewType) {
        return providers.get(viewType).getLayoutId();
    }

    @Override
    protected void convert(BaseViewHolder holder, TreeNode item) {
        BaseNodeProvider provider = providers.get(holder.getItemViewType());
        provider.setContext(getContext());
        provider.convert(holder, item);
    }

    @Override
    protected void onItemClick(BaseViewHolder holder, View view, int position) {
        if (itemClickListener != null) {
            super.onItemClick(holder, view, position);
        } else {
            providers.get(holder.getItemViewType()).onClick(holder, view, getData().get(position), position);
        }
    }

    /** Keeps the given top-level nodes and shows the children of expanded (or not expandable) nodes under them. */
    @Override
    public void setNewData(List<TreeNode> list) {
        // Only this path flattens nodes, along with setList and setNewInstance, which lead here.
        // The inherited addData and removeAt insert or remove one flat row and leave its children
        // alone. The library's node adapter flattens added nodes and removes a node's shown
        // children together with it.
        super.setNewData(flatten(list));
    }

    private static List<TreeNode> flatten(Collection<? extends TreeNode> nodes) {
        List<TreeNode> out = new ArrayList<>();
        if (nodes == null) return out;
        for (TreeNode node : nodes) {
            out.add(node);
            if (!(node instanceof ExpandableNode) || ((ExpandableNode) node).isExpanded()) {
                out.addAll(flatten(node.getChildNode()));
            }
        }
        return out;
    }

    public void expandOrCollapse(int position) {
        TreeNode node = getData().get(position);
        if (!(node instanceof ExpandableNode)) return;
        ExpandableNode expandNode = (ExpandableNode) node;
        if (expandNode.isExpanded()) {
            expandNode.setExpanded(false);
            int count = flatten(node.getChildNode()).size();
            getData().subList(position + 1, position + 1 + count).clear();
            notifyItemChanged(position);
            notifyItemRangeRemoved(position + 1, count);
        } else {
            expandNode.setExpanded(true);
            List<TreeNode> children = flatten(node.getChildNode());
            getData().addAll(position + 1, children);
            notifyItemChanged(position);
            notifyItemRangeInserted(position + 1, children.size());
        }
    }
}
