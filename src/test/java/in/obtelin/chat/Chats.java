package in.obtelin.chat;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.sendbird.android.GroupChannel;
import com.sendbird.android.SendBird;
import com.sendbird.android.UserMessageParams;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.sendbird.android.BaseChannel;
import com.sendbird.android.BaseMessage;
import com.sendbird.android.UserMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.rx2.ApiRequests;
import in.obtelin.Accounts;
import in.obtelin.Screens;
import in.obtelin.app.AppController;
import in.obtelin.login.activity.SplashActivity;
import in.obtelin.login.bean.JobseekerLoginResult;
import in.obtelin.login.bean.RecruiterLoginResult;
import in.obtelin.network.ApiClient;

/**
 * A recruiter and a job seeker made through the app. The other side was online once (its chat user carries the ids,
 * phone and name the main shells give it); this side signs in through SplashActivity to its home, and the channel is
 * the one the job and candidate pages open between the two.
 */
final class Chats {
    RecruiterLoginResult rec;
    JobseekerLoginResult js;
    String jobId, prefId, me, other;
    final Activity home;
    final GroupChannel channel;

    Chats(String phone, boolean asRecruiter) {
        if (asRecruiter) {
            seeker(phone);
            recruiter(phone);
        } else {
            recruiter(phone);
            seeker(phone);
        }
        me = asRecruiter ? rec.getRecruiterSid() : js.getCandidateSid();
        other = asRecruiter ? js.getCandidateSid() : rec.getRecruiterSid();
        Robolectric.buildActivity(SplashActivity.class).setup();
        home = Screens.settle();
        JsonObject data = new JsonObject();
        data.addProperty("recruiter_company", rec.getRoleInfo().getCompany().getFullName());
        data.addProperty("recruiter_job_title", "Sales Executive");
        data.addProperty("jobseeker_job_title", "Sales Executive");
        data.addProperty("has_agreed_exchange_phone", "0");
        GroupChannel[] made = new GroupChannel[1];
        GroupChannel.x(Collections.singletonList(other), true, "", "", data.toString(), "", (c, e) -> made[0] = c);
        Screens.idle();
        channel = made[0];
    }

    private void recruiter(String phone) {
        rec = Accounts.recruiter(phone + "1");
        jobId = Accounts.await(ApiClient.getInstance().getService().getRecruiterPostJobs().compose(ApiRequests.commonTransformer())).get(0).getId();
        online(rec.getRecruiterSid(), AppController.getRecruiterInfo().getName());
    }

    private void seeker(String phone) {
        js = Accounts.jobseeker(phone + "2");
        prefId = Accounts.await(ApiClient.getInstance().getService().getJobPreferences().compose(ApiRequests.commonTransformer())).get(0).getId();
        online(js.getCandidateSid(), AppController.getJobseekerInfo().getName());
    }

    /** What a main shell does on start: connect, write the user's metadata and name. */
    private static void online(String sid, String name) {
        SendBirdManager.connectUser(sid, RuntimeEnvironment.getApplication(), (u, e) -> {
            SendBirdManager.updateUserMetaData();
            SendBird.O0(name, "", null);
        });
        Screens.idle();
    }

    /** The other side acts on its own device. */
    void other(Runnable r) {
        SendBird.S(other, (u, e) -> { });
        r.run();
        SendBird.S(me, (u, e) -> { });
        Screens.idle();
    }

    void otherSends(String customType, String text, String data) {
        UserMessageParams p = new UserMessageParams();
        p.setCustomType(customType);
        p.setMessage(text);
        p.setData(data);
        other(() -> channel.sendUserMessage(p, null));
    }

    /** The channel's messages, oldest first, as "customType:text". */
    List<String> messages() {
        List<String> out = new ArrayList<>();
        channel.g(Long.MAX_VALUE, true, 100, false, BaseChannel.MessageTypeFilter.ALL, null, (list, e) -> {
            for (BaseMessage m : list) out.add(m.f() + ":" + ((UserMessage) m).getMessage());
        });
        Screens.idle();
        return out;
    }

    String last() {
        List<String> m = messages();
        return m.get(m.size() - 1);
    }

    /** The popups the app added to a screen's window (in-app notifications), newest last. */
    static List<android.view.View> popups(Activity a) {
        return ((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(
                a.getSystemService(android.content.Context.WINDOW_SERVICE))).getViews();
    }

    /** The chat screen as the chat list opens it (plus extras). */
    GroupChatActivity open(String... extras) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), GroupChatActivity.class).putExtra("channel_url_data", channel.getUrl());
        for (int k = 0; k < extras.length; k += 2) i.putExtra(extras[k], extras[k + 1]);
        GroupChatActivity chat = (GroupChatActivity) Screens.start(i);
        Screens.idle();
        return chat;
    }
}
