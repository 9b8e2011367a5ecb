/*
 * Checks the recruiter's lists of job seekers who viewed or saved a posted job. Each test signs in
 * a recruiter and acts as job seekers through the API to view and save that recruiter's first job.
 * It then signs back in as the recruiter and opens the main screen with the eventType extra a
 * viewed-job push carries. On that page it checks the viewed and saved tabs, that their rows open
 * the online resume, and the chat list's notice rows. The second test deletes the job first, and
 * the rows must still show and open with no job behind them.
 */
package in.obtelin.recruiter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.rx2.ApiRequests;
import in.obtelin.Accounts;
import in.obtelin.Screens;
import in.obtelin.R;
import in.obtelin.chat.RecruiterChatWhoViewedMeActivity;
import in.obtelin.network.ApiClient;
import in.obtelin.recruiter.activity.details.OnlineResumeActivity;
import in.obtelin.recruiter.activity.home.RecruiterMainActivity;

@RunWith(RobolectricTestRunner.class)
public class InterestedCandidatesTest {
    @Test
    public void candidatesWhoViewedOrSavedMyJobAndNewOnes() throws Exception {
        Rec.signIn("+919822200051");
        JsonObject job = new JsonObject();
        // One JSON body naming only the job's id serves both the view call and the save call.
        job.addProperty("jobId", Rec.jobs().get(0).getId());
        Accounts.jobseeker("+919822200052"); // a job seeker looks at the job and saves it
        // The view goes through jsonTransformer and the save through commonTransformer; both run
        // while the job seeker created just above is the signed-in account.
        Accounts.await(ApiClient.getInstance().getService().postVisitedJobs(job).compose(ApiRequests.jsonTransformer()));
        Accounts.await(ApiClient.getInstance().getService().saveJob(job).compose(ApiRequests.commonTransformer()));
        // Logging back in as the recruiter comes before any screen opens, since these lists belong
        // to the recruiter.
        Accounts.login("+919822200051", 1);

        // the push "a job seeker viewed your job" opens the exchange tab
        Activity main = Rec.open(RecruiterMainActivity.class, "eventType", "job_viewed_by_candidate");
        View page = main.getWindow().getDecorView();
        Rec.shows(page, "Viewed your job");
        Rec.tap(page, "Asha Rao0052");
        assertEquals(OnlineResumeActivity.class.getName(), Rec.started().getComponent().getClassName());
        Rec.tap(page, "Saved my jobs");
        Rec.shows(page, "Asha Rao0052");
        // After switching to the saved tab, the viewed tab's heading must be gone from the page's
        // texts, so only one tab's content is on screen.
        assertFalse(Screens.texts(page).contains("Viewed your job"));

        Screens.tap(main.findViewById(R.id.rb_message)); // C15: the chat list's rows of the server's notices
        // Only the started intent's class is checked here; the who-viewed screen itself is not
        // opened.
        Rec.tap(page, "Who viewed me");
        assertEquals(RecruiterChatWhoViewedMeActivity.class.getName(), Rec.started().getComponent().getClassName());
        Rec.tap(page, "New job seekers");
        // New job seekers is actually started so that its list can be checked for the job seeker
        // made in this test.
        Activity fresh = Rec.start(Rec.started());
        Rec.shows(fresh.getWindow().getDecorView(), "Asha Rao0052");
    }

    @Test
    public void viewedAndSavedBeforeTheJobWasDeleted() throws Exception {
        Rec.signIn("+919822200053");
        String jobId = Rec.jobs().get(0).getId();
        JsonObject job = new JsonObject();
        job.addProperty("jobId", jobId);
        Accounts.jobseeker("+919822200054"); // one job seeker looks at the job, another saves it
        Accounts.await(ApiClient.getInstance().getService().postVisitedJobs(job).compose(ApiRequests.jsonTransformer()));
        // Each API call acts as the job seeker created just before it, so one account views the
        // job and the other saves it.
        Accounts.jobseeker("+919822200055");
        Accounts.await(ApiClient.getInstance().getService().saveJob(job).compose(ApiRequests.commonTransformer()));
        Accounts.login("+919822200053", 1);
        // The delete runs as the recruiter after both actions, so the view and save records
        // outlive their job.
        Accounts.await(ApiClient.getInstance().getService().deleteJobs(jobId).compose(ApiRequests.jsonTransformer())); // the recruiter deletes the job

        Activity main = Rec.open(RecruiterMainActivity.class, "eventType", "job_viewed_by_candidate");
        View page = main.getWindow().getDecorView();
        Rec.shows(page, "Asha Rao0054"); // the rows have no job now
        Rec.tap(page, "Asha Rao0054");
        assertEquals(OnlineResumeActivity.class.getName(), Rec.started().getComponent().getClassName());
        Rec.tap(page, "Saved my jobs");
        Rec.shows(page, "Asha Rao0055");
        Rec.tap(page, "Asha Rao0055");
        assertEquals(OnlineResumeActivity.class.getName(), Rec.started().getComponent().getClassName());
        Screens.tap(main.findViewById(R.id.rb_message));
        Rec.tap(page, "Who viewed me");
        // Here the who-viewed screen is started rather than only checked, to show the viewer is
        // still listed after the job is gone.
        Activity viewed = Rec.start(Rec.started());
        Rec.shows(viewed.getWindow().getDecorView(), "Asha Rao0054");
    }
}
