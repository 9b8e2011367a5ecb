package in.obtelin.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import in.obtelin.R;
import in.obtelin.Screens;
import in.obtelin.chat.video.RecruiterVideoCallActivity;
import in.obtelin.chat.voice.JobseekerVoiceCallActivity;

@RunWith(RobolectricTestRunner.class)
public class CallTest {
    /** D10: the recruiter's voice invite opens the job seeker's call screen; accepted, it joins the call, and the recruiter's hang-up closes it. */
    @Test
    public void jobseekerAnswersAVoiceCall() {
        Chats c = new Chats("+91983000011", false);
        String invite = "{\"channel_url\":\"" + c.channel.getUrl() + "\"}";
        c.otherSends("start_interview_audio", c.channel.getUrl(), invite);
        Activity call = Screens.settle();
        assertEquals(JobseekerVoiceCallActivity.class, call.getClass());
        assertEquals(c.rec.getRoleInfo().getName(), ((TextView) call.findViewById(R.id.name)).getText().toString());
        Shadows.shadowOf(call.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Screens.click(call.getWindow().getDecorView(), "Accept");
        c.otherSends("hand_up_audio", "", invite);
        assertTrue(call.isFinishing());
    }

    /** D10: the recruiter starts a video interview from the chat: the invite goes out, the call screen joins, and hanging up cancels it. */
    @Test
    public void recruiterStartsAVideoCall() {
        Chats c = new Chats("+91983000012", true);
        c.otherSends("", "Hello sir", "");
        GroupChatActivity chat = c.fromList();
        Shadows.shadowOf(chat.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        Screens.tap(chat.findViewById(R.id.video_call_button));
        Screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.okBtn));
        Activity call = Screens.settle();
        assertEquals(RecruiterVideoCallActivity.class, call.getClass());
        Screens.tap(call.findViewById(R.id.ll_hang_up));
        assertEquals("hand_up_video:" + c.channel.getUrl(), c.last());
        assertTrue(call.isFinishing());
    }
}
