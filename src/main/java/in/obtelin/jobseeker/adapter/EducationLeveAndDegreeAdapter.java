/*
 * Shows education levels and their degrees as a two-level tree, where level nodes span the full
 * row width and degree nodes use the regular provider. Which provider draws a position is decided
 * by the node's class.
 */
package in.obtelin.jobseeker.adapter;

import com.chad.library.adapter.base.BaseNodeAdapter;

import in.obtelin.common.bean.DegreeNode;
import in.obtelin.common.bean.EducationLevelNode;
import in.obtelin.common.bean.educationsection.DegreeNodeProvider;
import in.obtelin.common.bean.educationsection.EducationLevelNodeProvider;

import java.util.List;

import app.tree.TreeNode;

public class EducationLeveAndDegreeAdapter extends BaseNodeAdapter {

    public EducationLeveAndDegreeAdapter() {
        super();
        this.addFullSpanNodeProvider(new EducationLevelNodeProvider());
        this.addNodeProvider(new DegreeNodeProvider());
    }

    @Override
    protected int getItemType(List<? extends TreeNode> data, int position) {
        TreeNode treeNode = data.get(position);
        if (treeNode instanceof EducationLevelNode) {
            return 0;
        } else if (treeNode instanceof DegreeNode) {
            return 1;
        }
        return -1;
    }
}
