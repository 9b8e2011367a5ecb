package in.obtelin.pay;

import android.app.Activity;
import android.content.Intent;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import app.common.screen.BillingManager;
import app.rx2.ApiRequests;
import in.obtelin.Accounts;
import in.obtelin.R;
import in.obtelin.Screens;
import in.obtelin.app.AppController;
import in.obtelin.common.bean.OrderInfo;
import in.obtelin.network.ApiClient;
import in.obtelin.recruiter.activity.home.RecruiterMainActivity;

/** Steps the payment and settings tests share. */
public final class Steps {
    private Steps() {
    }

    /** Signs in as on a device that went through SplashActivity. */
    public static void signIn(String mobile, boolean recruiter) {
        if (recruiter) Accounts.recruiter(mobile); else Accounts.jobseeker(mobile);
        AppController.launchState = 1;
    }

    /** The signed-in recruiter's home, as SplashActivity leaves it, with its "Me" tab shown. */
    public static Activity me() {
        Activity home = open(RecruiterMainActivity.class);
        Screens.tap(home.findViewById(R.id.rb_myPage));
        return home;
    }

    /** Taps the visible words and returns the screen the tap opens. */
    public static Activity next(Activity a, String words) {
        Screens.click(a.getWindow().getDecorView(), words);
        return Screens.settle();
    }

    public static <A extends Activity> A open(Class<A> c) {
        return open(new Intent(RuntimeEnvironment.getApplication(), c));
    }

    @SuppressWarnings("unchecked")
    public static <A extends Activity> A open(Intent i) {
        try {
            A a = (A) Robolectric.buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i).setup().get();
            Screens.idle();
            return a;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The visible texts, after the next frames have laid out what changed. */
    public static String text(Activity a) {
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        return Screens.texts(a.getWindow().getDecorView()).toString();
    }

    /** Taps pay and, where the channel sheet opens, picks Google Play: its store is out of reach here, so nothing is bought. */
    public static void tapPay(Activity a) {
        Screens.tap(a.findViewById(R.id.btn_pay));
        android.view.View buy = a.getWindow().getDecorView().findViewById(R.id.btn_buy);
        if (buy != null) Screens.tap(buy);
    }

    /** Google Play hands the app's billing listener a bought purchase of an order made as the pay screens' launchPurchaseFlow makes it. */
    public static void googlePlayPays(String code, int orderType, String bizId, String accountId) {
        deliver(0, purchase(code, orderType, bizId, accountId));
    }

    /** A bought purchase of a new order, with the ids launchPurchaseFlow gives the billing flow. */
    public static Purchase purchase(String code, int orderType, String bizId, String accountId) {
        JsonObject order = new JsonObject();
        order.addProperty("code", code);
        order.addProperty("channel", 4);
        order.addProperty("orderType", orderType);
        order.addProperty("bizId", bizId);
        OrderInfo info = Accounts.await(ApiClient.getInstance().getApiService().postOrderInfo(order).compose(ApiRequests.commonTransformer()));
        JsonObject p = new JsonObject();
        p.addProperty("orderId", "GPA." + info.getOrderId());
        p.addProperty("productId", code);
        p.addProperty("purchaseState", 1);
        p.addProperty("purchaseToken", "token-" + info.getTxnid());
        p.addProperty("obfuscatedAccountId", accountId);
        p.addProperty("obfuscatedProfileId", info.getTxnid());
        try {
            return new Purchase(p.toString(), "");
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Google Play's listener call with this billing response code. */
    public static void deliver(int responseCode, Purchase p) {
        BillingManager.getInstance().handlePurchasesResponse(BillingResult.newBuilder().setResponseCode(responseCode).build(), Collections.singletonList(p));
        Screens.idle();
    }
}
