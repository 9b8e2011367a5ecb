package in.obtelin.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import in.obtelin.R;
import in.obtelin.Screens;
import in.obtelin.recruiter.activity.home.ManagerJobsActivity;

@RunWith(RobolectricTestRunner.class)
public class AssistantTest {
    /** D9: the assistant tells the recruiter the job is live and its link opens the job manager; feedback on the assistant is sent. */
    @Test
    public void assistantMessagesAndFeedback() {
        Chats c = new Chats("+91983000010", true);
        Activity assistant = Screens.start(new Intent(c.home, ChatSecretActivity.class).putExtra("avatar", ""));
        Screens.idle();
        View row = Screens.row(assistant.findViewById(R.id.messge_list), 1);
        TextView message = row.findViewById(R.id.message_content);
        assertEquals("Your job Sales Executive is live. Manage your jobs to reach more candidates.", message.getText().toString());
        ((Spanned) message.getText()).getSpans(0, message.length(), ClickableSpan.class)[0].onClick(message);
        assertEquals(ManagerJobsActivity.class, Screens.settle().getClass());

        assistant.findViewById(R.id.feed_back_button).performClick();
        Activity feedback = Screens.settle();
        ((EditText) feedback.findViewById(R.id.edit)).setText("Please tell me when a candidate applies.");
        feedback.findViewById(R.id.tv_submit).performClick();
        Screens.idle();
        assertEquals(feedback.getString(R.string.successfully_submit_thank_you), Screens.toast());
        assertTrue(feedback.isFinishing());
    }
}
