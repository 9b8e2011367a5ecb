/*
 * Exercises the resume, e-mail and phone exchanges between a job seeker and a recruiter sharing
 * one chat. Each test uploads a small PNG as the job seeker's resume and drives the job seeker's
 * side. It then signs in as the recruiter with Accounts.login and reopens the app from
 * SplashActivity to check how the shared resume opens. Sent messages are read back from Chats.last
 * as "customType:text" strings.
 */
package in.obtelin.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.sendbird.android.UserMessageParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import app.remote.ResumeRemoteSource;
import in.obtelin.Accounts;
import in.obtelin.R;
import in.obtelin.Screens;
import in.obtelin.login.activity.SplashActivity;

@RunWith(RobolectricTestRunner.class)
public class ExchangeTest {
    /**
     * D3: the job seeker answers the recruiter's resume and e-mail requests and swaps phone numbers in the chat;
     * the recruiter then opens the shared resume.
     */
    @Test
    public void resumeEmailAndPhoneAreShared() throws Exception {
        Chats c = new Chats("+91983000008", false);
        File png = new File(c.home.getCacheDir(), "Asha resume.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // A blank 60 by 80 bitmap written as PNG gives the resume upload a real image file.
            Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ResumeRemoteSource resumes = new ResumeRemoteSource(); // ManageResumeActivity's upload
        // Uploads and then fetches the resume by its id, waiting on both, so it exists before the
        // chat lists resumes.
        Accounts.await(resumes.fetchResume(Accounts.await(resumes.uploadResume(png)).getId()));
        GroupChatActivity chat = c.fromList();
        View list = chat.findViewById(R.id.recycler_group_chat);

        // Row 0 is the newest message, so the yes button tapped next belongs to the request just
        // sent.
        c.otherSends("custom_message", " ", "");
        Screens.tap(Screens.row(list, 0).findViewById(R.id.yesButton));
        // The bottom sheet lists the job seeker's resumes by file name; picking the uploaded one
        // sends the agreement with empty text.
        Screens.click(((BottomSheetDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.recyclerView), "Asha resume.png");
        assertEquals("c_agree_b_request_resume:", c.last());

        c.otherSends("b_request_email", "", "");
        Screens.click(Screens.row(list, 0), "Yes");
        assertEquals("c_agree_email_request:", c.last());

        Screens.click(chat.getWindow().getDecorView(), "Exchange phone");
        assertEquals("custom_phone_number:", c.last());
        c.otherSends("agree_exchange_phone_number", "", "");
        Screens.click(Screens.row(list, 0), "Call");
        // The Call button on the recruiter's agreement row starts an ACTION_DIAL intent, read back
        // from the shadow activity.
        assertEquals(Intent.ACTION_DIAL, Shadows.shadowOf(chat).getNextStartedActivity().getAction());

        Accounts.login(c.rec.getMobile(), 1);
        Robolectric.buildActivity(SplashActivity.class).setup();
        Activity recHome = Screens.settle();
        Screens.tap(Chats.row(Chats.messages(recHome), c.js.getRoleInfo().getName()));
        Activity recChat = Screens.settle();
        // Four messages follow the resume reply: the e-mail request and its agreement, and the two
        // phone messages. That puts it at index 4.
        View shared = Screens.row(recChat.findViewById(R.id.recycler_group_chat), 4); // newest first
        assertTrue(Screens.texts(shared).toString(), Screens.texts(shared).toString().contains("Asha resume.png"));
        Screens.click(shared, "Preview");
        Activity resume = Screens.settle();
        assertEquals(ViewResumeActivity.class, resume.getClass());
        assertTrue(resume.findViewById(R.id.ll_image_resume).getVisibility() == View.VISIBLE);
    }

    /** D3: the recruiter shares as a file a resume whose message carries no file name: the loading indicator goes away. */
    @Test
    public void resumeWithoutANameIsSharedAsAFile() throws Exception {
        Chats c = new Chats("+91983000018", false);
        File png = new File(c.home.getCacheDir(), "cv.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ResumeRemoteSource resumes = new ResumeRemoteSource();
        long id = Accounts.await(resumes.fetchResume(Accounts.await(resumes.uploadResume(png)).getId())).getId();
        UserMessageParams p = new UserMessageParams(); // the job seeker's resume, sent with its id only
        p.setCustomType("c_agree_b_request_resume");
        p.setMessage("");
        // The id is a long, written into the data as a JSON string value.
        p.setData("{\"resume_id\":\"" + id + "\"}");
        // Sent on the channel directly as the signed-in job seeker, so no switch of connection is
        // needed.
        c.channel.sendUserMessage(p, null);

        Accounts.login(c.rec.getMobile(), 1);
        Robolectric.buildActivity(SplashActivity.class).setup();
        Screens.tap(Chats.row(Chats.messages(Screens.settle()), c.js.getRoleInfo().getName()));
        // Chats.row finds the first row that shows Preview; the click then hits that text inside
        // it.
        Screens.click(Chats.row(Screens.settle().findViewById(R.id.recycler_group_chat), "Preview"), "Preview");
        Activity resume = Screens.settle();
        Screens.tap(resume.findViewById(R.id.menu_resume_button));
        Screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.ll_file));
        // Choosing the file option must close the latest dialog, the loading indicator of the
        // test's description.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
