/*
 * Walks a recruiter whose verification is under review through the help screens. From the waiting
 * screen, the test opens help and checks its texts, reads one FAQ answer and sends feedback. It
 * then marks the recruiter verified and restarts the app, to check that the Me tab's contact
 * dialog shows the same support address. Each review status is set before its SplashActivity is
 * built, because the start screen the test expects depends on it.
 */
package in.obtelin.settings;

import static in.obtelin.pay.Steps.text;
import static in.obtelin.settings.SettingsTest.root;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;
import in.obtelin.Accounts;
import in.obtelin.R;
import in.obtelin.Screens;
import in.obtelin.chat.ChatFeedBackActivity;
import in.obtelin.common.activity.AnswerActivity;
import in.obtelin.login.activity.SplashActivity;
import in.obtelin.recruiter.activity.verication.VerifiedWaitingActivity;

@RunWith(RobolectricTestRunner.class)
public class HelpTest {
    @Test
    public void recruiterReadsAnAnswerSendsFeedbackAndFindsSupport() {
        Accounts.recruiter("+919800000621");
        Backend.review("+919800000621", 300, null); // the recruiter's verification is under review
        Robolectric.buildActivity(SplashActivity.class).setup();
        Activity waiting = Screens.settle();
        // The help link is on this waiting screen, so the test stops here if start-up landed
        // anywhere else.
        assertEquals(VerifiedWaitingActivity.class, waiting.getClass());
        Screens.tap(waiting.findViewById(R.id.tv_help));
        Activity help = Screens.settle();
        assertTrue(text(help).contains(help.getString(R.string.switch_to_job_seeker)));
        // The whole help text is the assertion message, so a failing count shows what the screen
        // held.
        assertEquals(text(help), 1, Screens.texts(root(help)).stream().filter(t -> t.contains("Did you know?")).count()); // the heading only
        assertTrue(text(help).contains("support@helpdesk-in.example"));
        Screens.click(root(help), "Frequently asked questions");
        Activity faq = Screens.settle();
        // Clicks match the visible text, so this question must stay character for character as the
        // FAQ list shows it.
        Screens.click(root(faq), "1.How long is the the verification process to take?");
        Activity answer = Screens.settle();
        assertEquals(AnswerActivity.class, answer.getClass());
        assertTrue(text(answer).contains("Hello, your information will be verified within 30 minutes."));

        // The click goes to the help screen's view tree kept from before, not to the answer
        // screen, so the feedback entry is reached without going back.
        Screens.click(root(help), "Send us feedback");
        ChatFeedBackActivity feedback = (ChatFeedBackActivity) Screens.settle();
        ((EditText) feedback.findViewById(R.id.edit)).setText("My verification is taking longer than 30 minutes.");
        Screens.tap(feedback.findViewById(R.id.tv_submit));
        // Lets the submit's pending work run before the toast and the finishing state are read.
        Screens.idle();
        assertTrue(Screens.toast().contains(feedback.getString(R.string.successfully_submit_thank_you)));
        assertTrue(feedback.isFinishing());

        Backend.review("+919800000621", 400, null); // verified: the app opens the home, whose Me tab lists "Contact us"
        // A fresh SplashActivity runs start-up again, so the new review status decides the first
        // screen.
        Robolectric.buildActivity(SplashActivity.class).setup();
        Activity home = Screens.settle();
        Screens.tap(home.findViewById(R.id.rb_myPage));
        Screens.tap(home.findViewById(R.id.cl_contact_us));
        assertTrue(Screens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("support@helpdesk-in.example")); // the help page's address
    }
}
