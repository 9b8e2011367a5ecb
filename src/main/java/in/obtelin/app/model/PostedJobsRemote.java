/*
 * Fetches the recruiter's posted jobs with no parameters and emits them as a list of PostedJobs.
 */
package in.obtelin.app.model;

import in.obtelin.mvp.contract.PostedJobsSource;
import in.obtelin.network.ApiClient;
import app.rx2.ApiRequests;
import in.obtelin.recruiter.bean.PostedJobs;
import io.reactivex.Observable;

import java.util.List;

public class PostedJobsRemote implements PostedJobsSource {
    @Override
    public Observable<List<PostedJobs>> fetchPostedJobs() {
        return ApiClient.getInstance().getAccountApi().getRecruiterPostJobs()
                .compose(ApiRequests.commonTransformer());
    }
}
