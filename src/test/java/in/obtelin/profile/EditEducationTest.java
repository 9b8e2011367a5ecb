package in.obtelin.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.stream.Collectors;

import in.obtelin.R;
import in.obtelin.Screens;
import in.obtelin.common.bean.EducationBean;
import in.obtelin.jobseeker.activity.personal.EditEducationActivity;
import in.obtelin.jobseeker.activity.personal.MyOnlineResumeActivity;
import in.obtelin.network.ApiClient;

@RunWith(RobolectricTestRunner.class)
public class EditEducationTest {
    static List<EducationBean> educations() {
        return ApiClient.getInstance().getService().getEducations().blockingFirst().getData();
    }

    @Test
    public void addsEditsAndDeletesEducation() throws Exception {
        Steps.signIn("+919811000013");
        Activity edu = Steps.start(EditEducationActivity.class);
        Activity step = Steps.open(edu.findViewById(R.id.riv_institute_name));
        Steps.type(step, R.id.et_school_name, "IIT Delhi");
        step.findViewById(R.id.btn_submit).performClick();
        Screens.result(step, edu);
        step = Steps.open(edu.findViewById(R.id.riv_education_level));
        Steps.tap(step.findViewById(R.id.rv_education), "12th Pass");
        Steps.tap(step.findViewById(R.id.rv_education), "Higher Secondary");
        Screens.result(step, edu);
        step = Steps.open(edu.findViewById(R.id.riv_field_of_study));
        Steps.tap(step.findViewById(R.id.rv_field_of_study), "Science");
        Screens.result(step, edu);
        edu.findViewById(R.id.cl_study_time).performClick();
        Steps.pick(6, 10);
        edu.findViewById(R.id.btn_submit).performClick();
        Screens.idle();
        EducationBean added = educations().get(1);
        int year = java.time.Year.now().getValue();
        assertEquals("IIT Delhi " + (year - 6) + "-07 " + (year - 2) + "-07", added.getSchoolName() + " " + added.getStartTime() + " " + added.getEndTime());
        String header = Screens.texts(Steps.start(MyOnlineResumeActivity.class).getWindow().getDecorView()).toString();
        assertTrue(header, header.contains("years old · Graduate")); // the resume shows the highest degree, not the last added
        Intent i = new Intent(RuntimeEnvironment.getApplication(), EditEducationActivity.class);
        i.putExtra("EDIT_MODE", true);
        i.putExtra("EDUCATION_DATA_SIZE", 2);
        i.putExtra("EDUCATION_DATA", added);
        edu = Screens.start(i);
        Screens.idle();
        step = Steps.open(edu.findViewById(R.id.riv_grade));
        Steps.type(step, R.id.et_content, "8.5 CGPA");
        step.findViewById(R.id.btn_common_toolbar_right_btn).performClick();
        Screens.result(step, edu);
        edu.findViewById(R.id.btn_submit).performClick();
        Screens.idle();
        assertEquals("8.5 CGPA", educations().get(1).getGrade());
        i.putExtra("EDUCATION_DATA", educations().get(0));
        edu = Screens.start(i);
        Screens.idle();
        edu.findViewById(R.id.btn_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.okBtn).performClick();
        Screens.idle();
        assertEquals("[IIT Delhi]", educations().stream().map(EducationBean::getSchoolName).collect(Collectors.toList()).toString());
    }
}
