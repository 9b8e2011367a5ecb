/*
 * Runs SplashActivity three times against different stored sessions and uses SignInTest.next to
 * check which screen it starts. A job seeker session leads to JobseekerMainActivity, and the
 * stored token then differs from the one the account was created with. A recruiter session leads
 * to RecruiterMainActivity. A refresh token the server does not know leads to MobileLoginActivity
 * while the user type key still reads "R".
 */
package in.obtelin.login;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import in.obtelin.Accounts;
import in.obtelin.jobseeker.activity.home.JobseekerMainActivity;
import in.obtelin.login.activity.MobileLoginActivity;
import in.obtelin.login.activity.SplashActivity;
import in.obtelin.recruiter.activity.home.RecruiterMainActivity;
import in.obtelin.utils.PreferenceStore;

/** A1: with a stored session Splash refreshes the token, logs in again and RoleRouter opens the home of the role; an unknown session goes to login. */
@RunWith(RobolectricTestRunner.class)
public class AutoSignInTest {
    @Test
    public void storedSessionOpensTheHomeOfItsRole() {
        String stale = Accounts.jobseeker("+919870000101").getIdToken();
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(JobseekerMainActivity.class.getName(), SignInTest.next());
        // A differing stored token after the first run shows that the splash replaced the stale
        // token it started with.
        assertEquals(false, stale.equals(PreferenceStore.getStringPref("token", null)));

        Accounts.recruiter("+919870000102");
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(RecruiterMainActivity.class.getName(), SignInTest.next());

        PreferenceStore.putString2("refreshToken", "unknown");
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(MobileLoginActivity.class.getName(), SignInTest.next());
        assertEquals("R", PreferenceStore.getUserTypeKey());
    }
}
