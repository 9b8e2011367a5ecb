/*
 * Covers the company step of recruiter sign-up, started from the splash screen. The first test
 * registers a company through another recruiter. A new recruiter then fills the profile form,
 * finds that company in the suggestion list by a typed fragment, and saves; this lands on the
 * post-job screen, and the server profile points at that company. The second test types a new
 * cooperative's name, confirms it as a new company and checks which short name the create screen
 * offers.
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
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.rx2.ApiRequests;
import in.obtelin.Accounts;
import in.obtelin.R;
import in.obtelin.Screens;
import in.obtelin.login.activity.SplashActivity;
import in.obtelin.network.ApiClient;
import in.obtelin.recruiter.activity.personal.CreateRecruiterProfileActivity;
import in.obtelin.recruiter.activity.personal.PostJobActivity;
import in.obtelin.recruiter.bean.RecruiterProfileBean;

@RunWith(RobolectricTestRunner.class)
public class FindCompanyTest {
    @Test
    public void recruiterJoinsAVerifiedCompanyFoundBySuggestion() throws Exception {
        Accounts.recruiter("+919811000021"); // its company: Acme 0021 Pvt Ltd
        Accounts.login("+919811000022", 1);
        Robolectric.buildActivity(SplashActivity.class).setup();
        // A login with no recruiter profile must settle on profile creation.
        Activity a = Screens.settle();
        assertEquals(CreateRecruiterProfileActivity.class, a.getClass());
        // The save tap comes before the fields are filled and brings up a dialog holding a list;
        // its first row is tapped to pick that choice.
        Screens.tap(a.findViewById(R.id.btn_save));
        Screens.idle();
        Screens.tap(((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.rv_list)).getChildAt(0));
        ((EditText) a.findViewById(R.id.et_first_name)).setText("Arun");
        ((EditText) a.findViewById(R.id.et_last_name)).setText("Das");
        ((EditText) a.findViewById(R.id.et_designation)).setText("Recruiter");
        ((EditText) a.findViewById(R.id.et_email)).setText("arun@acme.example");
        Screens.tap(a.findViewById(R.id.riv_company_name));
        Activity search = Rec.start(Rec.started());
        ((EditText) search.findViewById(R.id.et_company_name)).setText("acme 0021");
        // Idling before and after the 50 ms advance lets the text change, and then the delayed
        // request and its response, all be processed before the list is read.
        Screens.idle();
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS); // the suggestion request waits 50 ms after typing stops
        Screens.idle();
        Screens.tap(((RecyclerView) search.findViewById(R.id.rv_recommend_company)).getChildAt(0));
        Screens.idle();
        // The picked suggestion finishes the search screen, and its result, handed to the form,
        // puts the company's full name under the row's label.
        Screens.result(search, a);
        assertEquals("[My company, Acme 0021 Pvt Ltd]", Screens.texts(a.findViewById(R.id.riv_company_name)).toString());
        Screens.tap(a.findViewById(R.id.btn_save));
        // With a registered company picked, saving goes straight to posting a job.
        assertEquals(PostJobActivity.class, Screens.settle().getClass());
        RecruiterProfileBean me = Accounts.await(ApiClient.getInstance().getService().getRecruiterProfile().compose(ApiRequests.commonTransformer()));
        assertEquals("Acme 0021 Pvt Ltd", me.getCompany().getFullName());
    }

    /** A new company's hyphenated legal form is left out of the short name offered. */
    @Test
    public void aNewCooperativeIsOfferedItsNameWithoutTheLegalForm() throws Exception {
        // This login has no recruiter profile either, so the splash again settles on profile
        // creation.
        Accounts.login("+919811000023", 1);
        Robolectric.buildActivity(SplashActivity.class).setup();
        Activity a = Screens.settle();
        Screens.tap(a.findViewById(R.id.riv_company_name));
        Activity search = Rec.start(Rec.started());
        ((EditText) search.findViewById(R.id.et_company_name)).setText("Sunrise Co-Operative Society");
        Screens.idle();
        Screens.click(search.getWindow().getDecorView(), "Next");
        // Confirming the dialog accepts the typed name as a new company and opens the
        // create-company screen.
        Screens.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Sure");
        Activity create = Rec.start(Rec.started());
        // The legal form is dropped from the typed name, leaving only the first word in the short
        // name field.
        assertEquals("Sunrise", ((EditText) create.findViewById(R.id.edit_shortname)).getText().toString());
    }
}
