/*
 * Pairs a Sendbird BaseMessage with a flag that tells whether the push goes to the job seeker
 * side, so one object carries both into whatever handles match pushes.
 */
package in.obtelin.common.bean;

import com.sendbird.android.BaseMessage;

public class MatchJobOrPreferencePushBean {
    private BaseMessage baseMessage;
    /**
     * A true value marks the message for the job seeker side, and false for the other side;
     * nothing here checks it against the message.
     */
    private boolean isToJobseeker;

    public MatchJobOrPreferencePushBean(BaseMessage baseMessage, boolean isToJobseeker) {
        this.baseMessage = baseMessage;
        this.isToJobseeker = isToJobseeker;
    }

    public BaseMessage getBaseMessage() {
        return baseMessage;
    }

    public boolean isToJobseeker() {
        return isToJobseeker;
    }

    public void setBaseMessage(BaseMessage baseMessage) {
        this.baseMessage = baseMessage;
    }

    public void setToJobseeker(boolean toJobseeker) {
        isToJobseeker = toJobseeker;
    }
}
