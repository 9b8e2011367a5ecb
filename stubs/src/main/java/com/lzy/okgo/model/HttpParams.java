// Stand-in for OkGo's HttpParams (com.lzy.okgo): text and file parameters of a request.
package com.lzy.okgo.model;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;

public class HttpParams {
    public final LinkedHashMap<String, String> urlParams = new LinkedHashMap<>();
    public final LinkedHashMap<String, List<File>> fileParams = new LinkedHashMap<>();

    public void put(String key, String value) {
        urlParams.put(key, value);
    }

    public void putAll(HttpParams other) {
        urlParams.putAll(other.urlParams);
        fileParams.putAll(other.fileParams);
    }
}
