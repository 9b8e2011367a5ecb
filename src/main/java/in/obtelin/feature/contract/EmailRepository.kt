/*
 * Contract for submitting an email address and getting back a JsonObject.
 */
package `in`.obtelin.feature.contract

import com.google.gson.JsonObject

interface EmailRepository {
    fun postEmail(email: String): io.reactivex.j<JsonObject>
}
