/*
 * Checks where a posted job shows for a job seeker: on the For-you page, in the preference's own
 * list, and after the list's city is changed. One recruiter posts a Delhi job as well, so choosing
 * Delhi puts that recruiter's job first. Choosing Mumbai, where no job exists, shows a tip with
 * other jobs beneath. A second job seeker whose preference is in Mumbai then sees the same tip on
 * the For-you page and can still open a job.
 */
package in.obtelin.jobseeker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import in.obtelin.Accounts;
import in.obtelin.R;
import in.obtelin.Screens;
import in.obtelin.jobseeker.activity.details.CandidateJobDetailActivity;
import in.obtelin.jobseeker.fragment.JobseekerForYouFragment;
import in.obtelin.jobseeker.fragment.JobseekerMainListFragment;
import in.obtelin.login.activity.SplashActivity;

@RunWith(RobolectricTestRunner.class)
public class JobFeedTest {
    @Test
    public void postedJobShowsInTheForYouPageAndInItsPreferencePage() {
        Accounts.recruiter("+919810000033", Accounts.CATEGORY, 103, "Delhi"); // a Delhi job as well
        Activity main = Home.open("+919810000031", "+919810000032");

        List<String> forYou = Screens.texts(Screens.row(Home.page(main, JobseekerForYouFragment.class).getView().findViewById(R.id.rv_jobs), 0));
        // The recruiter line joins name and title with two spaces on each side of the dot, so the
        // text must match exactly.
        assertTrue(forYou.toString(), forYou.contains("Sales Executive") && forYou.contains("Ravi Kumar0031  ⋅  HR Manager"));

        // Row 1 of the channel strip switches the feed to the Sales Executive preference's list.
        Screens.click(Screens.row(main.findViewById(R.id.channel_recyclerview), 1), "Sales Executive");
        // list is kept and read again after each city change below.
        View list = Home.page(main, JobseekerMainListFragment.class).getView().findViewById(R.id.rv_jobs);
        List<String> row = Screens.texts(Screens.row(list, 0));
        assertTrue(row.toString(), row.contains("Sales Executive") && row.contains("₹10,000 - ₹15,000"));

        Screens.tap(Home.page(main, JobseekerMainListFragment.class).getView().findViewById(R.id.location_text)); // this list's city: Delhi
        Activity city = Screens.settle();
        // The index letter D is clicked before the city itself, as M is before Mumbai below.
        Screens.click(city.getWindow().getDecorView(), "D");
        Screens.click(city.getWindow().getDecorView(), "Delhi");
        Screens.back(city);
        row = Screens.texts(Screens.row(list, 0));
        assertTrue(row.toString(), row.contains("Ravi Kumar0033  ⋅  HR Manager"));

        Screens.tap(Home.page(main, JobseekerMainListFragment.class).getView().findViewById(R.id.location_text)); // Mumbai: no such job there
        city = Screens.settle();
        Screens.click(city.getWindow().getDecorView(), "M");
        Screens.click(city.getWindow().getDecorView(), "Mumbai");
        Screens.back(city);
        assertTrue(Home.page(main, JobseekerMainListFragment.class).getView().findViewById(R.id.tip).isShown()); // "No jobs match ...": the other jobs
        row = Screens.texts(Screens.row(list, 0));
        assertTrue(row.toString(), row.contains("Sales Executive"));

        // A third account, and building the splash again brings up a feed for it.
        Accounts.jobseeker("+919810000034", Accounts.CATEGORY, 104, "Mumbai"); // no job in Mumbai: the For-you page lists the other jobs
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Home.page accepts only a page that is shown, so this finds the For-you page of the newly
        // settled main activity.
        View forYouPage = Home.page(Screens.settle(), JobseekerForYouFragment.class).getView();
        assertTrue(forYouPage.findViewById(R.id.tip).isShown());
        Screens.click(Screens.row(forYouPage.findViewById(R.id.rv_jobs), 0), "Sales Executive");
        assertEquals(CandidateJobDetailActivity.class, Screens.settle().getClass());
    }
}
