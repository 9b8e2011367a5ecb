/*
 * Plain data holder for a text, a highlight string, a loosely typed highlights value, an integer
 * jump type and a jump URL. All five values are set together through the only constructor and can
 * then be read or replaced one at a time; nothing is validated or derived.
 */
package in.obtelin.recruiter.bean;

public class Agreements {
    private String text;
    private String highlight;
    /**
     * Typed as Object, so it can hold any value; callers must check its runtime type before
     * casting.
     */
    private Object highlights;
    private int jumpType;
    private String jumpUrl;

    public Agreements(String text, String highlight, Object highlights, int jumpType, String jumpUrl) {
        this.text = text;
        this.highlight = highlight;
        this.highlights = highlights;
        this.jumpType = jumpType;
        this.jumpUrl = jumpUrl;
    }

    public String getHighlight() {
        return this.highlight;
    }

    public Object getHighlights() {
        return this.highlights;
    }

    public int getJumpType() {
        return this.jumpType;
    }

    public String getJumpUrl() {
        return this.jumpUrl;
    }

    public String getText() {
        return this.text;
    }

    public void setHighlight(String highlight) {
        this.highlight = highlight;
    }

    public void setHighlights(Object highlights) {
        this.highlights = highlights;
    }

    public void setJumpType(int jumpType) {
        this.jumpType = jumpType;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public void setText(String text) {
        this.text = text;
    }
}
