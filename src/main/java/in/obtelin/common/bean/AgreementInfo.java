/*
 * Holds an agreement text with its highlight and jump details; string getters return "" in place
 * of null, while jumpType is 0 when never set.
 */
package in.obtelin.common.bean;

public class AgreementInfo {
    private String text;
    private int jumpType;
    private String jumpUrl;
    private String highlight;

    public String getHighlight() {
        return highlight == null ? "" : highlight;
    }

    public int getJumpType() {
        return jumpType;
    }

    public String getJumpUrl() {
        return jumpUrl == null ? "" : jumpUrl;
    }

    public String getText() {
        return text == null ? "" : text;
    }
}
