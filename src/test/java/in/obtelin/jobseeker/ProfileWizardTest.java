/*
 * Walks the job seeker sign-up wizard in order: the card, then recent work experience for an
 * experienced seeker, then highest education, then the bio, ending on the job feed. It then reads
 * the profile back from the API to check what was stored. The second test takes a fresher from the
 * card straight to education and replaces the access token so the save fails, expecting a
 * session-expired toast and the form to stay. openCard prepares both runs by signing in and
 * posting one job preference before starting SplashActivity, and fillEducation fills the education
 * step the same way for both.
 */
package in.obtelin.jobseeker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.Arrays;

import app.data.AppConfig;
import app.rx2.ApiRequests;
import in.obtelin.Accounts;
import in.obtelin.R;
import in.obtelin.Screens;
import in.obtelin.jobseeker.activity.home.JobseekerMainActivity;
import in.obtelin.jobseeker.activity.personal.JobSeekerCardActivity;
import in.obtelin.jobseeker.activity.personal.MyAdvantageActivity;
import in.obtelin.jobseeker.activity.personal.RecentWorkExperienceActivity;
import in.obtelin.jobseeker.activity.personal.RegistrationHighestEducationActivity;
import in.obtelin.jobseeker.bean.MyCandidateProfileBean;
import in.obtelin.jobseeker.bean.JobPreference;
import in.obtelin.login.activity.SplashActivity;
import in.obtelin.network.ApiClient;
import in.obtelin.utils.JsonUtils;

@RunWith(RobolectricTestRunner.class)
public class ProfileWizardTest {
    @Test
    public void experiencedSeekerFillsEveryStepAndReachesTheJobFeed() {
        Activity card = openCard("+919810000002");
        assertEquals(JobSeekerCardActivity.class, card.getClass());
        // Moving the clock on two seconds before the first tap lets the save button accept it.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));

        Screens.tap(card.findViewById(R.id.btn_save)); // no avatar yet: the default avatars open
        Screens.idle();
        // Row 0 of the avatar dialog's list is chosen, so the second save no longer stops for an
        // avatar.
        Screens.tap(Screens.row(ShadowDialog.getLatestDialog().findViewById(R.id.rv_list), 0));
        Screens.tap(card.findViewById(R.id.rb_male));
        // Done accepts whatever month the picker shows, so the test sets no particular date.
        Screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_done)); // birth month
        // Choosing experienced brings up a second month picker and leads to the work experience
        // step, which the fresher in the second test never sees.
        Screens.tap(card.findViewById(R.id.rb_experienced));
        Screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_done)); // started work
        ((EditText) card.findViewById(R.id.et_first_name)).setText("Meera");
        ((EditText) card.findViewById(R.id.et_last_name)).setText("Nair");
        ((EditText) card.findViewById(R.id.et_email)).setText("meera.nair@example.com");
        Screens.tap(card.findViewById(R.id.btn_save));
        Activity work = Screens.settle();
        assertEquals(RecentWorkExperienceActivity.class, work.getClass());

        // Company name, job title and job content are each filled on their own screen, submitted
        // there and backed out of, so every tap returns to the work form.
        Screens.tap(work.findViewById(R.id.riv_company_name));
        Activity company = Screens.settle();
        ((EditText) company.findViewById(R.id.et_company_name)).setText("Zenith Retail");
        Screens.idle();
        Screens.tap(company.findViewById(R.id.btn_submit));
        Screens.back(company);
        Screens.tap(work.findViewById(R.id.riv_designation));
        Activity title = Screens.settle();
        ((EditText) title.findViewById(R.id.et_job_title)).setText("Store Manager");
        Screens.tap(title.findViewById(R.id.btn_common_toolbar_right_btn));
        Screens.back(title);
        // After the title screen closes, the newest dialog is the start-month picker, and done
        // accepts its shown month.
        Screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_done)); // start month
        Screens.tap(work.findViewById(R.id.riv_job_content));
        Activity content = Screens.settle();
        ((EditText) content.findViewById(R.id.et_content)).setText("Ran a team of six and the daily sales.");
        Screens.tap(content.findViewById(R.id.btn_common_toolbar_right_btn));
        Screens.back(content);
        Screens.tap(work.findViewById(R.id.btn_save));
        Activity edu = Screens.settle();
        assertEquals(RegistrationHighestEducationActivity.class, edu.getClass());

        fillEducation(edu);
        Screens.tap(edu.findViewById(R.id.btn_save));
        Activity bio = Screens.settle();
        assertEquals(MyAdvantageActivity.class, bio.getClass());

        ((EditText) bio.findViewById(R.id.et_content)).setText("Six years in retail sales; I like to meet customers and to lead a small team well.");
        Screens.tap(bio.findViewById(R.id.btn_done));
        assertEquals(JobseekerMainActivity.class, Screens.settle().getClass());

        // The profile is fetched through the app's own API service and awaited. The assertions
        // therefore check what the server stored: the joined first and last name, the company and
        // title from the work step, and exactly one education.
        MyCandidateProfileBean me = Accounts.await(ApiClient.getInstance().getService().getMyCandidateProfile().compose(ApiRequests.commonTransformer()));
        assertEquals("Meera Nair", me.getName());
        assertEquals("Zenith Retail", me.getCompany());
        assertEquals("Store Manager", me.getDesignation());
        assertEquals(1, me.getEducations().size());
    }

    /** Her session ran out while she filled in her highest education: the save fails, she is told why and the form stays. */
    @Test
    public void aFailedEducationSaveSaysWhyAndTheFormStays() {
        Activity card = openCard("+919810000012");
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        Screens.tap(card.findViewById(R.id.btn_save)); // no avatar yet: the default avatars open
        Screens.idle();
        Screens.tap(Screens.row(ShadowDialog.getLatestDialog().findViewById(R.id.rv_list), 0));
        Screens.tap(card.findViewById(R.id.rb_female));
        Screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_done)); // birth month
        // Choosing fresher instead of experienced makes the next save skip the work step, as the
        // education assertion below requires.
        Screens.tap(card.findViewById(R.id.rb_fresher));
        ((EditText) card.findViewById(R.id.et_first_name)).setText("Divya");
        ((EditText) card.findViewById(R.id.et_last_name)).setText("Menon");
        ((EditText) card.findViewById(R.id.et_email)).setText("divya.menon@example.com");
        Screens.tap(card.findViewById(R.id.btn_save));
        Activity edu = Screens.settle();
        assertEquals(RegistrationHighestEducationActivity.class, edu.getClass());

        fillEducation(edu);
        // Swapping the in-memory access token just before the save makes that request fail; the
        // toast text is what the test expects of that failure.
        AppConfig.accessToken = "expired"; // her session ran out meanwhile
        Screens.tap(edu.findViewById(R.id.btn_save));
        assertEquals("Your session has expired", Screens.toast());
        assertFalse(edu.isFinishing()); // the form stays for another try
    }

    /** A new job seeker with a job preference starts the app: her card, the wizard's first step, opens. */
    private static Activity openCard(String mobile) {
        // The preference is built from the Accounts constants and fixed values, serialized to JSON
        // and posted. Awaiting the post makes sure it is stored before SplashActivity starts, so
        // routing passes the preference step and lands on the card.
        Accounts.login(mobile, 2);
        JobPreference p = new JobPreference();
        p.setChannelIds(Arrays.asList(Accounts.CATEGORY));
        p.setCityId(Accounts.CITY_ID);
        p.setCity(Accounts.CITY);
        p.setJobTypeId(1);
        p.setSalaryType(1);
        p.setSalaryMin("0");
        p.setSalaryMax("0");
        p.setIndustryTags(Arrays.asList(-1));
        Accounts.await(ApiClient.getInstance().getService().postCandidatePreference(JsonUtils.toJson(p)).compose(ApiRequests.jsonTransformer()));
        Robolectric.buildActivity(SplashActivity.class).setup();
        Activity card = Screens.settle();
        return card;
    }

    /** Fills in the highest education: school, level, field of study and study years. */
    private static void fillEducation(Activity edu) {
        // Each picker is opened from the education form, used and backed out of in turn. The level
        // is picked as a group and then a degree, and the final done accepts the study-years
        // dialog that is newest after the field screen closes.
        Screens.tap(edu.findViewById(R.id.riv_institute_name));
        Activity school = Screens.settle();
        ((EditText) school.findViewById(R.id.et_school_name)).setText("Delhi University");
        Screens.idle();
        Screens.tap(school.findViewById(R.id.btn_submit));
        Screens.back(school);
        Screens.tap(edu.findViewById(R.id.riv_education_level));
        Activity level = Screens.settle();
        Screens.click(level.getWindow().getDecorView(), "Graduate");
        Screens.click(level.getWindow().getDecorView(), "B.Com");
        Screens.back(level);
        Screens.tap(edu.findViewById(R.id.riv_field_of_study));
        Activity field = Screens.settle();
        Screens.click(field.getWindow().getDecorView(), "Accounting");
        Screens.back(field);
        Screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_done)); // study years
    }
}
