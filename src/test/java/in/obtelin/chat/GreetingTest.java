package in.obtelin.chat;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import in.obtelin.R;
import in.obtelin.Screens;

@RunWith(RobolectricTestRunner.class)
public class GreetingTest {
    /** D7: the job seeker picks a greeting on the Me page; the next chat started from a job's page starts with it, filled in. */
    @Test
    public void chosenGreetingStartsTheChat() {
        Chats c = new Chats("+91983000007", false);
        Screens.tap(c.home.findViewById(R.id.rb_myPage));
        Screens.tap(c.home.findViewById(R.id.cl_greeting));
        Activity greetings = Screens.settle();
        Screens.click(greetings.findViewById(R.id.list), "Hi <" + greetings.getString(R.string.name_recruiter) + ">, I am interested in your  <name of the position>  opening. Can we talk?");
        Screens.tap(greetings.findViewById(R.id.btn_common_toolbar_right_btn));
        assertEquals(greetings.getString(R.string.save_chooose_greeting_success), Screens.toast());
        greetings.onBackPressed();

        c.fromJob();
        assertEquals("candidate_init_message:Hi Ravi, I am interested in your Sales Executive opening. Can we talk?", c.last());
    }
}
