/*
 * Handles a request that emits GetRecruiterCompany for EditWebsiteActivity: an API error is logged
 * and shown as a toast, and the screen stays open, while a result closes the screen.
 */
package in.obtelin.recruiter.activity.personal;

import app.rx2.ApiErrorObserver;
import in.obtelin.net.exception.ApiException;
import in.obtelin.recruiter.bean.GetRecruiterCompany;
import in.obtelin.utils.ToastUtils;
import in.obtelin.utils.LogUtils;

class EditWebsiteObserver extends ApiErrorObserver<GetRecruiterCompany> {
    private final EditWebsiteActivity activity;

    EditWebsiteObserver(EditWebsiteActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onApiError(ApiException e) {
        LogUtils.logErrorWithTag("EditWebsiteActivity","onError : " + e.getDisplayMessage());
        ToastUtils.showToastMessage(e.getDisplayMessage());
    }

    @Override
    public void onNext(GetRecruiterCompany bean) {
        // The bean's contents are never read, so any emitted value counts as success.
        activity.finish();
    }
}
