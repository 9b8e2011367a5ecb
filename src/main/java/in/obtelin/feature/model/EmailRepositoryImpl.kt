/*
 * Implements EmailRepository by posting the address as JSON through the shared ApiClient's default
 * service.
 */
package `in`.obtelin.feature.model

import com.google.gson.JsonObject
import `in`.obtelin.network.ApiClient
import `in`.obtelin.api.rx.TransformUtils
import `in`.obtelin.feature.contract.EmailRepository

class EmailRepositoryImpl : EmailRepository {
    override fun postEmail(email: String): io.reactivex.j<JsonObject> {
        // The body carries one property, keyed "email", holding the argument unchanged.
        val gson = JsonObject()
        gson.addProperty("email", email)
        return ApiClient.getInstance().defaultService.submitEmail(gson).b(TransformUtils.jsonSchedulers())
    }
}
