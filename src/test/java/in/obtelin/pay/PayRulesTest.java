package in.obtelin.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.android.billingclient.api.Purchase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import app.rx2.ApiRequests;
import in.obtelin.Accounts;
import in.obtelin.app.AppController;
import in.obtelin.network.ApiClient;
import in.obtelin.recruiter.activity.pay.VipPayActivity;

@RunWith(RobolectricTestRunner.class)
public class PayRulesTest {
    static VipPayActivity vipPage() { // as RecruiterCurrentMemberShipActivity opens it
        return Steps.open(new Intent(RuntimeEnvironment.getApplication(), VipPayActivity.class).putExtra("source_type", 2).putExtra("source_code", 0));
    }

    static int vipType() {
        return Accounts.await(ApiClient.getInstance().getApiService().getMemberIfVip(AppController.recruiterRoleId)
                .compose(ApiRequests.commonTransformer())).getVipType();
    }

    static Boolean result(Activity a) {
        return a.isFinishing() ? Shadows.shadowOf(a).getResultIntent().getBooleanExtra("PAYMENT_RESULT", false) : null;
    }

    /** How a purchase's outcome decides the VIP page: the billing code, whose purchase it is, and the Razorpay and back paths. */
    @Test
    public void vipPageClosesOnlyOnTheRecruitersOwnVerifiedPurchase() {
        Steps.signIn("+919800000111", true);
        VipPayActivity page = vipPage();
        Steps.tapPay(page);
        Purchase failed = Steps.purchase("vip_month", 2, AppController.recruiterRoleId, AppController.recruiterRoleId);
        Steps.deliver(6, failed); // billing error: reported, not paid
        assertFalse(page.isFinishing());
        assertEquals(0, vipType());

        Steps.deliver(0, Steps.purchase("vip_month", 2, AppController.recruiterRoleId, "another-recruiter")); // paid, but not this recruiter's
        assertFalse(page.isFinishing());
        assertEquals(1, vipType());

        Steps.deliver(0, failed); // the same purchase, now bought
        assertEquals(Boolean.TRUE, result(page));

        page = vipPage();
        page.onPaymentSuccess("pay_1", null); // Razorpay: the client's callback alone closes the page
        assertEquals(Boolean.TRUE, result(page));

        page = vipPage();
        page.onBackPressed(); // before the store's products load there is no retain dialog
        assertEquals(Boolean.FALSE, result(page));
    }
}
