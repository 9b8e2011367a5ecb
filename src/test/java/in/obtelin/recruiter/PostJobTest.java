/*
 * Covers posting jobs in three cases: at sign-up, past the free quota, and the description check.
 * The first test builds the recruiter profile and company through the API, placing the company at
 * a location fetched by place id, then goes through the splash to the post job form, fills it and
 * posts. The second creates a recruiter with a job already posted and posts from Add a job, first
 * unpaid and then paid. The third opens the description editor on its own to check its length and
 * flagged-word rules. fill drives every picker of the form in turn, each started from the form's
 * tap with its result handed back before the next one.
 */
package in.obtelin.recruiter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.rx2.ApiRequests;
import backend.Backend;
import in.obtelin.Accounts;
import in.obtelin.R;
import in.obtelin.Screens;
import in.obtelin.common.bean.PlaceCityBean;
import in.obtelin.login.activity.SplashActivity;
import in.obtelin.network.ApiClient;
import in.obtelin.recruiter.activity.JobOpenedActivity;
import in.obtelin.recruiter.activity.home.RecruiterMainActivity;
import in.obtelin.recruiter.activity.pay.HotJobAndVipActivity;
import in.obtelin.recruiter.bean.RecruiterChannels;
import in.obtelin.recruiter.activity.personal.AddJobDescriptionActivity;
import in.obtelin.recruiter.activity.personal.PostJobActivity;

@RunWith(RobolectricTestRunner.class)
public class PostJobTest {
    @Test
    public void firstJobAtSignUp() throws Exception {
        Accounts.login("+919811000031", 1);
        // p is the profile body, and co is the company nested in it under the company key.
        JsonObject p = new JsonObject(), co = new JsonObject();
        p.addProperty("firstName", "Ravi");
        p.addProperty("lastName", "Iyer");
        p.addProperty("designation", "HR");
        p.addProperty("email", "ravi@kite.example");
        p.addProperty("avatarCode", 1);
        co.addProperty("fullName", "Kite Logistics Limited");
        // The fetched place supplies the county name and id that the location JSON needs, matching
        // what the place search would send.
        PlaceCityBean hitec = Accounts.await(ApiClient.getInstance().getService().getGooglePlaceBean("hyd-hitec-city").compose(ApiRequests.commonTransformer()));
        // Gson's JsonParser.parseString parses leniently, so the unquoted keys and single quotes
        // are accepted; the id is inserted as a bare number.
        co.add("location", JsonParser.parseString("{name:'HITEC City',city:'" + hitec.getCountyName() + "',cityId:" + hitec.getDeptId() + "}")); // as the place search gives it
        p.add("company", co);
        Accounts.await(ApiClient.getInstance().getService().updateRecruiterProfile(p.toString()).compose(ApiRequests.commonTransformer()));
        Robolectric.buildActivity(SplashActivity.class).setup();
        Activity a = Screens.settle();
        assertEquals(PostJobActivity.class, a.getClass());
        fill(a, "Delivery Executive", null); // the location comes pre-filled with the company's
        assertTrue(Screens.texts(a.findViewById(R.id.riv_required_location)).contains("HITEC City"));
        Screens.tap(a.findViewById(R.id.btn_post));
        assertEquals(RecruiterMainActivity.class, Screens.settle().getClass());
        // The first job option the server returns must join the typed title, the picked functional
        // area and the city of the company's place.
        RecruiterChannels job = Accounts.await(ApiClient.getInstance().getService().getRecriterJobsOptions().compose(ApiRequests.commonTransformer())).get(0);
        assertEquals("Delivery Executive · Sales Executive · Hyderabad", job.getJobTitle() + " · " + job.getChannel() + " · " + job.getCity());
    }

    /** Over the free live-job quota (one) an unpaid recruiter's new job waits behind the pay page; once paid it opens. */
    @Test
    public void newJobOverTheFreeQuotaGoesToThePayPageUntilPaid() throws Exception {
        Accounts.recruiter("+919811000032");
        Robolectric.buildActivity(SplashActivity.class).setup();
        Activity home = Screens.settle();
        assertEquals(RecruiterMainActivity.class, home.getClass());
        // Add a job is reached from the home screen and Post a job from there; this jobs screen
        // stays open and is reused for the second post.
        Activity jobs = Rec.next(home.getWindow().getDecorView(), "Add a job");
        Activity a = Rec.next(jobs.getWindow().getDecorView(), "Post a job");
        fill(a, "Store Manager", "Whitefield");
        Screens.tap(a.findViewById(R.id.btn_post));
        // The unpaid post ends on the pay page, and the server's job options still number 1.
        assertEquals(HotJobAndVipActivity.class, Screens.settle().getClass());
        assertEquals(1, Accounts.await(ApiClient.getInstance().getService().getRecriterJobsOptions().compose(ApiRequests.commonTransformer())).size());

        // Once the backend marks the recruiter paid, the same flow opens the job and the option
        // count reaches 2.
        Backend.setPaid("+919811000032", true);
        a = Rec.next(jobs.getWindow().getDecorView(), "Post a job");
        fill(a, "Cashier", "Whitefield");
        Screens.tap(a.findViewById(R.id.btn_post));
        assertEquals(JobOpenedActivity.class, Screens.settle().getClass());
        assertEquals(2, Accounts.await(ApiClient.getInstance().getService().getRecriterJobsOptions().compose(ApiRequests.commonTransformer())).size());
    }

    /** The description needs 50 characters; a flagged one asks first, and "Submit anyway" hands it back with the check's level. */
    @Test
    public void jobDescriptionSensitiveWordCheck() throws Exception {
        // The editor is started with an empty TEXT extra, as for a new description.
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), AddJobDescriptionActivity.class).putExtra("TEXT", "");
        Activity d = Robolectric.buildActivity(AddJobDescriptionActivity.class, edit).setup().get();
        EditText text = d.findViewById(R.id.et_content);
        // Nine characters is under the 50 needed, so Save only shows the toast.
        text.setText("Sales job");
        Screens.click(d.getWindow().getDecorView(), "Save");
        assertEquals("[Please enter at least 50 characters]", Screens.texts(ShadowToast.getLatestToast().getView()).toString());
        // This text is long enough but worded so the check flags it; the flag arrives as a dialog
        // after the idle.
        text.setText("Pay a small registration fee first, then sell our phones in the busy city market.");
        Screens.click(d.getWindow().getDecorView(), "Save");
        Screens.idle();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(Screens.texts(dialog).contains("Invalid job description"));
        // Edit closes the dialog and keeps the editor open for changes.
        Screens.click(dialog, "Edit");
        assertFalse(d.isFinishing());
        // Saving again reruns the check, which brings the dialog back.
        Screens.click(d.getWindow().getDecorView(), "Save");
        Screens.idle();
        Screens.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Submit anyway");
        assertTrue(d.isFinishing());
        // The level is returned in the result intent, so the screen that started the editor can
        // read it.
        assertEquals(2, Shadows.shadowOf(d).getResultIntent().getIntExtra("CHECK_CONTENT_RESULT", 0));
    }

    /** Fills the form through its pickers as the user does: title, functional area, description, the three wheels, location (null: as pre-filled). */
    static void fill(Activity a, String title, String place) throws Exception {
        // Each picker is its own screen: tap the form row, start the intent it asked for, act on
        // it, then hand its result back with Screens.result before the next row.
        Screens.tap(a.findViewById(R.id.riv_job_title));
        Activity t = Rec.start(Rec.started());
        ((EditText) t.findViewById(R.id.et_job_title)).setText(title);
        Screens.idle();
        Screens.click(t.getWindow().getDecorView(), "Save");
        Screens.idle();
        Screens.result(t, a);
        Screens.tap(a.findViewById(R.id.riv_functional_area));
        Activity c = Rec.start(Rec.started());
        Screens.click(c.getWindow().getDecorView(), "Sales Executive");
        Screens.result(c, a);
        Screens.tap(a.findViewById(R.id.riv_job_description));
        Activity d = Rec.start(Rec.started());
        ((EditText) d.findViewById(R.id.et_content)).setText("Deliver parcels across the city on time and keep customers happy every day.");
        Screens.click(d.getWindow().getDecorView(), "Save");
        Screens.idle();
        Screens.result(d, a);
        // The experience, education and salary rows each open a dialog; tapping done straight away
        // keeps the starting choice.
        for (int id : new int[]{R.id.jrv_experience, R.id.jrv_education, R.id.jrv_salary}) {
            Screens.tap(a.findViewById(id));
            Screens.idle();
            Screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_done));
        }
        // A null place returns here, leaving the location the form already holds.
        if (place == null) return;
        Screens.tap(a.findViewById(R.id.riv_required_location));
        Activity loc = Rec.start(Rec.started());
        Screens.tap(loc.findViewById(R.id.riv_work_place));
        Activity p = Rec.start(Rec.started());
        ((EditText) p.findViewById(R.id.et_address)).setText(place);
        Screens.idle();
        // Picks the first address suggestion for the typed place, and Rec.idle lets the chosen
        // place load before its result is handed back.
        Screens.tap(((RecyclerView) p.findViewById(R.id.rv_address)).getChildAt(0));
        Rec.idle();
        Screens.result(p, loc);
        List<String> picked = Screens.texts(loc.findViewById(R.id.riv_work_place)); // the place and its address, its name said once
        // The place name must appear on its own and also lead one address line that goes on with
        // the city; for example, Whitefield needs a line starting "Whitefield, Bengaluru, ".
        assertTrue(picked.toString(), picked.contains(place) && picked.stream().anyMatch(s -> s.startsWith(place + ", Bengaluru, ")));
        Screens.tap(loc.findViewById(R.id.btn_save));
        // The location screen's result goes back to the form, and this is the last step of fill.
        Screens.result(loc, a);
    }
}
