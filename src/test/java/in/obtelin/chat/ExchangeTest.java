package in.obtelin.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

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
            Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ResumeRemoteSource resumes = new ResumeRemoteSource(); // ManageResumeActivity's upload
        Accounts.await(resumes.fetchResume(Accounts.await(resumes.uploadResume(png)).getId()));
        GroupChatActivity chat = c.fromList();
        View list = chat.findViewById(R.id.recycler_group_chat);

        c.otherSends("custom_message", " ", "");
        Screens.tap(Screens.row(list, 0).findViewById(R.id.yesButton));
        Screens.click(((BottomSheetDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.recyclerView), "Asha resume.png");
        assertEquals("c_agree_b_request_resume:", c.last());

        c.otherSends("b_request_email", "", "");
        Screens.click(Screens.row(list, 0), "Yes");
        assertEquals("c_agree_email_request:", c.last());

        Screens.click(chat.getWindow().getDecorView(), "Exchange phone");
        assertEquals("custom_phone_number:", c.last());
        c.otherSends("agree_exchange_phone_number", "", "");
        Screens.click(Screens.row(list, 0), "Call");
        assertEquals(Intent.ACTION_DIAL, Shadows.shadowOf(chat).getNextStartedActivity().getAction());

        Accounts.login(c.rec.getMobile(), 1);
        Robolectric.buildActivity(SplashActivity.class).setup();
        Activity recHome = Screens.settle();
        Screens.tap(Chats.row(Chats.messages(recHome), c.js.getRoleInfo().getName()));
        Activity recChat = Screens.settle();
        View shared = Screens.row(recChat.findViewById(R.id.recycler_group_chat), 4); // newest first
        assertTrue(Screens.texts(shared).toString(), Screens.texts(shared).toString().contains("Asha resume.png"));
        Screens.click(shared, "Preview");
        Activity resume = Screens.settle();
        assertEquals(ViewResumeActivity.class, resume.getClass());
        assertTrue(resume.findViewById(R.id.ll_image_resume).getVisibility() == View.VISIBLE);
    }
}
