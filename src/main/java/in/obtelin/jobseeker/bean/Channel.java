/*
 * Channel record that has no setters: the two constructors set the fields and the getters read
 * them. parent holds another channel's id, or NO_PARENT for a channel without a parent.
 */
package in.obtelin.jobseeker.bean;

import java.io.Serializable;
import java.util.List;

public class Channel implements Serializable {
    private long id;
    private String title;
    private String grand_title;
    /**
     * Sentinel stored in parent for a channel that has no parent.
     */
    public static final long NO_PARENT = -1L;
    private long parent;
    private List<String> tags;
    /**
     * Leaves grand_title and tags null, so getGrandTitle and getTags return null for channels
     * built here.
     */
    public Channel(long id, String title, long parent) {
        this.id = id;
        this.title = title;
        this.parent = parent;
    }

    /**
     * Stores the caller's tags list reference as it is, so later changes to that list show through
     * getTags.
     */
    public Channel(long id, String title, String grand_title, long parent, List<String> tags) {
        this.id = id;
        this.title = title;
        this.parent = parent;
        this.tags = tags;
        this.grand_title = grand_title;
    }

    public String getGrandTitle() {
        return grand_title;
    }

    public long getId() {
        return id;
    }

    public long getParent() {
        return parent;
    }

    public List<String> getTags() {
        return tags;
    }

    public String getTitle() {
        return title;
    }
}
