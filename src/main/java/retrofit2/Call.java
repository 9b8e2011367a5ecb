/*
 * Cloneable, cancelable request that runs either synchronously through execute or asynchronously
 * through enqueue callbacks.
 */
package retrofit2;

import java.io.IOException;

import okhttp3.Request;

public interface Call<T> extends Cloneable {
    s_2<T> execute() throws IOException;

    void enqueue(d_2<T> callback);

    void cancel();

    boolean isCanceled();

    Call<T> clone();

    Request request();
}
