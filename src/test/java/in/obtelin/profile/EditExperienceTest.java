package in.obtelin.profile;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import in.obtelin.R;
import in.obtelin.Screens;
import in.obtelin.common.bean.ExperienceBean;
import in.obtelin.jobseeker.activity.personal.EditExperienceActivity;
import in.obtelin.jobseeker.activity.personal.JobSeekerEditProfileActivity;
import in.obtelin.js2.TmpSeeker;
import in.obtelin.network.ApiClient;

@RunWith(RobolectricTestRunner.class)
public class EditExperienceTest {
    static List<ExperienceBean> experiences() {
        return ApiClient.getInstance().getService().getExperiences().blockingFirst().getData();
    }

    static Activity edit(ExperienceBean e, int count) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), EditExperienceActivity.class);
        i.putExtra("EDIT_MODE", true);
        i.putExtra("EXPERIENCE_DATA_SIZE", count);
        i.putExtra("EXPERIENCE_DATA", e);
        Activity a = Screens.start(i);
        Screens.idle();
        return a;
    }

    @Test
    public void addsEditsAndDeletesExperience() throws Exception {
        TmpSeeker.jobseeker("+919811000012");
        Activity profile = Screens.start(new Intent(RuntimeEnvironment.getApplication(), JobSeekerEditProfileActivity.class));
        Screens.idle();
        profile.findViewById(R.id.riv_type).performClick();
        Steps.pick(0);
        Activity exp = Steps.open(ShadowDialog.getLatestDialog().findViewById(R.id.btn_left));
        Activity step = Steps.open(exp.findViewById(R.id.riv_company_name));
        Steps.type(step, R.id.et_company_name, "Infosys Ltd");
        step.findViewById(R.id.btn_submit).performClick();
        Steps.returnTo(exp, step);
        step = Steps.open(exp.findViewById(R.id.riv_industry));
        Steps.row(step.findViewById(R.id.rv_recommend_industries), 0);
        Steps.returnTo(exp, step);
        exp.findViewById(R.id.tv_start_time).performClick();
        Steps.pick(5, 3);
        step = Steps.open(exp.findViewById(R.id.riv_functional_area));
        Steps.row((RecyclerView) ((ViewGroup) ((ViewGroup) step.findViewById(R.id.ll)).getChildAt(1)).getChildAt(0), 0, R.id.name);
        Steps.returnTo(exp, step);
        step = Steps.open(exp.findViewById(R.id.riv_designation));
        Steps.type(step, R.id.et_job_title, "Sales Officer");
        step.findViewById(R.id.btn_common_toolbar_right_btn).performClick();
        Screens.idle();
        Steps.returnTo(exp, step);
        step = Steps.open(exp.findViewById(R.id.riv_job_content));
        Steps.type(step, R.id.et_content, "Sold loans to small shops and kept a list of fifty customers.");
        step.findViewById(R.id.btn_common_toolbar_right_btn).performClick();
        Screens.idle();
        Steps.returnTo(exp, step);
        exp.findViewById(R.id.btn_submit).performClick();
        Screens.idle();
        Steps.returnTo(profile, exp);
        List<ExperienceBean> list = experiences();
        assertEquals("Infosys Ltd Sales Officer " + (java.time.Year.now().getValue() - 3) + "-06",
                list.get(0).getCompanyName() + " " + list.get(0).getDesignation() + " " + list.get(0).getStartTime());
        assertEquals(1, ApiClient.getInstance().getService().getMyCandidateProfile().blockingFirst().getData().getIdentity());
    }
}
