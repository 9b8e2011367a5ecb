/*
 * Event carrying a DegreeNode, set once in the constructor and read back through its getter.
 */
package in.obtelin.common.bean;

public class SelectEducationEventBean {

    private DegreeNode degreeNode;

    public SelectEducationEventBean(DegreeNode degreeNode) {
        this.degreeNode = degreeNode;
    }

    public DegreeNode getDegreeNode() {
        return degreeNode;
    }
}
