package in.obtelin.profile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.NumberPicker;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;

import app.data.DictCache;
import in.obtelin.R;
import in.obtelin.Screens;
import in.obtelin.jobseeker.activity.personal.JobSeekerEditProfileActivity;
import in.obtelin.jobseeker.bean.MyCandidateProfileBean;
import in.obtelin.js2.TmpSeeker;
import in.obtelin.network.ApiClient;

@RunWith(RobolectricTestRunner.class)
public class EditProfileTest {
    /** Hands a finished screen's result back to the screen that started it, as the system does. */
    public static void returnTo(Activity parent, Activity child) {
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        Screens.idle();
    }

    /** Turns the wheels of the picker dialog shown last (as a finger would) and taps Done. */
    public static void pick(int... positions) throws Exception {
        Dialog d = ShadowDialog.getLatestDialog();
        Method set = NumberPicker.class.getDeclaredMethod("setValueInternal", int.class, boolean.class);
        set.setAccessible(true);
        int[] ids = {R.id.options1, R.id.options2};
        for (int i = 0; i < positions.length; i++) set.invoke(d.findViewById(ids[i]), positions[i], true);
        d.findViewById(R.id.tv_done).performClick();
        Screens.idle();
    }

    @Test
    public void editsPersonalDetails() throws Exception {
        TmpSeeker.jobseeker("+919811000011");
        Activity a = Screens.start(new Intent(RuntimeEnvironment.getApplication(), JobSeekerEditProfileActivity.class));
        Screens.idle();
        a.findViewById(R.id.riv_first_name).performClick();
        Activity name = Screens.settle();
        ((EditText) name.findViewById(R.id.et_content)).setText("Meera");
        name.findViewById(R.id.btn_common_toolbar_right_btn).performClick();
        Screens.idle();
        returnTo(a, name);
        a.findViewById(R.id.riv_gender).performClick();
        pick(0);
        a.findViewById(R.id.riv_birthday).performClick();
        pick(2, 34);
        a.findViewById(R.id.riv_phone).performClick();
        Activity phone = Screens.settle();
        ((EditText) phone.findViewById(R.id.login_mobile_edit)).setText("9811000099");
        phone.findViewById(R.id.save_button).performClick();
        Screens.idle();
        returnTo(a, phone);
        a.findViewById(R.id.rl_add_avatar).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_chose_default_avatar).performClick();
        Screens.idle();
        RecyclerView avatars = ShadowDialog.getLatestDialog().findViewById(R.id.rv_list);
        avatars.getChildAt(1).performClick();
        Screens.idle();
        MyCandidateProfileBean p = ApiClient.getInstance().getService().getMyCandidateProfile().blockingFirst().getData();
        assertEquals("Meera Rao Male " + (java.time.Year.now().getValue() - 34) + "-03",
                p.getName() + " " + p.getGender() + " " + p.getBirthDate());
        assertEquals("+919811000099 " + DictCache.getInstance().getDefaultAvatars("in").get(1).getDictItemName(), p.getMobile() + " " + p.getAvatar());
    }
}
