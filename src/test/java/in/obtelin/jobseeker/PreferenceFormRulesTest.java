/*
 * Checks the job preference form's save rules. With nothing filled, then with only a category,
 * then with a category and a city, the save toast names the first missing field in that order, and
 * the filled form moves on to JobSeekerCardActivity. The form is then opened in add mode with the
 * same choices, and the duplicate must be refused while the form stays open with its add button
 * enabled. The pick helper makes the selections on the classification and city screens and returns
 * to the form after each.
 */
package in.obtelin.jobseeker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import in.obtelin.Accounts;
import in.obtelin.R;
import in.obtelin.Screens;
import in.obtelin.jobseeker.activity.personal.JobSeekerCardActivity;
import in.obtelin.jobseeker.activity.register.CreateJobPreferenceActivity;
import in.obtelin.login.activity.SplashActivity;

@RunWith(RobolectricTestRunner.class)
public class PreferenceFormRulesTest {
    /**
     * Either argument may be null to skip that part. A category is chosen under the Customer
     * Service group. The submit tap runs only when the category click has not already finished the
     * classification screen, and back is pressed on each picker so control returns to the form.
     */
    static void pick(Activity form, String category, String city) {
        if (category != null) {
            Screens.tap(form.findViewById(R.id.cl_job_classification));
            Activity cls = Screens.settle();
            Screens.click(cls.getWindow().getDecorView(), "Customer Service");
            Screens.click(cls.getWindow().getDecorView(), category);
            if (!cls.isFinishing()) Screens.tap(cls.findViewById(R.id.submit_btn));
            Screens.back(cls);
        }
        if (city == null) return;
        Screens.tap(form.findViewById(R.id.city));
        Activity cities = Screens.settle();
        Screens.click(cities.getWindow().getDecorView(), city);
        Screens.back(cities);
    }

    @Test
    public void missingFieldsAreReportedInOrderAndADuplicateIsRefused() {
        Accounts.login("+919810000111", 2);
        Robolectric.buildActivity(SplashActivity.class).setup();
        Activity form = Screens.settle();
        // The two-second clock step puts the first save tap well past the half-second tap spacing
        // noted further down.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        Screens.tap(form.findViewById(R.id.save_btn));
        assertTrue(Screens.toast(), Screens.toast().contains(form.getString(R.string.functional_area_is_required)));
        pick(form, "Telecaller", null);
        Screens.tap(form.findViewById(R.id.save_btn));
        assertTrue(Screens.toast(), Screens.toast().contains("Preferred City is required"));
        pick(form, null, "Bengaluru");
        // After the city is picked, the newest dialog is the salary picker; cancelling it leaves
        // the salary empty, so the third save fails on salary.
        Screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel)); // salary left open
        Screens.tap(form.findViewById(R.id.save_btn));
        assertTrue(Screens.toast(), Screens.toast().contains("Expected Salary is required"));
        // The failed save reopens the picker, and tapping done accepts its shown values so the
        // next save succeeds.
        assertTrue(ShadowDialog.getLatestDialog().isShowing()); // and its picker opens again
        Screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_done));
        Screens.idle(); // the button takes one tap per half second
        Screens.tap(form.findViewById(R.id.save_btn));
        assertEquals(JobSeekerCardActivity.class, Screens.settle().getClass());

        // Adding the same preference again (JobPreferenceManageActivity's add) is refused with the server's duplicate code.
        Intent add = new Intent(form, CreateJobPreferenceActivity.class).putExtra("type", "add").putExtra("preferenceSize", 1);
        // The form is started directly with an add intent, and the clock is moved on again so that
        // form's first tap counts.
        Activity again = Screens.start(add);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        pick(again, "Telecaller", "Bengaluru");
        Screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_done));
        Screens.tap(again.findViewById(R.id.add_btn));
        // The toast must equal the text exactly. The next line checks that the refusal neither
        // finished the form nor left its add button disabled.
        assertEquals("You have added the same job preference", Screens.toast());
        assertTrue(!again.isFinishing() && again.findViewById(R.id.add_btn).isEnabled());
    }
}
