package in.obtelin.settings;

import static in.obtelin.pay.Steps.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.sendbird.android.SendBird;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import app.rx2.ApiRequests;
import backend.Backend;
import in.obtelin.Accounts;
import in.obtelin.R;
import in.obtelin.Screens;
import in.obtelin.app.AppController;
import in.obtelin.chat.SendBirdManager;
import in.obtelin.common.activity.AddPhoneNumActivity;
import in.obtelin.common.view.PhoneBindingDialog;
import in.obtelin.network.ApiClient;
import in.obtelin.pay.Steps;

@RunWith(RobolectricTestRunner.class)
public class PhoneTest {
    static String mobile() {
        return Accounts.await(ApiClient.getInstance().getApiService().getRecruiterProfile().compose(ApiRequests.commonTransformer())).getMobile();
    }

    @Test
    public void recruiterChangesAndBindsAPhoneNumber() {
        Steps.signIn("+919800000631", true);
        SendBirdManager.connectUser(AppController.recruiterLogin.getRecruiterSid(), RuntimeEnvironment.getApplication(), (u, e) -> { }); // as the main shell connects
        Screens.idle();
        Activity edit = open(new Intent(RuntimeEnvironment.getApplication(), AddPhoneNumActivity.class).putExtra("everPhoneNum", "+919800000631")); // from MyRecruiterActivity
        ((EditText) edit.findViewById(R.id.login_mobile_edit)).setText("9800000632");
        edit.findViewById(R.id.save_button).performClick();
        Screens.idle();
        assertTrue(edit.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(edit).getResultCode());
        assertEquals("+919800000632", mobile());
        assertEquals("+919800000632", SendBird.b0().g("phone"));

        Activity host = open(AddPhoneNumActivity.class);
        PhoneBindingDialog bind = new PhoneBindingDialog((in.obtelin.app.BaseActivity) host); // as the main shells show it to an unbound user
        bind.show();
        ((EditText) bind.findViewById(R.id.mobile_edit)).setText("5550000633");
        bind.findViewById(R.id.otp_text).performClick();
        Screens.idle();
        ((EditText) bind.findViewById(R.id.otp_edit)).setText(Backend.lastSms("+15550000633").replaceAll("\\D", ""));
        bind.findViewById(R.id.sumbit_btn).performClick();
        Screens.idle();
        assertTrue(Screens.toast().contains("Binding successfully"));
        assertFalse(bind.isShowing());
        assertEquals("+15550000633", mobile());
    }
}
