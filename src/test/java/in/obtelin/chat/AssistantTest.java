/*
 * Sends a message as another chat user into an assistant-type channel with the recruiter. It then
 * opens that chat from the Messages tab and follows the message's link to the job manager. Finally
 * it submits feedback from the same screen and checks the toast and that the feedback screen
 * closes.
 */
package in.obtelin.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.sendbird.android.GroupChannel;
import com.sendbird.android.SendBird;
import com.sendbird.android.UserMessageParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import in.obtelin.R;
import in.obtelin.Screens;
import in.obtelin.recruiter.activity.home.ManagerJobsActivity;

@RunWith(RobolectricTestRunner.class)
public class AssistantTest {
    /** D9: the assistant's row in the Messages tab opens its messages; the job-live message links to the job manager; feedback on the assistant is sent. */
    @Test
    public void assistantMessagesAndFeedback() {
        Chats c = new Chats("+91983000010", true);
        SendBird.connect("assistant_bot", (u, e) -> { }); // the chat service opens the assistant's channel with the recruiter
        // Creates the channel as "assistant_bot" with the recruiter as its only listed member; the
        // custom type "channel_type_assistant" marks it as an assistant channel.
        GroupChannel.createChannelWithUserIds(Collections.singletonList(c.me), false, "", "", "", "channel_type_assistant", (assistant, e) -> {
            UserMessageParams p = new UserMessageParams();
            p.setMessage("Your job Sales Executive is live.");
            assistant.sendUserMessage(p, null);
            // Connects back as the recruiter inside the callback, after the message has been sent
            // as the assistant.
            SendBird.connect(c.me, (u, e1) -> { });
        });
        // Gives the channel and its message time to reach the Messages tab before the row is
        // looked up.
        Screens.idle();
        Screens.tap(Chats.row(Chats.messages(c.home), "Assistant"));
        Activity assistant = Screens.settle();
        assertEquals(ChatSecretActivity.class, assistant.getClass());
        // Lays out the list so row 1 has a view; the following text check reads the whole decor
        // view.
        Screens.row(assistant.findViewById(R.id.messge_list), 1);
        // The shown text is the sent message with a further sentence added after it.
        assertTrue(Screens.texts(assistant.getWindow().getDecorView()).contains("Your job Sales Executive is live. Manage your jobs to reach more candidates."));
        Chats.link(assistant.getWindow().getDecorView(), "Manage your jobs");
        assertEquals(ManagerJobsActivity.class, Screens.settle().getClass());

        Screens.click(assistant.getWindow().getDecorView(), "Send feedback");
        Activity feedback = Screens.settle();
        ((EditText) feedback.findViewById(R.id.edit)).setText("Please tell me when a candidate applies.");
        Screens.click(feedback.getWindow().getDecorView(), "Submit");
        // Compared with the string resource rather than literal text.
        assertEquals(feedback.getString(R.string.successfully_submit_thank_you), Screens.toast());
        assertTrue(feedback.isFinishing());
    }
}
