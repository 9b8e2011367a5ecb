package in.obtelin.profile;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;

import org.junit.Assert;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDisplay;

import java.lang.reflect.Method;

import in.obtelin.Accounts;
import in.obtelin.R;
import in.obtelin.Screens;
import in.obtelin.jobseeker.activity.home.JobseekerMainActivity;
import in.obtelin.login.activity.SplashActivity;

/** User steps the job seeker's profile screens share. */
final class Steps {
    private Steps() {
    }

    /** A job seeker made by Accounts, signed in by the app's own start (Splash routes to the home screen, returned). */
    static Activity signIn(String mobile) {
        Accounts.jobseeker(mobile);
        Robolectric.buildActivity(SplashActivity.class).setup();
        Activity home = Screens.settle();
        Assert.assertEquals(JobseekerMainActivity.class, home.getClass());
        return home;
    }

    /** Opens the home screen's Me tab and taps the view with this id there; returns the screen it opens. */
    static Activity fromMe(Activity home, int id) {
        Screens.tap(home.findViewById(R.id.rb_myPage));
        return open(home.findViewById(id));
    }

    /** Types into a text field and lets the app react. */
    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
        Screens.idle();
    }

    /** Taps a view, lets the app run and returns the screen it opened. */
    static Activity open(View v) {
        Screens.tap(v);
        Activity a = Screens.start(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        Screens.idle();
        return a;
    }

    /** Turns the wheels of the picker dialog shown last (as a finger would) and taps Done. */
    static void pick(int... positions) throws Exception {
        Dialog d = ShadowDialog.getLatestDialog();
        Method set = NumberPicker.class.getDeclaredMethod("setValueInternal", int.class, boolean.class);
        set.setAccessible(true);
        int[] ids = {R.id.options1, R.id.options2};
        for (int i = 0; i < positions.length; i++) set.invoke(d.findViewById(ids[i]), positions[i], true);
        Screens.tap(d.findViewById(R.id.tv_done));
    }

    private static int screenHeight;

    /** The soft keyboard comes up over the lower half of the screen (searches run only while it shows), or goes down. */
    static void keyboard(boolean up) {
        ShadowDisplay display = Shadows.shadowOf(ShadowDisplay.getDefaultDisplay());
        if (up) screenHeight = ShadowDisplay.getDefaultDisplay().getHeight();
        display.setHeight(up ? screenHeight / 2 : screenHeight);
    }

    /** Taps the shown text in a list (laid out as on a phone screen). */
    static void tap(View list, String text) {
        Screens.row(list, 0);
        Screens.click(list, text);
    }

    /** Taps row i of a list (or the view with this id inside it). */
    static void row(View list, int i, int id) {
        View item = Screens.row(list, i);
        Screens.tap(id == 0 ? item : item.findViewById(id));
    }
}
