/*
 * Robolectric tests that drive the recruiter's Me page through a user's taps and check the texts
 * the window shows. Each test signs in a recruiter with its own number, opens the home, taps the
 * Me tab and the profile header, then builds the profile screen from the intent that tap recorded.
 * The first test changes three values, each through an editor screen whose result goes back to the
 * page. The second stops the test backend so the page offers Refresh, then serves the backend
 * again on the same port and expects the profile to load.
 */
package in.obtelin.recruiter;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.Executors;

import backend.Backend;

import in.obtelin.R;
import in.obtelin.Screens;
import in.obtelin.app.TestAppController;
import in.obtelin.recruiter.activity.personal.MyRecruiterActivity;

@RunWith(RobolectricTestRunner.class)
public class RecruiterMeTest {
    /** Taps the row showing a value, types the new one into its editor and saves. */
    static void edit(Activity page, String shown, String typed) throws Exception {
        // Rec.tap climbs to the nearest clickable parent, so the value's own text view need not be
        // clickable; the tap only records an intent.
        Rec.tap(page.getWindow().getDecorView(), shown);
        // Rec.start builds the screen from the recorded intent's class, so it fails if the tap
        // started nothing.
        Activity editor = Rec.start(Rec.started());
        ((EditText) editor.findViewById(R.id.edit_text)).setText(typed);
        Rec.tap(editor.getWindow().getDecorView(), "Ok");
        // Unlike Rec.result, this does not idle the main looper afterwards.
        Screens.result(editor, page);
    }

    static List<String> texts(Activity a) {
        return Screens.texts(a.getWindow().getDecorView());
    }

    @Test
    public void editNameEmailAndDesignation() throws Exception {
        Rec.signIn("+919822200031");
        Activity home = Rec.home();
        Rec.me(home);
        Screens.tap(home.findViewById(R.id.cl_profile_info)); // the name and photo at the top of "Me"
        Activity me = Rec.start(Rec.started());
        edit(me, "Ravi", "Rahul");
        edit(me, "ravi919822200031@example.com", "hr@acme.example");
        edit(me, "HR Manager", "Talent Lead");
        List<String> changed = asList("Rahul", "hr@acme.example", "Talent Lead");
        // The message lists every text on the page, so a failure shows what the page held instead.
        assertTrue(texts(me).toString(), texts(me).containsAll(changed));
        // A newly built profile screen must show the same values, so the edits outlast the page
        // that made them.
        assertTrue(texts(Rec.open(MyRecruiterActivity.class)).containsAll(changed));
    }

    @Test
    public void profileShowsAfterAServerErrorAndRefresh() throws Exception {
        Rec.signIn("+919822200032");
        Activity home = Rec.home();
        Rec.me(home);
        Screens.tap(home.findViewById(R.id.cl_profile_info));
        // The port is read before stopping, so the replacement server can bind the address the
        // app's client already uses.
        int port = TestAppController.BACKEND.port();
        TestAppController.BACKEND.stop(); // the server is down while the phone is online
        Activity me = Rec.start(Rec.started());
        Rec.shows(me.getWindow().getDecorView(), "Refresh");
        // The backend's own handler is reused through reflection, so the new server answers as the
        // stopped one did.
        Method serve = Backend.class.getDeclaredMethod("serve", HttpExchange.class); // the same server back up on its port
        serve.setAccessible(true);
        HttpServer up = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        // The handler may throw only IOException, so reflection failures are wrapped in one.
        up.createContext("/", ex -> {
            try {
                serve.invoke(TestAppController.BACKEND, ex);
            } catch (ReflectiveOperationException e) {
                throw new IOException(e);
            }
        });
        // A cached pool lets requests that arrive together run at once.
        up.setExecutor(Executors.newCachedThreadPool());
        up.start();
        Rec.tap(me.getWindow().getDecorView(), "Refresh");
        Rec.shows(me.getWindow().getDecorView(), "HR Manager");
        // Once the profile loads, the Refresh prompt is gone.
        assertFalse(texts(me).toString(), texts(me).contains("Refresh"));
    }
}
