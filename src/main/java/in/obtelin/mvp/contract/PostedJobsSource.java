/*
 * Declares one call that emits the posted jobs as an RxJava Observable list.
 */
package in.obtelin.mvp.contract;

import in.obtelin.recruiter.bean.PostedJobs;

import java.util.List;

public interface PostedJobsSource {
    /**
     * 拉取列表
     */
    io.reactivex.Observable<List<PostedJobs>> fetchPostedJobs();
}
