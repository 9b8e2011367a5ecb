/*
 * Mutable status record holding a last-active time, a live duration in seconds and a status
 * string.
 */
package in.obtelin.chat.bean;

public class VideoServiceStatusBean {
    /**
     * Stored as a long; its unit is not fixed by this class.
     */
    private long lastActiveTime;
    private long liveSeconds;
    private String status;

    public long getLastActiveTime() {
        return this.lastActiveTime;
    }

    public long getLiveSeconds() {
        return this.liveSeconds;
    }

    public String getStatus() {
        return this.status;
    }

    public void setLastActiveTime(long lastActiveTime) {
        this.lastActiveTime = lastActiveTime;
    }

    public void setLiveSeconds(long liveSeconds) {
        this.liveSeconds = liveSeconds;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String toString() {
        // The label printed is "StaffStatus", not the class name, and lastActiveTime is wrapped in
        // quotes even though it is a number.
        return "StaffStatus{" +
                "lastActiveTime='" + this.lastActiveTime + '\'' +
                ", liveSeconds=" + this.liveSeconds +
                ", status='" + this.status + '\'' +
                '}';
    }
}
