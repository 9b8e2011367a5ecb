package in.obtelin.common.bean;

import com.sendbird.android.c_2;

/**
 * Holds a message together with a direction flag. The message reference is stored as passed and
 * not copied, so later changes to that object show here.
 */
public class MatchJobOrPreferencePushBean {
    private c_2 baseMessage;
    private boolean isToJobseeker;

    public MatchJobOrPreferencePushBean(c_2 baseMessage, boolean isToJobseeker) {
        this.baseMessage = baseMessage;
        this.isToJobseeker = isToJobseeker;
    }

    public c_2 getBaseMessage() {
        return baseMessage;
    }

    public boolean isToJobseeker() {
        return isToJobseeker;
    }

    public void setBaseMessage(c_2 baseMessage) {
        this.baseMessage = baseMessage;
    }

    public void setToJobseeker(boolean toJobseeker) {
        isToJobseeker = toJobseeker;
    }
}
