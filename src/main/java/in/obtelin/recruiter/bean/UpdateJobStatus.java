/*
 * Holds one job status int, readable but with no setter.
 */
package in.obtelin.recruiter.bean;

public class UpdateJobStatus {
    int status;

    public int getStatus() {
        return status;
    }
}
