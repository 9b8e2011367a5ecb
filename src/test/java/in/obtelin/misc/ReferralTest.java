/*
 * Follows the refer-and-earn entries for both roles. A jobseeker's home shows a banner dialog
 * whose button opens the web page titled Refer & Earn. Closing the home-page invite card is then
 * checked against the server's tip flag. meTabOpensTheReferPage serves both tests. It takes the
 * next started intent, so an earlier start still in the queue would be read instead of the refer
 * page.
 */
package in.obtelin.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import app.rx2.ApiRequests;
import in.obtelin.Accounts;
import in.obtelin.R;
import in.obtelin.Screens;
import in.obtelin.app.ObtelinWebViewActivity;
import in.obtelin.jobseeker.activity.home.JobseekerMainActivity;
import in.obtelin.login.activity.SplashActivity;
import in.obtelin.network.ApiClient;

@RunWith(RobolectricTestRunner.class)
public class ReferralTest {
    @Test
    public void jobSeekerSeesTheReferAndEarnBannerAndOpensTheReferPage() {
        Accounts.jobseeker("+919800000821");
        Robolectric.buildActivity(SplashActivity.class).setup();
        Activity home = Screens.settle();
        assertEquals(JobseekerMainActivity.class, home.getClass());
        // The banner is read as the latest dialog, so it must be the last one shown once the home
        // has settled.
        Dialog banner = ShadowDialog.getLatestDialog();
        assertTrue(Screens.texts(banner.getWindow().getDecorView()).toString().contains("Invite a friend and earn ₹100 when they join"));
        Screens.click(banner.getWindow().getDecorView(), "Refer a friend");
        // The refer intent is read directly after the click, so it must be the first start still
        // in the queue.
        Intent refer = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ObtelinWebViewActivity.class.getName(), refer.getComponent().getClassName());
        assertEquals("Refer & Earn", refer.getStringExtra("title"));
        assertEquals(View.VISIBLE, home.findViewById(R.id.fl_invite).getVisibility());

        Screens.tap(home.findViewById(R.id.ib_close_invite)); // no more referral tips on the home page
        Screens.idle();
        // After the close, the referer_homepage_pop_tip flag is fetched straight from the API. It
        // must report not shown, which proves the close reached the backend.
        assertFalse(Accounts.await(ApiClient.getInstance().getApiService().getReferralMessageTip("referer_homepage_pop_tip")
                .compose(ApiRequests.commonTransformer())).isShow());
        meTabOpensTheReferPage(home);
    }

    /** The Me tab's referral row opens the refer page. */
    static void meTabOpensTheReferPage(Activity home) {
        // Selecting the Me tab puts its referral row in the decor view, where click finds it by
        // its text.
        Screens.tap(home.findViewById(R.id.rb_myPage));
        Screens.click(home.getWindow().getDecorView(), "Refer friends, earn ₹100");
        assertEquals(ObtelinWebViewActivity.class.getName(), Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void recruiterOpensTheReferPageFromTheMeTab() {
        Accounts.recruiter("+919800000822");
        Robolectric.buildActivity(SplashActivity.class).setup();
        // The recruiter's settled home is passed straight in; no banner is checked for this role.
        meTabOpensTheReferPage(Screens.settle());
    }
}
