/*
 * Drives a signed-in job seeker from the home screen into the online resume screen and then into
 * its preview. It checks the profile name, the first job preference row and the first school row,
 * then the preview's name and bio. Each step taps a view and treats the activity returned by
 * Screens.settle as the next screen, so the steps must run in this order.
 */
package in.obtelin.jobseeker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import in.obtelin.Accounts;
import in.obtelin.R;
import in.obtelin.Screens;
import in.obtelin.jobseeker.activity.personal.MyOnlineResumeActivity;
import in.obtelin.jobseeker.activity.personal.PreviewOnlineResumeActivity;
import in.obtelin.login.activity.SplashActivity;

@RunWith(RobolectricTestRunner.class)
public class OnlineResumeTest {
    @Test
    public void resumeHubShowsTheProfileAndItsPreview() {
        Accounts.jobseeker("+919810000101");
        // The account is set up before SplashActivity is built, so the splash lands on a home
        // screen that has the edit_online_resume button tapped below.
        Robolectric.buildActivity(SplashActivity.class).setup();
        Activity main = Screens.settle();
        Screens.tap(main.findViewById(R.id.edit_online_resume));
        Activity resume = Screens.settle();
        assertEquals(MyOnlineResumeActivity.class, resume.getClass());
        List<String> shown = Screens.texts(resume.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("Asha Rao0101"));
        // Only row 0 of each list is read, so the test depends on the seeded account listing this
        // preference and this school first.
        List<String> pref = Screens.texts(Screens.row(resume.findViewById(R.id.rv_job_preference), 0));
        assertTrue(pref.toString(), pref.contains("Sales Executive"));
        List<String> school = Screens.texts(Screens.row(resume.findViewById(R.id.rv_education), 0));
        assertTrue(school.toString(), school.contains("Delhi University"));

        Screens.tap(resume.findViewById(R.id.preview));
        Activity preview = Screens.settle();
        assertEquals(PreviewOnlineResumeActivity.class, preview.getClass());
        // The preview's name must match exactly, but the bio is only checked by its start, so a
        // longer bio still passes.
        assertEquals("Asha Rao0101", ((TextView) preview.findViewById(R.id.tv_name)).getText().toString());
        assertTrue(((TextView) preview.findViewById(R.id.tv_my_bio)).getText().toString().startsWith("Friendly and hard-working"));
    }
}
