/*
 * After a successful referral-reminder call, hides the fragment's banner and logs a close event
 * carrying the recruiter id. API errors are swallowed, so the banner stays visible when the call
 * fails.
 */
package in.obtelin.recruiter.fragment;

import android.view.View;

import com.google.gson.JsonObject;

import app.rx2.ApiErrorObserver;
import in.obtelin.net.exception.ApiException;
import in.obtelin.utils.RecordUtils;

class ReferralRemindCallback extends ApiErrorObserver<JsonObject> {
    final RecruiterMessageFragment messageFragment;

    ReferralRemindCallback(RecruiterMessageFragment outer) {
        this.messageFragment = outer;
    }

    @Override
    protected void onApiError(ApiException e) {

    }

    @Override
    public void onNext(JsonObject response) {
        messageFragment.bannerView.setVisibility(View.GONE);
        RecordUtils.trackEventWithProps("reReferralRemindClosed", new ReferralRemindParams(this));
    }
}
