/*
 * Holds one flag, shouldComment, which defaults to false.
 */
package in.obtelin.chat.bean;

public class CheckShowGuideRateBean {
    private boolean shouldComment;

    public boolean isShouldComment() {
        return this.shouldComment;
    }

    public void setShouldComment(boolean shouldComment) {
        this.shouldComment = shouldComment;
    }
}
