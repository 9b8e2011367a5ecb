/*
 * Checks that a recruiter's candidate feed shows a job seeker whose job preference matches the
 * posted job. The job seeker is created with a current job. The first feed row must show her name
 * and a date range that ends in the current month. Tapping the upgrade card in that row starts the
 * VIP pay screen, and tapping her name opens her online resume.
 */
package in.obtelin.recruiter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.YearMonth;

import in.obtelin.Accounts;
import in.obtelin.R;
import in.obtelin.Screens;
import in.obtelin.recruiter.activity.details.OnlineResumeActivity;
import in.obtelin.recruiter.activity.pay.VipPayActivity;

@RunWith(RobolectricTestRunner.class)
public class CandidateFeedTest {
    /** C6: a job seeker whose preference matches the posted job reaches the recruiter's feed; a tap opens the resume. */
    @Test
    public void matchingJobSeekerShowsInTheFeedAndOpensTheResume() throws Exception {
        Accounts.jobseeker("+919822200061");
        // An empty end date with true marks the job as current.
        Accounts.experience("Reliance Retail", "Sales Associate", "2021-02", "", true, // her current job
                "Helped customers at the counter and kept the shelves full every day.");
        Rec.signIn("+919822200062");
        Activity main = Rec.home();
        Rec.shows(main.getWindow().getDecorView(), "Sales Executive"); // the job's channel tab
        // Row 0 is expected to be this job seeker, as the asserts below check.
        View row = Screens.row(main.findViewById(R.id.recycler_view), 0);
        assertTrue(Screens.texts(row).toString(), Screens.texts(row).contains("Asha Rao0061"));
        // A current job's range is expected to end with the current month, formatted as
        // year-month.
        assertTrue(Screens.texts(row).toString(), Screens.texts(row).contains("2021-02  -  " + YearMonth.now()));
        Screens.tap(row.findViewById(R.id.update_vip_card)); // the upgrade card, shown while the recruiter has no plan
        assertEquals(VipPayActivity.class.getName(), Rec.started().getComponent().getClassName());
        Rec.tap(main.getWindow().getDecorView(), "Asha Rao0061");
        Intent next = Rec.started();
        assertEquals(OnlineResumeActivity.class.getName(), next.getComponent().getClassName());
        Rec.shows(Rec.start(next).getWindow().getDecorView(), "Asha Rao0061");
    }
}
