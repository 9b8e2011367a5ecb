/*
 * Read-only survey entry with an int type and a description.
 */
package in.obtelin.common.bean;

public class SurveyInfo {

    private int type;
    private String description;

    public int getType() {
        return type;
    }

    public String getDescription() {
        return description;
    }
}
