// Stands in for the SendBird v3 SDK's bundled copy of gson (in-memory, no server): the scrambled TypeToken.
package com.sendbird.android.shadow.com.google.gson.k;

public abstract class a<T> extends com.sendbird.android.shadow.com.google.gson.reflect.TypeToken<T> {
}
