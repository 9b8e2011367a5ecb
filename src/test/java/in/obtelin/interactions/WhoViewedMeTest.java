/*
 * Checks that a job seeker sees the recruiter who viewed and saved the profile. The chat list's
 * notice row must open its own activity. Both pages of the exchange screen must list the
 * recruiter's job and open its detail page. Afterwards the badge must read one view and one save,
 * with no new flags. The visit and the save are made through the API before the app is launched
 * from the splash screen. find is shared with MyJobListsTest; list unwraps a page's inner
 * RecyclerView.
 */
package in.obtelin.interactions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.rx2.ApiRequests;
import in.obtelin.Accounts;
import in.obtelin.R;
import in.obtelin.chat.JobSeekerChatWhoViewedMeActivity;
import in.obtelin.Screens;
import in.obtelin.common.bean.JobseekerInfo;
import in.obtelin.common.view.RefreshLoadMoreRecyclerView;
import in.obtelin.jobseeker.activity.details.CandidateJobDetailActivity;
import in.obtelin.common.bean.JobseekerRedDotBean;
import in.obtelin.jobseeker.fragment.JobseekerWhoSaveMeFragment;
import in.obtelin.jobseeker.fragment.JobseekerWhoSeeMeFragment;
import in.obtelin.login.activity.SplashActivity;
import in.obtelin.network.ApiClient;

@RunWith(RobolectricTestRunner.class)
public class WhoViewedMeTest {
    /**
     * Depth-first search that returns the first fragment of class c, checking each fragment and
     * then its children. Children are searched only for added fragments, because
     * getChildFragmentManager throws for a fragment with no host. Returns null when nothing
     * matches.
     */
    static Fragment find(FragmentManager fm, Class<?> c) {
        for (Fragment f : fm.getFragments()) {
            if (c.isInstance(f)) return f;
            Fragment in = f.isAdded() ? find(f.getChildFragmentManager(), c) : null;
            if (in != null) return in;
        }
        return null;
    }

    /**
     * This list's id is spelled recyclerview in lower case, unlike the recyclerView id used on
     * other screens.
     */
    static View list(Fragment f) {
        return ((RefreshLoadMoreRecyclerView) f.getView().findViewById(R.id.recyclerview)).getRecyclerView();
    }

    @Test
    public void showsRecruitersWhoViewedAndSavedMe() {
        JobseekerInfo me = Accounts.jobseeker("+919811000016").getRoleInfo();
        Accounts.recruiter("+919811000116");
        // One JSON body serves both calls: it names the job seeker, the job seeker's preference
        // and the first job getRecruiterPostJobs returns.
        JsonObject visit = new JsonObject(); // as OnlineResumeFragment reports a visit and a save
        visit.addProperty("candidateId", me.getId());
        visit.addProperty("preferenceId", me.getPreference().getId());
        visit.addProperty("jobId", ApiClient.getInstance().getService().getRecruiterPostJobs().blockingFirst().getData().get(0).getId());
        // The visit and the save are made before the job seeker logs in again below, and each
        // becomes the single row of its page.
        Accounts.await(ApiClient.getInstance().getService().postRecruiterVisited(visit).compose(ApiRequests.jsonTransformer()));
        Accounts.await(ApiClient.getInstance().getService().saveCandidate(visit).compose(ApiRequests.commonTransformer()));
        Accounts.login("+919811000016", 2);
        Robolectric.buildActivity(SplashActivity.class).setup();
        Activity home = Screens.settle();
        Screens.tap(home.findViewById(R.id.rb_message));
        // The notice row is found by its "Who viewed me" text, and only the activity class its
        // click queued is checked.
        Screens.click(home.findViewById(R.id.recycler_group_channel_list), "Who viewed me"); // C15: the chat list's row of the server's notices
        assertEquals(JobSeekerChatWhoViewedMeActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // btn_exchange brings up the viewed and saved pages that find looks up in the activity's
        // fragment tree.
        Screens.tap(home.findViewById(R.id.btn_exchange));
        FragmentManager fm = ((androidx.fragment.app.FragmentActivity) home).getSupportFragmentManager();
        Fragment seen = find(fm, JobseekerWhoSeeMeFragment.class);
        Screens.click(Screens.row(list(seen), 0), "Sales Executive");
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CandidateJobDetailActivity.class.getName(), open.getComponent().getClassName());
        // tv_likeMe switches to the saved page, and the same FragmentManager is searched again for
        // that page's fragment.
        Screens.tap(home.findViewById(R.id.tv_likeMe));
        Fragment saved = find(fm, JobseekerWhoSaveMeFragment.class);
        Screens.click(Screens.row(list(saved), 0), "Sales Executive");
        open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CandidateJobDetailActivity.class.getName(), open.getComponent().getClassName());
        // The four badge values are joined with spaces in the order viewed count, saved count,
        // new-view flag, new-save flag. So "1 1 false false" means one of each and neither flag
        // set after both pages were shown.
        JobseekerRedDotBean dots = ApiClient.getInstance().getService().candidateInteractiveBadge().blockingFirst().getData();
        assertEquals("1 1 false false", dots.getViewedCount() + " " + dots.getSavedCount() + " " + dots.isHasNewView() + " " + dots.isHasNewSave());
    }
}
