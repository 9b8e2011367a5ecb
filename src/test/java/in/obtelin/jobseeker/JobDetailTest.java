/*
 * Checks the job detail pager: opening a job from a preference list, moving to the next job with
 * the bottom button, and saving then unsaving that job. Two recruiters post jobs so the pager has
 * a second page, and the pages are told apart by their recruiter name. shown finds the page on
 * screen and is also used by other tests. saved counts saved jobs on the server.
 */
package in.obtelin.jobseeker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.rx2.ApiRequests;
import in.obtelin.Accounts;
import in.obtelin.R;
import in.obtelin.Screens;
import in.obtelin.jobseeker.activity.details.CandidateJobDetailActivity;
import in.obtelin.jobseeker.bean.CandidateInteractiveBean;
import in.obtelin.jobseeker.fragment.JobDetailFragment;
import in.obtelin.jobseeker.fragment.JobseekerMainListFragment;
import in.obtelin.network.ApiClient;

@RunWith(RobolectricTestRunner.class)
public class JobDetailTest {
    /**
     * The pager holds several JobDetailFragments, and the one with its user-visible hint set is
     * the one on screen. Throws when none is.
     */
    static JobDetailFragment shown(Activity detail) {
        for (Fragment f : ((FragmentActivity) detail).getSupportFragmentManager().getFragments())
            if (f instanceof JobDetailFragment && f.getUserVisibleHint()) return (JobDetailFragment) f;
        throw new AssertionError("no job shown");
    }

    /**
     * Reads only page 1 with 20 per page, so the count is exact only while fewer than 20 jobs are
     * saved.
     */
    static int saved() {
        CandidateInteractiveBean b = Accounts.await(ApiClient.getInstance().getService().getSavedJobs(1, 20).compose(ApiRequests.commonTransformer()));
        return b.getList().size();
    }

    @Test
    public void swipeToTheNextJobAndSaveAndUnsaveIt() {
        // A recruiter made before the pair in Home.open gives the pager a next job.
        Accounts.recruiter("+919810000051");
        Activity main = Home.open("+919810000053", "+919810000052");
        // Row 1 of the channel strip, clicked by its Sales Executive text, switches to that
        // preference's job list.
        Screens.click(Screens.row(main.findViewById(R.id.channel_recyclerview), 1), "Sales Executive");
        Screens.tap(Screens.row(Home.page(main, JobseekerMainListFragment.class).getView().findViewById(R.id.rv_jobs), 0));
        Activity detail = Screens.settle();
        assertEquals(CandidateJobDetailActivity.class, detail.getClass());
        // The first page belongs to the recruiter that Home.open makes.
        assertTrue(Screens.texts(shown(detail).getView()).toString(), Screens.texts(shown(detail).getView()).contains("Ravi Kumar0053"));

        // After bottom_next the visible fragment changes, so shown is called again rather than
        // reusing the earlier fragment.
        Screens.tap(shown(detail).getView().findViewById(R.id.bottom_next));
        JobDetailFragment next = shown(detail);
        assertTrue(Screens.texts(next.getView()).toString(), Screens.texts(next.getView()).contains("Ravi Kumar0051"));

        // Each favorite tap toggles the save, and saved() checks the server count after each: 1,
        // then 0.
        Screens.tap(next.getView().findViewById(R.id.favorite_button));
        assertEquals(1, saved());
        Screens.tap(next.getView().findViewById(R.id.favorite_button));
        assertEquals(0, saved());
    }
}
