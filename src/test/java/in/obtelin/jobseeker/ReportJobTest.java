/*
 * Opens the first job from a seeded home feed and goes to its report screen. Submitting with
 * nothing chosen must show no ReportSuccessDialog, while submitting with a reason and a
 * description must show one.
 */
package in.obtelin.jobseeker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import in.obtelin.R;
import in.obtelin.Screens;
import in.obtelin.chat.ReportActivity;
import in.obtelin.common.view.ReportSuccessDialog;

@RunWith(RobolectricTestRunner.class)
public class ReportJobTest {
    @Test
    public void reportWithAReasonAndWordsIsSent() {
        Activity detail = Home.firstJob(Home.open("+919810000081", "+919810000082"));
        Screens.tap(JobDetailTest.shown(detail).getView().findViewById(R.id.report_button));
        Activity report = Screens.settle();
        assertEquals(ReportActivity.class, report.getClass());

        Screens.tap(report.findViewById(R.id.tv_submit)); // nothing chosen yet: no report
        assertTrue(!(ShadowDialog.getLatestDialog() instanceof ReportSuccessDialog));
        // The reason is clicked by its text inside row 1 of the reason list, which holds that
        // option.
        Screens.click(Screens.row(report.findViewById(R.id.reason_list), 1), "Fake job");
        ((EditText) report.findViewById(R.id.edit)).setText("The recruiter asked me to pay a fee before the interview.");
        Screens.tap(report.findViewById(R.id.tv_submit));
        Dialog done = ShadowDialog.getLatestDialog();
        // The success dialog must be the newest dialog and still showing after the second submit.
        assertTrue(done instanceof ReportSuccessDialog && done.isShowing());
    }
}
