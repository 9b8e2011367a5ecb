package in.obtelin.mvp.contract;

import com.google.gson.JsonObject;

public interface InfoSource {
    /**
     * fetchData takes a vidlnk and fetchDetails a link; both yield a raw JsonObject.
     */
    io.reactivex.j<JsonObject> fetchData(String vidlnk);

    io.reactivex.j<JsonObject> fetchDetails(String link);
}
