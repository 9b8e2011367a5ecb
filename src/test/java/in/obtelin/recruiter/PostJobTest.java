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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.rx2.ApiRequests;
import backend.Backend;
import in.obtelin.Accounts;
import in.obtelin.R;
import in.obtelin.Screens;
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
        JsonObject p = new JsonObject(), co = new JsonObject();
        p.addProperty("firstName", "Ravi");
        p.addProperty("lastName", "Iyer");
        p.addProperty("designation", "HR");
        p.addProperty("email", "ravi@kite.example");
        p.addProperty("avatarCode", 1);
        co.addProperty("fullName", "Kite Logistics Limited");
        p.add("company", co);
        Accounts.await(ApiClient.getInstance().getService().updateRecruiterProfile(p.toString()).compose(ApiRequests.commonTransformer()));
        Robolectric.buildActivity(SplashActivity.class).setup();
        Activity a = Screens.settle();
        assertEquals(PostJobActivity.class, a.getClass());
        fill(a, "Delivery Executive", "Koramangala");
        a.findViewById(R.id.btn_post).performClick();
        assertEquals(RecruiterMainActivity.class, Screens.settle().getClass());
        RecruiterChannels job = Accounts.await(ApiClient.getInstance().getService().getRecriterJobsOptions().compose(ApiRequests.commonTransformer())).get(0);
        assertEquals("Delivery Executive · Sales Executive · Bengaluru", job.getJobTitle() + " · " + job.getChannel() + " · " + job.getCity());
    }

    /** Over the free live-job quota (one) an unpaid recruiter's new job waits behind the pay page; once paid it opens. */
    @Test
    public void newJobOverTheFreeQuotaGoesToThePayPageUntilPaid() throws Exception {
        Accounts.recruiter("+919811000032");
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(RecruiterMainActivity.class, Screens.settle().getClass());
        Intent post = new Intent(RuntimeEnvironment.getApplication(), PostJobActivity.class).putExtra("IS_FROM_REGISTER", false);
        Activity a = Robolectric.buildActivity(PostJobActivity.class, post).setup().get();
        fill(a, "Store Manager", "Whitefield");
        a.findViewById(R.id.btn_post).performClick();
        assertEquals(HotJobAndVipActivity.class, Screens.settle().getClass());
        assertEquals(1, Accounts.await(ApiClient.getInstance().getService().getRecriterJobsOptions().compose(ApiRequests.commonTransformer())).size());

        Backend.setPaid("+919811000032", true);
        a = Robolectric.buildActivity(PostJobActivity.class, post).setup().get();
        fill(a, "Cashier", "Whitefield");
        a.findViewById(R.id.btn_post).performClick();
        assertEquals(JobOpenedActivity.class, Screens.settle().getClass());
        assertEquals(2, Accounts.await(ApiClient.getInstance().getService().getRecriterJobsOptions().compose(ApiRequests.commonTransformer())).size());
    }

    /** The description needs 50 characters; a flagged one asks first, and "Submit anyway" hands it back with the check's level. */
    @Test
    public void jobDescriptionSensitiveWordCheck() throws Exception {
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), AddJobDescriptionActivity.class).putExtra("TEXT", "");
        Activity d = Robolectric.buildActivity(AddJobDescriptionActivity.class, edit).setup().get();
        EditText text = d.findViewById(R.id.et_content);
        text.setText("Sales job");
        Screens.byText(d.getWindow().getDecorView(), "Save").performClick();
        assertEquals("[Content too short: 50]", Screens.texts(ShadowToast.getLatestToast().getView()).toString());
        text.setText("Pay a small registration fee first, then sell our phones in the busy city market.");
        Screens.byText(d.getWindow().getDecorView(), "Save").performClick();
        Screens.idle();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(Screens.texts(dialog).contains("Invalid job description"));
        Screens.byText(dialog, "Edit").performClick();
        assertFalse(d.isFinishing());
        Screens.byText(d.getWindow().getDecorView(), "Save").performClick();
        Screens.idle();
        Screens.byText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Submit anyway").performClick();
        assertTrue(d.isFinishing());
        assertEquals(2, Shadows.shadowOf(d).getResultIntent().getIntExtra("CHECK_CONTENT_RESULT", 0));
    }

    /** Fills the form through its pickers as the user does: title, functional area, description, the three wheels, location. */
    static void fill(Activity a, String title, String place) throws Exception {
        a.findViewById(R.id.riv_job_title).performClick();
        Activity t = Rec.start(Rec.started());
        ((EditText) t.findViewById(R.id.et_job_title)).setText(title);
        Screens.idle();
        Screens.byText(t.getWindow().getDecorView(), "Save").performClick();
        Screens.idle();
        Screens.result(t, a);
        a.findViewById(R.id.riv_functional_area).performClick();
        Activity c = Rec.start(Rec.started());
        Screens.byText(c.getWindow().getDecorView(), "Sales Executive").performClick();
        Screens.result(c, a);
        a.findViewById(R.id.riv_job_description).performClick();
        Activity d = Rec.start(Rec.started());
        ((EditText) d.findViewById(R.id.et_content)).setText("Deliver parcels across the city on time and keep customers happy every day.");
        Screens.byText(d.getWindow().getDecorView(), "Save").performClick();
        Screens.idle();
        Screens.result(d, a);
        for (int id : new int[]{R.id.jrv_experience, R.id.jrv_education, R.id.jrv_salary}) {
            a.findViewById(id).performClick();
            Screens.idle();
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_done).performClick();
        }
        a.findViewById(R.id.riv_required_location).performClick();
        Activity loc = Rec.start(Rec.started());
        loc.findViewById(R.id.riv_work_place).performClick();
        Activity p = Rec.start(Rec.started());
        ((EditText) p.findViewById(R.id.et_address)).setText(place);
        Screens.idle();
        ((RecyclerView) p.findViewById(R.id.rv_address)).getChildAt(0).performClick();
        Rec.idle();
        Screens.result(p, loc);
        loc.findViewById(R.id.btn_save).performClick();
        Screens.result(loc, a);
    }
}
