/*
 * Carries one text value, a list of image URL strings and a list of Long ids. The setters keep the
 * caller's own lists rather than copies, so later edits to those lists show through the getters.
 */
package in.obtelin.common.bean;

import java.util.List;

public class ReportRequest {

    private String content;
    private List<String> imageUrl;
    private List<Long> dictIds;

    public String getContent() {
        return content;
    }

    public List<Long> getDictIds() {
        return dictIds;
    }

    public List<String> getImageUrl() {
        return imageUrl;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDictIds(List<Long> dictIds) {
        this.dictIds = dictIds;
    }

    public void setImageUrl(List<String> imageUrl) {
        this.imageUrl = imageUrl;
    }
}
