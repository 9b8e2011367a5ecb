/*
 * Lets subclasses handle only onNext and onApiError. onError passes an ApiException straight
 * through and wraps any other throwable in one with code 10000 and a fixed display message, while
 * onSubscribe and onComplete do nothing.
 */
package app.rx2;

import in.obtelin.net.exception.ApiException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 用于处理以ApiException为异常的错误观察者，其他异常会包装为ApiException
 */
public abstract class ApiErrorObserver<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onError(Throwable e) {
        if (e instanceof ApiException) {
            this.onApiError((ApiException) e);
        } else {
            ApiException apiException = new ApiException(e, 10000);
            apiException.setDisplayMessage("unknow error");
            this.onApiError(apiException);
        }
    }

    protected abstract void onApiError(ApiException apiException);

    @Override
    public void onComplete() {

    }


}
