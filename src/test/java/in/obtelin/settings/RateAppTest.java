/*
 * Checks that a job seeker who has been in a chat is asked to rate the app on coming back from a
 * chat. It also checks that "Not satisfied" opens the feedback screen tagged GuideScoring, and
 * that a second return creates no new dialog. Setup order matters: the job seeker is created
 * first, then a recruiter account starts the chat, and then the job seeker signs in again before
 * the app starts.
 */
package in.obtelin.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import app.rx2.ApiRequests;
import in.obtelin.Accounts;
import in.obtelin.Screens;
import in.obtelin.app.AppController;
import in.obtelin.chat.ChatFeedBackActivity;
import in.obtelin.chat.GroupChatActivity;
import in.obtelin.common.view.GuideRateDialog;
import in.obtelin.login.activity.SplashActivity;
import in.obtelin.network.ApiClient;

@RunWith(RobolectricTestRunner.class)
public class RateAppTest {
    /** Returns from a chat as the chat list opens one (startActivityForResult(intent, 101)). */
    static void backFromChat(Activity home) {
        Intent chat = new Intent(home, GroupChatActivity.class);
        home.startActivityForResult(chat, 101);
        // Delivers RESULT_OK for request 101 to the home screen, and idle lets whatever that
        // result starts run before the caller looks for a dialog.
        Shadows.shadowOf(home).receiveResult(chat, Activity.RESULT_OK, null);
        Screens.idle();
    }

    @Test
    public void jobSeekerWhoChattedIsAskedToRateAndGivesFeedback() {
        Accounts.jobseeker("+919800000651");
        // Read while the job seeker is still the signed-in account, before Accounts.recruiter
        // switches to the recruiter.
        String candidateId = AppController.jobseekerRoleId;
        Accounts.recruiter("+919800000652");
        JsonObject chat = new JsonObject(); // a recruiter starts a chat with the job seeker
        chat.addProperty("candidateId", candidateId);
        // Awaited, so the chat exists on the server before the job seeker signs back in.
        Accounts.await(ApiClient.getInstance().getApiService().postBlockValue(chat).compose(ApiRequests.commonTransformer()));
        Accounts.login("+919800000651", 2);
        Robolectric.buildActivity(SplashActivity.class).setup();
        Activity home = Screens.settle();

        backFromChat(home);
        Dialog rate = ShadowDialog.getLatestDialog();
        assertEquals(GuideRateDialog.class, rate.getClass());
        Screens.click(rate.getWindow().getDecorView(), "Not satisfied, tell us why");
        // Choosing this option must also close the rating dialog.
        assertFalse(rate.isShowing());
        Intent feedback = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(ChatFeedBackActivity.class.getName(), feedback.getComponent().getClassName());
        // The "from" extra tells the feedback screen that it was opened from the rating prompt.
        assertEquals("GuideScoring", feedback.getStringExtra("from"));

        backFromChat(home); // asked again only after 30 days
        // Compared by identity: the latest dialog is still the first one only if no new dialog was
        // shown.
        assertTrue(ShadowDialog.getLatestDialog() == rate);
    }
}
