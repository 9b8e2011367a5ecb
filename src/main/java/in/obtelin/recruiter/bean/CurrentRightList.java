/*
 * Wraps a JSON object whose single key currentRightList holds an array of right entries, which
 * Gson turns into CurrentRightListBean objects. Each entry only stores the values it was given,
 * and its getters and setters do no conversion.
 */
package in.obtelin.recruiter.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CurrentRightList {

    /**
     * If the key is absent the list stays null, so callers must check for null before iterating.
     */
    @SerializedName("currentRightList")
    private List<CurrentRightListBean> currentRightList;

    public List<CurrentRightListBean> getCurrentRightList() {
        return currentRightList;
    }

    public void setCurrentRightList(List<CurrentRightListBean> currentRightList) {
        this.currentRightList = currentRightList;
    }

    /**
     * Declared static nested, so entries can be created without an enclosing CurrentRightList
     * instance.
     */
    public static class CurrentRightListBean {

        @SerializedName("remainDaysText")
        private String remainDaysText;
        @SerializedName("tagContent")
        private String tagContent;
        @SerializedName("title")
        private String title;
        @SerializedName("type")
        private int type;
        @SerializedName("content")
        private String content;

        @SerializedName("item1")
        private String item1;

        /**
         * remainDays and remainDaysText are filled independently from their own keys. Neither is
         * computed from the other, so they can disagree if the JSON sends mismatched values.
         */
        @SerializedName("remainDays")
        private int remainDays;

        public String getContent() {
            return content;
        }

        public String getItem1() {
            return item1;
        }

        public int getRemainDays() {
            return remainDays;
        }

        public String getRemainDaysText() {
            return remainDaysText;
        }

        public String getTagContent() {
            return tagContent;
        }

        public String getTitle() {
            return title;
        }

        public int getType() {
            return type;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setItem1(String item1) {
            this.item1 = item1;
        }

        public void setRemainDays(int remainDays) {
            this.remainDays = remainDays;
        }

        public void setRemainDaysText(String remainDaysText) {
            this.remainDaysText = remainDaysText;
        }

        public void setTagContent(String tagContent) {
            this.tagContent = tagContent;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
