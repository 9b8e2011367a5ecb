/*
 * Checks that a recruiter's opened job can be shared as a hiring message. It fetches the first
 * live job id from the API and opens the job page with the extras the app passes. The share tap
 * must then start a chooser that wraps an ACTION_SEND intent whose text begins with the hiring
 * sentence.
 */
package in.obtelin.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import app.rx2.ApiRequests;
import in.obtelin.Accounts;
import in.obtelin.R;
import in.obtelin.Screens;
import in.obtelin.network.ApiClient;
import in.obtelin.pay.Steps;
import in.obtelin.recruiter.activity.JobOpenedActivity;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    @Test
    public void recruiterSharesTheHiringPostOfAnOpenedJob() {
        Steps.signIn("+919800000801", true);
        // Takes index 0 of the first page of up to 20 live jobs, so the signed-in account must
        // already have one; an empty list throws.
        String jobId = Accounts.await(ApiClient.getInstance().getApiService().listRecruiterLiveJobs(1, 20)
                .compose(ApiRequests.commonTransformer())).getJobList().get(0).getId();
        Activity opened = Steps.open(new Intent(RuntimeEnvironment.getApplication(), JobOpenedActivity.class) // as JobOpenedActivity.start(this, jobId, false)
                .putExtra("JOB_ID", jobId).putExtra("IS_FROM_PAYMENT_PAGE", false));
        Screens.tap(opened.findViewById(R.id.share_rl));
        Screens.idle();
        Intent chooser = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real send intent in EXTRA_INTENT, the way Intent.createChooser
        // builds it.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        // Passing the text as the assertion message shows what was shared when the check fails.
        assertTrue(text, text.startsWith("I'm hiring Sales Executive with "));
    }
}
