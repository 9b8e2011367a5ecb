package in.obtelin.settings;

import static in.obtelin.pay.Steps.open;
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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import in.obtelin.R;
import in.obtelin.Screens;
import in.obtelin.common.activity.CloseAccountActivity;
import in.obtelin.common.activity.SettingActivity;
import in.obtelin.jobseeker.activity.register.CreateJobPreferenceActivity;
import in.obtelin.login.activity.MobileLoginActivity;
import in.obtelin.pay.Steps;
import in.obtelin.recruiter.activity.setting.NotificationRecruiterActivity;
import in.obtelin.utils.PreferenceStore;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /** SettingActivity as the recruiter's Me tab opens it. */
    static SettingActivity settings() {
        return open(new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class).putExtra("settings_from_where", 1));
    }

    static Intent next() {
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static boolean checked(Activity a, int row) {
        return ((CompoundButton) a.findViewById(row).findViewById(R.id.check_box)).isChecked();
    }

    @Test
    public void recruiterSwitchesToJobSeeker() {
        Steps.signIn("+919800000601", true);
        settings().findViewById(R.id.cl_switch).performClick();
        Activity sw = Screens.settle();
        sw.findViewById(R.id.btnJobseeker).performClick();
        Screens.idle();
        assertEquals(CreateJobPreferenceActivity.class.getName(), next().getComponent().getClassName()); // the new role's first step
        assertEquals("U", PreferenceStore.getUserTypeKey());
        assertTrue(sw.isFinishing());
    }

    @Test
    public void recruiterSetsNotificationsAndIsSentToTheSystemSettings() {
        Steps.signIn("+919800000602", true);
        settings().findViewById(R.id.cl_notification).performClick();
        NotificationRecruiterActivity n = (NotificationRecruiterActivity) Screens.settle();
        assertTrue(checked(n, R.id.sms_informing));
        n.findViewById(R.id.sms_informing).performClick();
        Screens.idle();
        assertFalse(checked(open(NotificationRecruiterActivity.class), R.id.sms_informing)); // saved on the server

        Shadows.shadowOf((NotificationManager) n.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        n = open(NotificationRecruiterActivity.class);
        assertEquals(View.VISIBLE, n.findViewById(R.id.setting_rl).getVisibility());
        n.findViewById(R.id.notifications).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.okBtn).performClick();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Shadows.shadowOf(n).getNextStartedActivity().getAction());
    }

    @Test
    public void recruiterReadsCloseAccountInfoAndLogsOut() {
        Steps.signIn("+919800000603", true);
        NotificationRecruiterActivity n = open(NotificationRecruiterActivity.class);
        n.findViewById(R.id.cl_close_account).performClick();
        Activity close = Screens.settle();
        assertEquals(CloseAccountActivity.class, close.getClass());
        assertTrue(text(close).contains(close.getString(R.string.close_account_in)));

        SettingActivity s = settings();
        s.findViewById(R.id.logout_button).performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
        Intent login = next();
        assertEquals(MobileLoginActivity.class.getName(), login.getComponent().getClassName());
        assertNull(PreferenceStore.getStringPref("refreshToken", null));
        assertEquals("R", PreferenceStore.getUserTypeKey());
    }
}
