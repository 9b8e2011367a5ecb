/*
 * Checks that a recruiter who is still signing up can call the video service desk from the
 * floating button. It also checks that a second tap while that call rings only shows a refusal
 * toast. Finally, minimising the call must bind the call screen to FloatingVideoService.
 * Robolectric's bindService hands out only a binder registered for the component, so the test
 * builds the service and registers its binder before tapping zoom.
 */
package in.obtelin.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import java.lang.reflect.Field;
import java.util.List;

import in.obtelin.Accounts;
import in.obtelin.R;
import in.obtelin.Screens;
import in.obtelin.chat.service.FloatingButtonManager;
import in.obtelin.chat.service.FloatingVideoService;
import in.obtelin.chat.service.RegisterVideoServiceActivity;
import in.obtelin.login.activity.SplashActivity;

@RunWith(RobolectricTestRunner.class)
public class VideoServiceTest {
    /**
     * Reads FloatingButtonManager's private "buttons" list through reflection and returns its last
     * element. Renaming the field gives NoSuchFieldException, and an empty list gives
     * IndexOutOfBoundsException.
     */
    static View floatingButton() throws ReflectiveOperationException {
        Field f = FloatingButtonManager.class.getDeclaredField("buttons");
        f.setAccessible(true);
        List<?> buttons = (List<?>) f.get(FloatingButtonManager.getInstance());
        return (View) buttons.get(buttons.size() - 1);
    }

    @Test
    public void newRecruiterCallsTheVideoServiceDeskFromTheFloatingButton() throws Exception {
        Accounts.login("+919800000641", 1); // still signing up: the login answer offers the desk
        // Camera and microphone are granted to the whole application before any screen opens.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Robolectric.buildActivity(SplashActivity.class).setup();
        Screens.tap(Screens.settle().findViewById(R.id.riv_company_name)); // the recruiter profile's company row
        Activity signUp = Screens.settle();
        Screens.tap(floatingButton());
        Screens.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Video call");
        Activity call = Screens.settle();
        assertEquals(RegisterVideoServiceActivity.class, call.getClass());

        Screens.tap(floatingButton()); // a second call while this one rings
        // The toast text is the assertion message, so a failure shows what was shown instead.
        assertTrue(Screens.toast(), Screens.toast().contains(signUp.getString(R.string.can_not_call_again_two)));
        Intent bind = new Intent(call, FloatingVideoService.class).putExtra(FloatingVideoService.callConnectedExtraKey, false);
        // The service is only created; onBind is then called by hand with the same intent, whose
        // extra marks the call as not yet connected.
        FloatingVideoService floating = Robolectric.buildService(FloatingVideoService.class, bind).create().get(); // the system creates the bound service
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(call, FloatingVideoService.class), floating.onBind(bind));
        // Overlay drawing is allowed before minimising, so the floating window can be shown.
        ShadowSettings.setCanDrawOverlays(true);
        Screens.tap(call.findViewById(R.id.zoom_button)); // minimised: the call goes on in the floating window
        Field bound = RegisterVideoServiceActivity.class.getDeclaredField("floatingService");
        bound.setAccessible(true);
        // The call screen's private floatingService field must hold this very service instance,
        // which proves the bind reached it.
        assertEquals(floating, bound.get(call));
        Screens.click(call.getWindow().getDecorView(), "Cancel");
        // Cancel must finish the call screen.
        assertTrue(call.isFinishing());
    }
}
