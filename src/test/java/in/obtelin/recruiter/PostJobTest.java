package in.obtelin.recruiter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.rx2.ApiRequests;
import in.obtelin.Accounts;
import in.obtelin.R;
import in.obtelin.Screens;
import in.obtelin.login.activity.SplashActivity;
import in.obtelin.network.ApiClient;
import in.obtelin.recruiter.activity.personal.PostJobActivity;

@RunWith(RobolectricTestRunner.class)
public class PostJobTest {
    static void show(Activity a) {
        System.out.println("SCREEN " + a + " " + Screens.texts(a.getWindow().getDecorView()));
    }

    @Test
    public void firstJobAtSignUp() {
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
        show(a);
        a.findViewById(R.id.riv_job_title).performClick();
        Activity t = Screens.settle();
        show(t);
        ((EditText) t.findViewById(R.id.et_job_title)).setText("Delivery Executive");
        Screens.idle();
        Screens.byText(t.getWindow().getDecorView(), "Save").performClick();
        Screens.idle();
        Screens.result(t, a);
        a.findViewById(R.id.riv_functional_area).performClick();
        Activity c = Screens.settle();
        Screens.byText(c.getWindow().getDecorView(), "Sales Executive").performClick();
        Screens.result(c, a);
        a.findViewById(R.id.riv_job_description).performClick();
        Activity d = Screens.settle();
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
        Activity loc = Screens.settle();
        loc.findViewById(R.id.riv_work_place).performClick();
        Activity place = Screens.settle();
        ((EditText) place.findViewById(R.id.et_address)).setText("Koramangala");
        Screens.idle();
        ((RecyclerView) place.findViewById(R.id.rv_address)).getChildAt(0).performClick();
        Screens.settle();
        Screens.result(place, loc);
        loc.findViewById(R.id.btn_save).performClick();
        Screens.result(loc, a);
        show(a);
        a.findViewById(R.id.btn_post).performClick();
        Activity m = Screens.settle();
        show(m);
    }
}
