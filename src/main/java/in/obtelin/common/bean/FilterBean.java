/*
 * Pairs a title with a list of DictFilter entries; both stay null until they are set, and the list
 * is stored as given.
 */
package in.obtelin.common.bean;

import java.util.List;

public class FilterBean {
    private String title;
    private List<DictFilter> value;

    public String getTitle() {
        return title;
    }

    public List<DictFilter> getValue() {
        return value;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setValue(List<DictFilter> value) {
        this.value = value;
    }
}
