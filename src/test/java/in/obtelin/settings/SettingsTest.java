/*
 * Robolectric tests of the screens reached from the Me tab's settings button: switching role,
 * notification switches saved on the server, the jump to the system app settings, the WhatsApp
 * switch, the close-account information and logging out. The helper settings() starts the app from
 * SplashActivity and returns the SettingActivity, and notifications() opens the role's
 * notification page from it. The helper next() reads started intents, and checked() reads a row's
 * check box. Each test uses its own mobile number, and the helpers expect that account to be
 * signed in already.
 */
package in.obtelin.settings;

import static in.obtelin.pay.Steps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.CompoundButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import in.obtelin.Accounts;
import in.obtelin.R;
import in.obtelin.Screens;
import in.obtelin.common.activity.CloseAccountActivity;
import in.obtelin.common.activity.SettingActivity;
import in.obtelin.jobseeker.activity.register.CreateJobPreferenceActivity;
import in.obtelin.jobseeker.activity.home.JobseekerMainActivity;
import in.obtelin.login.activity.MobileLoginActivity;
import in.obtelin.login.activity.SplashActivity;
import in.obtelin.recruiter.activity.home.RecruiterMainActivity;
import in.obtelin.recruiter.activity.setting.NotificationRecruiterActivity;
import in.obtelin.utils.PreferenceStore;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /** A recruiter's app from its start: the home, the Me tab and its settings button. */
    static SettingActivity settings(String mobile) {
        Accounts.recruiter(mobile);
        // The number must be a new recruiter's, because the home screen is asserted to be
        // RecruiterMainActivity.
        return settings(RecruiterMainActivity.class);
    }

    /** The signed-in account's app from its start: its home, the Me tab and its settings button. */
    static SettingActivity settings(Class<? extends Activity> homeScreen) {
        Robolectric.buildActivity(SplashActivity.class).setup();
        Activity home = Screens.settle();
        // Fails early on any other start screen, before taps look for views that screen does not
        // have.
        assertEquals(homeScreen, home.getClass());
        Screens.tap(home.findViewById(R.id.rb_myPage));
        Screens.tap(home.findViewById(R.id.setting_button));
        // The cast throws ClassCastException if the settings button opened a different screen.
        return (SettingActivity) Screens.settle();
    }

    static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    static Intent next() {
        // Reads from the application, so it finds starts made by any of the test's activities;
        // each call takes the next intent off the queue.
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static boolean checked(Activity a, int row) {
        // The row id only finds the row's container; the check box is looked up inside it, so rows
        // can share the inner check_box id.
        return ((CompoundButton) a.findViewById(row).findViewById(R.id.check_box)).isChecked();
    }

    @Test
    public void recruiterSwitchesToJobSeeker() {
        SettingActivity s = settings("+919800000601");
        Screens.click(root(s), s.getString(R.string.switch_to_job_seeker));
        Activity sw = Screens.settle();
        Screens.tap(sw.findViewById(R.id.btnJobseeker));
        Screens.idle();
        assertEquals(CreateJobPreferenceActivity.class.getName(), next().getComponent().getClassName()); // the new role's first step
        // The stored user type changes to "U" as part of the switch, while the logout test below
        // expects "R" to stay.
        assertEquals("U", PreferenceStore.getUserTypeKey());
        assertTrue(sw.isFinishing());
    }

    @Test
    public void recruiterSetsNotificationsAndIsSentToTheSystemSettings() {
        SettingActivity s = settings("+919800000602");
        NotificationRecruiterActivity n = notifications(s);
        assertTrue(checked(n, R.id.sms_informing));
        Screens.click(root(n), "SMS Notifications");
        Screens.idle();
        // The page is reopened so the switch shows what the server returns, not its state on
        // screen.
        assertFalse(checked(notifications(s), R.id.sms_informing)); // saved on the server

        // System notifications are turned off in the shadow, and the page is then reopened so it
        // reads the new state and shows the settings row.
        Shadows.shadowOf((NotificationManager) n.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        n = notifications(s);
        assertEquals(View.VISIBLE, n.findViewById(R.id.setting_rl).getVisibility());
        Screens.tap(n.findViewById(R.id.notifications));
        Screens.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "ok");
        // The start comes from the notification page itself, so it is read from that activity's
        // shadow.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Shadows.shadowOf(n).getNextStartedActivity().getAction());
    }

    @Test
    public void jobSeekerTurnsWhatsAppMessagesOnAndOff() {
        Accounts.jobseeker("+919800000604");
        SettingActivity s = settings(JobseekerMainActivity.class);
        Activity n = notifications(s);
        Screens.tap(n.findViewById(R.id.whatsapp_switch)); // turning it on is sent at once
        // Reopened to read the saved value from the server rather than the switch just tapped.
        n = notifications(s);
        assertTrue(((CompoundButton) n.findViewById(R.id.whatsapp_switch)).isChecked()); // saved on the server
        Screens.tap(n.findViewById(R.id.whatsapp_switch)); // turning it off asks first
        Screens.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Confirm");
        // Checked on the same page: confirming the dialog must leave the switch off.
        assertFalse(((CompoundButton) n.findViewById(R.id.whatsapp_switch)).isChecked());
    }

    /** The Notifications page of the role's own kind (NotificationRecruiterActivity, NotificationCandidateActivity). */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T notifications(SettingActivity s) {
        // Found by its visible text; T is taken from the caller's assignment, so the wrong page
        // type throws ClassCastException there, not here.
        Screens.click(root(s), "Notifications");
        return (T) Screens.settle();
    }

    @Test
    public void recruiterReadsCloseAccountInfoAndLogsOut() {
        SettingActivity s = settings("+919800000603");
        // The close-account row is looked up on the notification page opened here, not on the
        // settings screen.
        Screens.tap(notifications(s).findViewById(R.id.cl_close_account));
        Activity close = Screens.settle();
        assertEquals(CloseAccountActivity.class, close.getClass());
        assertTrue(text(close).contains(close.getString(R.string.close_account_in)));

        // Goes back to the settings screen's view tree kept from before, so Log out is reached
        // without closing the screens opened since.
        Screens.click(root(s), "Log out");
        // Assumes the latest dialog is an AppCompat AlertDialog; the cast fails for any other
        // kind.
        Screens.tap(((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        Screens.idle();
        Intent login = next();
        assertEquals(MobileLoginActivity.class.getName(), login.getComponent().getClassName());
        // Logging out must clear the stored refresh token, but the role key stays "R".
        assertNull(PreferenceStore.getStringPref("refreshToken", null));
        assertEquals("R", PreferenceStore.getUserTypeKey());
    }
}
