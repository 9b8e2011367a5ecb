package in.obtelin.recruiter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.rx2.ApiRequests;
import in.obtelin.Accounts;
import in.obtelin.R;
import in.obtelin.Screens;
import in.obtelin.common.bean.JobseekerInfo;
import in.obtelin.login.activity.SplashActivity;
import in.obtelin.network.ApiClient;
import in.obtelin.recruiter.activity.details.OnlineResumeActivity;
import in.obtelin.recruiter.activity.home.CandidateListForEventActivity;
import in.obtelin.recruiter.activity.personal.RecruiterMeClickActivity;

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

        Activity saved = Rec.open(RecruiterMeClickActivity.class, "from", "saved_profiles");
        Rec.shows(saved.getWindow().getDecorView(), "Asha Rao0092");
        Rec.tap(saved.getWindow().getDecorView(), "Asha Rao0092");
        assertEquals(OnlineResumeActivity.class.getName(), Rec.started().getComponent().getClassName());
        Rec.shows(Rec.open(RecruiterMeClickActivity.class, "from", "chat").getWindow().getDecorView(), "Asha Rao0092");
        // no interview has taken place
        assertEquals(View.VISIBLE, Rec.open(RecruiterMeClickActivity.class, "from", "interview").findViewById(R.id.empty_view).getVisibility());
        Robolectric.buildActivity(SplashActivity.class).setup();
        Screens.click(Screens.settle().getWindow().getDecorView(), "Sales Hiring Week"); // the Candidates tab's event slide
        Activity event = Screens.settle();
        assertEquals(CandidateListForEventActivity.class, event.getClass());
        Rec.shows(event.getWindow().getDecorView(), "Asha Rao0092");
    }
}
