/*
 * Logs each call after its response arrives: URL, elapsed time, request body, response body and
 * status code, under one tag. ApiClient adds this interceptor only when LogUtils.debugEnabled is
 * set.
 */
package in.obtelin.network.interceptor;

import android.annotation.SuppressLint;

import in.obtelin.utils.JsonUtils;
import in.obtelin.utils.LogUtils;
import in.obtelin.utils.StringHelper;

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

/**
 * 请求响应的日志拦截器
 *
 */
public class LoggingInterceptor implements Interceptor {

    @SuppressLint("DefaultLocale")
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // The timestamps bracket only chain.proceed, so the time covers the network call and
        // downstream interceptors, not the logging itself.
        long startTime = System.nanoTime();
        Response response = chain.proceed(request);
        long endTime = System.nanoTime();
        if (response.body() != null) {

            // 包含响应值的备份：获取响应的data数据
            ResponseBody responseBody = response.peekBody(1024 * 1024);
            // 请求值的获取
            RequestBody requestBody = request.body();
            // The buffer stays empty when there is no request body, so requestString is then "".
            Buffer buffer = new Buffer();
            Charset charset = StandardCharsets.UTF_8;
            if (requestBody != null) {
                //读取数据转换为String

                requestBody.writeTo(buffer);
                MediaType contentType = requestBody.contentType();
                if (contentType != null) {
                    // The content type's charset is used when it declares one; otherwise UTF-8 is
                    // kept.
                    charset = contentType.charset(charset);
                }
            }
            String requestString = buffer.readString(charset);

            // Converts nanoseconds to milliseconds. For example, 12,345,678 ns gives 12.345678,
            // which prints as "12.3ms".
            double dTime = (endTime - startTime) / 1e6;
            String log = String.format("%s in %.1fms%n Request body =  %s%n Response data=  %s" + " Response code: %s", response.request().url(), dTime
                    , requestString, StringHelper.unescapeUnicode(JsonUtils.toJson(responseBody.string())), response.code());

            LogUtils.logInfoArgs("Ontime-Job", log);


        } else {

            // A response without a body is still logged, with a fixed message in place of the
            // details.
            LogUtils.logInfoArgs("Ontime-Job", "body null");

        }
        return response;
    }
}
