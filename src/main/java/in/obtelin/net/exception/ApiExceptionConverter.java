/*
 * Maps any Throwable to an ApiException by testing types in a fixed order, where the first match
 * wins. Each branch sets a code and a display text. A server code keeps its own message, and local
 * failures get fixed codes in the 10000 range.
 */
package in.obtelin.net.exception;

import com.google.gson.JsonParseException;

import org.json.JSONException;

import java.io.IOException;

import retrofit2.HttpException;

/**
 * Turns any failure of a request into an ApiException: a server code keeps its code and message.
 */
public class ApiExceptionConverter {

    public static ApiException convert(Throwable e) {
        ApiException ex;
        // An ApiException is returned as is, so converting twice never wraps it again.
        if (e instanceof ApiException) {
            return (ApiException) e;
        } else if (e instanceof ServerException) {
            // A ServerException keeps the server's code and message unchanged.
            ex = new ApiException(e, ((ServerException) e).getCode());
            ex.setDisplayMessage(e.getMessage());
        } else if (e instanceof HttpException) {
            // The HTTP status becomes the code. For example, a 404 reply gives code 404 with
            // "network error".
            ex = new ApiException(e, ((HttpException) e).code());
            ex.setDisplayMessage("network error");
        } else if (e instanceof JsonParseException || e instanceof JSONException) {
            ex = new ApiException(e, 10001);
            ex.setDisplayMessage("parse error");
        } else if (e instanceof IOException) {
            // Other I/O failures, such as timeouts or no connection, get 10002.
            ex = new ApiException(e, 10002);
            ex.setDisplayMessage("network error");
        } else {
            // Anything not matched above falls back to 10000.
            ex = new ApiException(e, 10000);
            ex.setDisplayMessage("unknow error");
        }
        return ex;
    }
}
