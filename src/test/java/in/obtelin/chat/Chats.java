package in.obtelin.chat;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.sendbird.android.GroupChannel;
import com.sendbird.android.SendBird;
import com.sendbird.android.UserMessageParams;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import com.sendbird.android.BaseChannel;
import com.sendbird.android.BaseMessage;
import com.sendbird.android.UserMessage;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.rx2.ApiRequests;
import in.obtelin.Accounts;
import in.obtelin.R;
import in.obtelin.Screens;
import in.obtelin.app.AppController;
import in.obtelin.jobseeker.fragment.JobDetailFragment;
import in.obtelin.jobseeker.fragment.JobseekerForYouFragment;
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
    String jobId, prefId, me, other, otherName;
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
        otherName = asRecruiter ? js.getRoleInfo().getName() : rec.getRoleInfo().getName();
        Robolectric.buildActivity(SplashActivity.class).setup();
        home = Screens.settle();
        JsonObject data = new JsonObject();
        data.addProperty("recruiter_company", rec.getRoleInfo().getCompany().getFullName());
        data.addProperty("recruiter_job_title", "Sales Executive");
        data.addProperty("jobseeker_job_title", "Sales Executive");
        data.addProperty("has_agreed_exchange_phone", "0");
        GroupChannel[] made = new GroupChannel[1];
        GroupChannel.createChannelWithUserIds(Collections.singletonList(other), true, "", "", data.toString(), "", (c, e) -> made[0] = c);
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
            SendBird.updateCurrentUserInfo(name, "", null);
        });
        Screens.idle();
    }

    /** The other side acts on its own device. */
    void other(Runnable r) {
        SendBird.connect(other, (u, e) -> { });
        r.run();
        SendBird.connect(me, (u, e) -> { });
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
        channel.getPreviousMessagesByTimestamp(Long.MAX_VALUE, true, 100, false, BaseChannel.MessageTypeFilter.ALL, null, (list, e) -> {
            for (BaseMessage m : list) out.add(m.getCustomType() + ":" + ((UserMessage) m).getMessage());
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

    /** The Messages tab of a home screen, opened by a tap on the tab bar: its chat list. */
    static View messages(Activity home) {
        Screens.tap(home.findViewById(R.id.rb_message));
        return home.findViewById(R.id.recycler_group_channel_list);
    }

    /** The row of a list that shows this text. */
    static View row(View list, String text) {
        for (int i = 0; i < ((RecyclerView) list).getAdapter().getItemCount(); i++) {
            View row = Screens.row(list, i);
            if (Screens.texts(row).contains(text)) return row;
        }
        throw new AssertionError("no row shows \"" + text + "\"");
    }

    /** The chat, opened by a tap on the other side's row in the Messages tab. */
    GroupChatActivity fromList() {
        Screens.tap(row(messages(home), otherName));
        return (GroupChatActivity) Screens.settle();
    }

    /** The job seeker's chat about the job, opened from the job's page (first job of the home feed) by "Start chatting". */
    GroupChatActivity fromJob() {
        Screens.tap(home.findViewById(R.id.rb_find_nor));
        View feed = null;
        for (Fragment tab : ((FragmentActivity) home).getSupportFragmentManager().getFragments())
            for (Fragment f : tab.getChildFragmentManager().getFragments())
                if (f instanceof JobseekerForYouFragment) feed = f.getView().findViewById(R.id.rv_jobs);
        Screens.tap(Screens.row(feed, 0));
        Activity page = Screens.settle();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        for (Fragment f : ((FragmentActivity) page).getSupportFragmentManager().getFragments())
            if (f instanceof JobDetailFragment && f.getUserVisibleHint()) Screens.tap(f.getView().findViewById(R.id.tv_start_chatting));
        return (GroupChatActivity) Screens.settle();
    }

    /** Taps the linked words inside a shown text, as a finger on a link does. */
    static void link(View root, String words) {
        for (View v : root.getTouchables()) {
            if (!(v instanceof TextView) || !(((TextView) v).getText() instanceof Spanned) || !v.isShown() || v.getWidth() == 0) continue;
            Spanned text = (Spanned) ((TextView) v).getText();
            int at = text.toString().indexOf(words);
            ClickableSpan[] spans = at < 0 ? new ClickableSpan[0] : text.getSpans(at, at + words.length(), ClickableSpan.class);
            if (spans.length > 0) {
                spans[0].onClick(v);
                Screens.idle();
                return;
            }
        }
        throw new AssertionError("no link \"" + words + "\" in " + Screens.texts(root));
    }
}
