/*
 * Event wrapping a selected category node, set once at construction.
 */
package in.obtelin.common.bean;

public class SelectCategoryEventBean {

    private SimpleDictSecondNode node;

    public SelectCategoryEventBean(SimpleDictSecondNode node) {
        this.node = node;
    }
}
