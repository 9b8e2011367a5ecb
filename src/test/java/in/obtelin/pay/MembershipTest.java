/*
 * Checks what a recruiter sees about membership after using and buying chats, and what a VIP sees.
 * The first test creates a jobseeker and starts a chat with it, so today's usage has an entry. It
 * then buys the 10-chat pack and reads the membership page, its two drill-down screens, the rights
 * list, the chat payment history and the Me tab's history row. The second test marks the account
 * paid on the backend before opening anything, so its membership page and history show a VIP plan.
 */
package in.obtelin.pay;

import static in.obtelin.pay.Steps.open;
import static in.obtelin.pay.Steps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;
import in.obtelin.Accounts;
import in.obtelin.R;
import in.obtelin.Screens;
import in.obtelin.app.AppController;
import in.obtelin.common.bean.JobseekerInfo;
import in.obtelin.login.activity.SplashActivity;
import in.obtelin.recruiter.StartChatTest;
import in.obtelin.recruiter.activity.pay.ChatsPayActivity;
import in.obtelin.recruiter.activity.personal.RecruiterCurrentMemberShipActivity;
import in.obtelin.recruiter.activity.setting.ChatPayHistoryActivity;
import in.obtelin.recruiter.activity.setting.CurrentRightListActivity;
import in.obtelin.recruiter.activity.setting.NoVipHistoryActivity;

@RunWith(RobolectricTestRunner.class)
public class MembershipTest {
    @Test
    public void recruiterSeesMembershipUsageRightsAndHistory() {
        // The jobseeker account is created first so its role info is at hand for the chat started
        // after the recruiter signs in.
        JobseekerInfo seeker = Accounts.jobseeker("+919800000402").getRoleInfo();
        Steps.signIn("+919800000401", true);
        StartChatTest.chatted(seeker); // a chat started with the job seeker
        ChatsPayActivity chats = (ChatsPayActivity) Steps.next(Steps.me(), "Buy more chats");
        View ten = Screens.row(chats.findViewById(R.id.vip_chats_recyclerview), 0); // 10 chats: the price, then the struck-out one
        // The row's texts in order: pack size, price, struck-out price, then the discount label.
        assertEquals("[10 chats, ₹199, ₹249, 21% off]", Screens.texts(ten).toString());
        Steps.tapPay(chats);
        Steps.googlePlayPays("chats_10", 3, AppController.recruiterRoleId, AppController.recruiterRoleId);
        assertTrue(JobPayTest.paid(chats));

        RecruiterCurrentMemberShipActivity member = open(RecruiterCurrentMemberShipActivity.class);
        String shown = text(member);
        // The whole page text is the assertion message, so a failure shows what the membership
        // page displayed.
        assertTrue(shown, shown.contains("Free member") && shown.contains("Chats left today") && shown.contains("14"));
        Screens.tap(member.findViewById(R.id.cl_chat_init));
        String used = text(Screens.settle()); // the chats started today, each job seeker with experience and education
        // Both the daily counter and a seeker line with experience and education must appear.
        assertTrue(used, used.contains("Chats left today: 14") && used.contains("Fresher | Graduate | "));
        Screens.tap(member.findViewById(R.id.cl_live_normal_job));
        assertTrue(text(Screens.settle()).contains("Sales Executive"));
        // The bought pack shows on the rights list as 10 chats left, apart from the daily count of
        // 14.
        assertTrue(text(open(CurrentRightListActivity.class)).contains("10 chats left"));
        assertTrue(text(open(ChatPayHistoryActivity.class)).contains("₹199"));
        // The home is rebuilt through the splash to reach the Me tab's Payment history row; for
        // this free recruiter it opens NoVipHistoryActivity.
        Robolectric.buildActivity(SplashActivity.class).setup(); // the Me tab's payment-history row
        Activity home = Screens.settle();
        Screens.tap(home.findViewById(R.id.rb_myPage));
        Screens.click(home.getWindow().getDecorView(), "Payment history");
        Activity history = Screens.settle();
        assertTrue(history instanceof NoVipHistoryActivity && text(history).contains("10 chats"));
    }

    @Test
    public void vipSeesItsPlanAndItsPaymentHistory() {
        Steps.signIn("+919800000411", true);
        // The account is marked paid before any page opens, so the membership page loads as a
        // VIP's.
        Backend.setPaid("+919800000411", true);
        Activity member = Steps.next(Steps.me(), "My membership");
        assertTrue(member instanceof RecruiterCurrentMemberShipActivity);
        String header = ((TextView) member.findViewById(R.id.tv_member_type_chat_init)).getText() + " / "
                + ((TextView) member.findViewById(R.id.tv_member_type_normal_job)).getText();
        // The chat and job card headers are joined with a slash; the job side must end with 5 live
        // jobs.
        assertTrue(header, header.contains("10 chats a day") && header.endsWith("5 live jobs"));
        Activity history = Steps.next(Steps.me(), "Payment history");
        // For a VIP the same Me-tab row opens ChatPayHistoryActivity, which lists the plan bought.
        assertTrue(history instanceof ChatPayHistoryActivity && text(history).contains("VIP 1 month"));
    }
}
