/*
 * Checks what the app does with the server's session and version answers. An expired access token
 * is refreshed so a repeated call succeeds, and a blocked account is signed out to a sign-in
 * screen that stays. A refresh token the server rejects opens sign-in with the number filled in,
 * and version answers make Splash open an update screen that may or may not be dismissable.
 * preferences builds the job preference call through the app's API client. failure awaits a call,
 * expects Accounts.await to throw an AssertionError, and returns the code of the ApiException that
 * error wraps.
 */
package in.obtelin.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import app.data.AppConfig;
import app.rx2.ApiRequests;
import backend.Backend;
import in.obtelin.Accounts;
import in.obtelin.R;
import in.obtelin.Screens;
import in.obtelin.common.activity.UpdateActivity;
import in.obtelin.common.bean.JobPreferenceBean;
import in.obtelin.login.activity.MobileLoginActivity;
import in.obtelin.login.activity.SplashActivity;
import in.obtelin.net.exception.ApiException;
import in.obtelin.network.ApiClient;
import in.obtelin.utils.PreferenceStore;
import io.reactivex.Observable;

/** A8: what the server's answers enforce: token refresh, sign-out of a blocked account, optional and forced updates. */
@RunWith(RobolectricTestRunner.class)
public class SessionRulesTest {
    private static Observable<List<JobPreferenceBean>> preferences() {
        return ApiClient.getInstance().getService().getJobPreferences().compose(ApiRequests.commonTransformer());
    }

    private static int failure(Observable<?> call) {
        // If the cause is any other exception type, the cast throws ClassCastException, so only
        // API errors give a code.
        return ((ApiException) assertThrows(AssertionError.class, () -> Accounts.await(call)).getCause()).getCode();
    }

    @Test
    public void expiredTokenIsRefreshedAndABlockedAccountIsSignedOut() {
        Accounts.jobseeker("+919870000801");
        AppConfig.accessToken = "expired";
        // The first call with the expired token fails with code 20005. After idling, the same call
        // succeeds and returns the account's city, so a new token was in place by then.
        assertEquals(20005, failure(preferences()));
        Screens.idle();
        assertEquals(Accounts.CITY, Accounts.await(preferences()).get(0).getCity());

        Robolectric.buildActivity(SplashActivity.class).setup();
        Activity home = Screens.settle();
        Backend.block("+919870000801"); // her next calls are refused: she is left on the sign-in screen that says why, and it stays
        Screens.tap(home.findViewById(R.id.rb_message)); // the Messages tab asks the server several things
        Activity login = Screens.settle();
        assertEquals(MobileLoginActivity.class, login.getClass());
        // The sign-in intent carries the block flag and role 2, the dialog shows the block text,
        // and the stored refresh token has been removed.
        assertTrue(login.getIntent().getBooleanExtra("block_spam_fake", false));
        assertTrue(Screens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(login.getString(R.string.block_info_in)));
        assertEquals(2, login.getIntent().getIntExtra("role", 0));
        assertNull(PreferenceStore.getStringPref("refreshToken", null));
        // Eleven idle rounds go past the ten seconds noted, and no further activity may be
        // started, so nothing replaces the sign-in screen.
        for (int s = 0; s < 11; s++) Screens.idle(); // past the heartbeat's 10 s
        assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aSessionThatCannotBeRenewedOpensSignInWithHerNumber() {
        Accounts.jobseeker("+919870000811");
        AppConfig.accessToken = "expired";
        PreferenceStore.putString2("refreshToken", "revoked"); // a refresh token the server no longer knows
        assertEquals(20005, failure(preferences()));
        // Nothing is tapped: the failed renewal alone is expected to start MobileLoginActivity.
        Activity login = Screens.settle();
        assertEquals(MobileLoginActivity.class, login.getClass());
        List<String> shown = Screens.texts(login.getWindow().getDecorView());
        // The number is shown grouped as three, three and four digits.
        assertTrue(shown.toString(), shown.contains("987 000 0811")); // her number is filled in
    }

    @Test
    public void serverOffersAnUpdateAndCanForceIt() {
        try {
            // With the second number at 0 the offer has a Not now choice that closes it. With both
            // numbers at 205 the cancel button is hidden and back leaves the screen open.
            Backend.versions(205, 0);
            Robolectric.buildActivity(SplashActivity.class).setup();
            ActivityController<UpdateActivity> offer = Robolectric.buildActivity(UpdateActivity.class, SignInTest.started(UpdateActivity.class)).setup();
            assertTrue(Screens.texts(offer.get().getWindow().getDecorView()).contains("Version 205 of the app is available. Please update."));
            Screens.click(offer.get().getWindow().getDecorView(), "Not now");
            assertTrue(offer.get().isFinishing());
            Screens.idle(); // the start's other answers arrive while the offer is still open: no second offer
            offer.destroy();

            Backend.versions(205, 205);
            Robolectric.buildActivity(SplashActivity.class).setup();
            ActivityController<UpdateActivity> forced = Robolectric.buildActivity(UpdateActivity.class, SignInTest.started(UpdateActivity.class)).setup();
            Activity update = forced.get();
            assertEquals(View.GONE, update.findViewById(R.id.cancel_btn).getVisibility());
            update.onBackPressed();
            assertFalse(update.isFinishing());
            Screens.idle();
            forced.destroy();
        } finally {
            // The finally block restores the backend's versions even when an assertion above
            // fails.
            Backend.versions(204, 0);
        }
    }
}
