/*
 * Adds a skill tag and a homepage link on a job seeker's resume screen, then deletes the link,
 * reading the stored profile after each save. The tag is typed into a dialog and saved with the
 * screen's toolbar button. A link typed without a scheme is expected to be stored with https in
 * front.
 */
package in.obtelin.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import in.obtelin.R;
import in.obtelin.Screens;
import in.obtelin.jobseeker.bean.MyCandidateProfileBean;
import in.obtelin.network.ApiClient;

@RunWith(RobolectricTestRunner.class)
public class SkillsAndLinksTest {
    static MyCandidateProfileBean profile() {
        return ApiClient.getInstance().getService().getMyCandidateProfile().blockingFirst().getData();
    }

    @Test
    public void savesSkillTagsAndHomepageLinks() {
        Activity hub = Steps.fromMe(Steps.signIn("+919811000014"), R.id.my_online_resume);
        Activity a = Steps.open(hub.findViewById(R.id.ib_edit_skills));
        Screens.tap(a.findViewById(R.id.btn_add_tag));
        // The tag dialog is the latest one shown after tapping add.
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.et_tag)).setText("Negotiation");
        Screens.tap(d.findViewById(R.id.tv_save));
        // The tag is sent to the server only with this toolbar save.
        Screens.tap(a.findViewById(R.id.btn_common_toolbar_right_btn));
        Screens.result(a, hub);
        assertEquals("[Negotiation]", Arrays.toString(profile().getSkillTags()));

        a = Steps.open(hub.findViewById(R.id.ib_edit_url));
        assertTrue(Screens.texts(a.getWindow().getDecorView()).contains("Portfolio link"));
        Steps.type(a, R.id.et_url, "www.asha-rao.dev");
        Screens.tap(a.findViewById(R.id.btn_common_toolbar_right_btn));
        Screens.result(a, hub);
        // A link typed without a scheme is stored with https added in front.
        assertEquals("[https://www.asha-rao.dev]", String.valueOf(profile().getNewHomepage()));
        // Row 0 is the link just saved; tapping it opens its editor.
        a = Steps.open(Screens.row(hub.findViewById(R.id.rv_homepages), 0));
        Screens.tap(a.findViewById(R.id.btn_delete_url));
        // Deletion is confirmed with the dialog's right button.
        Screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_right));
        assertEquals("[]", String.valueOf(profile().getNewHomepage()));
    }
}
