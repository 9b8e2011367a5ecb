/*
 * Checks a recruiter's settings screen: the About page, the policy and terms links, the update row
 * and a forced update screen. Rows are clicked by their text on the settings window, and each
 * click is checked by the screen it settles on or the intent it records. With no newer version on
 * the server, the update row shows the latest version and takes no taps. A forced update, built
 * from the same JSON a response extra carries, hides its cancel button and stays open after a back
 * press.
 */
package in.obtelin.settings;

import static in.obtelin.pay.Steps.open;
import static in.obtelin.pay.Steps.text;
import static in.obtelin.settings.SettingsTest.next;
import static in.obtelin.settings.SettingsTest.root;
import static in.obtelin.settings.SettingsTest.settings;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.data.AppConfig;
import in.obtelin.R;
import in.obtelin.Screens;
import in.obtelin.app.ObtelinWebViewActivity;
import in.obtelin.common.activity.AboutActivity;
import in.obtelin.common.activity.SettingActivity;
import in.obtelin.common.activity.UpdateActivity;
import in.obtelin.common.bean.ExtraBean;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {
    @Test
    public void recruiterOpensAboutPrivacyTermsAndUpdates() {
        SettingActivity s = settings("+919800000611");
        Screens.click(root(s), "About us");
        Activity about = Screens.settle();
        assertEquals(AboutActivity.class, about.getClass());
        assertTrue(text(about).contains("Version 2.0.4")); // the manifest's version
        assertTrue(text(about), text(about).contains("Email: support@helpdesk-in.example") && text(about).contains("Call: +915550100001")); // the help page's
        // The clicks still go to the settings window, since the About screen opened above does not
        // replace the held activity.
        Screens.click(root(s), "Privacy Policy");
        Intent web = next();
        assertEquals(ObtelinWebViewActivity.class.getName(), web.getComponent().getClassName());
        // The web view intent must carry the policy address from AppConfig as its url extra.
        assertEquals(AppConfig.otjPolicyUrl, web.getStringExtra("url"));
        Screens.click(root(s), "Terms and Conditions");
        assertEquals(AppConfig.otjTermsUrl, next().getStringExtra("url"));

        assertTrue(text(s).contains("Latest version")); // the server has no newer version
        // With no newer version, the green update marker is gone and the row has no click
        // listener.
        assertEquals(View.GONE, s.findViewById(R.id.update_text_green).getVisibility());
        assertFalse(s.findViewById(R.id.cl_update).hasOnClickListeners());

        // Gson builds the Update bean from JSON, and UpdateActivity.start only records its intent
        // for open to build.
        UpdateActivity.start(new com.google.gson.Gson().fromJson( // as a response's extra.update starts it
                "{\"isForceUpgrade\":true,\"message\":\"Please update to keep using the app\"}", ExtraBean.Update.class));
        Activity update = open(next());
        assertTrue(text(update).contains("Please update to keep using the app"));
        // A forced upgrade hides the cancel button.
        assertEquals(View.GONE, update.findViewById(R.id.cancel_btn).getVisibility());
        update.onBackPressed();
        // A back press on a forced update leaves the screen open.
        assertFalse(update.isFinishing());
    }
}
