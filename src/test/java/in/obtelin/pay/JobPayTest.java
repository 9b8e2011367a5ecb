/*
 * Covers paying for recruiter jobs: publishing a job beyond the free quota from its pay page,
 * boosting a VIP's exclusive job, and backing out of Google Play. Helpers fetch live jobs straight
 * from the API and build the job body both tests post. paid is shared with other pay tests. It
 * counts a page as paid only when the page is finishing and its result intent carries
 * PAYMENT_RESULT true.
 */
package in.obtelin.pay;

import static in.obtelin.pay.Steps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import app.rx2.ApiRequests;
import backend.Backend;
import in.obtelin.Accounts;
import in.obtelin.R;
import in.obtelin.Screens;
import in.obtelin.app.AppController;
import in.obtelin.network.ApiClient;
import in.obtelin.recruiter.activity.pay.HotJobAndVipActivity;
import in.obtelin.recruiter.activity.pay.HotJobPaymentActivity;
import in.obtelin.recruiter.bean.PostJobResult;
import in.obtelin.recruiter.bean.RecruiterJobUsageBean;

@RunWith(RobolectricTestRunner.class)
public class JobPayTest {
    static boolean paid(Activity a) {
        // The short-circuit && reads the result intent only for a finishing page, and a missing
        // extra counts as not paid.
        return a.isFinishing() && Shadows.shadowOf(a).getResultIntent().getBooleanExtra("PAYMENT_RESULT", false);
    }

    static RecruiterJobUsageBean live(boolean hot) {
        // hot selects the hot-job list, otherwise the normal live list; both read the first page
        // of 20.
        return Accounts.await((hot ? ApiClient.getInstance().getApiService().listRecruiterLiveHotJobs(1, 20)
                : ApiClient.getInstance().getApiService().listRecruiterLiveJobs(1, 20)).compose(ApiRequests.commonTransformer()));
    }

    static JsonObject deliveryJob() {
        JsonObject job = new JsonObject();
        job.addProperty("title", "Delivery Partner");
        job.addProperty("channelId", "111");
        job.addProperty("status", 1);
        return job;
    }

    @Test
    public void recruiterPaysToPublishAndThenBoostAJob() {
        Steps.signIn("+919800000201", true); // one live job: the free one
        JsonObject job = deliveryJob();
        PostJobResult posted = Accounts.await(ApiClient.getInstance().getApiService().postNewJob(job).compose(ApiRequests.commonTransformer()));
        // From an account whose one live job is the free one, a second job comes back blocked with
        // block page type 1.
        assertTrue(posted.isBlock());
        assertEquals(1, posted.getBlockPageType()); // PostJobActivity: normal job + VIP page

        Activity page = Steps.next(Steps.next(Steps.me(), "Manage jobs"), "Delivery Partner");
        HotJobAndVipActivity publish = (HotJobAndVipActivity) Steps.next(page, "Open"); // the job waits behind its pay page
        assertTrue(text(publish).contains("Pay ₹299"));
        Steps.tapPay(publish);
        // The purchase's bizId is the posted job's id, which ties the payment to that job rather
        // than to the recruiter role.
        Steps.googlePlayPays("job_30", 4, posted.getId(), AppController.recruiterRoleId);
        assertTrue(paid(publish));
        // Two jobs are in use afterwards: the free one and the one just paid for.
        assertEquals(2, live(false).getJobUsed());

        Backend.setPaid("+919800000201", true); // a VIP's job beyond the free quota goes live as an exclusive job
        // The same JsonObject is reused with a new title, so the second post keeps the first one's
        // channelId and status.
        job.addProperty("title", "Shop Manager");
        String hot = Accounts.await(ApiClient.getInstance().getApiService().postNewJob(job).compose(ApiRequests.commonTransformer())).getId();
        Activity edit = Steps.next(Steps.next(Steps.me(), "Manage jobs"), "Shop Manager");
        HotJobPaymentActivity boost = (HotJobPaymentActivity) Steps.next(edit, "Boost"); // the exclusive job's bar
        assertTrue(text(boost).contains("Pay ₹799"));
        Steps.tapPay(boost);
        Steps.googlePlayPays("hot_job_15", 4, hot, AppController.recruiterRoleId);
        assertTrue(paid(boost));
        // The boosted job must come first in the hot list.
        assertEquals("Shop Manager", live(true).getJobList().get(0).getTitle());
    }

    @Test
    public void cancellingGooglePlayLeavesThePayPageFree() {
        Steps.signIn("+919800000202", true); // one live job: the free one
        String id = Accounts.await(ApiClient.getInstance().getApiService().postNewJob(deliveryJob()).compose(ApiRequests.commonTransformer())).getId();
        Activity page = Steps.next(Steps.next(Steps.me(), "Manage jobs"), "Delivery Partner");
        HotJobAndVipActivity publish = (HotJobAndVipActivity) Steps.next(page, "Open");
        Steps.tapPay(publish);
        // Response code 1 is the billing library's USER_CANCELED, so the delivered purchase must
        // not count as paid.
        Steps.deliver(1, Steps.purchase("job_30", 4, id, AppController.recruiterRoleId)); // the user backs out of Google Play's sheet
        assertFalse(publish.isFinishing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing()); // no spinner left over the page
    }
}
