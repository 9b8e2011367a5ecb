// Stands in for the SendBird v3 SDK's bundled copy of gson (in-memory, no server): the type argument of an anonymous subclass, as the served gson TypeToken reads it.
package com.sendbird.android.shadow.com.google.gson.reflect;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class TypeToken<T> {
    public Type c() {
        return com.google.gson.reflect.TypeToken.get(((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0]).getType();
    }
}
