/*
 * Tests the recruiter's page for a single posted job. The first test closes the recruiter's first
 * job from the manage jobs screen and hands the edit page's result back. It checks that the tabs
 * moved the job out of opening and into closed, then reopens it and finds it under opening again.
 * The reopen helper opens the edit page directly for a given job with status 2 and reports which
 * pay page the Open tap routes to. The second test uses that helper for a normal job and a hot job
 * per recruiter, expecting a pay page that depends on the mobile's country prefix.
 */
package in.obtelin.recruiter;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;
import in.obtelin.R;
import in.obtelin.Screens;
import in.obtelin.recruiter.activity.JobOpenedActivity;
import in.obtelin.recruiter.activity.home.ManagerJobEditActivity;
import in.obtelin.recruiter.activity.home.ManagerJobsActivity;

@RunWith(RobolectricTestRunner.class)
public class ManageJobEditTest {
    @Test
    public void closeAndReopenJob() throws Exception {
        Rec.signIn("+919822200011");
        ManagerJobsActivity jobs = Rec.next(Rec.me(Rec.home()), "Manage jobs");
        Rec.tap(jobs.findViewById(R.id.vp_posted_jobs), "Sales Executive");
        ManagerJobEditActivity edit = Rec.start(Rec.started());
        assertTrue(Screens.texts(edit.getWindow().getDecorView()).containsAll(asList("Sales Executive", "₹10,000 - ₹15,000", "Acme 0011 Pvt Ltd")));
        Rec.tap(edit.getWindow().getDecorView(), "Close");
        Rec.tapDialog("Sure");
        Screens.result(edit, jobs);
        // Tabs are read in the order all, opening, closed, rejected, so after closing the job
        // appears only under all and closed.
        assertEquals(asList(asList("Sales Executive"), asList(), asList("Sales Executive"), asList()), ManageJobsTest.tabs(jobs));

        Rec.tap(jobs.findViewById(R.id.vp_posted_jobs), "Sales Executive");
        edit = Rec.start(Rec.started());
        Rec.tap(edit.getWindow().getDecorView(), "Open");
        assertEquals(JobOpenedActivity.class.getName(), Rec.started().getComponent().getClassName());
        // Handing the edit page's result back refreshes the tabs so the reopened job shows under
        // opening.
        Screens.result(edit, jobs);
        assertEquals(asList("Sales Executive"), ManageJobsTest.tabs(jobs).get(1));
    }

    /** Taps "Open" on a closed job's page; the pay page it routes to, and whether for a hot job. */
    static String reopen(String jobId) {
        // Extras are given as name and value pairs. Status 2 is the status that ManageJobsTest
        // shows landing a job in the closed tab.
        ManagerJobEditActivity edit = Rec.open(ManagerJobEditActivity.class, "jobId", jobId, "status", 2, "verified", 1);
        Rec.tap(edit.getWindow().getDecorView(), "Open");
        Intent next = Rec.started();
        // Keeps the class name after the last dot and appends " hot" when the isHotJob extra is
        // true. For example, a hot job routed to HotJobPaymentActivity yields
        // "HotJobPaymentActivity hot".
        return next.getComponent().getShortClassName().replaceAll(".*\\.", "") + (next.getBooleanExtra("isHotJob", false) ? " hot" : "");
    }

    @Test
    public void jobsOverTheFreeQuotaRouteToTheirPayPage() {
        String[] mobiles = {"+919822200021", "+12025550021"};
        for (String mobile : mobiles) {
            Rec.signIn(mobile);
            String normal = Rec.post("Store Manager");
            // The second job is posted while paid, then given status 2. Paid is turned back off so
            // both Open taps happen as an unpaid recruiter.
            Backend.setPaid(mobile, true);
            String hot = Rec.post("Shop Manager");
            Rec.status(hot, 2);
            Backend.setPaid(mobile, false);
            // Mobiles with the +91 prefix expect the combined hot job and VIP page; the other
            // prefix expects the hot job payment page.
            if (mobile.startsWith("+91")) {
                assertEquals("HotJobAndVipActivity", reopen(normal));
                assertEquals("HotJobAndVipActivity hot", reopen(hot));
            } else {
                assertEquals("HotJobPaymentActivity", reopen(normal));
                assertEquals("HotJobPaymentActivity hot", reopen(hot));
            }
        }
    }
}
