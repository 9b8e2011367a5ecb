package in.obtelin.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import in.obtelin.Accounts;
import in.obtelin.R;
import in.obtelin.Screens;
import in.obtelin.login.activity.SplashActivity;

@RunWith(RobolectricTestRunner.class)
public class ChatListTest {
    /** D1: the Messages tab lists the chat with the other side's name, last message and unread count, on both sides; a row opens the chat, which reads it.
     * The chat list's VIP banner for recruiters shows on the recruiter's side only. */
    @Test
    public void bothSidesSeeTheChat() {
        Chats c = new Chats("+91983000003", false);
        c.otherSends("", "Please share your resume", "");
        View row = Chats.row(Chats.messages(c.home), c.rec.getRoleInfo().getName());
        List<String> texts = Screens.texts(row);
        System.out.println("JS ROW " + texts);
        assertTrue(texts.contains("Please share your resume"));
        assertTrue(texts.contains("1"));
        assertFalse(Screens.texts(c.home.getWindow().getDecorView()).contains(VIP));
        Screens.tap(row);
        Activity chat = Screens.settle();
        assertEquals(c.channel.getUrl(), chat.getIntent().getStringExtra("channel_url_data"));
        chat.finish(); // read: back on the list, the row shows no unread count
        assertFalse(Screens.texts(Screens.row(c.home.findViewById(R.id.recycler_group_channel_list), 0)).contains("1"));

        Accounts.login(c.rec.getMobile(), 1);
        Robolectric.buildActivity(SplashActivity.class).setup();
        Activity recHome = Screens.settle();
        texts = Screens.texts(Chats.row(Chats.messages(recHome), c.js.getRoleInfo().getName()));
        System.out.println("REC ROW " + texts);
        assertTrue(texts.contains("Please share your resume"));
        assertTrue(Screens.texts(recHome.getWindow().getDecorView()).contains(VIP));
    }

    /** D1: a chat the other side has left is offered for deletion by a tap on its row; "Delete" takes it off the list. */
    @Test
    public void aChatTheOtherSideLeftIsDeleted() {
        Chats c = new Chats("+91983000013", false);
        c.otherSends("", "The position is filled, thank you", "");
        c.other(() -> c.channel.leave(e -> { }));
        RecyclerView list = (RecyclerView) Chats.messages(c.home);
        assertEquals(1, list.getAdapter().getItemCount());
        Screens.tap(Screens.row(list, 0));
        Screens.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Delete");
        Screens.idle();
        assertEquals(0, list.getAdapter().getItemCount());
    }

    private static final String VIP = "Upgrade to VIP to start more chats with job seekers";
}
