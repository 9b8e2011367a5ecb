/*
 * Holds one slider entry: an image URL, an event name and a stage id, all strings.
 */
package in.obtelin.recruiter.bean;

public class SliderItem {
    private String imageUrl;
    /**
     * The field keeps the underscore name event_name while its accessors use EventName, so any
     * mapping by field name sees event_name.
     */
    private String event_name;
    private String stageId;

    public String getEventName() {
        return event_name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getStageId() {
        return stageId;
    }

    public void setEventName(String event_name) {
        this.event_name = event_name;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setStageId(String stageId) {
        this.stageId = stageId;
    }
}
