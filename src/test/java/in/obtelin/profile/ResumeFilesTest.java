/*
 * Follows a job seeker's uploaded resume through its whole life. It asks for an upload by email,
 * and the backend must have mailed that address. It then picks a PDF from the phone, previews it
 * and confirms the upload. Next it renames the file, shares it with an app that accepts any file
 * type, and deletes it. After each change the server's list of resume names is read. A fresh app
 * start checks that the Me tab counts the upload.
 */
package in.obtelin.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import androidx.core.content.FileProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import backend.Backend;
import in.obtelin.R;
import in.obtelin.Screens;
import in.obtelin.jobseeker.activity.details.EmailResumeResultActivity;
import in.obtelin.login.activity.SplashActivity;
import in.obtelin.network.ApiClient;

@RunWith(RobolectricTestRunner.class)
public class ResumeFilesTest {
    /**
     * Reads the names the server now holds, in list order.
     */
    static String names() {
        return ApiClient.getInstance().getService().getResumes().blockingFirst().getData().stream().map(r -> r.getResumeName()).toList().toString();
    }

    @Test
    public void uploadsRenamesSharesAndDeletesResume() throws Exception {
        Activity manage = Steps.fromMe(Steps.signIn("+919811000015"), R.id.cl_upload_resume);
        Activity mail = Steps.open(manage.findViewById(R.id.tv_upload_from_email));
        Steps.type(mail, R.id.edit_text, "asha.rao@example.com");
        Screens.tap(mail.findViewById(R.id.btn_common_toolbar_right_btn));
        // Confirming the address has to start the email result screen.
        assertEquals(EmailResumeResultActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(Backend.lastMail("asha.rao@example.com").contains("resume"));

        // Stored in the app's own files directory so that FileProvider can serve it.
        File cv = new File(manage.getFilesDir(), "Asha_CV.pdf"); // a file the document picker hands back
        Files.write(cv.toPath(), "%PDF-1.4 Asha Rao, sales".getBytes(StandardCharsets.UTF_8));
        Uri picked = FileProvider.getUriForFile(manage, manage.getPackageName() + ".fileprovider", cv);
        // Without this registration, the content resolver would have no bytes behind the URI.
        shadowOf(manage.getContentResolver()).registerInputStream(picked, new FileInputStream(cv));
        Screens.tap(manage.findViewById(R.id.tv_upload_from_phone));
        Intent chooser = shadowOf(manage).getNextStartedActivity();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, chooser.getAction());
        // Hands the URI back as the picker's result, as if the user had chosen the file.
        shadowOf(manage).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
        Screens.idle();
        Activity preview = Screens.start(shadowOf(manage).getNextStartedActivity());
        // The preview WebView is the first child of fl_container; its URL ends with the encoded
        // path, so the slash shows as %2F.
        assertTrue(shadowOf((android.webkit.WebView) ((android.view.ViewGroup) preview.findViewById(R.id.fl_container)).getChildAt(0)).getLastLoadedUrl().endsWith(Uri.encode("/Asha_CV.pdf")));
        Screens.tap(preview.findViewById(R.id.btn_confirm));
        Screens.result(preview, manage);
        assertEquals("[Asha_CV.pdf]", names());
        Robolectric.buildActivity(SplashActivity.class).setup(); // the app opened again: its Me tab counts the file
        Activity home = Screens.settle();
        Screens.tap(home.findViewById(R.id.rb_myPage));
        assertEquals("1 Added", ((android.widget.TextView) home.findViewById(R.id.resume_num)).getText().toString());

        Screens.tap(Screens.row(manage.findViewById(R.id.rv_resume), 0).findViewById(R.id.ib_more));
        Screens.click(manage.getWindow().getDecorView(), "Rename");
        Activity rename = Screens.start(shadowOf(manage).getNextStartedActivity());
        Steps.type(rename, R.id.et_resume_name, "Asha Rao CV");
        Screens.tap(rename.findViewById(R.id.btn_common_toolbar_right_btn));
        Screens.result(rename, manage);
        assertEquals("[Asha Rao CV]", names());

        ComponentName mailApp = new ComponentName("com.example.mail", "com.example.mail.Send"); // an app that takes shared files
        // A fake app with an ACTION_SEND filter for any type gives the share a target.
        shadowOf(manage.getPackageManager()).addActivityIfNotPresent(mailApp);
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
        send.addCategory(Intent.CATEGORY_DEFAULT);
        send.addDataType("*/*");
        shadowOf(manage.getPackageManager()).addIntentFilterForActivity(mailApp, send);
        Screens.tap(Screens.row(manage.findViewById(R.id.rv_resume), 0).findViewById(R.id.ib_more));
        Screens.click(manage.getWindow().getDecorView(), "Share");
        // Waits up to 20 idle passes for the share to start an activity.
        for (int i = 0; i < 20 && shadowOf(manage).peekNextStartedActivity() == null; i++) Screens.idle();
        // The started intent wraps the send intent in EXTRA_INTENT.
        Intent shared = shadowOf(manage).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri file = shared.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared file is looked up in external files by the URI's last segment and must hold
        // the bytes written earlier.
        assertEquals("application/pdf %PDF-1.4 Asha Rao, sales", shared.getType() + " "
                + new String(Files.readAllBytes(new File(manage.getExternalFilesDir(null), file.getLastPathSegment()).toPath()), StandardCharsets.UTF_8));

        Screens.tap(Screens.row(manage.findViewById(R.id.rv_resume), 0).findViewById(R.id.ib_more));
        Screens.click(manage.getWindow().getDecorView(), "Delete");
        // Delete takes effect only after the dialog's OK.
        Screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.okBtn));
        assertEquals("[]", names());
    }
}
