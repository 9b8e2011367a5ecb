/*
 * Checks that each of the Me page's four job lists (viewed, saved, chatted and sent-resume jobs)
 * shows the job a job seeker acted on and opens its detail page. Server state is built through the
 * API first: the job seeker visits and saves the recruiter's first job and uploads a resume. The
 * app is then launched from the splash screen. The test starts a chat from the job's page, sends a
 * custom message on the recruiter's side and answers it with the resume. It then walks the four
 * lists with opens, which ties each list's title to the activity its first row starts.
 */
package in.obtelin.interactions;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.JsonObject;
import com.sendbird.android.GroupChannel;
import com.sendbird.android.SendBird;
import com.sendbird.android.UserMessageParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import app.api.ApiService;
import app.remote.ResumeRemoteSource;
import app.rx2.ApiRequests;
import in.obtelin.Accounts;
import in.obtelin.R;
import in.obtelin.Screens;
import in.obtelin.common.view.RefreshLoadMoreRecyclerView;
import in.obtelin.jobseeker.activity.details.CandidateJobDetailActivity;
import in.obtelin.jobseeker.fragment.JobseekerForYouFragment;
import in.obtelin.login.activity.SplashActivity;
import in.obtelin.login.bean.RecruiterLoginResult;
import in.obtelin.network.ApiClient;

@RunWith(RobolectricTestRunner.class)
public class MyJobListsTest {
    /**
     * Taps one counter on the Me page, starts the list activity that the tap queued and clicks
     * "Sales Executive" in the list's first row. It returns the list's title joined to the short
     * class name of the activity that click queued, e.g. "Saved jobs:
     * .jobseeker.activity.details.CandidateJobDetailActivity".
     */
    static String opens(Activity home, int counter) {
        Screens.tap(home.findViewById(counter));
        // Robolectric only records started intents, so the queued list activity is started by hand
        // before its views can be read.
        Activity list = Screens.start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // Runs pending work so the list's rows are bound before row 0 is read.
        Screens.idle();
        Screens.click(Screens.row(((RefreshLoadMoreRecyclerView) list.findViewById(R.id.refreshLoadMoreRecycler)).getRecyclerView(), 0), "Sales Executive");
        return ((android.widget.TextView) list.findViewById(R.id.title_content)).getText() + ": "
                + shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getShortClassName();
    }

    @Test
    public void listsViewedSavedAndChattedJobs() throws Exception {
        // The job seeker's id is kept because the chat callback below reconnects as this user
        // after speaking as the recruiter.
        String me = Accounts.jobseeker("+919811000017").getCandidateSid();
        // The recruiter's sid is the identity the chat callback connects with to send the request
        // message.
        RecruiterLoginResult rec = Accounts.recruiter("+919811000117");
        ApiService api = ApiClient.getInstance().getService();
        JsonObject job = new JsonObject(); // the job seeker opens and saves the job (CandidateJobDetailActivity)
        // The jobId is taken from the first job getRecruiterPostJobs returns, and it is read
        // before the login below switches accounts.
        job.addProperty("jobId", api.getRecruiterPostJobs().blockingFirst().getData().get(0).getId());
        Accounts.login("+919811000017", 2);
        // The visit and the save feed the viewed and saved lists checked at the end, and
        // Accounts.await waits for each call to finish first.
        Accounts.await(api.postVisitedJobs(job).compose(ApiRequests.jsonTransformer()));
        Accounts.await(api.saveJob(job).compose(ApiRequests.commonTransformer()));
        // The file's name must match the text clicked in the resume picker further down.
        File cv = new File(RuntimeEnvironment.getApplication().getCacheDir(), "Asha resume.pdf"); // ManageResumeActivity's upload
        Files.write(cv.toPath(), "Asha Rao, sales".getBytes());
        ResumeRemoteSource resumes = new ResumeRemoteSource();
        // The file is uploaded and then fetched by the returned id, so the resume is on the server
        // before the chat asks for it.
        Accounts.await(resumes.fetchResume(Accounts.await(resumes.uploadResume(cv)).getId()));
        // The app is launched only after all server state is in place, so the home feed already
        // lists the job.
        Robolectric.buildActivity(SplashActivity.class).setup();
        Activity home = Screens.settle();
        // B17: she starts a chat from the job's page; asked there for her resume, she sends it
        FragmentManager fm = ((FragmentActivity) home).getSupportFragmentManager();
        // WhoViewedMeTest.find searches nested fragment managers, because the For-you page sits
        // inside another fragment. Tapping its row 0 opens the job's page.
        Screens.tap(Screens.row(WhoViewedMeTest.find(fm, JobseekerForYouFragment.class).getView().findViewById(R.id.rv_jobs), 0));
        Screens.click(Screens.settle().getWindow().getDecorView(), "Start chatting");
        Activity chat = Screens.settle();
        // Inside the channel callback the test connects as the recruiter, sends a user message
        // with custom type "custom_message" and then reconnects as the job seeker. That message is
        // the request whose Send button is clicked below.
        GroupChannel.getChannel(chat.getIntent().getStringExtra("channel_url_data"), (ch, e) -> {
            SendBird.connect(rec.getRecruiterSid(), (u, e1) -> { }); // his phone
            UserMessageParams p = new UserMessageParams();
            p.setCustomType("custom_message");
            ch.sendUserMessage(p, null);
            SendBird.connect(me, (u, e1) -> { });
        });
        Screens.idle();
        // Row 0 of the chat holds the custom message. Its Send opens a bottom sheet listing
        // resumes, from which the uploaded file is picked by name.
        Screens.click(Screens.row(chat.findViewById(R.id.recycler_group_chat), 0), "Send");
        Screens.click(((BottomSheetDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.recyclerView), "Asha resume.pdf");
        // Once the chat is finished, home is used again, and its Me tab is opened before the
        // counters are tapped in turn.
        chat.finish();
        Screens.tap(home.findViewById(R.id.rb_myPage));
        // The full class name minus the "in.obtelin" prefix gives the leading-dot form that
        // getShortClassName returns in opens.
        String detail = CandidateJobDetailActivity.class.getName().replace("in.obtelin", "");
        assertEquals("Viewed jobs: " + detail, opens(home, R.id.ll_view_job));
        assertEquals("Saved jobs: " + detail, opens(home, R.id.ll_save_jobs));
        assertEquals("Job chats: " + detail, opens(home, R.id.ll_job_chats));
        assertEquals("Sent resumes: " + detail, opens(home, R.id.ll_shared_resume));
    }
}
