/*
 * Declares two Retrofit GET calls under "rest/" that send the same tenant, version, platform and
 * device query values, differing in one parameter and in how the reply is wrapped.
 */
package app.api;

import com.google.gson.JsonObject;

import in.obtelin.common.bean.UpdateBean;
import in.obtelin.net.bean.Result;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * getAppConfig returns a raw JsonObject for jsonTransformer. getUpdateInfo returns a Result for
 * resultTransformer.
 */
public interface UpdateApi {
    /**
     * Sends "op" in the slot where getUpdateInfo sends "channelCode"; a null argument leaves that
     * query parameter out.
     */
    @GET("rest/u")
    Observable<JsonObject> getAppConfig(@Query("tenantAppId")String tenantAppId,
                               @Query("version") String version,
                               @Query("op") String op,
                               @Query("platform") String platform,
                               @Query("deviceId") String deviceId);
    /**
     * Through resultTransformer, only errCode 2000 yields the UpdateBean.
     */
    @GET("rest/r")
    Observable<Result<UpdateBean>> getUpdateInfo(@Query("tenantAppId") String tenantAppId,
                                        @Query("version") String version,
                                        @Query("channelCode") String channelCode,
                                        @Query("platform") String platform,
                                        @Query("deviceId") String deviceId);
}
