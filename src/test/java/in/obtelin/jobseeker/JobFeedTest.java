package in.obtelin.jobseeker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import in.obtelin.Accounts;
import in.obtelin.R;
import in.obtelin.Screens;
import in.obtelin.jobseeker.activity.home.JobseekerMainActivity;
import in.obtelin.jobseeker.fragment.JobseekerForYouFragment;
import in.obtelin.jobseeker.fragment.JobseekerMainListFragment;
import in.obtelin.login.activity.SplashActivity;

@RunWith(RobolectricTestRunner.class)
public class JobFeedTest {
    static <F extends Fragment> F page(Activity main, Class<F> type) {
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments())
            if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError("no " + type.getSimpleName() + " page");
    }

    @Test
    public void postedJobShowsInTheForYouPageAndInItsPreferencePage() {
        Accounts.recruiter("+919810000031");
        Accounts.jobseeker("+919810000032");
        Robolectric.buildActivity(SplashActivity.class).setup();
        Activity main = Screens.settle();
        assertEquals(JobseekerMainActivity.class, main.getClass());

        List<String> forYou = Screens.texts(Screens.row(page(main, JobseekerForYouFragment.class).getView().findViewById(R.id.rv_jobs), 0));
        assertTrue(forYou.toString(), forYou.contains("Sales Executive") && forYou.contains("Ravi Kumar0031  ⋅  HR Manager"));

        Screens.click(Screens.row(main.findViewById(R.id.channel_recyclerview), 1), "Sales Executive");
        View list = page(main, JobseekerMainListFragment.class).getView().findViewById(R.id.rv_jobs);
        List<String> row = Screens.texts(Screens.row(list, 0));
        assertTrue(row.toString(), row.contains("Sales Executive") && row.contains("₹10,000 - ₹15,000"));
    }
}
