/*
 * Checks that a fresh install starts at SplashActivity and ends on the JobseekerVsRecruiter role
 * choice.
 */
package in.obtelin;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import in.obtelin.common.activity.JobseekerVsRecruiter;
import in.obtelin.login.activity.SplashActivity;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void freshInstallReachesRoleChoice() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        // settle starts each activity that is launched and returns the last one.
        Activity screen = Screens.settle();
        assertEquals(JobseekerVsRecruiter.class, screen.getClass());
    }
}
