/*
 * Abstract callback base that funnels every error into one onFailure method, so subclasses only
 * ever receive an ApiException; subscription and completion events are ignored.
 */
package app.rx2;

import in.obtelin.net.exception.ApiException;

import io.reactivex.o;
import io.reactivex.u.c;

public abstract class ApiObserver<T> implements o<T> {

    @Override
    public void onSubscribe(c d) {

    }

    @Override
    public void onError(Throwable e) {
        if (e instanceof ApiException) {
            onFailure((ApiException) e);
        } else {
            // Any other throwable is wrapped with code 10000 and a fixed display message.
            ApiException apiException = new ApiException(e, 10000);
            apiException.setDisplayMessage("unknow error");
            onFailure(apiException);
        }
    }

    @Override
    public void onComplete() {

    }

    protected abstract void onFailure(ApiException exception);
}
