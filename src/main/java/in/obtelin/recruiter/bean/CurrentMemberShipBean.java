/*
 * Holds the membership-status payload that Gson builds from JSON: a VIP flag, three display blocks
 * read from the keys line1, line2 and line3, a tracking record and a list of usage entries. The
 * nested classes only carry strings and ints through plain getters and setters, and no method here
 * computes or checks anything. A key missing from the JSON leaves its field at the Java default,
 * so callers should expect false, 0 or null.
 */
package in.obtelin.recruiter.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CurrentMemberShipBean {
    /**
     * Has no SerializedName, so Gson fills it from a JSON key spelled isVip. Its accessors are
     * isVip() and setVip(), which do not match the field name.
     */
    private boolean isVip;//是否会员
    /**
     * The three public block fields are bound to JSON keys by their annotations, not by their
     * field names: line2 feeds effectBean, line1 feeds nameType and line3 feeds recommendBean.
     * Renaming a field keeps the mapping, but changing an annotation breaks it.
     */
    @SerializedName("line2")
    public CurrentEffectBean effectBean;
    @SerializedName("line1")
    public NameType nameType;
    @SerializedName("line3")
    public RecommendBean recommendBean;
    /**
     * Tracking and usage carry no annotation, so Gson reads them from keys named exactly tracking
     * and usage. An absent usage key leaves the list null rather than empty.
     */
    private Tracking tracking;
    private List<UsageBean> usage;

    public CurrentEffectBean getEffectBean() {
        return effectBean;
    }

    public NameType getNameType() {
        return nameType;
    }

    public RecommendBean getRecommendBean() {
        return recommendBean;
    }

    public Tracking getTracking() {
        return tracking;
    }

    public List<UsageBean> getUsage() {
        return usage;
    }

    public boolean isVip() {
        return isVip;
    }

    public void setEffectBean(CurrentEffectBean effectBean) {
        this.effectBean = effectBean;
    }

    public void setNameType(NameType nameType) {
        this.nameType = nameType;
    }

    public void setRecommendBean(RecommendBean recommendBean) {
        this.recommendBean = recommendBean;
    }

    public void setTracking(Tracking tracking) {
        this.tracking = tracking;
    }

    public void setUsage(List<UsageBean> usage) {
        this.usage = usage;
    }

    public void setVip(boolean vip) {
        isVip = vip;
    }

    /**
     * These are inner (non-static) classes, so each instance is tied to an enclosing
     * CurrentMemberShipBean, and code outside must create one through an outer instance, for
     * example outer.new CurrentEffectBean().
     */
    public class CurrentEffectBean{

        private String label;
        private String mainTitle;
        private String subTitle;
        private String hotJob;
        private String normalJob;
        private String outboundChat;
        /**
         * Kept as a string exactly as received; nothing here parses it into a colour value.
         */
        private String color;

        public String getColor() {
            return color;
        }

        public String getHotJob() {
            return hotJob;
        }

        public String getLabel() {
            return label;
        }

        public String getMainTitle() {
            return mainTitle;
        }

        public String getNormalJob() {
            return normalJob;
        }

        public String getOutboundChat() {
            return outboundChat;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public void setHotJob(String hotJob) {
            this.hotJob = hotJob;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public void setMainTitle(String mainTitle) {
            this.mainTitle = mainTitle;
        }

        public void setNormalJob(String normalJob) {
            this.normalJob = normalJob;
        }

        public void setOutboundChat(String outboundChat) {
            this.outboundChat = outboundChat;
        }

        public void setSubTitle(String subTitle) {
            this.subTitle = subTitle;
        }
    }

    /**
     * Has the same shape as the other two blocks, plus highlight, but no label or subTitle.
     */
    public class NameType{

        private String mainTitle;
        private String hotJob;
        private String normalJob;
        private String outboundChat;
        private String highlight;

        public String getHighlight() {
            return highlight;
        }

        /**
         * The accessor pair getHobJob/setHobJob reads and writes the hotJob field. Callers of
         * NameType use these names where the sibling classes use getHotJob/setHotJob.
         */
        public String getHobJob() {
            return hotJob;
        }

        public String getMainTitle() {
            return mainTitle;
        }

        public String getNormalJob() {
            return normalJob;
        }

        public String getOutboundChat() {
            return outboundChat;
        }

        public void setHighlight(String highlight) {
            this.highlight = highlight;
        }

        public void setHobJob(String hotJob) {
            this.hotJob = hotJob;
        }

        public void setMainTitle(String mainTitle) {
            this.mainTitle = mainTitle;
        }

        public void setNormalJob(String normalJob) {
            this.normalJob = normalJob;
        }

        public void setOutboundChat(String outboundChat) {
            this.outboundChat = outboundChat;
        }
    }

    public class RecommendBean{

        private String label;
        private String mainTitle;
        private String hotJob;
        private String normalJob;
        private String outboundChat;

        public String getHotJob() {
            return hotJob;
        }

        public String getLabel() {
            return label;
        }

        public String getMainTitle() {
            return mainTitle;
        }

        public String getNormalJob() {
            return normalJob;
        }

        public String getOutboundChat() {
            return outboundChat;
        }

        public void setHotJob(String hotJob) {
            this.hotJob = hotJob;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public void setMainTitle(String mainTitle) {
            this.mainTitle = mainTitle;
        }

        public void setNormalJob(String normalJob) {
            this.normalJob = normalJob;
        }

        public void setOutboundChat(String outboundChat) {
            this.outboundChat = outboundChat;
        }
    }

    /**
     * One usage row. type is an int code whose meaning this class does not define, and it reads 0
     * when the JSON omits it.
     */
    public class UsageBean{
        private String title;
        private String usage;
        private int type;

        public String getTitle() {
            return title;
        }

        public int getType() {
            return type;
        }

        public String getUsage() {
            return usage;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setUsage(String usage) {
            this.usage = usage;
        }
    }
    public class Tracking{
        /**
         * The field name doubles as the JSON key, so Gson maps it from vip_type without an
         * annotation.
         */
        private int vip_type;

        public int getVip_type() {
            return vip_type;
        }

        public void setVip_type(int vip_type) {
            this.vip_type = vip_type;
        }
    }


}
