/*
 * Converts any upstream error into an ApiException with ApiExceptionConverter and re-emits it as
 * an error for downstream observers.
 */
package app.rx2;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import in.obtelin.net.exception.ApiException;
import in.obtelin.net.exception.ApiExceptionConverter;

public class ErrorToFallbackFunction<T> implements Function<Throwable, Observable<T>> {
    @Override
    public Observable<T> apply(Throwable cause) {
        ApiException apiException = ApiExceptionConverter.convert(cause);
        return Observable.error(apiException);
    }
}
