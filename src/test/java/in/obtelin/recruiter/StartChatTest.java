package in.obtelin.recruiter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.rx2.ApiRequests;
import backend.Backend;
import in.obtelin.Accounts;
import in.obtelin.Screens;
import in.obtelin.common.bean.JobseekerInfo;
import in.obtelin.network.ApiClient;
import in.obtelin.recruiter.activity.details.OnlineResumeActivity;

@RunWith(RobolectricTestRunner.class)
public class StartChatTest {
    /** Opens the job seeker's resume as a list opens it and taps "Start chatting"; returns the screen the app starts. */
    static Intent chat(JobseekerInfo c) throws Exception {
        OnlineResumeActivity.launchWithTrace(c.getId(), c.getPreference().getId(), null, null, "recruiterWhoViewedMeViewedOrigin", "", "");
        Activity cv = Rec.start(Rec.started());
        Rec.tap(cv.getWindow().getDecorView(), "Start chatting");
        return Rec.started();
    }

    /** The screen a tap on "Start chatting" opens, or the toast it shows. */
    static String outcome(JobseekerInfo c) throws Exception {
        Intent next = chat(c);
        return next != null ? next.getComponent().getShortClassName().replaceAll(".*\\.", "") : Screens.toast();
    }

    /** A chat opened before, through the check the resume page makes. */
    public static void chatted(JobseekerInfo c) {
        JsonObject b = new JsonObject();
        b.addProperty("candidateId", c.getId());
        Accounts.await(ApiClient.getInstance().getService().postBlockValue(b).compose(ApiRequests.commonTransformer()));
    }

    @Test
    public void chatWithACandidateFromTheResume() throws Exception {
        Rec.signIn("+919822200071");
        Accounts.jobseeker("+919822200072");
        Accounts.login("+919822200071", 1);
        View home = Rec.home().getWindow().getDecorView();
        Rec.shows(home, "Asha Rao0072"); // the candidate feed
        View cv = Rec.next(home, "Asha Rao0072").getWindow().getDecorView();
        Rec.shows(cv, "Start chatting");
        Rec.tap(cv, "Start chatting");
        Intent next = Rec.started();
        assertEquals(0, next.getIntExtra("is_paid", -1));
        Activity chat = Rec.start(next);
        Rec.shows(chat.getWindow().getDecorView(), "Sales Executive");
        assertFalse(Screens.texts(chat.getWindow().getDecorView()).contains("This account has been closed")); // a job seeker who signed up
    }

    @Test
    public void theChatQuotaDecidesWhereStartChattingLeads() throws Exception {
        List<JobseekerInfo> c = new ArrayList<>();
        for (int i = 0; i < 11; i++) c.add(Accounts.jobseeker("+9198222001" + (10 + i)).getRoleInfo());
        // India: after the free chats of the day, chat packs with VIP while the free live jobs are used up too, else chat packs
        Rec.signIn("+919822200081");
        for (int i = 0; i < 5; i++) chatted(c.get(i));
        assertEquals("ChatsAndVipActivity", outcome(c.get(5)));
        Rec.status(Rec.jobs().get(0).getId(), 2);
        assertEquals("ChatsPayActivity", outcome(c.get(5)));
        // with a plan, until its daily cap
        Backend.setPaid("+919822200081", true);
        for (int i = 5; i < 10; i++) chatted(c.get(i));
        assertEquals("You have reached the limit of new chats for today. Please try again tomorrow.", outcome(c.get(10)));
        // US: Play chat benefits, offered first and then again
        Rec.signIn("+12025550081");
        for (int i = 0; i < 5; i++) chatted(c.get(i));
        assertEquals("ChatBenefitsPaymentActivity", outcome(c.get(5)));
        assertEquals("ChatBenefitsPaymentActivity", outcome(c.get(5)));
    }
}
