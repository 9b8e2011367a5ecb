package in.obtelin.hiring.contract;

import com.google.gson.JsonObject;

import in.obtelin.common.bean.LocationBean;
import in.obtelin.recruiter.bean.PostJobResult;

public interface JobSource {
    /**
     * Sends the description to checkJobDescription; JobPresenter uses only whether the call
     * succeeds.
     */
    io.reactivex.j<JsonObject> fetchJobDetail(String description);
    io.reactivex.j<PostJobResult> postJob(JsonObject jobPost);
    io.reactivex.j<LocationBean> getLocation();
    io.reactivex.j<JsonObject> updateJob(JsonObject jobPost, String pid);
}
