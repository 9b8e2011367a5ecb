package in.obtelin.jobseeker;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.robolectric.Robolectric;

import in.obtelin.Accounts;
import in.obtelin.R;
import in.obtelin.Screens;
import in.obtelin.jobseeker.activity.home.JobseekerMainActivity;
import in.obtelin.jobseeker.fragment.JobseekerForYouFragment;
import in.obtelin.login.activity.SplashActivity;

/** A recruiter with a live job and a job seeker whose preference suits it, signed in on the job feed. */
final class Home {
    private Home() {
    }

    static Activity open(String recruiterMobile, String seekerMobile) {
        Accounts.recruiter(recruiterMobile);
        Accounts.jobseeker(seekerMobile);
        Robolectric.buildActivity(SplashActivity.class).setup();
        Activity main = Screens.settle();
        assertEquals(JobseekerMainActivity.class, main.getClass());
        return main;
    }

    /** The page of this type that is on the screen. */
    static <F extends Fragment> F page(Activity main, Class<F> type) {
        for (Fragment tab : ((FragmentActivity) main).getSupportFragmentManager().getFragments())
            for (Fragment f : tab.getChildFragmentManager().getFragments())
                if (type.isInstance(f) && f.getView() != null && f.getView().isShown()) return type.cast(f);
        throw new AssertionError("no " + type.getSimpleName() + " page");
    }

    /** Opens the first job of the for-you page. */
    static Activity firstJob(Activity main) {
        View list = page(main, JobseekerForYouFragment.class).getView().findViewById(R.id.rv_jobs);
        Screens.tap(Screens.row(list, 0));
        return Screens.settle();
    }
}
