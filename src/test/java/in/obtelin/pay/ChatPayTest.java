/*
 * A free recruiter buys a chat pack from the membership page. Tapping pay alone must leave the pay
 * page open. Only the simulated Google Play purchase of chats_30 completes it, after which the
 * rights page shows 30 chats.
 */
package in.obtelin.pay;

import static in.obtelin.pay.Steps.text;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import in.obtelin.Screens;
import in.obtelin.app.AppController;
import in.obtelin.recruiter.commercialize.PayActivity;
import in.obtelin.recruiter.activity.setting.CurrentRightListActivity;

@RunWith(RobolectricTestRunner.class)
public class ChatPayTest {
    @Test
    public void recruiterBuysAChatPackFromTheRightsPage() {
        Steps.signIn("+919800000301", true);
        Activity rights = Steps.next(Steps.me(), "My membership"); // a free recruiter's rights
        assertFalse(text(rights).contains("chats left"));
        // Cast to PayActivity so the test passes with either subclass the server's group picks.
        PayActivity pay = (PayActivity) Steps.next(rights, "Buy more chats"); // ChatOrderPaymentActivity or ChatBenefitsPaymentActivity, by the server's A/B group
        assertTrue(text(pay).contains("Pay ₹499"));
        Steps.tapPay(pay);
        // With Google Play out of reach, the page must stay open until a purchase is delivered.
        assertFalse(pay.isFinishing());
        Steps.googlePlayPays("chats_30", 0, AppController.recruiterRoleId, AppController.recruiterRoleId);
        assertTrue(JobPayTest.paid(pay));
        assertTrue(text(Steps.open(CurrentRightListActivity.class)).contains("30 chats left"));
    }
}
