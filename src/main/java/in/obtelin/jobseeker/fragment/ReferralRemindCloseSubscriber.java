/*
 * Observer for the referral reminder close request: each successful response hides the fragment's
 * referral banner and records a close event carrying the candidate id.
 */
package in.obtelin.jobseeker.fragment;

import android.view.View;

import com.google.gson.JsonObject;

import in.obtelin.app.AppController;
import app.rx2.ApiErrorObserver;
import in.obtelin.net.exception.ApiException;
import in.obtelin.utils.RecordUtils;

import java.util.HashMap;

class ReferralRemindCloseSubscriber extends ApiErrorObserver<JsonObject> {
    final JobseekerMessageFragment fragment;

    ReferralRemindCloseSubscriber(JobseekerMessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNext(JsonObject response) {
        // GONE rather than INVISIBLE, so the banner no longer takes up layout space.
        fragment.referralBanner.setVisibility(View.GONE);
        RecordUtils.trackEventWithProps("caReferralRemindClosed", new HashMap<String, String>() {
            {
                put("candidate_id", AppController.jobseekerRoleId);
            }
        });
    }

    @Override
    protected void onApiError(ApiException e) {

    }
}
