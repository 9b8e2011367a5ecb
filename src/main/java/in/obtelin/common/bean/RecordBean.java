/*
 * Models one log record in three parts: a common block of device and user fields, a content block
 * of page fields, and a log_type string. Each field has a setter, so a record can be built in code
 * by creating a CommonBean and a ContentBean and attaching both. Field names keep their snake_case
 * form, such as log_type and pvpd_id, so a mapper that goes by field names writes exactly those
 * keys.
 */
package in.obtelin.common.bean;

public class RecordBean {
    /**
     * common and content stay null until they are set, because nothing here creates them.
     */
    private CommonBean common;
    private ContentBean content;
    private String log_type;

    public CommonBean getCommon() {
        return common;
    }

    public ContentBean getContent() {
        return content;
    }

    public String getLog_type() {
        return log_type;
    }

    public void setCommon(CommonBean common) {
        this.common = common;
    }

    public void setContent(ContentBean content) {
        this.content = content;
    }

    public void setLog_type(String log_type) {
        this.log_type = log_type;
    }

    /**
     * The primitive fields country, role and ts read as 0 when unset. ts is a long, so it can hold
     * values beyond 2147483647, the int limit.
     */
    public static class CommonBean {
        private int country;
        private String mid;
        private String os;
        private String pvpd_id;
        private int role;
        private long ts;
        private String tz;
        private String uid;
        private String vc;

        public int getCountry() {
            return country;
        }

        public String getMid() {
            return mid;
        }

        public String getOs() {
            return os;
        }

        public String getPvpd_id() {
            return pvpd_id;
        }

        public int getRole() {
            return role;
        }

        public long getTs() {
            return ts;
        }

        public String getTz() {
            return tz;
        }

        public String getUid() {
            return uid;
        }

        public String getVc() {
            return vc;
        }

        public void setCountry(int country) {
            this.country = country;
        }

        public void setMid(String mid) {
            this.mid = mid;
        }

        public void setOs(String os) {
            this.os = os;
        }

        public void setPvpd_id(String pvpd_id) {
            this.pvpd_id = pvpd_id;
        }

        public void setRole(int role) {
            this.role = role;
        }

        public void setTs(long ts) {
            this.ts = ts;
        }

        public void setTz(String tz) {
            this.tz = tz;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setVc(String vc) {
            this.vc = vc;
        }
    }

    /**
     * during_time is a primitive int that defaults to 0. page_id and refer_page_id are strings
     * that stay null when never set.
     */
    public static class ContentBean {
        private int during_time;
        private String page_id;
        private String refer_page_id;

        public int getDuring_time() {
            return during_time;
        }

        public String getPage_id() {
            return page_id;
        }

        public String getRefer_page_id() {
            return refer_page_id;
        }

        public void setDuring_time(int during_time) {
            this.during_time = during_time;
        }

        public void setPage_id(String page_id) {
            this.page_id = page_id;
        }

        public void setRefer_page_id(String refer_page_id) {
            this.refer_page_id = refer_page_id;
        }
    }
}
