/*
 * Checks that the manage jobs screen sorts a recruiter's posted jobs into its four tabs, and
 * supplies the tab reader that ManageJobEditTest reuses. The test posts a second job, sets status
 * 2 on the first job and status 1 on the second, and expects the newer job to be listed first
 * under all.
 */
package in.obtelin.recruiter;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import in.obtelin.Accounts;
import in.obtelin.R;
import in.obtelin.recruiter.activity.home.ManagerJobsActivity;
import in.obtelin.recruiter.bean.PostedJobs;

@RunWith(RobolectricTestRunner.class)
public class ManageJobsTest {
    /** The job titles each tab (all, opening, closed, rejected) lists. */
    static List<List<String>> tabs(ManagerJobsActivity screen) {
        List<List<String>> out = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            // Finds each page's fragment by the tag a FragmentPagerAdapter gives it, built from
            // the ViewPager id and the position, so all four pages must already exist when this
            // runs.
            RecyclerView list = screen.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_posted_jobs + ":" + i)
                    .getView().findViewById(R.id.rv_list);
            List<String> titles = new ArrayList<>();
            // Adapter items are cast to PostedJobs and only their titles are kept, so two jobs
            // sharing a title cannot be told apart.
            for (Object job : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) titles.add(((PostedJobs) job).getTitle());
            out.add(titles);
        }
        return out;
    }

    @Test
    public void postedJobsAreSortedIntoTabs() throws Exception {
        Rec.signIn("+919822200001");
        String first = Rec.jobs().get(0).getId();
        String second = Rec.post("Store Manager");
        // Status 2 sends the first job to the closed tab and status 1 keeps the new one under
        // opening, as the expected lists show.
        Rec.status(first, 2);
        Rec.status(second, 1);
        ManagerJobsActivity screen = Rec.next(Rec.me(Rec.home()), "Manage jobs");
        assertEquals(Arrays.asList(Arrays.asList("Store Manager", "Sales Executive"), Arrays.asList("Store Manager"),
                Arrays.asList("Sales Executive"), Arrays.asList()), tabs(screen));
    }
}
