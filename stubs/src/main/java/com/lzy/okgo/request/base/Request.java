// Stand-in for OkGo's request base (com.lzy.okgo): builds an okhttp3 request, runs it on the served okhttp and calls back on the main thread.
package com.lzy.okgo.request.base;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.io.IOException;

import okhttp3.Call;

public abstract class Request<T, R extends Request> {
    protected final String url;
    protected Object tag;
    protected final HttpParams params = new HttpParams();

    protected Request(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public Object getTag() {
        return tag;
    }

    @SuppressWarnings("unchecked")
    public R params(HttpParams p) {
        params.putAll(p);
        return (R) this;
    }

    protected abstract okhttp3.Request.Builder build(Callback<T> callback);

    public void execute(final Callback<T> callback) {
        final OkGo okGo = OkGo.getInstance();
        okGo.runOnUiThread(() -> callback.onStart(this));
        okGo.getOkHttpClient().newCall(build(callback).tag(tag).build()).enqueue(new okhttp3.Callback() {
            int tries;

            @Override
            public void onFailure(Call call, IOException e) {
                // Any IOException on a call that was not canceled is retried, up to the retry
                // count, unlike OkGo, which retries only on a socket timeout.
                if (!call.isCanceled() && tries++ < okGo.getRetryCount()) {
                    call.clone().enqueue(this);
                    return;
                }
                deliver(Response.error(e));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                try {
                    int code = response.code();
                    if (code == 404 || code >= 500) throw new IOException("HTTP " + code + " " + response.message());
                    deliver(Response.success(callback.convertResponse(response)));
                } catch (Throwable t) {
                    deliver(Response.error(t));
                } finally {
                    response.close();
                }
            }

            private void deliver(Response<T> r) {
                okGo.runOnUiThread(() -> {
                    if (r.getException() == null) callback.onSuccess(r);
                    else callback.onError(r);
                    callback.onFinish();
                });
            }
        });
    }
}
