/*
 * Feeds RoleRouter hand-written job seeker and recruiter JSON profiles and checks the simple class
 * name of the activity each one makes it start. Each table is ordered from least to most complete,
 * so each row checks which step wins once the steps before it are satisfied. Every routing call
 * uses the same plain Activity, and next reads that activity's next started intent.
 */
package in.obtelin.login;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import in.obtelin.common.bean.JobseekerInfo;
import in.obtelin.common.bean.RecruiterInfo;
import in.obtelin.utils.JsonUtils;
import in.obtelin.utils.RoleRouter;

/** RoleRouter's order: the first missing sign-up step wins, then the e-mail gate, then the verification state. */
@RunWith(RobolectricTestRunner.class)
public class RoleRouterTest {
    /**
     * The fields of a finished job seeker: identity 2 with an education and a non-empty advantage.
     * This reaches the main screen unless an intercept flag is added.
     */
    private static final String DONE = "'id':'7','identity':2,'education':{},'advantage':'Hard-working'";

    /**
     * Strips the package so the tables can name screens by simple class name. Robolectric removes
     * each started intent as it is read, so each row sees only its own start.
     */
    private static String next(Activity a) {
        String c = Shadows.shadowOf(a).getNextStartedActivity().getComponent().getClassName();
        return c.substring(c.lastIndexOf('.') + 1);
    }

    @Test
    public void firstMissingStepWins() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        // No preference leads to the preference form, and a preference without a profile id leads
        // to the card. Identity 1 without experience leads to work experience, identity 2 without
        // education leads to education, and an empty advantage leads to the bio screen.
        String[][] seekers = {
                {"{}", "CreateJobPreferenceActivity"},
                {"{'preference':{'id':'3'}}", "JobSeekerCardActivity"},
                {"{'id':'7','identity':1}", "RecentWorkExperienceActivity"},
                {"{'id':'7','identity':2}", "RegistrationHighestEducationActivity"},
                {"{'id':'7','identity':1,'experience':{},'education':{},'advantage':''}", "MyAdvantageActivity"},
                {"{" + DONE + ",'isIntercept':true}", "ActivationEmailActivity"},
                {"{" + DONE + "}", "JobseekerMainActivity"}};
        for (String[] c : seekers) {
            // The tables use single quotes for readability, and these are turned into double
            // quotes before parsing.
            RoleRouter.routeJobseekerDefault(a, JsonUtils.fromJson(c[0].replace('\'', '"'), JobseekerInfo.class));
            assertEquals(c[0], c[1], next(a));
        }
        // With postJobCount absent, code 400 goes to PostJobActivity, while with one post the same
        // code reaches the main screen. The intercept flag with 500 goes to the e-mail gate, and
        // both 202 and 700 end on the refusal screen.
        String[][] recruiters = {
                {"{}", "CreateRecruiterProfileActivity"},
                {"{'id':'5','verificationProcess':400}", "PostJobActivity"},
                {"{'id':'5','postJobCount':1,'verificationProcess':400}", "RecruiterMainActivity"},
                {"{'id':'5','postJobCount':1,'verificationProcess':500,'intercept':true}", "ActivationEmailActivity"},
                {"{'id':'5','postJobCount':1,'verificationProcess':300}", "VerifiedWaitingActivity"},
                {"{'id':'5','postJobCount':1,'verificationProcess':-1}", "VerifiedProhibitActivity"},
                {"{'id':'5','postJobCount':1,'verificationProcess':202}", "VerifiedRefuseActivity"},
                {"{'id':'5','postJobCount':1,'verificationProcess':700}", "VerifiedRefuseActivity"},
                {"{'id':'5','postJobCount':1,'verificationProcess':200}", "VerifyChooseActivity"},
                {"{'id':'5','postJobCount':1,'verificationProcess':601}", "VideoVerifyActivity"}};
        for (String[] c : recruiters) {
            RoleRouter.routeRecruiterDefault(a, JsonUtils.fromJson(c[0].replace('\'', '"'), RecruiterInfo.class));
            assertEquals(c[0], c[1], next(a));
        }
    }
}
