/*
 * Checks that Start chatting on a searched job's detail page opens a group chat tagged as coming
 * from that page, with a channel url. It also checks that leaving the chat offers to add the job
 * as a preference. The recruiter's job differs from the job seeker's preference, so accepting the
 * offer leaves two preferences on the server, the job's being the second.
 */
package in.obtelin.jobseeker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.List;

import app.rx2.ApiRequests;
import in.obtelin.Accounts;
import in.obtelin.R;
import in.obtelin.Screens;
import in.obtelin.chat.GroupChatActivity;
import in.obtelin.common.bean.JobPreferenceBean;
import in.obtelin.login.activity.SplashActivity;
import in.obtelin.network.ApiClient;

@RunWith(RobolectricTestRunner.class)
public class ApplyByChatTest {
    @Test
    public void startChattingOpensTheRecruitersChatThenOffersTheJobsPreference() {
        Accounts.recruiter("+919810000071", 211, Accounts.CITY_ID, Accounts.CITY); // Android Developer
        Accounts.jobseeker("+919810000072"); // prefers Sales Executive
        Robolectric.buildActivity(SplashActivity.class).setup();
        Activity main = Screens.settle();
        Screens.tap(main.findViewById(R.id.search));
        Activity search = Screens.settle();
        ((EditText) search.findViewById(R.id.key_text)).setText("Android");
        Screens.tap(search.findViewById(R.id.search_text));
        Screens.tap(Screens.row(search.findViewById(R.id.rv_jobs), 0));
        Activity detail = Screens.settle();

        // Moves the clock on so the throttled click handling takes the tap, for the same reason
        // CreateJobPreferenceTest gives.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        Screens.tap(JobDetailTest.shown(detail).getView().findViewById(R.id.tv_start_chatting));
        Activity chat = Screens.settle();
        assertEquals(GroupChatActivity.class, chat.getClass());
        // where_from must carry "from_jd_page", and channel_url_data must be set and not empty.
        assertEquals("from_jd_page", chat.getIntent().getStringExtra("where_from"));
        assertFalse(chat.getIntent().getStringExtra("channel_url_data").isEmpty());

        // The chat is finished and Back is sent, after which the latest dialog is the preference
        // offer whose post_button accepts it.
        chat.finish();
        Screens.back(chat);
        Dialog offer = ShadowDialog.getLatestDialog();
        Screens.tap(offer.findViewById(R.id.post_button));
        // Index 0 is the job seeker's own preference, and index 1 is the one the offer added.
        List<JobPreferenceBean> prefs = Accounts.await(ApiClient.getInstance().getService().getJobPreferences().compose(ApiRequests.commonTransformer()));
        assertEquals(2, prefs.size());
        assertEquals("Android Developer", prefs.get(1).getChannel());
    }
}
