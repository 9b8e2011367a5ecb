package in.obtelin.c.f;

import com.google.gson.JsonObject;

import in.obtelin.common.bean.TokenBean;
import in.obtelin.net.bean.Result;

import io.reactivex.j;

import retrofit2.z.n;

/**
 * ApiTransformers.refreshToken calls this with a JsonObject holding only "refreshToken".
 */
public interface TokenApi {
    @n("login/token")
    j<Result<TokenBean>> fetchToken(@retrofit2.z.a JsonObject map);
}
