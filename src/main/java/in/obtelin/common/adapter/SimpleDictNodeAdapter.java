/*
 * Shows a two-level dictionary tree: first-level nodes use a provider that spans the full row
 * width, and second-level nodes use the other provider. getItemType maps each node's class to the
 * type under which BaseNodeAdapter looks up its provider.
 */
package in.obtelin.common.adapter;

import com.chad.library.adapter.base.BaseNodeAdapter;
import app.tree.TreeNode;

import in.obtelin.common.bean.SimpleDictFirstNode;
import in.obtelin.common.bean.SimpleDictSecondNode;
import in.obtelin.common.bean.simpledictsection.SimpleDictFirstNodeProvider;
import in.obtelin.common.bean.simpledictsection.SimpleDictSecondNodeProvider;

import java.util.List;

public class SimpleDictNodeAdapter extends BaseNodeAdapter {

    public SimpleDictNodeAdapter() {
        super();
        this.addFullSpanNodeProvider(new SimpleDictFirstNodeProvider());
        this.addNodeProvider(new SimpleDictSecondNodeProvider());
    }

    @Override
    protected int getItemType(List<? extends TreeNode> data, int position) {
        TreeNode node = data.get(position);

        if (node instanceof SimpleDictFirstNode) {
            return 0;
        } else if (node instanceof SimpleDictSecondNode) {
            return 1;
        }
        // Any other node class gets -1, for which no provider is registered.
        return -1;
    }

}
