/*
 * Plain holder for a name, a SendBird id and a numeric staff id. With no constructor, the strings
 * start as null and staffId starts as 0 until set.
 */
package in.obtelin.chat.bean;

public class AvailibaleServiceBean {
    private String name;
    private String sendbirdId;
    private long staffId;

    public String getName() {
        return name;
    }

    public String getSendbirdId() {
        return sendbirdId;
    }

    public long getStaffId() {
        return staffId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSendbirdId(String sendbirdId) {
        this.sendbirdId = sendbirdId;
    }

    public void setStaffId(long staffId) {
        this.staffId = staffId;
    }
}
