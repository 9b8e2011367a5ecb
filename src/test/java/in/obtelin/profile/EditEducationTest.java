/*
 * Adds, edits and deletes a job seeker's education entries through the resume screens, then reads
 * the server's list to check what was stored. fillSchool fills the school, level and field steps.
 * Steps.pick sets the start and end wheels. Each step screen hands its result back to the form
 * before the next one opens. A second test checks that turning only the end wheel keeps the start
 * year. A third sends saves with an expired access token and expects a toast while the form stays
 * open.
 */
package in.obtelin.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.stream.Collectors;

import app.data.AppConfig;
import in.obtelin.R;
import in.obtelin.Screens;
import in.obtelin.common.bean.EducationBean;
import in.obtelin.network.ApiClient;

@RunWith(RobolectricTestRunner.class)
public class EditEducationTest {
    /**
     * Blocks until the API call emits and returns the stored entries, so each assertion sees what
     * the server saved.
     */
    static List<EducationBean> educations() {
        return ApiClient.getInstance().getService().getEducations().blockingFirst().getData();
    }

    /** Opens row i of the resume hub's education list. */
    static Activity row(Activity hub, int i) {
        return Steps.open(Screens.row(hub.findViewById(R.id.rv_education), i).findViewById(R.id.cl_education_item));
    }

    @Test
    public void addsEditsAndDeletesEducation() throws Exception {
        Activity home = Steps.signIn("+919811000013"), hub = Steps.fromMe(home, R.id.my_online_resume);
        Activity edu = Steps.open(hub.findViewById(R.id.ib_add_education));
        assertEquals(View.GONE, edu.findViewById(R.id.btn_delete).getVisibility()); // a new form has nothing to delete
        fillSchool(edu, "IIT Delhi");
        Screens.tap(edu.findViewById(R.id.cl_study_time));
        // The assertion below fixes how positions map to years: with the current year Y, start
        // position 6 gives Y-6 and end position 10 gives Y+8-10 = Y-2, both in July.
        Steps.pick(6, 10);
        Screens.tap(edu.findViewById(R.id.btn_submit));
        Screens.result(edu, hub);
        // Index 1 is the entry just added. After row 0 is deleted below, only this school is left,
        // so the account starts with exactly one other entry.
        EducationBean added = educations().get(1);
        int year = java.time.Year.now().getValue();
        assertEquals("IIT Delhi " + (year - 6) + "-07 " + (year - 2) + "-07", added.getSchoolName() + " " + added.getStartTime() + " " + added.getEndTime());

        // The resume screen is opened again so that its header is built from the new list.
        String header = Screens.texts(Steps.fromMe(home, R.id.my_online_resume).getWindow().getDecorView()).toString();
        assertTrue(header, header.contains("years old · Graduate")); // the resume shows the highest degree, not the last added
        // Row 1 on screen is the same entry as index 1 on the server.
        edu = row(hub, 1);
        Activity step = Steps.open(edu.findViewById(R.id.riv_grade));
        Steps.type(step, R.id.et_content, "8.5 CGPA");
        Screens.tap(step.findViewById(R.id.btn_common_toolbar_right_btn));
        // The grade has to reach the form before submit, or the saved entry would have no grade.
        Screens.result(step, edu);
        Screens.tap(edu.findViewById(R.id.btn_submit));
        Screens.result(edu, hub);
        assertEquals("8.5 CGPA", educations().get(1).getGrade());

        // Row 0 is the entry the account started with.
        edu = row(hub, 0);
        Screens.tap(edu.findViewById(R.id.btn_delete));
        Screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.okBtn));
        assertEquals("[IIT Delhi]", educations().stream().map(EducationBean::getSchoolName).collect(Collectors.toList()).toString());
    }

    @Test
    public void keepsTheEndYearWhenOnlyItsWheelIsTurned() throws Exception {
        Activity home = Steps.signIn("+919811000053"), hub = Steps.fromMe(home, R.id.my_online_resume);
        Activity edu = Steps.open(hub.findViewById(R.id.ib_add_education));
        fillSchool(edu, "IIT Bombay");
        Screens.tap(edu.findViewById(R.id.cl_study_time));
        int year = java.time.Year.now().getValue();
        // Same mapping as in the first test: start position Y-2016 gives Y-(Y-2016) = 2016, and
        // end position Y+8-2018 gives Y+8-(Y+8-2018) = 2018.
        Steps.pick(year - 2016, year + 8 - 2018); // the start wheel stays on 2016, only the end wheel turns to 2018
        Screens.tap(edu.findViewById(R.id.btn_submit));
        Screens.result(edu, hub);
        // Searched by name because the added entry's index is not pinned down here.
        EducationBean added = educations().stream().filter(e -> "IIT Bombay".equals(e.getSchoolName())).findFirst().get();
        assertEquals("2016-07 2018-07", added.getStartTime() + " " + added.getEndTime());
    }

    /** Her session ran out while the form was open: a failed add or edit says why and the form stays for another try. */
    @Test
    public void aFailedSaveSaysWhyAndTheFormStays() throws Exception {
        Activity home = Steps.signIn("+919811000033"), hub = Steps.fromMe(home, R.id.my_online_resume);
        Activity edu = Steps.open(hub.findViewById(R.id.ib_add_education));
        fillSchool(edu, "IIT Madras");
        Screens.tap(edu.findViewById(R.id.cl_study_time));
        Steps.pick(6, 10);
        // The token is broken only after the form is filled, so only the save request fails.
        AppConfig.accessToken = "expired";
        Screens.tap(edu.findViewById(R.id.btn_submit));
        assertEquals("Your session has expired", Screens.toast());
        assertFalse(edu.isFinishing());

        edu = row(hub, 0);
        // Clears the earlier toast so the check below reads the one from the edit.
        ShadowToast.reset();
        // Set again before the edit save so that request also goes out with the expired token.
        AppConfig.accessToken = "expired";
        Screens.tap(edu.findViewById(R.id.btn_submit));
        assertEquals("Your session has expired", Screens.toast());
        assertFalse(edu.isFinishing());
    }

    /** Names the school and picks the level (Higher Secondary) and field (Science) as a user does. */
    private static void fillSchool(Activity edu, String school) {
        // Each field opens its own step screen, and Screens.result hands that step's result back
        // to the form.
        Activity step = Steps.open(edu.findViewById(R.id.riv_institute_name));
        Steps.type(step, R.id.et_school_name, school);
        Screens.tap(step.findViewById(R.id.btn_submit));
        Screens.result(step, edu);
        step = Steps.open(edu.findViewById(R.id.riv_education_level));
        // Two rows are tapped in order; the doc comment names Higher Secondary as the level that
        // ends up chosen.
        Steps.tap(step.findViewById(R.id.rv_education), "12th Pass");
        Steps.tap(step.findViewById(R.id.rv_education), "Higher Secondary");
        Screens.result(step, edu);
        step = Steps.open(edu.findViewById(R.id.riv_field_of_study));
        Steps.tap(step.findViewById(R.id.rv_field_of_study), "Science");
        Screens.result(step, edu);
    }
}
