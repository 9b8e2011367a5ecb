/*
 * Checks the two ways a recruiter's phone number changes. The first is editing it from profile
 * info, which must reach the server's profile and the chat user's metadata. The second is binding
 * a number through PhoneBindingDialog with an OTP read from the backend's SMS record. The helper
 * mobile() is the shared server-side check for both parts.
 */
package in.obtelin.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.sendbird.android.SendBird;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import app.rx2.ApiRequests;
import backend.Backend;
import in.obtelin.Accounts;
import in.obtelin.R;
import in.obtelin.Screens;
import in.obtelin.common.activity.AddPhoneNumActivity;
import in.obtelin.common.view.PhoneBindingDialog;
import in.obtelin.login.activity.SplashActivity;
import in.obtelin.network.ApiClient;

@RunWith(RobolectricTestRunner.class)
public class PhoneTest {
    /**
     * Fetches the recruiter profile through the app's own API client and common transformer and
     * blocks on it, so it reads what the server holds rather than the screen; it needs a signed-in
     * recruiter.
     */
    static String mobile() {
        return Accounts.await(ApiClient.getInstance().getApiService().getRecruiterProfile().compose(ApiRequests.commonTransformer())).getMobile();
    }

    @Test
    public void recruiterChangesAndBindsAPhoneNumber() {
        Accounts.recruiter("+919800000631");
        Robolectric.buildActivity(SplashActivity.class).setup();
        Activity home = Screens.settle(); // the main shell connects the chat user
        Screens.tap(home.findViewById(R.id.rb_myPage));
        Screens.tap(home.findViewById(R.id.cl_profile_info));
        Activity profile = Screens.settle();
        Screens.tap(profile.findViewById(R.id.phone_number));
        Activity edit = Screens.settle();
        assertEquals(AddPhoneNumActivity.class, edit.getClass());
        ((EditText) edit.findViewById(R.id.login_mobile_edit)).setText("9800000632");
        Screens.click(edit.getWindow().getDecorView(), "Save");
        Screens.idle();
        assertTrue(edit.isFinishing());
        // The edit screen must both finish and hand RESULT_OK back to the profile screen.
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(edit).getResultCode());
        assertEquals("+919800000632", mobile());
        // The chat user's "phone" metadata must follow the change too, not only the server's
        // profile.
        assertEquals("+919800000632", SendBird.getCurrentUser().getMetaData("phone"));

        PhoneBindingDialog bind = new PhoneBindingDialog((in.obtelin.app.BaseActivity) home); // as the main shells show it to a user the server finds unbound (one who signed in without a phone)
        bind.show();
        ((EditText) bind.findViewById(R.id.mobile_edit)).setText("5550000633");
        View dialog = bind.getWindow().getDecorView();
        Screens.click(dialog, "Send OTP");
        Screens.idle();
        ((EditText) bind.findViewById(R.id.otp_edit)).setText(Backend.lastSms("+15550000633").replaceAll("\\D", ""));
        Screens.click(dialog, "Submit");
        Screens.idle();
        assertTrue(Screens.toast().contains("Binding successfully"));
        // On success the dialog must close as well as show the toast.
        assertFalse(bind.isShowing());
        assertEquals("+15550000633", mobile());
    }
}
