/*
 * Walks a recruiter from the search limit to a paid VIP plan and checks each result the purchase
 * should leave behind. It opens the pay screen from the wall and reads its price. One pay tap is
 * made before any store purchase exists, and the test expects it to fail while the screen stays
 * open. After the store reports the purchase, the same pay activity must finish with a true
 * PAYMENT_RESULT extra. The membership screen, and the chat page it opens, must then show a daily
 * chat count of 10.
 */
package in.obtelin.pay;

import static in.obtelin.pay.Steps.open;
import static in.obtelin.pay.Steps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import in.obtelin.R;
import in.obtelin.Screens;
import in.obtelin.app.AppController;
import in.obtelin.recruiter.activity.home.RecruiterMainActivity;
import in.obtelin.recruiter.activity.pay.VipPayActivity;
import in.obtelin.recruiter.activity.personal.RecruiterCurrentMemberShipActivity;

@RunWith(RobolectricTestRunner.class)
public class VipPayTest {
    @Test
    public void recruiterBuysVipMembership() {
        Steps.signIn("+919800000101", true);
        // Only the screen reached on the fourth pass is kept; the earlier ones are dropped.
        Activity wall = null;
        for (int i = 0; i < 4; i++) wall = Steps.next(open(RecruiterMainActivity.class), "Search"); // the free searches, then the VIP wall
        // The cast holds only if the fourth search really led to the wall.
        VipPayActivity pay = (VipPayActivity) Steps.next(wall, "Upgrade to VIP");
        assertTrue(text(pay).contains("Pay ₹3,599"));

        Steps.tapPay(pay);
        assertTrue(Screens.toast().contains("Payment function initialization failed"));
        // The screen has to stay open here because the purchase below is checked against this same
        // activity instance.
        assertFalse(pay.isFinishing());

        Steps.googlePlayPays("vip_quarter", 2, AppController.recruiterRoleId, AppController.recruiterRoleId);
        assertTrue(pay.isFinishing());
        // The extra defaults to false, so the test passes only if the screen set it to true.
        assertTrue(Shadows.shadowOf(pay).getResultIntent().getBooleanExtra("PAYMENT_RESULT", false));
        assertTrue(Screens.toast().contains("You\u2019ve purchased successfully"));
        Activity member = open(RecruiterCurrentMemberShipActivity.class); // chats left today: the plan's daily 10, on both pages
        assertTrue(text(member).contains("VIP member") && text(member).contains("10"));
        Screens.tap(member.findViewById(R.id.cl_chat_init));
        assertTrue(text(Screens.settle()).contains("Chats left today: 10"));
    }
}
