/*
 * Adapter factory for service methods that return CompletableFuture. a() chooses an adapter from
 * the declared type, and each adapter's b() enqueues the call and returns a future that the
 * callback completes. When the inner type resolves to s_2, c_2 completes the future with whatever
 * s_2 arrives. Otherwise a_2 completes only when response.e() is true, and fails with
 * HttpException when it is false. Both adapters return a b_2, so cancelling the future can also
 * cancel the call.
 */
package retrofit2;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.CompletableFuture;

final class CompletableFutureCallAdapterFactory extends retrofit2.c_2.a_2 {
    /**
     * Stateless, so one shared instance serves every lookup.
     */
    static final retrofit2.c_2.a_2 INSTANCE = new CompletableFutureCallAdapterFactory();

    @Override
    public retrofit2.c_2<?, ?> a(Type type, Annotation[] annotations,
                       t_2 retrofit) {
        if (c(type) != CompletableFuture.class) {
            return null;
        }
        // A CompletableFuture declared without a type argument carries no element type, so it is
        // rejected instead of adapted.
        if (!(type instanceof ParameterizedType)) {
            throw new IllegalStateException("CompletableFuture return type must be parameterized"
                    + " as CompletableFuture<Foo> or CompletableFuture<? extends Foo>");
        }
        Type innerType = b(0, (ParameterizedType) type);

        // When the inner type is not s_2, the future yields R directly through a_2. Otherwise the
        // s_2 must itself be parameterized, and its argument becomes c_2's response type.
        if (c(innerType) != s_2.class) {
            return new a_2<>(innerType);
        }

        if (!(innerType instanceof ParameterizedType)) {
            throw new IllegalStateException(
                    "Response must be parameterized"
                            + " as Response<Foo> or Response<? extends Foo>");
        }
        Type responseType = b(0, (ParameterizedType) innerType);
        return new c_2<>(responseType);
    }

    /**
     * The future completes with every s_2 the callback receives, without checking it, and fails
     * only when callback a delivers a Throwable.
     */
    private static final class c_2<R> implements retrofit2.c_2<R, CompletableFuture<s_2<R>>> {
        private final Type responseType;

        c_2(Type responseType) {
            this.responseType = responseType;
        }

        @Override
        public Type a() {
            return responseType;
        }

        @Override
        public CompletableFuture<s_2<R>> b(Call<R> call) {
            // The future is created before enqueue, so the callback already has a target even if
            // it fires at once.
            CompletableFuture<s_2<R>> cf = new b_2<>(call);
            call.enqueue(new a_2(cf));
            return cf;
        }

        private class a_2 implements d_2<R> {
            private final CompletableFuture<s_2<R>> a;

            public a_2(CompletableFuture<s_2<R>> cf) {
                this.a = cf;
            }

            @Override
            public void a(Call<R> call, Throwable t) {
                a.completeExceptionally(t);
            }

            @Override
            public void b(Call<R> call, s_2<R> response) {
                a.complete(response);
            }
        }
    }

    /**
     * Unlike c_2, this adapter inspects the s_2 before completing and hands back only
     * response.a().
     */
    private static final class a_2<R> implements retrofit2.c_2<R, CompletableFuture<R>> {
        private final Type responseType;

        a_2(Type responseType) {
            this.responseType = responseType;
        }

        @Override
        public Type a() {
            return responseType;
        }

        @Override
        public CompletableFuture<R> b(Call<R> call) {
            CompletableFuture<R> cf = new b_2<>(call);
            call.enqueue(new BodyCallback(cf));
            return cf;
        }

        private class BodyCallback implements d_2<R> {
            private final CompletableFuture<R> a;

            public BodyCallback(CompletableFuture<R> cf) {
                this.a = cf;
            }

            @Override
            public void a(Call<R> call, Throwable t) {
                a.completeExceptionally(t);
            }

            @Override
            public void b(Call<R> call, s_2<R> response) {
                // When response.e() is true the future completes with response.a(). When it is
                // false the future fails with an HttpException wrapping the whole response, so
                // callers see such responses as exceptional completion.
                if (response.e()) {
                    a.complete(response.a());
                } else {
                    a.completeExceptionally(new HttpException(response));
                }
            }
        }
    }

    /**
     * A {@link CompletableFuture} that cancels its {@link Call} on
     * {@linkplain #cancel(boolean) cancellation}.
     */
    private static final class b_2<T> extends CompletableFuture<T> {
        private final Call<?> call;

        b_2(Call<?> call) {
            this.call = call;
        }

        /**
         * The call is cancelled only when mayInterruptIfRunning is true, while cancel(false) just
         * marks the future cancelled and leaves the call running. Once the future is done, a later
         * complete from the callback has no effect.
         */
        @Override
        public boolean cancel(boolean mayInterruptIfRunning) {
            if (mayInterruptIfRunning) {
                call.cancel();
            }
            return super.cancel(mayInterruptIfRunning);
        }
    }

}
