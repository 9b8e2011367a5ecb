/*
 * Declares two data calls, each taking one string and emitting a Gson JsonObject through an
 * Observable.
 */
package in.obtelin.mvp.contract;

import com.google.gson.JsonObject;

public interface InfoSource {
    io.reactivex.Observable<JsonObject> fetchData(String vidlnk);

    io.reactivex.Observable<JsonObject> fetchDetails(String link);
}
