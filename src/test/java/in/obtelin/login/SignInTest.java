/*
 * Drives sign-in under Robolectric, from the splash screen through the role choice and the
 * phone-number screen to the code screen. Each test taps through the UI. The shared otp helper
 * then types a number, reads the code the test backend last sent to that number, and reports which
 * screen the app starts next without running it. Reading started screens drains the application's
 * queue of started intents, so later reads see only newer starts. The third test stores a role and
 * a number first, so the splash goes straight to a prefilled login.
 */
package in.obtelin.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;
import in.obtelin.R;
import in.obtelin.Screens;
import in.obtelin.jobseeker.activity.register.CreateJobPreferenceActivity;
import in.obtelin.login.activity.MobileDigitCodeActivity;
import in.obtelin.login.activity.MobileLoginActivity;
import in.obtelin.login.activity.SplashActivity;
import in.obtelin.recruiter.activity.personal.CreateRecruiterProfileActivity;
import in.obtelin.utils.PreferenceStore;

/** A2 role choice, A3 phone number + OTP sign-up, A4 Truecaller fallback. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    /**
     * The code screen must follow the tap. The SMS text is cut down to its digits and looked up
     * under the number with +91 in front, so typing 9870000301 reads the SMS for +919870000301. No
     * verify button is tapped: the test relies on entering the code to start the next screen.
     */
    private static String otp(Activity login, String digits) {
        ((EditText) login.findViewById(R.id.login_mobile_edit)).setText(digits);
        Screens.click(login.getWindow().getDecorView(), "Get verification code");
        Activity code = Screens.settle();
        assertEquals(MobileDigitCodeActivity.class, code.getClass());
        ((EditText) code.findViewById(R.id.vciv_code)).setText(Backend.lastSms("+91" + digits).replaceAll("\\D", ""));
        return next();
    }

    /** The screen the app starts next (by name, not run: later screens are other tests' part). */
    static String next() {
        // Passing null takes the first started intent, whatever it targets.
        return started(null).getComponent().getClassName();
    }

    /** The next activity the app started (of this class, skipping others; null: any). */
    static Intent started(Class<?> screen) {
        // Idles before reading the queue so that starts left pending by the last tap are counted.
        Screens.idle();
        // getNextStartedActivity removes each intent it returns, so an intent skipped here is gone
        // for later calls. The loop stops when the queue is empty.
        for (Intent i; (i = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; )
            if (screen == null || i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) return i;
        throw new AssertionError("not started: " + screen);
    }

    @Test
    public void newJobseekerSignsUpWithPhoneAndOtp() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        Screens.click(Screens.settle().getWindow().getDecorView(), "I am a Job Seeker");
        Activity login = Screens.settle();
        assertEquals(MobileLoginActivity.class, login.getClass());
        // A new jobseeker number leads to creating job preferences.
        assertEquals(CreateJobPreferenceActivity.class.getName(), otp(login, "9870000301"));
        // The stored number carries the +91 prefix, although only ten digits were typed.
        assertEquals("+919870000301", PreferenceStore.getMobileNumber());
    }

    @Test
    public void recruiterRoleIsConfirmedBeforeLogin() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        Screens.click(Screens.settle().getWindow().getDecorView(), "I am a Recruiter");
        // The recruiter choice opens a confirmation dialog first, which is read back as
        // Robolectric's latest dialog.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        Screens.click(confirm.getWindow().getDecorView(), "Yes, I am a recruiter");
        Activity login = Screens.settle();
        assertEquals("R", PreferenceStore.getUserTypeKey());
        assertEquals("Recruiter\nSign-In/Sign-Up", ((TextView) login.findViewById(R.id.login_title)).getText().toString());
        assertEquals(CreateRecruiterProfileActivity.class.getName(), otp(login, "9870000302"));
    }

    @Test
    public void withoutTruecallerAReturningUserLogsInByOtp() {
        // Stored role U and a stored number make the splash skip the role choice and open the
        // login screen directly.
        PreferenceStore.setUserTypeKey("U");
        PreferenceStore.setMobileNumber("+919870000303");
        Robolectric.buildActivity(SplashActivity.class).setup();
        Activity login = Screens.settle();
        assertEquals(MobileLoginActivity.class, login.getClass());
        // Non-digits are stripped before comparing, so any formatting of the field does not
        // matter, and the field holds the number without +91.
        assertEquals("9870000303", ((EditText) login.findViewById(R.id.login_mobile_edit)).getText().toString().replaceAll("\\D", ""));
        assertTrue(login.findViewById(R.id.login_btn).isEnabled());
        assertEquals(CreateJobPreferenceActivity.class.getName(), otp(login, "9870000303"));
    }
}
