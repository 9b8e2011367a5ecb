/*
 * Checks the recruiter's Me lists of saved profiles, chats and interviews, and an event's
 * candidate list. The first test saves a job seeker through the API as the resume page would and
 * starts a chat with her through StartChatTest. It checks that she appears under Saved profiles
 * and Chats. It then opens the event from a fresh splash and checks that each row's experience
 * belongs to its own job seeker. Next it posts her reply over SendBird as her, reconnects as the
 * recruiter and places a voice call so that she is listed under Interviews. The second test
 * removes a job seeker's only education and checks that the event list still shows her.
 */
package in.obtelin.recruiter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.view.View;

import com.google.gson.JsonObject;
import com.sendbird.android.GroupChannel;
import com.sendbird.android.SendBird;
import com.sendbird.android.UserMessageParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.List;

import app.rx2.ApiRequests;
import in.obtelin.Accounts;
import in.obtelin.R;
import in.obtelin.Screens;
import in.obtelin.common.bean.JobseekerInfo;
import in.obtelin.common.view.RefreshLoadMoreRecyclerView;
import in.obtelin.login.activity.SplashActivity;
import in.obtelin.network.ApiClient;
import in.obtelin.recruiter.activity.details.OnlineResumeActivity;
import in.obtelin.recruiter.activity.home.CandidateListForEventActivity;

@RunWith(RobolectricTestRunner.class)
public class MyListsTest {
    @Test
    public void savedCandidatesChatsAndInterviews() throws Exception {
        Rec.signIn("+919822200091");
        // Her role info supplies the ids that the save body and the chat helpers need.
        JobseekerInfo c = Accounts.jobseeker("+919822200092").getRoleInfo();
        Accounts.jobseeker("+919822200093"); // listed above her in the event: a job seeker with a past job
        // The experience goes to the job seeker created just before it. Its start and end months
        // must appear on her event row as month and year, for example 2019-06 to 2022-08 shown as
        // Jun 2019 to Aug 2022.
        Accounts.experience("Croma Retail", "Store Sales Associate", "2019-06", "2022-08", false, "Sold phones and TVs.");
        Accounts.login("+919822200091", 1);
        JsonObject save = new JsonObject(); // the resume page's save
        save.addProperty("candidateId", c.getId());
        save.addProperty("preferenceId", c.getPreference().getId());
        save.addProperty("jobId", Rec.jobs().get(0).getId());
        // Saving needs the candidate, her preference and the recruiter's first job together.
        Accounts.await(ApiClient.getInstance().getService().saveCandidate(save).compose(ApiRequests.commonTransformer()));
        StartChatTest.chatted(c);

        View me = Rec.me(Rec.home());
        Activity saved = Rec.next(me, "Saved profiles");
        Rec.shows(saved.getWindow().getDecorView(), "Asha Rao0092");
        Rec.tap(saved.getWindow().getDecorView(), "Asha Rao0092");
        assertEquals(OnlineResumeActivity.class.getName(), Rec.started().getComponent().getClassName());
        Rec.shows(Rec.next(me, "Chats").getWindow().getDecorView(), "Asha Rao0092");
        Robolectric.buildActivity(SplashActivity.class).setup();
        Screens.click(Screens.settle().getWindow().getDecorView(), "Sales Hiring Week"); // the Candidates tab's event slide
        Activity event = Screens.settle();
        assertEquals(CandidateListForEventActivity.class, event.getClass());
        Rec.shows(event.getWindow().getDecorView(), "Asha Rao0092");
        View list = ((RefreshLoadMoreRecyclerView) event.findViewById(R.id.recyclerView)).getRecyclerView();
        // Row 0 is the job seeker with the past job and row 1 the one without, so a row reusing
        // the row above's data would show that employer in row 1.
        List<String> job = Screens.texts(Screens.row(list, 0)), none = Screens.texts(Screens.row(list, 1));
        assertTrue(job.toString(), String.join("", job).contains("Jun 2019 to Aug 2022"));
        assertFalse(none.toString(), none.toString().contains("Croma Retail")); // Asha Rao0092 has no job yet: not the row above's
        // C16: once she has replied in their chat, the recruiter calls her there for an interview
        Rec.idle();
        Activity chat = Rec.start(StartChatTest.chat(c));
        // Keeps the recruiter's SendBird user id so the session can be switched back after posting
        // as her.
        String recruiterId = SendBird.getCurrentUser().getUserId();
        SendBird.connect(c.getSendBirdId(), (u, e) -> { }); // her phone
        // The channel url comes from the chat screen's own intent so the reply lands in that chat.
        // The recruiter reconnects inside the callback, only after the reply is sent.
        GroupChannel.getChannel(chat.getIntent().getStringExtra("channel_url_data"), (ch, e) -> {
            UserMessageParams p = new UserMessageParams();
            p.setMessage("Yes, please call me");
            ch.sendUserMessage(p, null);
            SendBird.connect(recruiterId, (u, e1) -> { });
        });
        Rec.idle();
        // Granting RECORD_AUDIO up front keeps the call tap from stopping at a permission prompt.
        Shadows.shadowOf(chat.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Screens.tap(chat.findViewById(R.id.voice_call_button));
        // Confirming the call dialog is what must put her on the Interviews list.
        Rec.tapDialog("Yes");
        Rec.shows(Rec.next(me, "Interviews").getWindow().getDecorView(), "Asha Rao0092");
    }

    @Test
    public void jobSeekerWithoutEducationInAnEvent() {
        Rec.signIn("+919822200094");
        JobseekerInfo c = Accounts.jobseeker("+919822200095").getRoleInfo();
        // The education id comes from her role info and is deleted while she is still the
        // signed-in account.
        Accounts.await(ApiClient.getInstance().getAccountApi().deleteEducation(c.getEducation().getId()).compose(ApiRequests.jsonTransformer())); // her resume's only education
        Accounts.login("+919822200094", 1);
        Robolectric.buildActivity(SplashActivity.class).setup();
        Screens.click(Screens.settle().getWindow().getDecorView(), "Sales Hiring Week");
        Rec.shows(Screens.settle().getWindow().getDecorView(), "Asha Rao0095"); // no crash on her missing education dates
    }
}
