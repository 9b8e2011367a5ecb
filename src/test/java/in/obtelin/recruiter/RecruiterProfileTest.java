/*
 * An end-to-end test of a newly logged-in account that the splash screen sends to profile
 * creation. The test fills the profile across a chain of nested screens, lands on job posting,
 * then reads the saved profile back from the server. Each screen is built from the intent the
 * previous tap recorded, and the results are handed back in the reverse order of opening, from the
 * address screen up to the profile form, before the final save. The assertions cover fields set on
 * four different screens, so a result that fails to reach its parent shows up as a wrong or empty
 * value.
 */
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
        // Screens.settle returns the screen the app ends on after the splash has routed, so the
        // class check shows where a new recruiter goes.
        Activity a = Screens.settle();
        assertEquals(CreateRecruiterProfileActivity.class, a.getClass());
        Screens.tap(a.findViewById(R.id.btn_save)); // no avatar yet: the default avatars sheet opens
        Screens.idle();
        // The avatar sheet is the last dialog shown, and its list is read from that dialog's
        // views.
        RecyclerView avatars = ShadowDialog.getLatestDialog().findViewById(R.id.rv_list);
        // Taps the first avatar row in the sheet before the text fields are filled in.
        Screens.tap(avatars.getChildAt(0));
        ((EditText) a.findViewById(R.id.et_first_name)).setText("Meera");
        ((EditText) a.findViewById(R.id.et_last_name)).setText("Nair");
        ((EditText) a.findViewById(R.id.et_designation)).setText("Talent Lead");
        ((EditText) a.findViewById(R.id.et_email)).setText("meera@zenith.example");
        Screens.tap(a.findViewById(R.id.riv_company_name));
        Activity search = Rec.start(Rec.started());
        ((EditText) search.findViewById(R.id.et_company_name)).setText("Zenith Foods Limited");
        // Lets the search screen react to the typed company name before Next is tapped.
        Screens.idle();
        Screens.tap(search.findViewById(R.id.btnNext));
        // Rec.idle also advances the main looper by a second, so the work queued by Next runs
        // before the next started intent is read.
        Rec.idle();
        Activity create = Rec.start(Rec.started());
        Screens.tap(create.findViewById(R.id.industry));
        Activity industry = Rec.start(Rec.started());
        // Taps the first recommended row; the assertion below expects it to hold IT Services.
        Screens.tap(((RecyclerView) industry.findViewById(R.id.rv_recommend_industries)).getChildAt(0)); // IT Services
        Screens.result(industry, create);
        Screens.tap(create.findViewById(R.id.strength));
        Screens.idle();
        // The strength picker is a dialog, so Save is found by its text in that dialog's window.
        Screens.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Save"); // 1-10
        Screens.tap(create.findViewById(R.id.location));
        Activity loc = Rec.start(Rec.started());
        Screens.tap(loc.findViewById(R.id.riv_work_place));
        Activity place = Rec.start(Rec.started());
        ((EditText) place.findViewById(R.id.et_address)).setText("MG Road");
        // Idling lets the address suggestions for the typed text fill the list before its first
        // row is tapped.
        Screens.idle();
        Screens.tap(((RecyclerView) place.findViewById(R.id.rv_address)).getChildAt(0));
        Rec.idle();
        // The results travel up the chain in reverse: address to location, location to company,
        // company to search, search to the profile form.
        Screens.result(place, loc);
        Screens.tap(loc.findViewById(R.id.btn_save));
        Screens.result(loc, create);
        Screens.tap(create.findViewById(R.id.btnNext));
        Screens.result(create, search);
        Screens.result(search, a);
        // The second save on the form, now with an avatar and a company, leads on to job posting.
        Screens.tap(a.findViewById(R.id.btn_save));
        assertEquals(PostJobActivity.class, Screens.settle().getClass());

        // The profile is read through the app's own service with its common transformer, so the
        // checks see what the server stored.
        RecruiterProfileBean me = Accounts.await(ApiClient.getInstance().getService().getRecruiterProfile().compose(ApiRequests.commonTransformer()));
        assertEquals("Meera Nair", me.getName());
        assertEquals("meera@zenith.example", me.getEmail());
        assertEquals("Talent Lead", me.getCompany().getDesignation());
        assertEquals("Zenith Foods Limited", me.getCompany().getFullName());
        assertEquals("IT Services", me.getCompany().getIndustry());
        assertEquals("1-10", me.getCompany().getStrength());
        // Only a street was typed, so the city comes from the picked address suggestion.
        assertEquals("Bengaluru", me.getCompany().getLocation().get(0).getCity());
    }
}
