package in.obtelin.recruiter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import app.data.DictCache;
import app.rx2.ApiRequests;
import in.obtelin.Accounts;
import in.obtelin.R;
import in.obtelin.Screens;
import in.obtelin.app.AppController;
import in.obtelin.network.ApiClient;
import in.obtelin.recruiter.activity.home.RecruiterMainActivity;
import in.obtelin.recruiter.bean.PostedJobs;

/** Small steps the recruiter job tests share: open a screen as the app opens it, tap a text, hand back a result. */
final class Rec {
    private Rec() {
    }

    /** A recruiter with a live job, signed in as SplashActivity leaves the app (launch state, dictionaries). */
    static void signIn(String mobile) {
        Accounts.recruiter(mobile);
        AppController.launchState = 1;
        DictCache.getInstance().fetchDictVersion();
        idle();
    }

    /** The recruiter's home (the candidates tab), where SplashActivity leaves a signed-in recruiter. */
    static RecruiterMainActivity home() {
        return open(RecruiterMainActivity.class);
    }

    /** Taps the home's "Me" tab; returns the home's window. */
    static View me(Activity home) {
        Screens.tap(home.findViewById(R.id.rb_myPage));
        idle();
        return home.getWindow().getDecorView();
    }

    /** Taps the visible text and starts the screen the tap asks for. */
    static <T extends Activity> T next(View root, String text) throws ClassNotFoundException {
        tap(root, text);
        return start(started());
    }

    /** Starts a screen with the extras the app passes (key, value pairs) and lets its calls finish. */
    static <T extends Activity> T open(Class<T> screen, Object... extras) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), screen);
        for (int k = 0; k < extras.length; k += 2) {
            Object v = extras[k + 1];
            if (v instanceof Integer) i.putExtra((String) extras[k], (int) (Integer) v);
            else if (v instanceof Boolean) i.putExtra((String) extras[k], (boolean) (Boolean) v);
            else i.putExtra((String) extras[k], (String) v);
        }
        T a = Robolectric.buildActivity(screen, i).setup().get();
        idle();
        return a;
    }

    /** Starts the screen the app asked for, as the system would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T start(Intent intent) throws ClassNotFoundException {
        T a = Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
        idle();
        return a;
    }

    /** Lets the calls finish and the screens draw their next frames. */
    static void idle() {
        Screens.idle();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
    }

    /** Waits (up to 10 s) until the screen shows this text, as a user would wait for a list to load. */
    static void shows(View root, String text) {
        for (int i = 0; i < 10 && !Screens.texts(root).contains(text); i++) idle();
        if (!Screens.texts(root).contains(text)) throw new AssertionError("no \"" + text + "\" in " + Screens.texts(root));
    }

    /** Taps the visible view showing this text (or its nearest clickable parent). */
    static void tap(View root, String text) {
        View v = Screens.byText(root, text);
        if (v == null) throw new AssertionError("no \"" + text + "\" in " + Screens.texts(root));
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        Screens.tap(v);
    }

    /** Taps a text of the dialog shown last. */
    static void tapDialog(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        tap(d.getWindow().getDecorView(), text);
    }

    /** The screen the app asked to start last, without starting it (null if none). */
    static Intent started() {
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Hands a finished screen's result to the screen that started it for a result. */
    static void result(Activity done, Activity caller) {
        Screens.result(done, caller);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
    }

    /** The recruiter's jobs, newest first, as the manage-jobs list reads them. */
    static List<PostedJobs> jobs() {
        return Accounts.await(ApiClient.getInstance().getService().getRecruiterPostJobs().compose(ApiRequests.commonTransformer()));
    }

    /** Posts a job through the app's service as PostJobActivity sends it; returns its id. */
    static String post(String title) {
        JsonObject job = JsonParser.parseString("{channelId:111,typeId:1,experienceId:1,degreeId:3,salaryMin:10000,salaryMax:15000,salaryUnit:1,"
                + "salaryType:0,detail:'Sell our products.',status:1,location:{city:Bengaluru,cityId:101,address:'MG Road'}}").getAsJsonObject();
        job.addProperty("title", title);
        return Accounts.await(ApiClient.getInstance().getService().postNewJob(job).compose(ApiRequests.commonTransformer())).getId();
    }

    /** Opens (1) or closes (2) a job through the app's service. */
    static void status(String jobId, int status) {
        JsonObject b = new JsonObject();
        b.addProperty("status", status);
        Accounts.await(ApiClient.getInstance().getService().setJobsStatus(b, jobId).compose(ApiRequests.commonTransformer()));
    }
}
