/*
 * Covers the recruiter's keyword search of job seekers and the VIP limit on it. Two job seekers
 * are created, and the second gets an education through the API. A recruiter then signs in and
 * opens search from the home screen. Each call to search opens a fresh search screen, and the test
 * relies on these openings using up the free tries. Once they are used up, the VIP panel shows.
 * After the backend marks the recruiter paid, the panel is hidden and the filter screen can narrow
 * the results by education.
 */
package in.obtelin.recruiter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import app.rx2.ApiRequests;
import backend.Backend;
import in.obtelin.Accounts;
import in.obtelin.R;
import in.obtelin.Screens;
import in.obtelin.network.ApiClient;
import in.obtelin.recruiter.activity.details.OnlineResumeActivity;
import in.obtelin.recruiter.activity.pay.VipPayActivity;

@RunWith(RobolectricTestRunner.class)
public class CandidateSearchTest {
    /** Taps the home's search button; returns the screen it opens. */
    static Activity search() throws Exception {
        // The home's decor view and the button text are passed to Rec.next, and its return is used
        // as the opened search screen.
        return Rec.next(Rec.home().getWindow().getDecorView(), "Search");
    }

    /** C7: a typed keyword finds the job seeker whose profile matches, a tap opens the resume; after the free tries, the VIP wall;
     * with VIP, the filter screen's education choice keeps only the job seeker who holds it. */
    @Test
    public void keywordFindsTheJobSeekerThenTheVipWall() throws Exception {
        Accounts.jobseeker("+919822200171");
        Accounts.jobseeker("+919822200173");
        // The education goes to the job seeker created just before it, and the filter step at the
        // end expects only that seeker to remain.
        Accounts.await(ApiClient.getInstance().getService().addEducation(Map.of("schoolName", "IIM", "educationId", "4", "degreeId", "41",
                "startTime", "2019-07", "endTime", "2021-07", "isPresent", false)).compose(ApiRequests.commonTransformer()));
        Rec.signIn("+919822200172");
        Activity search = search();
        ((EditText) search.findViewById(R.id.key_text)).setText("Rao0171");
        View page = search.getWindow().getDecorView();
        Rec.tap(page, "Search");
        Rec.shows(page, "Asha Rao0171");
        Rec.tap(page, "Asha Rao0171");
        Intent next = Rec.started();
        assertEquals(OnlineResumeActivity.class.getName(), next.getComponent().getClassName());
        Rec.shows(Rec.start(next).getWindow().getDecorView(), "Asha Rao0171");
        // These extra openings exist only to spend free tries. The counts in the asserted text
        // depend on exactly this number of calls after the first search.
        search();
        Activity last = search(); // the trial line counts the free tries down
        assertEquals("1 free try left; VIP for unlimited", ((TextView) last.findViewById(R.id.vip_title)).getText().toString());
        Activity wall = search();
        assertEquals(View.VISIBLE, wall.findViewById(R.id.vip_ll).getVisibility());
        Rec.tap(wall.getWindow().getDecorView(), "Upgrade to VIP");
        assertEquals(VipPayActivity.class.getName(), Rec.started().getComponent().getClassName());
        // Marking the recruiter paid in the backend is enough for the next opened screen to hide
        // the VIP panel; the wall screen already open is not checked again.
        Backend.setPaid("+919822200172", true);
        Activity paid = search();
        assertEquals(View.GONE, paid.findViewById(R.id.vip_ll).getVisibility());
        ((EditText) paid.findViewById(R.id.key_text)).setText("Rao017");
        Rec.tap(paid.getWindow().getDecorView(), "Search");
        Rec.shows(paid.getWindow().getDecorView(), "Asha Rao0173");
        RecyclerView list = paid.findViewById(R.id.recycler_view);
        assertTrue(Screens.texts(Screens.row(list, 1)).contains("Asha Rao0171"));
        Activity filter = Rec.next(paid.getWindow().getDecorView(), "Filter");
        Rec.tap(filter.getWindow().getDecorView(), "Post Graduate");
        Rec.tap(filter.getWindow().getDecorView(), "Apply");
        // Hands the filter screen's result back to the search screen, whose adapter must then hold
        // a single row.
        Rec.result(filter, paid);
        assertEquals(1, ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size());
        assertTrue(Screens.texts(Screens.row(list, 0)).contains("Asha Rao0173"));
    }
}
