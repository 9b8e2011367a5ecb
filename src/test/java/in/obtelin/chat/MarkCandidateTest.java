package in.obtelin.chat;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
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
    /**
     * D4: in the chat the recruiter opens Mark, follows the dialog's "Set up" link to the auto-reply page, words and
     * turns on the shortlist reply, comes back and shortlists the candidate: the reply is sent and the mark shows.
     */
    @Test
    public void shortlistSendsTheAutoReply() {
        Chats c = new Chats("+91983000004", true);
        c.otherSends("", "Hello sir, I applied for the job", "");
        GroupChatActivity chat = c.fromList();
        Screens.tap(chat.findViewById(R.id.ll_mark));
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        Chats.link(dialog, chat.getString(R.string.set_up));
        Activity set = Screens.settle();
        assertEquals(ChatSetMarkAutoReplyActivity.class, set.getClass());
        String reply = "You are shortlisted, please come for an interview on Monday";
        Screens.tap(set.findViewById(R.id.iv_edit_short));
        ((EditText) set.findViewById(R.id.et_short)).setText(reply);
        Screens.click(set.getWindow().getDecorView(), "Save");
        Screens.tap(set.findViewById(R.id.switch_short));
        assertEquals(reply, ((TextView) set.findViewById(R.id.tv_short)).getText().toString());
        set.onBackPressed();

        Screens.click(dialog, "Shortlist");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Screens.idle();
        assertEquals("recruiter_mark_candidate:" + reply, c.last());
        assertEquals(chat.getString(R.string.short_list), ((TextView) chat.findViewById(R.id.tv_mark)).getText().toString());
    }

    /**
     * D4: on the auto-reply page the recruiter starts rewording the shortlist reply, cancels, then turns the reply
     * on: the reply saved and shown is the one there was, not the cancelled words.
     */
    @Test
    public void cancelledRewordingIsNotSaved() {
        Chats c = new Chats("+91983000014", true);
        c.otherSends("", "Hello sir, I applied for the job", "");
        GroupChatActivity chat = c.fromList();
        Screens.tap(chat.findViewById(R.id.ll_mark));
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        Chats.link(dialog, chat.getString(R.string.set_up));
        Activity set = Screens.settle();
        String before = ((TextView) set.findViewById(R.id.tv_short)).getText().toString();
        Screens.tap(set.findViewById(R.id.iv_edit_short));
        ((EditText) set.findViewById(R.id.et_short)).setText("Never mind");
        Screens.click(set.getWindow().getDecorView(), "Cancel");
        Screens.tap(set.findViewById(R.id.switch_short));
        Screens.idle();
        assertEquals(before, ((TextView) set.findViewById(R.id.tv_short)).getText().toString());
    }
}
