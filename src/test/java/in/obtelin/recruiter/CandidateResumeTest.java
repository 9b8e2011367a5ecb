/*
 * Drives the recruiter's candidate resume screen under Robolectric from start to finish. It seeds
 * one recruiter and two job seekers and gives the seeker created last a work experience through
 * the API. It then switches back to the recruiter and opens the first candidate from the home
 * feed. On that page it checks the name and the first experience row, toggles save twice against
 * the server's saved list, and checks the share and report intents. Finally it moves the pager to
 * the next candidate. The text helper reads a TextView's text by id.
 */
package in.obtelin.recruiter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import app.rx2.ApiRequests;
import in.obtelin.Accounts;
import in.obtelin.R;
import in.obtelin.Screens;
import in.obtelin.chat.ReportActivity;
import in.obtelin.network.ApiClient;
import in.obtelin.recruiter.bean.PostedJobs;

@RunWith(RobolectricTestRunner.class)
public class CandidateResumeTest {
    @Test
    public void viewSaveReportAndSwipeToTheNextCandidate() throws Exception {
        Rec.signIn("+919822200121");
        Accounts.jobseeker("+919822200122");
        Accounts.jobseeker("+919822200123");
        // The experience row asserted later belongs to the candidate opened first, so this body
        // must land on the job seeker created just before it.
        Map<String, Object> exp = new HashMap<>(); // as the experience screen saves it
        exp.put("companyName", "Wipro");
        exp.put("industryId", "1");
        exp.put("channelId", "111");
        exp.put("designation", "Sales Trainee");
        exp.put("startTime", "2019-01");
        exp.put("isPresent", true);
        Accounts.await(ApiClient.getInstance().getService().addExperience(exp).compose(ApiRequests.commonTransformer()));
        // Switching back to the recruiter comes before any screen opens, because the feed and the
        // saved list are read as the recruiter's.
        Accounts.login("+919822200121", 1);
        PostedJobs job = Rec.jobs().get(0);
        View home = Rec.home().getWindow().getDecorView();
        Rec.shows(home, "Asha Rao0123"); // the candidate feed
        FragmentActivity cv = Rec.next(home, "Asha Rao0123");
        View page = cv.getSupportFragmentManager().getFragments().get(0).getView();
        Rec.shows(page, "Asha Rao0123");
        assertEquals("Asha Rao0123", text(page, R.id.name));
        assertEquals("Wipro", text(Screens.row(page.findViewById(R.id.rv_experience), 0), R.id.tv_company_name));

        Screens.tap(page.findViewById(R.id.favorite_button));
        Rec.idle();
        // Reads page 1, size 10, of the server's saved list straight from the API and blocks on
        // it, so the check does not depend on any saved-list screen.
        assertEquals("Asha Rao0123", ApiClient.getInstance().getService().getRecruiterSaved(1, 10).blockingFirst().getData().getList().get(0).getCandidate().getName());

        // A second tap on the same button undoes the save, so the same query must then come back
        // empty.
        Screens.tap(page.findViewById(R.id.favorite_button)); // unsave
        Rec.idle();
        assertEquals(0, ApiClient.getInstance().getService().getRecruiterSaved(1, 10).blockingFirst().getData().getList().size());

        Rec.tap(page, "Share");
        // Share starts a chooser whose wrapped send intent sits under EXTRA_INTENT, so the real
        // intent is unwrapped from there.
        Intent share = Rec.started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Asha Rao0123 is looking for a job as " + job.getTitle()));

        Screens.tap(page.findViewById(R.id.report_button));
        assertEquals(ReportActivity.class.getName(), Rec.started().getComponent().getClassName());

        Rec.tap(page, "Next candidate");
        Rec.idle();
        // Next candidate must move the pager from page 0 to page 1, and the second fragment then
        // shows the other job seeker.
        assertEquals(1, ((ViewPager) cv.findViewById(R.id.viewpager)).getCurrentItem());
        assertEquals("Asha Rao0122", text(cv.getSupportFragmentManager().getFragments().get(1).getView(), R.id.name));
    }

    /**
     * Finds the view by id inside v and casts it to TextView. A missing id or a view of another
     * type ends the test with an exception rather than an assertion.
     */
    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }
}
