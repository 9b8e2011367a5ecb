/*
 * Built-in converter factory. c() passes RequestBody parameters through unchanged. d() picks a
 * response converter for ResponseBody, Void and ClickEvent return types and returns null for any
 * other type. Each converter is a stateless singleton. A ResponseBody result is returned open when
 * the annotations include Unbuffered, and is otherwise run through x_2.a and closed. The Void and
 * ClickEvent converters close the body and return null or ClickEvent.INSTANCE.
 */
package retrofit2;

import annotations.Unbuffered;
import event.ClickEvent;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

final class a_2 extends retrofit2.f_2.a_2 {
    /**
     * Becomes false once referencing ClickEvent throws NoClassDefFoundError, so later lookups skip
     * that check instead of failing again.
     */
    private boolean a = true;

    @Override
    public retrofit2.f_2<?, RequestBody> c(Type type, Annotation[] annotations, Annotation[] methodAnnotations, t_2 retrofit) {
        // Any type whose x_2.h result is RequestBody or a subtype qualifies, not only RequestBody
        // itself.
        if (RequestBody.class.isAssignableFrom(x_2.h(type))) {
            return RequestBodyConverter.INSTANCE;
        }
        return null;
    }

    @Override
    public retrofit2.f_2<ResponseBody, ?> d(Type type, Annotation[] annotations, t_2 retrofit) {
        if (type == ResponseBody.class) {
            return x_2.l(annotations, Unbuffered.class)
                    ? c_2.INSTANCE : a_3.INSTANCE;
        }
        if (type == Void.class) {
            return f_2.INSTANCE;
        }
        if (a) {
            try {
                // This comparison is what loads ClickEvent, so if that class is absent at runtime
                // the error surfaces here and is caught.
                if (type == ClickEvent.class) {
                    return e_2.INSTANCE;
                }
            } catch (NoClassDefFoundError ignored) {
                a = false;
            }
        }
        return null;
    }

    static final class f_2 implements retrofit2.f_2<ResponseBody, Void> {
        static final f_2 INSTANCE = new f_2();

        @Override
        public Void a(ResponseBody value) {
            value.close();
            return null;
        }
    }

    static final class e_2 implements retrofit2.f_2<ResponseBody, ClickEvent> {
        static final e_2 INSTANCE = new e_2();

        @Override
        public ClickEvent a(ResponseBody value) {
            value.close();
            return ClickEvent.INSTANCE;
        }
    }

    static final class RequestBodyConverter implements retrofit2.f_2<RequestBody, RequestBody> {
        static final RequestBodyConverter INSTANCE = new RequestBodyConverter();

        @Override
        public RequestBody a(RequestBody value) {
            return value;
        }
    }

    static final class c_2 implements retrofit2.f_2<ResponseBody, ResponseBody> {
        static final c_2 INSTANCE = new c_2();

        @Override
        public ResponseBody a(ResponseBody value) {
            return value;
        }
    }

    static final class a_3 implements retrofit2.f_2<ResponseBody, ResponseBody> {
        static final a_3 INSTANCE = new a_3();

        @Override
        public ResponseBody a(ResponseBody value) throws IOException {
            // The finally block closes the original body whether or not x_2.a succeeds or throws.
            try {
                return x_2.a(value);
            } finally {
                value.close();
            }
        }
    }

    /**
     * The value must be non-null, since toString is called on it directly.
     */
    static final class ToStringConverter implements retrofit2.f_2<Object, String> {
        static final ToStringConverter INSTANCE = new ToStringConverter();

        @Override
        public String a(Object value) {
            return value.toString();
        }
    }
}
