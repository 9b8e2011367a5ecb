/*
 * Converts any upstream throwable with ApiExceptionConverter.convert and passes the result to j.g.
 */
package app.rx2;

import in.obtelin.net.exception.ApiExceptionConverter;

import io.reactivex.j;
import io.reactivex.w.f_2;

public class ThrowableToErrorFunction<T> implements f_2<Throwable, j<T>> {

    @Override
    public j<T> apply(Throwable throwable) {
        return j.g(ApiExceptionConverter.convert(throwable));
    }
}
