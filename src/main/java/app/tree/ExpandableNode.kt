/*
 * Tree node with an expansion flag that starts out expanded.
 */
package app.tree

abstract class ExpandableNode : TreeNode() {

    var isExpanded: Boolean = true
}
