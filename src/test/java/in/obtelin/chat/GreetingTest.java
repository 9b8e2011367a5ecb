package in.obtelin.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import in.obtelin.Accounts;
import in.obtelin.R;
import in.obtelin.Screens;
import in.obtelin.login.activity.SplashActivity;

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

    /** The Me tab keeps its red dot when the job seeker opens the greetings while job preference still shows its dot. */
    @Test
    public void meTabDotStaysWhileJobPreferenceIsStillNew() {
        Accounts.jobseeker("+91983000017");
        Robolectric.buildActivity(SplashActivity.class).setup();
        Activity main = Screens.settle();
        View meDot = ((View) main.findViewById(R.id.main_rg).getParent()).findViewById(R.id.small_red);
        Screens.tap(main.findViewById(R.id.rb_myPage));
        assertTrue(meDot.isShown());
        Screens.tap(main.findViewById(R.id.cl_greeting));
        Activity greetings = Screens.settle();
        greetings.finish();
        Screens.idle();
        assertTrue(main.findViewById(R.id.view_job_preference_red_dot).isShown());
        assertTrue(meDot.isShown());
    }
}
