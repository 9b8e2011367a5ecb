/*
 * Exercises the job preference manager: adding a second preference, changing its city, deleting it
 * and changing the job-search status. The list's row count and texts are checked after each step,
 * and the saved notice period is checked on the server. A second test checks the Me tab's red dot
 * when the manager is opened from the Me page. rows and row read the manager's list: its adapter's
 * item count and one row's texts.
 */
package in.obtelin.jobseeker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.List;

import androidx.recyclerview.widget.RecyclerView;

import app.rx2.ApiRequests;
import in.obtelin.Accounts;
import in.obtelin.R;
import in.obtelin.Screens;
import in.obtelin.jobseeker.activity.personal.JobPreferenceManageActivity;
import in.obtelin.jobseeker.bean.JobStatusInfo;
import in.obtelin.login.activity.SplashActivity;
import in.obtelin.network.ApiClient;

@RunWith(RobolectricTestRunner.class)
public class ManagePreferencesTest {
    /**
     * Counts adapter items rather than laid-out children, so rows off screen are included.
     */
    static int rows(Activity manage) {
        return ((RecyclerView) manage.findViewById(R.id.recyclerView)).getAdapter().getItemCount();
    }

    static List<String> row(Activity manage, int i) {
        return Screens.texts(Screens.row(manage.findViewById(R.id.recyclerView), i));
    }

    @Test
    public void addEditDeletePreferenceAndChangeTheSearchStatus() {
        Accounts.jobseeker("+919810000091");
        Robolectric.buildActivity(SplashActivity.class).setup();
        Activity main = Screens.settle();
        Screens.tap(main.findViewById(R.id.addjob));
        Activity manage = Screens.settle();
        assertEquals(JobPreferenceManageActivity.class, manage.getClass());
        // The new job seeker starts with one preference.
        assertEquals(1, rows(manage));

        // Moves the clock on so the throttled add row takes the tap, as in
        // CreateJobPreferenceTest.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        Screens.tap(manage.findViewById(R.id.ll_add_job_preference));
        Activity add = Screens.settle();
        Screens.tap(add.findViewById(R.id.cl_job_classification));
        Activity cls = Screens.settle();
        // The classification picker has two levels: the group is clicked, then the job within it.
        Screens.click(cls.getWindow().getDecorView(), "IT & Software");
        Screens.click(cls.getWindow().getDecorView(), "Java Developer");
        Screens.tap(cls.findViewById(R.id.submit_btn));
        Screens.back(cls);
        Screens.tap(add.findViewById(R.id.city));
        Activity city = Screens.settle();
        Screens.click(city.getWindow().getDecorView(), "Bengaluru");
        Screens.back(city);
        Screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_done)); // salary
        Screens.tap(add.findViewById(R.id.add_btn));
        // Back returns to the manager, whose list must now show the new preference as row 1.
        Screens.back(add);
        assertEquals(2, rows(manage));
        assertTrue(row(manage, 1).toString(), row(manage, 1).contains("Java Developer"));

        // cl_item inside row 1 is the part that opens that preference's edit page.
        Screens.tap(Screens.row(manage.findViewById(R.id.recyclerView), 1).findViewById(R.id.cl_item));
        Activity edit = Screens.settle();
        Screens.tap(edit.findViewById(R.id.city));
        city = Screens.settle();
        Screens.click(city.getWindow().getDecorView(), "C");
        Screens.click(city.getWindow().getDecorView(), "Chennai");
        Screens.back(city);
        // updateBtn stores the new city, which row 1 must show once Back returns to the manager.
        Screens.tap(edit.findViewById(R.id.updateBtn));
        Screens.back(edit);
        assertTrue(row(manage, 1).toString(), row(manage, 1).contains("Chennai"));

        Screens.tap(Screens.row(manage.findViewById(R.id.recyclerView), 1).findViewById(R.id.cl_item));
        Activity delete = Screens.settle();
        Screens.tap(delete.findViewById(R.id.deleteBtn));
        // The confirmation button is found by the app's own delete string, so the click follows
        // the resource text rather than a fixed word.
        Screens.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), delete.getString(R.string.delete));
        Screens.back(delete);
        // Only the starting preference remains.
        assertEquals(1, rows(manage));

        Screens.tap(manage.findViewById(R.id.cl_job_searching_status));
        Activity status = Screens.settle();
        // A status and a notice period are both chosen before the toolbar's right button saves
        // them.
        Screens.tap(status.findViewById(R.id.rb_casually_looking));
        Screens.tap(status.findViewById(R.id.rb_one_week));
        Screens.tap(status.findViewById(R.id.btn_common_toolbar_right_btn));
        Screens.back(status);
        assertEquals("Casually looking", ((TextView) manage.findViewById(R.id.tv_job_searching_status)).getText().toString());
        // The status is checked on screen, and the notice period is checked through the server's
        // job status.
        JobStatusInfo saved = Accounts.await(ApiClient.getInstance().getService().getJobStatus().compose(ApiRequests.commonTransformer()));
        assertEquals("1 week notice period", saved.getShowNoticePeriod());
    }

    /** The Me tab keeps its red dot when the job seeker opens job preference from the Me page while the greeting still reads "New". */
    @Test
    public void meTabDotStaysWhileTheGreetingIsStillNew() {
        Accounts.jobseeker("+919810000092");
        Robolectric.buildActivity(SplashActivity.class).setup();
        Activity main = Screens.settle();
        // The Me tab's dot is a sibling of the radio group, so it is looked up from the group's
        // parent.
        View meDot = ((View) main.findViewById(R.id.main_rg).getParent()).findViewById(R.id.small_red);
        Screens.tap(main.findViewById(R.id.rb_myPage));
        // The dot must already show on the Me page before the preference manager is opened.
        assertTrue(meDot.isShown());
        Screens.tap(main.findViewById(R.id.cl_job_preference));
        Activity manage = Screens.settle();
        assertEquals(JobPreferenceManageActivity.class, manage.getClass());
        // Finishing the manager and idling returns to the Me page, where both the greeting dot and
        // the tab dot must still show.
        manage.finish();
        Screens.idle();
        assertTrue(main.findViewById(R.id.greeting_red).isShown());
        assertTrue(meDot.isShown());
    }
}
