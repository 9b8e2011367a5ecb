package in.obtelin.profile;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.data.DictCache;
import in.obtelin.R;
import in.obtelin.Screens;
import in.obtelin.jobseeker.activity.personal.JobSeekerEditProfileActivity;
import in.obtelin.jobseeker.activity.personal.MyOnlineResumeActivity;
import in.obtelin.jobseeker.bean.MyCandidateProfileBean;
import in.obtelin.network.ApiClient;

@RunWith(RobolectricTestRunner.class)
public class EditProfileTest {
    @Test
    public void editsPersonalDetails() throws Exception {
        Steps.signIn("+919811000011");
        Activity a = Steps.start(JobSeekerEditProfileActivity.class);
        Activity name = Steps.open(a.findViewById(R.id.riv_first_name));
        ((EditText) name.findViewById(R.id.et_content)).setText("Meera");
        name.findViewById(R.id.btn_common_toolbar_right_btn).performClick();
        Screens.idle();
        Screens.result(name, a);
        a.findViewById(R.id.riv_gender).performClick();
        Steps.pick(0);
        a.findViewById(R.id.riv_birthday).performClick();
        Steps.pick(2, 34);
        Activity phone = Steps.open(a.findViewById(R.id.riv_phone));
        ((EditText) phone.findViewById(R.id.login_mobile_edit)).setText("9811000099");
        phone.findViewById(R.id.save_button).performClick();
        Screens.idle();
        Screens.result(phone, a);
        a.findViewById(R.id.rl_add_avatar).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_chose_default_avatar).performClick();
        Screens.idle();
        Steps.row(ShadowDialog.getLatestDialog().findViewById(R.id.rv_list), 1, 0);
        Activity hub = Steps.start(MyOnlineResumeActivity.class);
        Steps.tap(hub.findViewById(R.id.rv_improve), "Add work authorization"); // the profile-completion item
        Activity auth = Screens.settle();
        auth.findViewById(R.id.rb_legally_yes).performClick();
        auth.findViewById(R.id.rb_sponsorship_no).performClick();
        auth.findViewById(R.id.btn_common_toolbar_right_btn).performClick();
        Screens.idle();
        MyCandidateProfileBean p = ApiClient.getInstance().getService().getMyCandidateProfile().blockingFirst().getData();
        assertEquals("Meera Rao0011 Male " + (java.time.Year.now().getValue() - 34) + "-03",
                p.getName() + " " + p.getGender() + " " + p.getBirthDate());
        assertEquals("+919811000099 " + DictCache.getInstance().getDefaultAvatars("in").get(1).getDictItemName(), p.getMobile() + " " + p.getAvatar());
        assertEquals("true false", p.getWorkAuthorization().isIfAuthorization() + " " + p.getWorkAuthorization().isNeedSponsorship());
    }
}
