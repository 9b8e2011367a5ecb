/*
 * Edits a job seeker's personal details through the profile screen (name, gender, birth month,
 * phone and a default avatar) and reads the stored profile to check them. It then looks through
 * the resume screen's list of things to improve for the work authorization item, answers both of
 * its questions, saves, and checks the two stored flags.
 */
package in.obtelin.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.data.DictCache;
import in.obtelin.R;
import in.obtelin.Screens;
import in.obtelin.jobseeker.bean.MyCandidateProfileBean;
import in.obtelin.network.ApiClient;

@RunWith(RobolectricTestRunner.class)
public class EditProfileTest {
    @Test
    public void editsPersonalDetails() throws Exception {
        Activity home = Steps.signIn("+919811000011");
        Activity a = Steps.fromMe(home, R.id.avatar);
        Activity name = Steps.open(a.findViewById(R.id.riv_first_name));
        ((EditText) name.findViewById(R.id.et_content)).setText("Meera");
        Screens.tap(name.findViewById(R.id.btn_common_toolbar_right_btn));
        Screens.result(name, a);
        Screens.tap(a.findViewById(R.id.riv_gender));
        Steps.pick(0);
        Screens.tap(a.findViewById(R.id.riv_birthday));
        // As with the other pickers, with the current year Y, position 2 gives March and position
        // 34 gives Y-34.
        Steps.pick(2, 34);
        Activity phone = Steps.open(a.findViewById(R.id.riv_phone));
        ((EditText) phone.findViewById(R.id.login_mobile_edit)).setText("9811000099");
        Screens.tap(phone.findViewById(R.id.save_button));
        Screens.result(phone, a);
        Screens.tap(a.findViewById(R.id.rl_add_avatar));
        Screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_chose_default_avatar));
        // Row 1 of the avatar list has to match entry 1 of the cached default avatars for "in".
        Steps.row(ShadowDialog.getLatestDialog().findViewById(R.id.rv_list), 1, 0);
        MyCandidateProfileBean p = ApiClient.getInstance().getService().getMyCandidateProfile().blockingFirst().getData();
        // Only the first name was changed, so the surname from account setup must remain.
        assertEquals("Meera Rao0011 Male " + (java.time.Year.now().getValue() - 34) + "-03",
                p.getName() + " " + p.getGender() + " " + p.getBirthDate());
        assertEquals("+919811000099 " + DictCache.getInstance().getDefaultAvatars("in").get(1).getDictItemName(), p.getMobile() + " " + p.getAvatar());

        // Work authorization is reached from the resume hub's list of things to improve.
        Activity hub = Steps.fromMe(home, R.id.my_online_resume);
        View improve = hub.findViewById(R.id.rv_improve), item = null;
        List<String> offered = new ArrayList<>();
        // Stops at the first row whose text, collected so far, mentions authorization in either
        // spelling, ignoring case and line breaks.
        for (int i = 0; item == null && i < ((RecyclerView) improve).getAdapter().getItemCount(); i++) {
            offered.addAll(Screens.texts(Screens.row(improve, i)));
            if (offered.toString().matches("(?is).*authori[sz]ation.*")) item = Screens.row(improve, i);
        }
        // On failure, the message lists every text seen, so a change in wording shows up.
        assertNotNull("no work authorization among the things to improve: " + offered, item);
        Activity auth = Steps.open(item.findViewById(R.id.action));
        assertTrue(Screens.texts(auth.getWindow().getDecorView()).contains("Work authorization"));
        Screens.tap(auth.findViewById(R.id.rb_legally_yes));
        Screens.tap(auth.findViewById(R.id.rb_sponsorship_no));
        Screens.tap(auth.findViewById(R.id.btn_common_toolbar_right_btn));
        p = ApiClient.getInstance().getService().getMyCandidateProfile().blockingFirst().getData();
        // Matches the two radio choices tapped above: legally authorized yes, sponsorship needed
        // no.
        assertEquals("true false", p.getWorkAuthorization().isIfAuthorization() + " " + p.getWorkAuthorization().isNeedSponsorship());
    }
}
