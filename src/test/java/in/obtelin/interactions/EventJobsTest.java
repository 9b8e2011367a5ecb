/*
 * Drives a job seeker under Robolectric from the Find tab's event slide to that event's job list,
 * and then to one job's detail page. A recruiter account and a job seeker account are made first,
 * so the list has a job to show when the splash screen starts the app. Each click is checked by
 * the class of the activity it starts.
 */
package in.obtelin.interactions;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import in.obtelin.Accounts;
import in.obtelin.R;
import in.obtelin.Screens;
import in.obtelin.common.view.RefreshLoadMoreRecyclerView;
import in.obtelin.jobseeker.activity.details.CandidateJobDetailActivity;
import in.obtelin.jobseeker.activity.home.JobListForEventActivity;
import in.obtelin.login.activity.SplashActivity;

@RunWith(RobolectricTestRunner.class)
public class EventJobsTest {
    @Test
    public void listsAnEventsJobs() {
        Accounts.recruiter("+919811000118");
        Accounts.jobseeker("+919811000018");
        Robolectric.buildActivity(SplashActivity.class).setup();
        Screens.click(Screens.settle().getWindow().getDecorView(), "Sales Hiring Week"); // the Find tab's event slide
        Activity list = Screens.settle();
        // The slide click must have started the event's job list, which Screens.settle returns
        // here.
        assertEquals(JobListForEventActivity.class, list.getClass());
        Screens.click(Screens.row(((RefreshLoadMoreRecyclerView) list.findViewById(R.id.recyclerView)).getRecyclerView(), 0), "Sales Executive");
        // getNextStartedActivity reads the intent that the row click queued without launching it,
        // so only its target class name is compared.
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CandidateJobDetailActivity.class.getName(), open.getComponent().getClassName());
    }
}
