package in.obtelin;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import in.obtelin.login.activity.SplashActivity;

/**
 * The start command (README): AppController and SplashActivity under Robolectric against the backend
 * stand-in; prints the screen the app reaches with its visible texts.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        Activity screen = Screens.settle();
        System.out.println("Reached: " + screen.getClass().getName());
        for (String text : Screens.texts(screen.getWindow().getDecorView())) {
            System.out.println("  " + text);
        }
    }
}
