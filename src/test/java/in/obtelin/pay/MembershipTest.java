package in.obtelin.pay;

import static in.obtelin.pay.Steps.open;
import static in.obtelin.pay.Steps.text;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import in.obtelin.R;
import in.obtelin.Screens;
import in.obtelin.app.AppController;
import in.obtelin.login.activity.SplashActivity;
import in.obtelin.recruiter.activity.pay.ChatsPayActivity;
import in.obtelin.recruiter.activity.personal.RecruiterCurrentMemberShipActivity;
import in.obtelin.recruiter.activity.setting.ChatPayHistoryActivity;
import in.obtelin.recruiter.activity.setting.CurrentRightListActivity;
import in.obtelin.recruiter.activity.setting.NoVipHistoryActivity;

@RunWith(RobolectricTestRunner.class)
public class MembershipTest {
    @Test
    public void recruiterSeesMembershipUsageRightsAndHistory() {
        Steps.signIn("+919800000401", true);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ChatsPayActivity.class); // as ChatsPayActivity.launch(fragment, 1, candidateId, code)
        ChatsPayActivity chats = open(i.putExtra("source_type", 1).putExtra("candidate_id", "1"));
        Steps.tapPay(chats);
        Steps.googlePlayPays("chats_10", 3, AppController.recruiterRoleId, AppController.recruiterRoleId);
        assertTrue(JobPayTest.paid(chats));

        RecruiterCurrentMemberShipActivity member = open(RecruiterCurrentMemberShipActivity.class);
        String shown = text(member);
        assertTrue(shown, shown.contains("Free member") && shown.contains("Chats left today") && shown.contains("15"));
        Screens.tap(member.findViewById(R.id.cl_chat_init));
        assertTrue(text(Screens.settle()).contains("Chats left today: 15"));
        Screens.tap(member.findViewById(R.id.cl_live_normal_job));
        assertTrue(text(Screens.settle()).contains("Sales Executive"));
        assertTrue(text(open(CurrentRightListActivity.class)).contains("10 chats left"));
        assertTrue(text(open(ChatPayHistoryActivity.class)).contains("₹199"));
        Robolectric.buildActivity(SplashActivity.class).setup(); // the Me tab's payment-history row
        Activity home = Screens.settle();
        Screens.tap(home.findViewById(R.id.rb_myPage));
        Screens.click(home.getWindow().getDecorView(), "Payment history");
        Activity history = Screens.settle();
        assertTrue(history instanceof NoVipHistoryActivity && text(history).contains("10 chats"));
    }
}
