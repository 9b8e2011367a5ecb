/*
 * Declares the view callback that receives the list of posted jobs.
 */
package in.obtelin.mvp.contract;

import in.obtelin.common.mvp.MvpView;
import in.obtelin.recruiter.bean.PostedJobs;

import java.util.List;

public interface PostedJobsView extends MvpView {
    void showPostedJobs(List<PostedJobs> list);
}
