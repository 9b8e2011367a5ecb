package in.obtelin.recruiter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.rx2.ApiRequests;
import in.obtelin.Accounts;
import in.obtelin.R;
import in.obtelin.common.bean.JobseekerInfo;
import in.obtelin.network.ApiClient;
import in.obtelin.recruiter.activity.details.OnlineResumeActivity;
import in.obtelin.recruiter.activity.home.CandidateListForEventActivity;

@RunWith(RobolectricTestRunner.class)
public class MyListsTest {
    @Test
    public void savedCandidatesChatsAndInterviews() throws Exception {
        Rec.signIn("+919822200091");
        JobseekerInfo c = Accounts.jobseeker("+919822200092").getRoleInfo();
        Accounts.login("+919822200091", 1);
        JsonObject save = new JsonObject(); // the resume page's save
        save.addProperty("candidateId", c.getId());
        save.addProperty("preferenceId", c.getPreference().getId());
        save.addProperty("jobId", Rec.jobs().get(0).getId());
        Accounts.await(ApiClient.getInstance().getService().saveCandidate(save).compose(ApiRequests.commonTransformer()));
        StartChatTest.chatted(c);

        View me = Rec.me(Rec.home());
        Activity saved = Rec.next(me, "Saved profiles");
        Rec.shows(saved.getWindow().getDecorView(), "Asha Rao0092");
        Rec.tap(saved.getWindow().getDecorView(), "Asha Rao0092");
        assertEquals(OnlineResumeActivity.class.getName(), Rec.started().getComponent().getClassName());
        Rec.shows(Rec.next(me, "Chats").getWindow().getDecorView(), "Asha Rao0092");
        // no interview has taken place, and the store knows no events
        assertEquals(View.VISIBLE, Rec.next(me, "Interviews").findViewById(R.id.empty_view).getVisibility());
        Activity event = Rec.open(CandidateListForEventActivity.class, "stageId", "1", "eventTitle", "Job fair");
        assertEquals(View.VISIBLE, event.findViewById(R.id.tvNoProfiles).getVisibility());
    }
}
