package in.obtelin.c.f;

import com.google.gson.JsonObject;

import in.obtelin.common.bean.UpdateBean;
import in.obtelin.net.bean.Result;

import io.reactivex.j;

import retrofit2.z.f_2;
import retrofit2.z.s;

/**
 * getAppConfig returns a raw JsonObject for jsonTransformer. getUpdateInfo returns a Result for
 * resultTransformer.
 */
public interface UpdateApi {
    @f_2("rest/u")
    j<JsonObject> getAppConfig(@s("tenantAppId")String tenantAppId,
                               @s("version") String version,
                               @s("op") String op,
                               @s("platform") String platform,
                               @s("deviceId") String deviceId);
    @f_2("rest/r")
    j<Result<UpdateBean>> getUpdateInfo(@s("tenantAppId") String tenantAppId,
                                        @s("version") String version,
                                        @s("channelCode") String channelCode,
                                        @s("platform") String platform,
                                        @s("deviceId") String deviceId);
}
