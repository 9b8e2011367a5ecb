package in.obtelin.profile;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

import in.obtelin.R;
import in.obtelin.Screens;
import in.obtelin.jobseeker.activity.personal.EditSkillActivity;
import in.obtelin.jobseeker.activity.personal.EditUrlActivity;
import in.obtelin.jobseeker.bean.MyCandidateProfileBean;
import in.obtelin.network.ApiClient;

@RunWith(RobolectricTestRunner.class)
public class SkillsAndLinksTest {
    static MyCandidateProfileBean profile() {
        return ApiClient.getInstance().getService().getMyCandidateProfile().blockingFirst().getData();
    }

    @Test
    public void savesSkillTagsAndHomepageLinks() {
        Steps.signIn("+919811000014");
        Intent skills = new Intent(RuntimeEnvironment.getApplication(), EditSkillActivity.class); // as MyOnlineResumeActivity launches it
        skills.putExtra("CHANNEL_ID", "");
        skills.putExtra("TITLE", "My skill");
        skills.putExtra("CURRENT_TAGS", profile().getSkillTags());
        skills.putExtra("MAX_TAG_NO", 10);
        Activity a = Screens.start(skills);
        Screens.idle();
        a.findViewById(R.id.btn_add_tag).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.et_tag)).setText("Negotiation");
        d.findViewById(R.id.tv_save).performClick();
        a.findViewById(R.id.btn_common_toolbar_right_btn).performClick();
        Screens.idle();
        assertEquals("[Negotiation]", Arrays.toString(profile().getSkillTags()));

        Intent url = new Intent(RuntimeEnvironment.getApplication(), EditUrlActivity.class);
        url.putExtra("HOMEPAGES", profile().getNewHomepage());
        a = Screens.start(url);
        Steps.type(a, R.id.et_url, "www.asha-rao.dev");
        a.findViewById(R.id.btn_common_toolbar_right_btn).performClick();
        Screens.idle();
        ArrayList<String> links = profile().getNewHomepage();
        assertEquals("[https://www.asha-rao.dev]", String.valueOf(links));
        url.putExtra("HOMEPAGES", links);
        url.putExtra("EDIT_MODE", true);
        a = Screens.start(url);
        a.findViewById(R.id.btn_delete_url).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        Screens.idle();
        assertEquals("[]", String.valueOf(profile().getNewHomepage()));
    }
}
