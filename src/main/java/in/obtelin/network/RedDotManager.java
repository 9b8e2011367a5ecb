/*
 * Requests the job-seeker and recruiter badge data through the shared account service and posts
 * each result on the default EventBus. Any subscriber to JobseekerRedDotBean or
 * RecruiterRedDotBean receives the data that way. Both calls are fire-and-forget: nothing is
 * returned or kept here, and API errors reach empty handlers, so on failure no event is posted.
 */
package in.obtelin.network;

import app.rx2.ApiErrorObserver;
import app.rx2.ApiRequests;
import in.obtelin.common.bean.JobseekerRedDotBean;
import in.obtelin.common.bean.RecruiterRedDotBean;
import in.obtelin.net.exception.ApiException;

public class RedDotManager {
    private static volatile RedDotManager instance = null;

    public static RedDotManager getInstance() {
        if (null == instance) {
            // Locks on ApiClient.class instead of its own class, so it shares a monitor with
            // ApiClient.getInstance.
            synchronized (ApiClient.class) {
                if (null == instance) {
                    instance = new RedDotManager();
                }
            }
        }
        return instance;
    }

    /**
     * Goes through getAccountApi, which builds or reuses the type-1 Retrofit, and applies the
     * shared transformer before subscribing.
     */
    public void fetchJobseekerRedDot() {
        ApiClient.getInstance()
                .getAccountApi()
                .candidateInteractiveBadge()
                .compose(ApiRequests.commonTransformer())
                .subscribe(new ApiErrorObserver<JobseekerRedDotBean>() {
                    @Override
                    protected void onApiError(ApiException e) {

                    }

                    @Override
                    public void onNext(JobseekerRedDotBean data) {
                        // Posting the bean itself lets receivers pick it up by its type, without
                        // holding a reference to this manager.
                        org.greenrobot.eventbus.EventBus.getDefault().post(data);
                    }
                });
    }

    /**
     * Same flow as fetchJobseekerRedDot, but uses the recruiter badge endpoint and bean.
     */
    public void fetchRecruiterRedDot() {
        ApiClient.getInstance()
                .getAccountApi()
                .getRecruiterInteractiveBadgeInfo()
                .compose(ApiRequests.commonTransformer())
                .subscribe(new ApiErrorObserver<RecruiterRedDotBean>() {
                    @Override
                    protected void onApiError(ApiException e) {
                    }

                    @Override
                    public void onNext(RecruiterRedDotBean data) {
                        org.greenrobot.eventbus.EventBus.getDefault().post(data);
                    }
                });
    }
}
