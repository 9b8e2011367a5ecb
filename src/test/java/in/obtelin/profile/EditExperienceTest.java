/*
 * Fills, edits and deletes a job seeker's work experience. The form is reached from the profile
 * screen by first choosing a profile type, and edits are made from the resume screen.
 * fillTheRestAndSave fills every field except the company name and saves. The tests then check the
 * server's list, the profile's identity and the row shown on screen. A second test picks the
 * company from the search suggestions and expects the saved entry to carry that company's id.
 */
package in.obtelin.profile;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.stream.Collectors;

import in.obtelin.Accounts;

import in.obtelin.R;
import in.obtelin.Screens;
import in.obtelin.common.bean.ExperienceBean;
import in.obtelin.network.ApiClient;

@RunWith(RobolectricTestRunner.class)
public class EditExperienceTest {
    /**
     * Blocks on the API call so assertions see the stored list.
     */
    static List<ExperienceBean> experiences() {
        return ApiClient.getInstance().getService().getExperiences().blockingFirst().getData();
    }

    /** Opens the first row of the resume hub's work experience list. */
    static Activity first(Activity hub) {
        // Row 0 holds the current job, as the date check in the first test shows.
        return Steps.open(Screens.row(hub.findViewById(R.id.rv_experience), 0).findViewById(R.id.cl_experienc_item));
    }

    @Test
    public void addsEditsAndDeletesExperience() throws Exception {
        Activity home = Steps.signIn("+919811000012");
        Activity profile = Steps.fromMe(home, R.id.avatar);
        Screens.tap(profile.findViewById(R.id.riv_type));
        // Chooses the first option in the type picker; a dialog then offers the left button that
        // opens the form.
        Steps.pick(0);
        Activity exp = Steps.open(ShadowDialog.getLatestDialog().findViewById(R.id.btn_left));
        assertEquals(View.GONE, exp.findViewById(R.id.btn_delete).getVisibility()); // a new form has nothing to delete
        Activity step = Steps.open(exp.findViewById(R.id.riv_company_name));
        Steps.type(step, R.id.et_company_name, "Infosys Ltd");
        Screens.tap(step.findViewById(R.id.btn_submit));
        Screens.result(step, exp);
        fillTheRestAndSave(exp, profile);
        List<ExperienceBean> list = experiences();
        // The start date comes from pick(5, 3) in fillTheRestAndSave: with the current year Y,
        // position 5 gives June and position 3 gives Y-3.
        assertEquals("Infosys Ltd Sales Officer " + (java.time.Year.now().getValue() - 3) + "-06",
                list.get(0).getCompanyName() + " " + list.get(0).getDesignation() + " " + list.get(0).getStartTime());
        // After the first type option is chosen and the form is saved, the profile's identity must
        // read 1.
        assertEquals(1, ApiClient.getInstance().getService().getMyCandidateProfile().blockingFirst().getData().getIdentity());
        // Added directly through Accounts, not through the screens, so it stays in the list after
        // the current job is deleted.
        Accounts.experience("Wipro", "Sales Trainee", "2018-01", "2019-01", false, // an earlier job, as this screen saves it
                "Met shop owners every day and took their orders for our products.");
        Activity hub = Steps.fromMe(home, R.id.my_online_resume);
        // A current job shows "Present" where its end date would be.
        assertEquals("Jun " + (java.time.Year.now().getValue() - 3) + " - Present", // the current job's dates
                ((TextView) Screens.row(hub.findViewById(R.id.rv_experience), 0).findViewById(R.id.tv_time)).getText().toString());
        exp = first(hub);
        step = Steps.open(exp.findViewById(R.id.riv_job_content));
        Steps.type(step, R.id.et_content, "Sold loans to small shops and grew my list to eighty customers.");
        Screens.tap(step.findViewById(R.id.btn_common_toolbar_right_btn));
        Screens.result(step, exp);
        Screens.tap(exp.findViewById(R.id.btn_submit));
        Screens.result(exp, hub);
        // Index 0 on the server is the same job as row 0 on screen.
        assertEquals("Sold loans to small shops and grew my list to eighty customers.", experiences().get(0).getJobContent());
        exp = first(hub);
        Screens.tap(exp.findViewById(R.id.btn_delete));
        Screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.okBtn));
        // Only the earlier job added through Accounts should be left.
        assertEquals("[Wipro]", experiences().stream().map(ExperienceBean::getCompanyName).collect(Collectors.toList()).toString());
    }

    @Test
    public void savesTheChosenCompanyWithItsId() throws Exception {
        // The recruiter account has to exist first so that the company search has a match to
        // suggest.
        Accounts.recruiter("+919822000054"); // a recruiter whose company "Acme 0054 Pvt Ltd" the search finds
        Activity home = Steps.signIn("+919811000054");
        Activity profile = Steps.fromMe(home, R.id.avatar);
        Screens.tap(profile.findViewById(R.id.riv_type));
        Steps.pick(0);
        Activity exp = Steps.open(ShadowDialog.getLatestDialog().findViewById(R.id.btn_left));
        Activity step = Steps.open(exp.findViewById(R.id.riv_company_name));
        // Per Steps.keyboard, suggestions are searched only while the keyboard shows, so it goes
        // up before typing and down before the tap.
        Steps.keyboard(true);
        Steps.type(step, R.id.et_company_name, "Acme 0054");
        Steps.keyboard(false);
        // Steps.tap lays out row 0 first, so the suggestion rows exist to be clicked.
        Steps.tap(step.findViewById(R.id.rv_suggestion_words), "Acme 0054 Pvt Ltd");
        Screens.result(step, exp);
        fillTheRestAndSave(exp, profile);
        // The id is read from the same search endpoint, so the check follows whatever id the
        // backend gave the company.
        String companyId = ApiClient.getInstance().getService().getCompaniesList("Acme 0054").blockingFirst().getData().get(0).getId();
        assertEquals("Acme 0054 Pvt Ltd " + companyId, experiences().get(0).getCompanyName() + " " + experiences().get(0).getCompanyId());
    }

    /** Fills the form's other fields (industry, start, function, title, duties) as a user does and saves it. */
    private static void fillTheRestAndSave(Activity exp, Activity profile) throws Exception {
        Activity step = Steps.open(exp.findViewById(R.id.riv_industry));
        // An id of 0 makes Steps.row tap the whole row and not a view inside it.
        Steps.row(step.findViewById(R.id.rv_recommend_industries), 0, 0);
        Screens.result(step, exp);
        Screens.tap(exp.findViewById(R.id.tv_start_time));
        Steps.pick(5, 3);
        step = Steps.open(exp.findViewById(R.id.riv_functional_area));
        // The function list is the first child of the second child of ll; its row 0 is tapped at
        // its name view.
        Steps.row(((ViewGroup) ((ViewGroup) step.findViewById(R.id.ll)).getChildAt(1)).getChildAt(0), 0, R.id.name);
        Screens.result(step, exp);
        step = Steps.open(exp.findViewById(R.id.riv_designation));
        Steps.type(step, R.id.et_job_title, "Sales Officer");
        Screens.tap(step.findViewById(R.id.btn_common_toolbar_right_btn));
        Screens.result(step, exp);
        step = Steps.open(exp.findViewById(R.id.riv_job_content));
        Steps.type(step, R.id.et_content, "Sold loans to small shops and kept a list of fifty customers.");
        Screens.tap(step.findViewById(R.id.btn_common_toolbar_right_btn));
        Screens.result(step, exp);
        Screens.tap(exp.findViewById(R.id.btn_submit));
        // The result goes back to the profile screen because the form was opened from there.
        Screens.result(exp, profile);
    }
}
