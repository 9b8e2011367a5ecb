package in.obtelin.recruiter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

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
import in.obtelin.recruiter.bean.RecruiterProfileBean;
import in.obtelin.recruiter.activity.personal.CreateRecruiterProfileActivity;
import in.obtelin.recruiter.activity.personal.PostJobActivity;

@RunWith(RobolectricTestRunner.class)
public class RecruiterProfileTest {
    @Test
    public void newRecruiterCreatesProfileAndGoesOnToPostAJob() throws Exception {
        Accounts.login("+919811000001", 1);
        Robolectric.buildActivity(SplashActivity.class).setup();
        Activity a = Screens.settle();
        assertEquals(CreateRecruiterProfileActivity.class, a.getClass());
        a.findViewById(R.id.btn_save).performClick(); // no avatar yet: the default avatars sheet opens
        Screens.idle();
        RecyclerView avatars = ShadowDialog.getLatestDialog().findViewById(R.id.rv_list);
        avatars.getChildAt(0).performClick();
        ((EditText) a.findViewById(R.id.et_first_name)).setText("Meera");
        ((EditText) a.findViewById(R.id.et_last_name)).setText("Nair");
        ((EditText) a.findViewById(R.id.et_designation)).setText("Talent Lead");
        ((EditText) a.findViewById(R.id.et_email)).setText("meera@zenith.example");
        a.findViewById(R.id.riv_company_name).performClick();
        Activity search = Rec.start(Rec.started());
        ((EditText) search.findViewById(R.id.et_company_name)).setText("Zenith Foods Limited");
        Screens.idle();
        search.findViewById(R.id.btnNext).performClick();
        Rec.idle();
        Activity create = Rec.start(Rec.started());
        create.findViewById(R.id.industry).performClick();
        Activity industry = Rec.start(Rec.started());
        ((RecyclerView) industry.findViewById(R.id.rv_recommend_industries)).getChildAt(0).performClick(); // IT Services
        Screens.result(industry, create);
        create.findViewById(R.id.strength).performClick();
        Screens.idle();
        Screens.byText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Save").performClick(); // 1-10
        create.findViewById(R.id.location).performClick();
        Activity loc = Rec.start(Rec.started());
        loc.findViewById(R.id.riv_work_place).performClick();
        Activity place = Rec.start(Rec.started());
        ((EditText) place.findViewById(R.id.et_address)).setText("MG Road");
        Screens.idle();
        ((RecyclerView) place.findViewById(R.id.rv_address)).getChildAt(0).performClick();
        Rec.idle();
        Screens.result(place, loc);
        loc.findViewById(R.id.btn_save).performClick();
        Screens.result(loc, create);
        create.findViewById(R.id.btnNext).performClick();
        Screens.result(create, search);
        Screens.result(search, a);
        a.findViewById(R.id.btn_save).performClick();
        assertEquals(PostJobActivity.class, Screens.settle().getClass());

        RecruiterProfileBean me = Accounts.await(ApiClient.getInstance().getService().getRecruiterProfile().compose(ApiRequests.commonTransformer()));
        assertEquals("Meera Nair", me.getName());
        assertEquals("meera@zenith.example", me.getEmail());
        assertEquals("Talent Lead", me.getCompany().getDesignation());
        assertEquals("Zenith Foods Limited", me.getCompany().getFullName());
        assertEquals("IT Services", me.getCompany().getIndustry());
        assertEquals("1-10", me.getCompany().getStrength());
        assertEquals("Bengaluru", me.getCompany().getLocation().get(0).getCity());
    }
}
