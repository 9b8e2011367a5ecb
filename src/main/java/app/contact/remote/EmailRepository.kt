/*
 * Wraps the address in a JSON body, posts it through the shared API client, and applies the JSON
 * scheduler transformer before returning the stream.
 */
package app.contact.remote

import `in`.obtelin.network.ApiClient
import app.contact.api.EmailService
import io.reactivex.Observable as ApiObservable
import app.rx2.ApiRequests
import com.google.gson.JsonObject

class EmailRepository : EmailService {

    override fun requestEmailCode(email: String): ApiObservable<JsonObject> {
        val body = JsonObject().apply { addProperty("email", email) }
        return ApiClient.getInstance().defaultService.ezerciterCodeEmail(body)
                .compose(ApiRequests.jsonSchedulers())
    }
}
