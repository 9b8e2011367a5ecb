/*
 * Declares one call that maps a language and an IP string to an Observable Gson JsonObject.
 */
package in.obtelin.mvp.contract;

import com.google.gson.JsonObject;

public interface PairSource {
    io.reactivex.Observable<JsonObject> fetchByPair(String language, String ip);
}
