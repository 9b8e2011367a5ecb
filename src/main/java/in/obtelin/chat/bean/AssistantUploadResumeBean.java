/*
 * Mutable holder that pairs a SendBird GroupChannel with a success flag. Both are set by the
 * constructor and can be replaced through the setters.
 */
package in.obtelin.chat.bean;

import com.sendbird.android.GroupChannel;

public class AssistantUploadResumeBean {
    private GroupChannel groupChannel;
    /**
     * The setter for this flag is setSuccess, and its getter is isSuccess.
     */
    private boolean isSuccess;

    public AssistantUploadResumeBean(GroupChannel groupChannel, boolean isSuccess) {
        this.groupChannel = groupChannel;
        this.isSuccess = isSuccess;
    }

    public GroupChannel getGroupChannel() {
        return groupChannel;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setGroupChannel(GroupChannel groupChannel) {
        this.groupChannel = groupChannel;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }
}
