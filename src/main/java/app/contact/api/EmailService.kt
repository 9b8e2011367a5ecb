/*
 * Declares how an email code request is sent, returning the server's raw JSON reply.
 */
package app.contact.api

import io.reactivex.Observable as ApiObservable
import com.google.gson.JsonObject

interface EmailService {

    fun requestEmailCode(email: String): ApiObservable<JsonObject>
}
