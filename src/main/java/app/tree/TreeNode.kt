/*
 * Base for tree nodes; each subclass supplies its own mutable list of children.
 */
package app.tree

abstract class TreeNode {

    abstract val childNode: MutableList<TreeNode>
}
