package in.obtelin.chat;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import in.obtelin.R;
import in.obtelin.Screens;

@RunWith(RobolectricTestRunner.class)
public class MarkCandidateTest {
    /** D4: the recruiter words and turns on the shortlist auto-reply, then shortlists the candidate in the chat: the reply is sent and the mark shows. */
    @Test
    public void shortlistSendsTheAutoReply() {
        Chats c = new Chats("+91983000004", true);
        c.otherSends("", "Hello sir, I applied for the job", "");
        Activity set = Screens.start(new Intent(c.home, ChatSetMarkAutoReplyActivity.class).putExtra("channel_url", c.channel.getUrl()));
        Screens.idle();
        String reply = "You are shortlisted, please come for an interview on Monday";
        set.findViewById(R.id.iv_edit_short).performClick();
        ((EditText) set.findViewById(R.id.et_short)).setText(reply);
        set.findViewById(R.id.tv_save_short).performClick();
        Screens.idle();
        set.findViewById(R.id.switch_short).performClick();
        Screens.idle();
        assertEquals(reply, ((TextView) set.findViewById(R.id.tv_short)).getText().toString());
        set.finish();

        GroupChatActivity chat = c.open("where_from", "from_list");
        chat.findViewById(R.id.ll_mark).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_short).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Screens.idle();
        assertEquals("recruiter_mark_candidate:" + reply, c.last());
        assertEquals(chat.getString(R.string.short_list), ((TextView) chat.findViewById(R.id.tv_mark)).getText().toString());
    }
}
