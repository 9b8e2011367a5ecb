/*
 * Checks in-app popups on the job seeker's home screen. A message from the recruiter, and a match
 * push sent by a separate push_bot user, each add a view to the home window, read back through
 * Chats.popups. Tapping either popup must open a chat for the pair's channel, identified by its
 * channel_url_data extra.
 */
package in.obtelin.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.google.gson.JsonObject;
import com.sendbird.android.GroupChannel;
import com.sendbird.android.SendBird;
import com.sendbird.android.UserMessageParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

import in.obtelin.R;
import in.obtelin.Screens;
import in.obtelin.chat.push.MatchJobOrPreferenceDialog;
import in.obtelin.chat.push.ReplyChatDialog;

@RunWith(RobolectricTestRunner.class)
public class PopupTest {
    /** D11: a new chat message pops up on the home screen and opens its chat; a match push from the chat service opens the chat with that recruiter. */
    @Test
    public void messageAndMatchPopupsOpenTheChat() {
        Chats c = new Chats("+91983000013", false);
        c.otherSends("", "Are you free for an interview?", "");
        View reply = last(c.home);
        assertTrue(reply instanceof ReplyChatDialog);
        List<String> texts = Screens.texts(reply);
        assertTrue(texts.contains(c.rec.getRoleInfo().getName()) && texts.contains("Are you free for an interview?"));
        Screens.tap(reply.findViewById(R.id.cl_parent));
        Activity chat = Screens.settle();
        assertEquals(c.channel.getUrl(), chat.getIntent().getStringExtra("channel_url_data"));
        chat.finish();

        JsonObject match = new JsonObject(); // what the chat service's match push carries
        match.addProperty("recruiter_name", c.rec.getRoleInfo().getName());
        match.addProperty("recruiter_job_title", "Sales Executive");
        // The job and preference ids and the recruiter's chat and user ids tie the push to this
        // pair.
        match.addProperty("job_id", c.jobId);
        match.addProperty("preference_id", c.prefId);
        match.addProperty("other_sendbird_id", c.rec.getRecruiterSid());
        match.addProperty("other_user_id", c.rec.getRoleInfo().getId());
        SendBird.connect("push_bot", (u, e) -> { });
        // The arguments are the users, distinct off, empty name and cover, empty data and the
        // push_message custom type.
        GroupChannel.createChannelWithUserIds(Collections.singletonList(c.me), false, "", "", "", "push_message", (push, e) -> {
            UserMessageParams p = new UserMessageParams();
            p.setCustomType("push_message_type_match_job_posted");
            p.setMessage("A new job matches your preference");
            p.setData(match.toString());
            push.sendUserMessage(p, null);
            // Reconnecting as the job seeker only after the send is issued puts the app back on
            // its own user for the popup.
            SendBird.connect(c.me, (u, e1) -> { });
        });
        Screens.idle();
        View popup = last(c.home);
        assertTrue(popup instanceof MatchJobOrPreferenceDialog);
        assertTrue(Screens.texts(popup).contains(c.rec.getRoleInfo().getName()));
        Screens.click(popup, "Start chatting");
        chat = Screens.settle();
        // Start chatting lands on the existing channel with the recruiter, not the push channel,
        // and records the push as its origin.
        assertEquals(c.channel.getUrl(), chat.getIntent().getStringExtra("channel_url_data"));
        assertEquals("from_push_preference", chat.getIntent().getStringExtra("where_from"));
    }

    /**
     * Popups are listed newest last, so the final view is the one just added; an empty list makes
     * get throw.
     */
    private static View last(Activity a) {
        List<View> views = Chats.popups(a);
        return views.get(views.size() - 1);
    }
}
