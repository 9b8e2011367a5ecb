/*
 * Holds the saved and viewed counts for a job seeker, each with a flag for new activity, as four
 * independent fields with no logic linking a count to its flag.
 */
package in.obtelin.common.bean;

public class JobseekerRedDotBean {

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

    /**
     * The getter names are the is prefix joined to the field names hasNewSave and hasNewView,
     * which gives the doubled isHasNew form.
     */
    public boolean isHasNewSave() {
        return hasNewSave;
    }

    public boolean isHasNewView() {
        return hasNewView;
    }

    public void setHasNewSave(boolean hasNewSave) {
        this.hasNewSave = hasNewSave;
    }

    public void setHasNewView(boolean hasNewView) {
        this.hasNewView = hasNewView;
    }

    public void setSavedCount(int savedCount) {
        this.savedCount = savedCount;
    }

    public void setViewedCount(int viewedCount) {
        this.viewedCount = viewedCount;
    }

    @Override
    public String toString() {
        return "JobseekerRedDotBean{" +
                "savedCount=" + savedCount +
                ", viewedCount=" + viewedCount +
                ", hasNewSave=" + hasNewSave +
                ", hasNewView=" + hasNewView +
                '}';
    }
}
