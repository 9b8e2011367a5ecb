package in.obtelin.interactions;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.api.ApiService;
import app.rx2.ApiRequests;
import in.obtelin.Accounts;
import in.obtelin.R;
import in.obtelin.Screens;
import in.obtelin.common.view.RefreshLoadMoreRecyclerView;
import in.obtelin.jobseeker.activity.details.CandidateJobDetailActivity;
import in.obtelin.login.activity.SplashActivity;
import in.obtelin.network.ApiClient;

@RunWith(RobolectricTestRunner.class)
public class MyJobListsTest {
    static String opens(Activity home, int counter) {
        Screens.tap(home.findViewById(counter));
        Activity list = Screens.start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        Screens.idle();
        Screens.click(Screens.row(((RefreshLoadMoreRecyclerView) list.findViewById(R.id.refreshLoadMoreRecycler)).getRecyclerView(), 0), "Sales Executive");
        return ((android.widget.TextView) list.findViewById(R.id.title_content)).getText() + ": "
                + shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getShortClassName();
    }

    @Test
    public void listsViewedSavedAndChattedJobs() {
        String me = Accounts.jobseeker("+919811000017").getRoleInfo().getId();
        Accounts.recruiter("+919811000117");
        ApiService api = ApiClient.getInstance().getService();
        JsonObject job = new JsonObject(); // the recruiter opens a chat about the job (OnlineResumeFragment)
        job.addProperty("jobId", api.getRecruiterPostJobs().blockingFirst().getData().get(0).getId());
        job.addProperty("candidateId", me);
        Accounts.await(api.postBlockValue(job).compose(ApiRequests.commonTransformer()));
        job.remove("candidateId"); // the job seeker opens and saves that job (CandidateJobDetailActivity)
        Accounts.login("+919811000017", 2);
        Accounts.await(api.postVisitedJobs(job).compose(ApiRequests.jsonTransformer()));
        Accounts.await(api.saveJob(job).compose(ApiRequests.commonTransformer()));
        Robolectric.buildActivity(SplashActivity.class).setup();
        Activity home = Screens.settle();
        Screens.tap(home.findViewById(R.id.rb_myPage));
        String detail = CandidateJobDetailActivity.class.getName().replace("in.obtelin", "");
        assertEquals("View jobs: " + detail, opens(home, R.id.ll_view_job));
        assertEquals("Saved jobs: " + detail, opens(home, R.id.ll_save_jobs));
        assertEquals("Job chats: " + detail, opens(home, R.id.ll_job_chats));
    }
}
