/*
 * Fetches the pay configuration from the API and stores the result in AppConfig.payConfig when it
 * arrives.
 */
package in.obtelin.utils;

import app.data.AppConfig;
import in.obtelin.net.exception.ApiException;
import in.obtelin.recruiter.bean.PayConfigBean;

import in.obtelin.network.ApiClient;
import app.rx2.ApiErrorObserver;
import app.rx2.ApiRequests;

public class PayConfigLoader {

    public static  void loadPayConfig() {
        ApiClient.getInstance().getApiService()
                .getPayConfigBean()
                .compose(ApiRequests.commonTransformer())
                .subscribe(new ApiErrorObserver<PayConfigBean>() {
                    // Errors are swallowed, so AppConfig.payConfig keeps whatever it held before,
                    // which may be null.
                    @Override
                    protected void onApiError(ApiException error) {
                    }

                    @Override
                    public void onNext(PayConfigBean localTokenBean) {
                        AppConfig.payConfig = localTokenBean;
                    }
                });
    }
}
