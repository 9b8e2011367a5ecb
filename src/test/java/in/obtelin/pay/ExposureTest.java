/*
 * Walks a jobseeker from the Me tab to resume exposure, buys seven days and checks the result
 * three ways: the success dialog, the payment history and a reopened exposure page. Tapping pay
 * only shows the initialization-failed toast, because the store is out of reach. The purchase
 * itself arrives through Steps.googlePlayPays, which posts the order and hands a bought purchase
 * to the billing listener.
 */
package in.obtelin.pay;

import static in.obtelin.pay.Steps.open;
import static in.obtelin.pay.Steps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import in.obtelin.R;
import in.obtelin.Screens;
import in.obtelin.app.AppController;
import in.obtelin.jobseeker.activity.pay.CandidateExposureActivity;
import in.obtelin.jobseeker.activity.pay.CandidatePayActivity;
import in.obtelin.login.activity.SplashActivity;

@RunWith(RobolectricTestRunner.class)
public class ExposureTest {
    @Test
    public void jobSeekerBuysResumeExposureAndSeesTheHistory() {
        Steps.signIn("+919800000501", false);
        // signIn only sets up the account and launch state, so the splash is built here to reach
        // the jobseeker home.
        Robolectric.buildActivity(SplashActivity.class).setup();
        Activity home = Screens.settle();
        Screens.tap(home.findViewById(R.id.rb_myPage));
        Screens.tap(home.findViewById(R.id.exposure_text)); // the Me tab's exposure entry, there while unpaid
        CandidateExposureActivity exposure = (CandidateExposureActivity) Screens.settle();
        assertTrue(text(exposure).contains("0 days"));
        Screens.tap(exposure.findViewById(R.id.buy));
        CandidatePayActivity pay = (CandidatePayActivity) Screens.settle();
        assertTrue(text(pay).contains("Pay ₹49 for 7 days"));
        Steps.tapPay(pay);
        assertTrue(Screens.toast().contains("Payment function initialization failed"));
        Steps.googlePlayPays("exposure_7", 9, AppController.jobseekerRoleId, AppController.jobseekerRoleId);
        // Success is read from the message of the latest AlertDialog, not from a finishing result.
        assertEquals("Successful", org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        Screens.tap(pay.findViewById(R.id.history_text));
        Activity history = Screens.settle();
        assertTrue(text(history).contains("Resume exposure, 7 days"));
        // A fresh exposure page is opened, so the 7 days come from a new load rather than from the
        // page seen before buying.
        assertTrue(text(open(CandidateExposureActivity.class)).contains("7 days"));
    }
}
