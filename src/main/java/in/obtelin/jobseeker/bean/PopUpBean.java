/*
 * Describes one pop-up entry: a name, a picture, a viewed flag, start and end time strings, an
 * event id, and a list of stages. Each stage holds an id, a banner, a navigate int and a name. All
 * accessors read or write a single field, and no code here compares the times or acts on viewed.
 */
package in.obtelin.jobseeker.bean;

import java.util.List;

public class PopUpBean {

    private String name;
    private String picture;
    private boolean viewed;
    /**
     * startTime and endTime are plain strings; nothing here parses them or checks that the start
     * comes before the end.
     */
    private String startTime;
    private String endTime;
    private String eventId;
    private List<StagesBean> stages;


    public String getEndTime() {
        return endTime;
    }

    public String getEventId() {
        return eventId;
    }

    public String getName() {
        return name;
    }

    public String getPicture() {
        return picture;
    }

    /**
     * Returns the stored list reference, or null when setStages was never called.
     */
    public List<StagesBean> getStages() {
        return stages;
    }

    public String getStartTime() {
        return startTime;
    }

    public boolean isViewed() {
        return viewed;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public void setStages(List<StagesBean> stages) {
        this.stages = stages;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setViewed(boolean viewed) {
        this.viewed = viewed;
    }

    public static class StagesBean {

        /**
         * StagesBean is static, so it needs no enclosing PopUpBean. This constructor is its only
         * one, so each stage is built with all four values, in the order id, banner, navigate,
         * name.
         */
        public StagesBean(String id, String banner, int navigate,String name) {
            this.id = id;
            this.banner = banner;
            this.navigate = navigate;
            this.name = name;
        }

        private String id;
        private String banner;
        private int navigate;
        private String name;

        public String getBanner() {
            return banner;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getNavigate() {
            return navigate;
        }

        public void setBanner(String banner) {
            this.banner = banner;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNavigate(int navigate) {
            this.navigate = navigate;
        }
    }
}
