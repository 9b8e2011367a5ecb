/*
 * Walks a recruiter through moving to another already registered company and verifying the move by
 * email. A second recruiter is created only to register that company and supply its id. The first
 * recruiter then goes from Me to the profile, My Company and the company search, where the exact
 * full name is entered and confirmed. The search result, handed back to the change screen, must
 * start the verify choice with that company's id. The email path then waits for a code: a wrong
 * code starts nothing, and the digits of the backend's last mail land on the recruiter home, with
 * the profile reporting the new company.
 */
package in.obtelin.recruiter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.rx2.ApiRequests;
import backend.Backend;

import in.obtelin.Accounts;
import in.obtelin.R;
import in.obtelin.Screens;
import in.obtelin.network.ApiClient;
import in.obtelin.recruiter.activity.home.RecruiterMainActivity;
import in.obtelin.recruiter.activity.personal.VerifyChooseActivity;

@RunWith(RobolectricTestRunner.class)
public class ChangeCompanyTest {
    @Test
    public void moveToAnotherRegisteredCompanyAndVerifyAgain() throws Exception {
        // The id is captured before signing in as the first recruiter, because the verify intent
        // must carry exactly this value.
        String other = Accounts.recruiter("+919822200062").getRoleInfo().getCompany().getId(); // "Acme 0062 Pvt Ltd"
        Rec.signIn("+919822200061");
        Activity home = Rec.home();
        Rec.me(home);
        Screens.tap(home.findViewById(R.id.cl_profile_info)); // the name and photo at the top of "Me"
        Activity me = Rec.start(Rec.started());
        Activity change = Rec.next(me.getWindow().getDecorView(), "My Company");
        Rec.shows(change.getWindow().getDecorView(), "Acme 0061 Pvt Ltd");
        Rec.tap(change.getWindow().getDecorView(), "Change");
        Activity search = Rec.start(Rec.started());
        ((EditText) search.findViewById(R.id.et_company_name)).setText("Acme 0062 Pvt Ltd");
        Screens.tap(search.findViewById(R.id.btnNext));
        Rec.tapDialog("Sure"); // the full registered name
        // Delivering the search screen's result to the change screen is what starts the verify
        // choice intent checked next.
        Screens.result(search, change);
        Intent verify = Rec.started();
        assertEquals(VerifyChooseActivity.class.getName(), verify.getComponent().getClassName());
        assertEquals(other, verify.getStringExtra("company_id"));
        Screens.tap(Rec.start(verify).findViewById(R.id.btn_verify_email));
        Activity mail = Rec.start(Rec.started());
        ((EditText) mail.findViewById(R.id.email_edit)).setText("ravi@acme0062.example");
        Screens.tap(mail.findViewById(R.id.otp_btn));
        Activity code = Rec.start(Rec.started());
        // Drains every queued started intent, and each must have no component, so no screen
        // besides the code page has opened before any code is submitted.
        for (Intent i = Rec.started(); i != null; i = Rec.started()) assertEquals(null, i.getComponent()); // only the system's permission prompts so far
        ((EditText) code.findViewById(R.id.vciv_code)).setText("000000"); // a wrong code: no change
        Screens.tap(code.findViewById(R.id.btn_submit));
        // After a wrong code, nothing at all may be started.
        assertEquals(null, Rec.started());
        ((EditText) code.findViewById(R.id.vciv_code)).setText(Backend.lastMail("ravi@acme0062.example").replaceAll("\\D", ""));
        Screens.tap(code.findViewById(R.id.btn_submit));
        assertEquals(RecruiterMainActivity.class, Screens.settle().getClass());
        // The server's profile, read directly, must now name the other company in full.
        assertEquals("Acme 0062 Pvt Ltd", Accounts.await(ApiClient.getInstance().getService().getRecruiterProfile().compose(ApiRequests.commonTransformer())).getCompany().getFullName());
    }
}
