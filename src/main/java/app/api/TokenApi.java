package app.api;

import com.google.gson.JsonObject;

import in.obtelin.common.bean.TokenBean;
import in.obtelin.net.bean.Result;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Served by ApiClient.getUsApi(); the body holds only "refreshToken".
 */
public interface TokenApi {
    @POST("login/token")
    Observable<Result<TokenBean>> fetchToken(@Body JsonObject map);
}
