/*
 * Read-only holder of saved and viewed counts plus new-save and new-view flags. Nothing here sets
 * them, so they stay 0 and false unless filled elsewhere.
 */
package in.obtelin.common.bean;

public class RecruiterRedDotBean {

    private int savedCount;
    private int viewedCount;
    private boolean hasNewSave;
    private boolean hasNewView;

    public int getSavedCount() {
        return savedCount;
    }

    public int getViewedCount() {
        return viewedCount;
    }

    public boolean isHasNewSave() {
        return hasNewSave;
    }

    public boolean isHasNewView() {
        return hasNewView;
    }
}
