/*
 * Stateless check for raw JSON responses, shared through the single INSTANCE. It copies the Gson
 * object into an org.json JSONObject and reads its "code". A response without that key, or with
 * code 2000, is returned unchanged. Any other code first triggers a session action chosen by the
 * code, then always ends in a ServerException carrying the code and "message".
 */
package app.rx2;

import android.content.Intent;

import com.google.gson.JsonObject;

import app.data.AppConfig;
import in.obtelin.app.AppController;
import in.obtelin.net.exception.ServerException;
import in.obtelin.recruiter.activity.verication.VerifiedRefuseActivity;

import io.reactivex.w.f_2;

import org.json.JSONObject;

/**
 * Checks the "code" field of a raw JSON response and turns any non-success code into a {@link ServerException}.
 */
public final class ResponseCheckFunction implements f_2<JsonObject, JsonObject> {
    public static final ResponseCheckFunction INSTANCE = new ResponseCheckFunction();

    private ResponseCheckFunction() {
    }

    @Override public JsonObject apply(JsonObject response) throws Exception {
        JSONObject object;
        object = new JSONObject(response.toString());
        if (object.has("code")) {
            // optInt gives 0 for a non-numeric value, and 0 counts as a failure. For example,
            // {"code":20005,"message":"m"} starts a token refresh, then throws
            // ServerException(20005, "m").
            int code = object.optInt("code");
            String message = object.optString("message");
            if (2000 != code) {
                if (20005 == code
                        || 20000 == code || 20006 == code) {
                    ApiTransformers.refreshToken();
                } else if (20004 == code
                        || 30004 == code || 40004 == code) {
                    ApiTransformers.forceLogout();
                } else if (30019 == code) {
                    // For 30019, VerifiedRefuseActivity opens as a recruiter when errorCount is 1;
                    // otherwise the user is logged out.
                    if (AppConfig.errorCount == 1) {
                        Intent intent = new Intent(AppController.appContext, VerifiedRefuseActivity.class);
                        intent.putExtra("company", false);
                        intent.putExtra("recruiter", true);
                        intent.putExtra("fromPrompt", false);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                        AppController.appContext.startActivity(intent);
                    } else {
                        ApiTransformers.forceLogout();
                    }
                }
                throw new ServerException(code, message);
            }
        }
        return response;
    }
}
