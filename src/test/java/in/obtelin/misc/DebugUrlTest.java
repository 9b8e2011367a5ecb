/*
 * Checks the hidden base-URL dialog: choosing a server writes it to the url_sp preferences, drops
 * the stored refresh token and calls System.exit. A temporary SecurityManager turns that exit into
 * a SecurityException, so the JVM running the tests survives. The finally block puts back the
 * previous manager and the backend's own base URL, so later tests in the same process still reach
 * the test backend.
 */
package in.obtelin.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.security.Permission;

import in.obtelin.Screens;
import in.obtelin.app.TestAppController;
import in.obtelin.common.activity.SettingActivity;
import in.obtelin.common.view.DebugUrlDialog;
import in.obtelin.pay.Steps;
import in.obtelin.utils.PreferenceStore;

@RunWith(RobolectricTestRunner.class)
public class DebugUrlTest {
    /** The hidden base-URL switch stores the chosen server, clears the session and ends the process (stopped here); nothing calls that server. */
    @Test
    public void debugSwitchStoresTheChosenServer() {
        Steps.signIn("+919800000811", true);
        DebugUrlDialog dialog = new DebugUrlDialog(Steps.open(SettingActivity.class)); // as the Me tab's hidden switch opens it
        dialog.show();
        SharedPreferences urls = RuntimeEnvironment.getApplication().getSharedPreferences("url_sp", Context.MODE_PRIVATE);
        SecurityManager before = System.getSecurityManager();
        // The empty checkPermission lets every other check pass, including the setSecurityManager
        // call that later restores the old manager; only checkExit refuses.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            Screens.click(dialog.getWindow().getDecorView(), "Test server A");
            // Reached only if the click returns without trying to exit.
            fail("the process should end");
        } catch (SecurityException expected) {
            // The message carries the exit status, so 0 here means the dialog exited normally.
            assertEquals("exit 0", expected.getMessage());
        } finally {
            System.setSecurityManager(before);
            assertEquals("https://test.server.example/app", urls.getString("my_debug_url", null));
            // commit writes synchronously, so the restored URL is stored before anything else
            // reads it.
            urls.edit().putString("my_debug_url", TestAppController.BACKEND.baseUrl()).commit();
        }
        assertNull(PreferenceStore.getStringPref("refreshToken", null));
    }
}
