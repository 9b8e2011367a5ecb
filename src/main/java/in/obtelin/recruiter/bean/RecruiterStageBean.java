/*
 * Holds a process stage and a nested waiting prediction, as the existing comment says for a
 * process page. The outer bean keeps an int stage code and a WaitingPredictionBean, which holds an
 * estimated-time string and a predictable flag.
 */
package in.obtelin.recruiter.bean;

import java.io.Serializable;

//获取流程的页面
public class RecruiterStageBean implements Serializable {

    /**
     * The field is named verificationProcess but its accessors use VerifyProcess, so any mapping
     * by field name sees verificationProcess.
     */
    private int verificationProcess;
    private WaitingPredictionBean waitingPrediction;

    public int getVerifyProcess() {
        return verificationProcess;
    }

    public WaitingPredictionBean getWaitingPrediction() {
        return waitingPrediction;
    }

    public void setVerifyProcess(int verifyProcess) {
        this.verificationProcess = verifyProcess;
    }

    public void setWaitingPrediction(WaitingPredictionBean waitingPrediction) {
        this.waitingPrediction = waitingPrediction;
    }

    /**
     * Static and Serializable, so Java serialization of the outer bean can include this nested
     * object.
     */
    public static class WaitingPredictionBean implements Serializable {
        private String estimatedTime;
        private boolean predictable;

        public String getEstimatedTime() {
            return estimatedTime;
        }

        public boolean isPredictable() {
            return predictable;
        }

        public void setEstimatedTime(String estimatedTime) {
            this.estimatedTime = estimatedTime;
        }

        public void setPredictable(boolean predictable) {
            this.predictable = predictable;
        }
    }


}
