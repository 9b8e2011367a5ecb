/*
 * Covers the app being opened from outside while a session is stored: tapped push notifications, a
 * chat push and web links. Each one passes through an entry activity and then SplashActivity, and
 * the tests read the intent that Splash starts to check the home class and the extras it carries.
 * throughSplash chains these steps: SignInTest.started supplies the intent the previous screen
 * started, Splash is built with it, and Splash's next started intent is returned. The chat test
 * instead waits for its notification, which is posted only after a background lookup.
 */
package in.obtelin.login;

import static org.junit.Assert.assertEquals;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.List;

import in.obtelin.Accounts;
import in.obtelin.app.AppController;
import in.obtelin.common.activity.JobseekerShareActivity;
import in.obtelin.common.activity.MyPushActivity;
import in.obtelin.common.activity.PushActivity;
import in.obtelin.fcm.MyFirebaseMessagingService;
import in.obtelin.jobseeker.activity.home.JobseekerMainActivity;
import in.obtelin.login.activity.SplashActivity;
import in.obtelin.recruiter.activity.home.RecruiterMainActivity;

/** A6 push notifications and A7 links, opened while the app is not running: Splash signs in and hands their event to the home screen. */
@RunWith(RobolectricTestRunner.class)
public class OpenFromOutsideTest {
    /** Starts the screen the last one started (SplashActivity) and returns what it starts next. */
    private static Intent throughSplash() {
        // Building Splash from the entry screen's own intent keeps the extras that the assertions
        // later read on the home intent.
        Robolectric.buildActivity(SplashActivity.class, SignInTest.started(SplashActivity.class)).setup();
        return SignInTest.started(null);
    }

    @Test
    public void eachTappedNotificationReachesTheHomeWithItsOwnEvent() throws Exception {
        // Clearing the session first keeps state left by an earlier test out of this one.
        AppController.clearSession();
        Accounts.jobseeker("+919870000601");
        String[] events = {"resume_viewed_by_recruiter", "resume_saved_by_recruiter"};
        for (String event : events)
            Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage.Builder("fcm").addData("eventType", event).build());
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = Shadows.shadowOf(nm).getAllNotifications();
        // Two notifications must be outstanding, so the second message did not replace the first.
        assertEquals(2, shown.size());
        // Counting i down from 1 taps the second notification first, and each home intent must
        // still carry events[i] of the notification tapped.
        for (int i = 1; i >= 0; i--) { // both are outstanding; the later one is tapped first
            shown.get(i).contentIntent.send(); // as the system does on a tap
            // The tapped intent starts PushActivity and then Splash. The resulting home intent
            // must carry that notification's event with dataType push.
            Robolectric.buildActivity(PushActivity.class, SignInTest.started(PushActivity.class)).setup();
            Intent home = throughSplash();
            assertEquals(JobseekerMainActivity.class.getName(), home.getComponent().getClassName());
            assertEquals(events[i], home.getStringExtra("eventType"));
            assertEquals("push", home.getStringExtra("dataType"));
        }
    }

    @Test
    public void aChatMessageFromASenderWithoutAPhotoIsShown() throws Exception {
        AppController.clearSession();
        Accounts.jobseeker("+919870000801");
        // The sender's profile_url and both custom types are empty, which is the
        // sender-without-a-photo case under test.
        String sendbird = "{\"message\":\"Are you free for an interview?\",\"custom_type\":\"\","
                + "\"sender\":{\"id\":\"r801\",\"name\":\"Ravi\",\"profile_url\":\"\"},"
                + "\"channel\":{\"custom_type\":\"\",\"channel_url\":\"ch801\"}}";
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage.Builder("fcm").addData("sendbird", sendbird).build());
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Up to fifty rounds of a 100 ms sleep and a main-looper drain, about five seconds in all,
        // give the lookup time to post. The loop ends at the first notification.
        for (int i = 0; i < 50 && Shadows.shadowOf(nm).getAllNotifications().isEmpty(); i++) { // the photo is looked up in the background
            Thread.sleep(100);
            Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        List<Notification> shown = Shadows.shadowOf(nm).getAllNotifications();
        assertEquals(1, shown.size());
        // The content text joins the sender's name and the message with a spaced colon.
        assertEquals("Ravi : Are you free for an interview?", Shadows.shadowOf(shown.get(0)).getContentText().toString());
    }

    @Test
    public void linksPassTheirTargetToTheHome() {
        AppController.clearSession();
        Accounts.jobseeker("+919870000701");
        // The job id is Base64-encoded without line breaks into the p parameter, and the home
        // intent must get back the plain string 1042.
        Uri job = Uri.parse("https://in.jobboard.example/job?region=0&p=" + Base64.encodeToString("1042".getBytes(), Base64.NO_WRAP));
        Robolectric.buildActivity(JobseekerShareActivity.class, new Intent(Intent.ACTION_VIEW, job)).setup();
        Intent home = throughSplash();
        assertEquals(JobseekerMainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("1042", home.getStringExtra("jobId"));
        assertEquals("job_recommendation", home.getStringExtra("eventType"));

        // The recruiter session replaces the job seeker's, so the next link must land on
        // RecruiterMainActivity.
        Accounts.recruiter("+919870000702");
        Uri savedMe = Uri.parse("https://in.jobboard.example/push?type=4");
        // On the push path, type 4 is expected to become the job_favorited_by_candidate event,
        // with dataType link marking where it came from.
        Robolectric.buildActivity(MyPushActivity.class, new Intent(Intent.ACTION_VIEW, savedMe)).setup();
        home = throughSplash();
        assertEquals(RecruiterMainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("job_favorited_by_candidate", home.getStringExtra("eventType"));
        assertEquals("link", home.getStringExtra("dataType"));
    }

    @Test
    public void aJobLinkWithItsIdButNoEncodedIdPassesThatJobToTheHome() {
        AppController.clearSession();
        Accounts.jobseeker("+919870000703");
        // The plain job_id parameter replaces the encoded p, and the same id and event must still
        // reach the home.
        Uri job = Uri.parse("https://in.jobboard.example/job?region=0&job_id=1042");
        Robolectric.buildActivity(JobseekerShareActivity.class, new Intent(Intent.ACTION_VIEW, job)).setup();
        Intent home = throughSplash();
        assertEquals(JobseekerMainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("1042", home.getStringExtra("jobId"));
        assertEquals("job_recommendation", home.getStringExtra("eventType"));
    }

    @Test
    public void aJobPushLinkWithoutRegionPassesThatJobToTheHome() {
        AppController.clearSession();
        Accounts.jobseeker("+919870000704");
        // A push link of type 7 without a region passes the id as jobId and must give the same
        // job_recommendation event as the share link.
        Uri job = Uri.parse("https://in.jobboard.example/push?type=7&jobId=1042");
        Robolectric.buildActivity(MyPushActivity.class, new Intent(Intent.ACTION_VIEW, job)).setup();
        Intent home = throughSplash();
        assertEquals(JobseekerMainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("1042", home.getStringExtra("jobId"));
        assertEquals("job_recommendation", home.getStringExtra("eventType"));
    }
}
