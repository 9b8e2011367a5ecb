package in.obtelin.settings;

import static in.obtelin.pay.Steps.open;
import static in.obtelin.pay.Steps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import in.obtelin.R;
import in.obtelin.Screens;
import in.obtelin.chat.ChatFeedBackActivity;
import in.obtelin.common.activity.AnswerActivity;
import in.obtelin.common.activity.NeedHelpActivity;
import in.obtelin.pay.Steps;
import in.obtelin.recruiter.activity.setting.ChatPayHistoryActivity;

@RunWith(RobolectricTestRunner.class)
public class HelpTest {
    @Test
    public void recruiterReadsAnAnswerSendsFeedbackAndFindsSupport() {
        Steps.signIn("+919800000621", true);
        Activity help = open(new android.content.Intent(RuntimeEnvironment.getApplication(), NeedHelpActivity.class) // as VerifiedWaitingActivity's help
                .putExtra("FROM_ACTIVITY", "VerifiedWaitingActivity").putExtra("type", 5));
        assertTrue(text(help).contains(help.getString(R.string.switch_to_job_seeker)));
        help.findViewById(R.id.faq_button).performClick();
        Activity faq = Screens.settle();
        assertTrue(text(faq).contains("1.How long is the the verification process to take?"));
        ((RecyclerView) faq.findViewById(R.id.recyclerview)).getChildAt(0).performClick();
        Activity answer = Screens.settle();
        assertEquals(AnswerActivity.class, answer.getClass());
        assertTrue(text(answer).contains("Hello, your information will be verified within 30 minutes."));

        help.findViewById(R.id.feedback_button).performClick();
        ChatFeedBackActivity feedback = (ChatFeedBackActivity) Screens.settle();
        ((EditText) feedback.findViewById(R.id.edit)).setText("My verification is taking longer than 30 minutes.");
        feedback.findViewById(R.id.tv_submit).performClick();
        Screens.idle();
        assertTrue(Screens.toast().contains(feedback.getString(R.string.successfully_submit_thank_you)));
        assertTrue(feedback.isFinishing());

        open(ChatPayHistoryActivity.class).findViewById(R.id.contact_us).performClick();
        Screens.idle();
        assertTrue(Screens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("support@example.com"));
    }
}
