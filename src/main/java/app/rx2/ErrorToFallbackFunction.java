package app.rx2;

import errors.ApiErrorHandler;

import functions.Function;

import in.obtelin.net.exception.ApiException;

import reactive.ApiObservable;

/**
 * Converts any upstream failure into an ApiException error, so subscribers only ever receive one
 * error type.
 */
public class ErrorToFallbackFunction<T> implements Function<Throwable, ApiObservable<T>> {
    @Override
    public ApiObservable<T> apply(Throwable cause) {
        ApiException apiException = ApiErrorHandler.handleException(cause);
        return ApiObservable.error(apiException);
    }
}
