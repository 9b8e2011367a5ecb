/*
 * Extends TreeNode with four values given to the constructor: a list of child nodes, an item name,
 * an item code and a pId. None of them has a setter, so the fields are never reassigned after
 * construction, and getChild returns the list that was passed in.
 */
package in.obtelin.common.bean;

import java.util.List;

import app.tree.TreeNode;

public class DegreeNode extends TreeNode {

    private List<TreeNode> child;
    private String dictItemName;
    private String dictItemCode;
    private String pId;

    public DegreeNode(String id, List<TreeNode> child, String dictItemName, String dictTypeName, String dictItemCode, String dictType, long dictId, String pId) {
        this.child = child;
        this.dictItemName = dictItemName;
        this.dictItemCode = dictItemCode;
        this.pId = pId;
    }

    @Override
    public List<TreeNode> getChildNode() {
        return null;
    }

    public List<TreeNode> getChild() {
        return child;
    }

    public String getDictItemName() {
        return dictItemName;
    }

    public String getDictItemCode() {
        return dictItemCode;
    }

    public String getpId() {
        return pId;
    }
}
