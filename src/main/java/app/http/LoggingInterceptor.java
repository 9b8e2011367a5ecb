/*
 * OkHttp interceptor that times each call and then logs, under the "Ontime-Job" tag, the URL,
 * elapsed milliseconds, request body text, response body and status code. It returns the response
 * untouched.
 */
package app.http;

import android.annotation.SuppressLint;

import in.obtelin.utils.StringHelper;
import in.obtelin.utils.JsonUtils;
import in.obtelin.utils.LogUtils;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

public class LoggingInterceptor implements Interceptor {

    @SuppressLint("DefaultLocale")
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        long t1 = System.nanoTime();
        // The timing spans the whole downstream chain, so it includes any later interceptors as
        // well as the network exchange.
        Response response = chain.proceed(request);
        long t2 = System.nanoTime();

        if (response.body() != null) {
            // peekBody copies at most 1048576 bytes without consuming the body, so the caller can
            // still read the full response. A longer body is logged truncated.
            ResponseBody peekBody = response.peekBody(1048576L);

            // Handle request body logging
            RequestBody requestBody = request.body();
            Buffer buffer = new Buffer();
            // The request text is decoded as UTF-8 unless the body's content type names another
            // charset. With no request body the buffer stays empty and an empty string is logged.
            Charset UTF8 = StandardCharsets.UTF_8;
            if (requestBody != null) {
                requestBody.writeTo(buffer);
                MediaType contentType = requestBody.contentType();
                if (contentType != null) {
                    UTF8 = contentType.charset(UTF8);
                }
            }
            String requestContent = buffer.readString(UTF8);

            // Log the request and response details
            LogUtils.logInfoArgs("Ontime-Job", String.format("%s in %.1fms%n Request body =  %s%n Response data=  " +
                            "%s Response code: %s", response.request().url(),
                    (t2 - t1) / 1e6d, requestContent,
                    StringHelper.unescapeUnicode(JsonUtils.toJson(peekBody.string())), response.code()));
        } else {
            LogUtils.logInfoArgs("Ontime-Job", "body null");
        }

        return response;
    }

}
