// Stand-in for OkGo's DBCookieStore (com.lzy.okgo): cookies per host kept on disk (SharedPreferences) across restarts.
package com.lzy.okgo.cookie.store;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class DBCookieStore {
    private final SharedPreferences prefs;

    public DBCookieStore(Context context) {
        prefs = context.getSharedPreferences("okgo_cookie", Context.MODE_PRIVATE);
    }

    public void saveCookie(HttpUrl url, List<Cookie> cookies) {
        List<Cookie> all = stored(url);
        for (Cookie c : cookies) {
            for (int i = all.size() - 1; i >= 0; i--) {
                Cookie o = all.get(i);
                if (o.name().equals(c.name()) && o.domain().equals(c.domain()) && o.path().equals(c.path())) all.remove(i);
            }
            if (c.expiresAt() > System.currentTimeMillis()) all.add(c);
        }
        Set<String> out = new HashSet<>();
        for (Cookie c : all) out.add(c.toString());
        prefs.edit().putStringSet(url.host(), out).apply();
    }

    public List<Cookie> loadCookie(HttpUrl url) {
        List<Cookie> list = stored(url);
        list.removeIf(c -> !c.matches(url));
        return list;
    }

    private List<Cookie> stored(HttpUrl url) {
        List<Cookie> list = new ArrayList<>();
        for (String s : prefs.getStringSet(url.host(), new HashSet<>())) {
            Cookie c = Cookie.parse(url, s);
            if (c != null && c.expiresAt() > System.currentTimeMillis()) list.add(c);
        }
        return list;
    }
}
