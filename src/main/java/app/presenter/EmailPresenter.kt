/*
 * Requests an email code through the repository and reports the outcome to the attached view. On
 * success it hides loading and signals that the email was sent. On an API error it hides loading
 * and shows the error.
 */
package app.presenter

import `in`.obtelin.common.mvp.BasePresenter
import app.contact.api.EmailService
import app.contact.api.EmailView
import app.contact.remote.EmailRepository
import app.rx2.ApiErrorObserver
import com.google.gson.JsonObject
import `in`.obtelin.net.exception.ApiException

class EmailPresenter : BasePresenter<EmailView>() {

    private val repository: EmailService = EmailRepository()

    fun requestEmailCode(email: String) {
        repository.requestEmailCode(email).subscribe(object : ApiErrorObserver<JsonObject>() {
            override fun onNext(jsonObject: JsonObject) {
                // View calls are skipped when the view detached before the response arrived; the
                // forced get depends on this check.
                if (isViewAttached) {
                    viewRef.get()!!.hideLoading()
                    viewRef.get()!!.onEmailSent()
                }
            }

            override fun onApiError(e: ApiException) {
                if (isViewAttached) {
                    viewRef.get()!!.hideLoading()
                    viewRef.get()!!.showError(e)
                }
            }
        })
    }
}
