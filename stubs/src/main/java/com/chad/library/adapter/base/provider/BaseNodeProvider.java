// Stand-in for BaseRecyclerViewAdapterHelper 3: com.chad.library.adapter.base.provider.BaseNodeProvider (draws one node type of a BaseNodeAdapter).
package com.chad.library.adapter.base.provider;

import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseNodeAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import app.tree.TreeNode;

public abstract class BaseNodeProvider {
    protected Context context;
    private BaseNodeAdapter adapter;

    public abstract int getItemViewType();

    public abstract int getLayoutId();

    /**
     * Takes the app's TreeNode here, where the library's convert takes a BaseNode.
     */
    public abstract void convert(BaseViewHolder helper, TreeNode item);

    public void onClick(BaseViewHolder helper, View view, TreeNode data, int position) {
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public BaseNodeAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(BaseNodeAdapter adapter) {
        this.adapter = adapter;
    }
}
