/*
 * Puts a signed-in job seeker behind the e-mail confirmation gate. Claiming confirmation before
 * any link is opened only brings a reminder toast. The address is then changed and the link in the
 * last mail sent to the new address is opened. A second claim after that is expected to start
 * JobseekerMainActivity.
 */
package in.obtelin.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;

import backend.Backend;
import in.obtelin.Accounts;
import in.obtelin.R;
import in.obtelin.Screens;
import in.obtelin.jobseeker.activity.home.JobseekerMainActivity;
import in.obtelin.login.activity.ActivationEmailActivity;
import in.obtelin.login.activity.ActivationNewEmailActivity;
import in.obtelin.login.activity.SplashActivity;

/** A5: an account whose e-mail the server wants confirmed waits at the gate until the mailed link is opened. */
@RunWith(RobolectricTestRunner.class)
public class EmailActivationTest {
    @Test
    public void gateOpensOnceTheChangedAddressIsConfirmed() throws Exception {
        Accounts.jobseeker("+919870000501");
        // The confirmation requirement is set after the account exists and before the splash runs,
        // so routing stops at ActivationEmailActivity.
        Backend.requireEmailConfirmation("+919870000501");
        Robolectric.buildActivity(SplashActivity.class).setup();
        Activity gate = Screens.settle();
        assertEquals(ActivationEmailActivity.class, gate.getClass());
        Screens.click(gate.getWindow().getDecorView(), "I have confirmed my email");
        Screens.idle();
        // The reminder is read from the latest toast's view, and the gate itself stays open for
        // the address change.
        assertTrue(Screens.texts(ShadowToast.getLatestToast().getView()).contains("Please click confirmation link first"));

        Screens.click(gate.getWindow().getDecorView(), "Change email address");
        Activity change = Screens.settle();
        ((EditText) change.findViewById(R.id.change_edit)).setText("asha.new@example.com");
        Screens.click(change.getWindow().getDecorView(), "Save");
        Activity confirm = Screens.settle();
        assertEquals(ActivationNewEmailActivity.class, confirm.getClass());
        // The pattern replaces the matched text with its last http link. Opening and closing a
        // stream on that URL is how the test confirms the new address with the backend.
        new URL(Backend.lastMail("asha.new@example.com").replaceAll(".*(http\\S+).*", "$1")).openStream().close();
        Screens.click(confirm.getWindow().getDecorView(), "I have confirmed my email");
        assertEquals(JobseekerMainActivity.class.getName(), SignInTest.next());
    }
}
