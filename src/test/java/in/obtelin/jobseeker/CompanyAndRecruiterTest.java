/*
 * Opens the first job of the job seeker's feed and checks its two links. The company card opens
 * the company page, which shows its name, a description line and the job among its openings. The
 * recruiter card opens the recruiter's profile, whose job row leads to a job detail page. Both
 * cards are tapped on the same detail activity, which stays underneath the pages it starts.
 */
package in.obtelin.jobseeker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import in.obtelin.R;
import in.obtelin.Screens;
import in.obtelin.jobseeker.activity.details.CandidateJobDetailActivity;
import in.obtelin.jobseeker.activity.details.CompanyDetailsActivity;
import in.obtelin.jobseeker.activity.details.RecruiterViewActivity;

@RunWith(RobolectricTestRunner.class)
public class CompanyAndRecruiterTest {
    @Test
    public void jobOpensItsCompanyPageAndItsRecruitersProfile() {
        // Home.open makes both accounts and lands on the job feed, and firstJob opens row 0 of the
        // For-you page.
        Activity detail = Home.firstJob(Home.open("+919810000061", "+919810000062"));
        Screens.tap(JobDetailTest.shown(detail).getView().findViewById(R.id.cl_company));
        Activity company = Screens.settle();
        assertEquals(CompanyDetailsActivity.class, company.getClass());
        assertEquals("Acme 0061 Pvt Ltd", ((TextView) company.findViewById(R.id.tv_value_company_full_name)).getText().toString());
        assertEquals("Confidential Info ⋅ 1-10 ⋅ IT Services", ((TextView) company.findViewById(R.id.tv_company_desc)).getText().toString()); // no financing stage set
        // Screens.texts gathers every text in the row, so membership is checked, and the list is
        // printed on failure.
        List<String> opening = Screens.texts(Screens.row(company.findViewById(R.id.rv_opening_jobs), 0));
        assertTrue(opening.toString(), opening.contains("Sales Executive"));

        // The detail activity is still alive after the company page, so its shown fragment can be
        // tapped again.
        Screens.tap(JobDetailTest.shown(detail).getView().findViewById(R.id.cl_profile));
        Activity recruiter = Screens.settle();
        assertEquals(RecruiterViewActivity.class, recruiter.getClass());
        assertEquals("Ravi Kumar0061", ((TextView) recruiter.findViewById(R.id.recruiter_name)).getText().toString());
        opening = Screens.texts(Screens.row(recruiter.findViewById(R.id.recyclerView), 0));
        assertTrue(opening.toString(), opening.contains("Sales Executive"));
        // Clicking the job's text in the profile's row 0 must start a new job detail page.
        Screens.click(Screens.row(recruiter.findViewById(R.id.recyclerView), 0), "Sales Executive");
        assertEquals(CandidateJobDetailActivity.class, Screens.settle().getClass());
    }
}
