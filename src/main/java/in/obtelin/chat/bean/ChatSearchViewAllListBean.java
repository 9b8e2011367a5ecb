/*
 * One search result row: avatar, channel id, name and URL, keyword, display name, company and
 * school names, and a next flag. All fields are mutable and start as null, 0 or false.
 */
package in.obtelin.chat.bean;

import java.util.List;

public class ChatSearchViewAllListBean {
    private String avatar;
    /**
     * An int channel id kept alongside channelUrl; the class does not check that they agree.
     */
    private int channelId;
    private String channelName;
    private String channelUrl;
    /**
     * A list of names rather than a single string, and null until set.
     */
    private List<String> companyName;
    private String keyword;
    private String name;
    /**
     * Boolean that defaults to false; its getter is isNext.
     */
    private boolean next;
    /**
     * A list, like companyName, and null until set.
     */
    private List<String> schoolName;

    public String getAvatar() {
        return this.avatar;
    }

    public int getChannelId() {
        return this.channelId;
    }

    public String getChannelName() {
        return this.channelName;
    }

    public String getChannelUrl() {
        return this.channelUrl;
    }

    public List<String> getCompanyName() {
        return this.companyName;
    }

    public String getKeyword() {
        return this.keyword;
    }

    public String getName() {
        return this.name;
    }

    public List<String> getSchoolName() {
        return this.schoolName;
    }

    public boolean isNext() {
        return this.next;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setChannelUrl(String channelUrl) {
        this.channelUrl = channelUrl;
    }

    public void setCompanyName(List<String> companyName) {
        this.companyName = companyName;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNext(boolean next) {
        this.next = next;
    }

    public void setSchoolName(List<String> schoolName) {
        this.schoolName = schoolName;
    }
}
