/*
 * Pairs one tag string with a selected flag that starts false and is changed through setSelected.
 */
package in.obtelin.jobseeker.bean;

public class RecommendTagInfo {

    private String tag;
    private boolean isSelected;

    public String getTag() { return tag; }

    public boolean isSelected() { return isSelected; }

    public void setSelected(boolean selected) { isSelected = selected; }

    public void setTag(String tag) { this.tag = tag; }
}
