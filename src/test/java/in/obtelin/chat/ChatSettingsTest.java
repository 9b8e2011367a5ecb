/*
 * Drives the job seeker's chat settings screen under Robolectric. A Chats pair supplies both
 * accounts and their channel, and the job's chat is opened from its page. Each toggle is then
 * checked against the server or against what later screens show.
 */
package in.obtelin.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.rx2.ApiRequests;
import in.obtelin.Accounts;
import in.obtelin.R;
import in.obtelin.Screens;
import in.obtelin.login.activity.SplashActivity;
import in.obtelin.network.ApiClient;

@RunWith(RobolectricTestRunner.class)
public class ChatSettingsTest {
    /** D5: from the chat's menu the job seeker saves and unsaves the job, blocks the recruiter (whose messages stop arriving) and unblocks, and opens the report;
     * what he sent while blocked stays away after the unblock: not in her chat list, not counted, not in the chat. */
    @Test
    public void saveBlockAndReport() {
        Chats c = new Chats("+91983000005", false);
        GroupChatActivity chat = c.fromJob();
        Screens.tap(chat.findViewById(R.id.menu_button));
        Activity settings = Screens.settle();
        CheckBox save = settings.findViewById(R.id.favorite_checkbox), block = settings.findViewById(R.id.block_checkbox);
        Screens.tap(save);
        // saved asks the server, so this checks that the toggle reached the backend, not just the
        // checkbox.
        assertTrue(saved(c.jobId));
        Screens.tap(save);
        assertFalse(saved(c.jobId));

        Screens.tap(block);
        // Blocking needs the confirmation dialog's OK; unblocking below is checked without one.
        Screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.okBtn));
        assertTrue(block.isChecked());
        // otherSends switches the connection to the recruiter, sends, and switches back, so this
        // message is sent while he is blocked.
        c.otherSends("", "Why did you block me?", "");
        assertFalse(Screens.texts(chat.getWindow().getDecorView()).contains("Why did you block me?"));
        Screens.tap(block);
        assertFalse(block.isChecked());

        Screens.click(settings.getWindow().getDecorView(), "Report");
        Activity report = Screens.settle();
        assertEquals(ReportActivity.class, report.getClass());
        assertEquals(c.rec.getRoleInfo().getId(), report.getIntent().getStringExtra("user_id"));

        // A fresh SplashActivity rebuilds the home screen so the chat list loads again after the
        // unblock.
        Robolectric.buildActivity(SplashActivity.class).setup();
        View row = Chats.row(Chats.messages(Screens.settle()), c.otherName);
        assertFalse(Screens.texts(row).contains("Why did you block me?"));
        // contains on the list of texts matches whole strings only, so this fails only if some
        // text in the row is exactly "1".
        assertFalse(Screens.texts(row).contains("1"));
        Screens.tap(row);
        assertFalse(Screens.texts(Screens.settle().getWindow().getDecorView()).contains("Why did you block me?"));
    }

    private static boolean saved(String jobId) {
        // Waits on the job detail request sent through the common transformer and reads its saved
        // flag.
        return Accounts.await(ApiClient.getInstance().getService().getJobDetail(jobId).compose(ApiRequests.commonTransformer())).isSaved();
    }
}
