package in.obtelin.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import in.obtelin.Accounts;
import in.obtelin.R;
import in.obtelin.Screens;
import in.obtelin.app.ObtelinWebViewActivity;
import in.obtelin.network.ApiClient;
import in.obtelin.recruiter.activity.details.OnlineResumeActivity;

@RunWith(RobolectricTestRunner.class)
public class GroupChatTest {
    /**
     * D2: started from the job's page the chat greets the recruiter; a typed message is sent, then edited; the
     * recruiter's typing and reply show; a photo is uploaded and sent; the job is shared.
     */
    @Test
    public void jobseekerChatsWithRecruiter() throws Exception {
        Chats c = new Chats("+91983000001", false);
        GroupChatActivity chat = c.fromJob();
        View root = chat.getWindow().getDecorView();
        EditText input = chat.findViewById(R.id.edittext_group_chat_message);
        input.setText("Is the job still open?");
        Screens.tap(chat.findViewById(R.id.send_button));
        List<String> sent = c.messages();
        assertEquals("candidate_init_message:Hi, I am interested in this job. Can we talk?", sent.get(1));
        assertEquals(":Is the job still open?", sent.get(2));

        RecyclerView list = chat.findViewById(R.id.recycler_group_chat);
        Screens.row(list, 0).performLongClick(); // a long press on the sent message edits it
        assertEquals("Is the job still open?", input.getText().toString());
        input.setText("Is the job still open for freshers?");
        Screens.tap(chat.findViewById(R.id.send_button));
        assertEquals(":Is the job still open for freshers?", c.last());

        c.other(() -> c.channel.startTyping());
        TextView typing = chat.findViewById(R.id.text_group_chat_current_event);
        assertEquals(c.rec.getRoleInfo().getName() + " is typing", typing.getText().toString());
        c.otherSends("", "Yes, come tomorrow at 10", "");
        assertTrue(Screens.texts(root).contains("Yes, come tomorrow at 10"));

        Shadows.shadowOf(chat.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Screens.tap(chat.findViewById(R.id.picture_button));
        Intent picker = Shadows.shadowOf(chat).getNextStartedActivity();
        File photo = new File(chat.getCacheDir(), "cv.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<LocalMedia> picked = new ArrayList<>();
        picked.add(LocalMedia.generateLocalMedia(photo.getPath(), "image/png"));
        Shadows.shadowOf(chat).receiveResult(picker, Activity.RESULT_OK, PictureSelector.putIntentResult(picked));
        Screens.idle();
        assertEquals("image_message:You received a photo", c.last());

        Screens.tap(chat.findViewById(R.id.share_button));
        Intent share = Shadows.shadowOf(chat).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("is hiring Sales Executive"));
    }

    /** A web address in the recruiter's message is a link that opens the page in the app. */
    @Test
    public void aWebAddressInAMessageOpensThatPage() throws Exception {
        Chats c = new Chats("+91983000014", false);
        GroupChatActivity chat = c.fromList();
        c.otherSends("", "Apply at www.jobsite.example/apply today", "");
        Chats.link(chat.getWindow().getDecorView(), "www.jobsite.example/apply");
        Intent page = Shadows.shadowOf(chat).getNextStartedActivity();
        assertEquals(ObtelinWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("www.jobsite.example/apply", page.getStringExtra("url"));
    }

    /**
     * The recruiter opens a job seeker's chat about a job he has deleted since: the job seeker's card (mini CV) is
     * shown with no job on it, and a tap on it opens the job seeker's resume.
     */
    @Test
    public void recruiterOpensTheResumeFromTheCardOfAChatAboutADeletedJob() {
        Chats c = new Chats("+91983000015", true);
        c.otherSends("show_cv_jd", c.prefId + "/" + c.jobId, ""); // what the job seeker's chat from the job's page sends
        Accounts.await(ApiClient.getInstance().getApiService().deleteJobs(c.jobId));
        GroupChatActivity chat = c.fromList();
        View card = Screens.row(chat.findViewById(R.id.recycler_group_chat), 0);
        assertTrue(Screens.texts(card).toString(), Screens.texts(card).contains(c.otherName));
        Screens.tap(card);
        assertEquals(OnlineResumeActivity.class, Screens.settle().getClass());
    }
}
