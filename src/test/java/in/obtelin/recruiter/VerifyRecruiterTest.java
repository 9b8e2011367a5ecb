/*
 * Robolectric tests of the recruiter verification paths. Each test sets the backend's review state
 * for a recruiter with Backend.review, starts SplashActivity and checks which screen
 * Screens.settle ends on. In these tests status 200 leads to the choose screen, 201 with a reason
 * leads to the refusal page, -1 leads to the blocked page and 601 leads to video verification. The
 * e-mail test ends with the server's verify result reading 400. The document test also shows that
 * a review state set later takes effect on the next refresh or the next splash.
 */
package in.obtelin.recruiter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;

import app.rx2.ApiRequests;
import backend.Backend;
import in.obtelin.Accounts;
import in.obtelin.R;
import in.obtelin.Screens;
import in.obtelin.chat.service.RegisterVideoVerifyActivity;
import in.obtelin.common.activity.NeedHelpActivity;
import in.obtelin.login.activity.SplashActivity;
import in.obtelin.network.ApiClient;
import in.obtelin.recruiter.activity.home.RecruiterMainActivity;
import in.obtelin.recruiter.activity.personal.VerifyChooseActivity;
import in.obtelin.recruiter.activity.personal.VerifyRecruiterUploadActivity;
import in.obtelin.recruiter.activity.personal.VideoVerifyActivity;
import in.obtelin.recruiter.activity.verication.VerifiedProhibitActivity;
import in.obtelin.recruiter.activity.verication.VerifiedRefuseActivity;
import in.obtelin.recruiter.activity.verication.VerifiedWaitingActivity;

@RunWith(RobolectricTestRunner.class)
public class VerifyRecruiterTest {
    /** C4: asked to verify, the recruiter proves the job by a code sent to the work e-mail and reaches the candidates. */
    @Test
    public void verifyByWorkEmail() throws Exception {
        // The review state is set before the splash starts, because the splash reads it to choose
        // the first screen.
        Accounts.recruiter("+919811000041");
        Backend.review("+919811000041", 200, null);
        Robolectric.buildActivity(SplashActivity.class).setup();
        Activity choose = Screens.settle();
        assertEquals(VerifyChooseActivity.class, choose.getClass());
        Screens.tap(choose.findViewById(R.id.btn_verify_email));
        // Tapping the e-mail option only records an intent; Rec.start builds that screen from it.
        Activity mail = Rec.start(Rec.started());
        ((EditText) mail.findViewById(R.id.email_edit)).setText("ravi@acme.example");
        Screens.tap(mail.findViewById(R.id.otp_btn));
        // Idling lets the code request finish before the code screen's intent is read.
        Rec.idle();
        Activity code = Rec.start(Rec.started());
        ((EditText) code.findViewById(R.id.vciv_code)).setText(Backend.lastMail("ravi@acme.example").replaceAll("\\D", ""));
        Screens.tap(code.findViewById(R.id.btn_submit));
        assertEquals(RecruiterMainActivity.class, Screens.settle().getClass());
        // The server's verify result is read through the app's service with its common
        // transformer.
        assertEquals(400, Accounts.await(ApiClient.getInstance().getService().getVerifyResult().compose(ApiRequests.commonTransformer())).getVerified());
    }

    /** C5: documents wait for review; a refusal shows its reason and leads to a new upload; a blocked account only gets help. */
    @Test
    public void documentsWaitForReviewThenRefusedOrBlocked() throws Exception {
        // The code is made before the recruiter exists, so it belongs to a different account.
        String code = "OB" + Accounts.jobseeker("+919811000040").getUid(); // another user's invite code
        Accounts.recruiter("+919811000042");
        Backend.review("+919811000042", 200, null);
        Robolectric.buildActivity(SplashActivity.class).setup();
        Screens.tap(Screens.settle().findViewById(R.id.btn_verify_doc));
        Activity upload = Rec.start(Rec.started());
        Screens.tap(upload.findViewById(R.id.upload_btn));
        // "Choose file" in the upload dialog records the document picker's intent without starting
        // it.
        Rec.tapDialog("Choose file");
        File pdf = new File(upload.getFilesDir(), "offer-letter.pdf");
        // The file only needs a PDF header and a readable name; it is written under the app's
        // files directory.
        Files.write(pdf.toPath(), "%PDF-1.4 offer letter".getBytes());
        // FileProvider turns the file into a content uri under the app's provider authority, as a
        // picker would return.
        Uri doc = FileProvider.getUriForFile(upload, "in.obtelin.fileprovider", pdf);
        Shadows.shadowOf(upload.getContentResolver()).registerInputStream(doc, new FileInputStream(pdf)); // (Robolectric cannot close a provider's file descriptor)
        // The upload screen gets RESULT_OK for the intent it recorded, with the uri as data.
        Shadows.shadowOf(upload).receiveResult(Rec.started(), Activity.RESULT_OK, new Intent().setData(doc)); // the document picker's answer
        Rec.idle();
        // The shown name is the file's name, read back through the content uri.
        assertEquals("offer-letter.pdf", ((TextView) upload.findViewById(R.id.tv_selected_file)).getText().toString());
        Screens.tap(upload.findViewById(R.id.submit_btn));
        Activity waiting = Screens.settle();
        assertEquals(VerifiedWaitingActivity.class, waiting.getClass());
        ((EditText) waiting.findViewById(R.id.et_invitation_code)).setText("OB0"); // a wrong invite code: the recruiter stays and reads why
        Screens.tap(waiting.findViewById(R.id.btn_submit));
        // Screens.toast returns the text of the latest toast.
        assertEquals("This invite code is not valid", Screens.toast());
        assertEquals(VerifiedWaitingActivity.class, Screens.settle().getClass());
        Screens.click(waiting.getWindow().getDecorView(), "Have an invitation code?"); // the dialog's path: a right code, and the code's row goes with its field and Submit
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.refer_edit)).setText(code);
        Screens.tap(dialog.findViewById(R.id.btn));
        // Once the dialog accepts a valid code, the page's own code field and Submit are no longer
        // shown.
        assertFalse(waiting.findViewById(R.id.et_invitation_code).isShown());
        assertFalse(waiting.findViewById(R.id.btn_submit).isShown());

        // The review state is changed while the waiting page is open, and Refresh reads it again.
        Backend.review("+919811000042", 201, "The letter does not show your name");
        Screens.tap(waiting.findViewById(R.id.refresh_btn));
        Activity refused = Screens.settle();
        assertEquals(VerifiedRefuseActivity.class, refused.getClass());
        // The refusal reason set on the backend must appear among the page's texts.
        assertTrue(Screens.texts(refused.getWindow().getDecorView()).toString().contains("The letter does not show your name"));
        Screens.tap(refused.findViewById(R.id.refuse_btn));
        // The refusal button leads back to the upload screen for a new document.
        assertEquals(VerifyRecruiterUploadActivity.class, Screens.settle().getClass());

        // A fresh splash with status -1 shows that a blocked account gets only the blocked page.
        Backend.review("+919811000042", -1, null);
        Robolectric.buildActivity(SplashActivity.class).setup();
        Activity blocked = Screens.settle();
        assertEquals(VerifiedProhibitActivity.class, blocked.getClass());
        Screens.tap(blocked.findViewById(R.id.need_help));
        assertEquals(NeedHelpActivity.class, Screens.settle().getClass());
    }

    /** C4 by video (601: the last call did not pass): the recruiter calls a free reviewer and the call rings; no reviewer can answer here. */
    @Test
    public void videoVerificationCallsAReviewer() throws Exception {
        Accounts.recruiter("+919811000043");
        Backend.review("+919811000043", 601, null);
        // Camera and microphone are granted before the splash starts the video screen.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Robolectric.buildActivity(SplashActivity.class).setup();
        Activity video = Screens.settle();
        assertEquals(VideoVerifyActivity.class, video.getClass());
        // With status 601 the video screen shows its not-passed notice.
        assertEquals(View.VISIBLE, video.findViewById(R.id.tv_not_pass).getVisibility());
        Screens.tap(video.findViewById(R.id.button_call));
        assertEquals(RegisterVideoVerifyActivity.class, Screens.settle().getClass());
    }
}
