/*
 * Follows a signed-in user with no job preference through creating the first one. The user picks a
 * classification, a city and the salary dialog as offered, then saves, which moves on to the job
 * seeker card. The server is then asked for the saved preferences, which must be just the one made
 * here with its channel and city.
 */
package in.obtelin.jobseeker;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import java.util.List;

import app.rx2.ApiRequests;
import in.obtelin.Accounts;
import in.obtelin.R;
import in.obtelin.Screens;
import in.obtelin.common.activity.CitysActivity;
import in.obtelin.common.activity.ClassificationActivity;
import in.obtelin.common.bean.JobPreferenceBean;
import in.obtelin.jobseeker.activity.personal.JobSeekerCardActivity;
import in.obtelin.jobseeker.activity.register.CreateJobPreferenceActivity;
import in.obtelin.login.activity.SplashActivity;
import in.obtelin.network.ApiClient;

@RunWith(RobolectricTestRunner.class)
public class CreateJobPreferenceTest {
    @Test
    public void firstPreferenceIsSavedAndLeadsToTheCard() {
        // Only a login is made, with no job seeker account, and the splash screen then lands on
        // the preference form, as the next assertion checks.
        Accounts.login("+919810000001", 2);
        Robolectric.buildActivity(SplashActivity.class).setup();
        Activity pref = Screens.settle();
        assertEquals(CreateJobPreferenceActivity.class, pref.getClass());

        ShadowSystemClock.advanceBy(Duration.ofSeconds(2)); // the device has been up a while: the throttled row takes the click
        Screens.tap(pref.findViewById(R.id.cl_job_classification));
        Activity cls = Screens.settle();
        assertEquals(ClassificationActivity.class, cls.getClass());
        // The classification is picked by its text and submitted, and Back closes the picker to
        // return to the form.
        Screens.click(cls.getWindow().getDecorView(), "Sales Executive");
        Screens.tap(cls.findViewById(R.id.submit_btn));
        Screens.back(cls);

        Screens.tap(pref.findViewById(R.id.city));
        Activity city = Screens.settle();
        assertEquals(CitysActivity.class, city.getClass());
        // The city is picked by its text, and Back returns to the form.
        Screens.click(city.getWindow().getDecorView(), "Bengaluru");
        Screens.back(city);

        // After the city picker the latest dialog is the salary dialog, and tv_done accepts it
        // unchanged.
        Dialog salary = ShadowDialog.getLatestDialog();
        Screens.tap(salary.findViewById(R.id.tv_done));
        Screens.tap(pref.findViewById(R.id.save_btn));
        // Saving must move on to the job seeker card.
        assertEquals(JobSeekerCardActivity.class, Screens.settle().getClass());

        // Read from the server, so the check covers what was stored, not just what the form
        // showed.
        List<JobPreferenceBean> saved = Accounts.await(ApiClient.getInstance().getService().getJobPreferences().compose(ApiRequests.commonTransformer()));
        assertEquals(1, saved.size());
        assertEquals("Sales Executive", saved.get(0).getChannel());
        assertEquals("Bengaluru", saved.get(0).getCity());
    }
}
