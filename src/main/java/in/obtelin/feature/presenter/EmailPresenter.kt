/*
 * Drives the email screen: sendEmail asks EmailRepositoryImpl to post the address and reports the
 * outcome to the attached EmailView. On success the view hides progress and gets onEmailSent. On
 * failure it hides progress and gets the ApiException through showError.
 */
package `in`.obtelin.feature.presenter

import com.google.gson.JsonObject
import `in`.obtelin.api.rx.ApiObserver
import `in`.obtelin.common.mvp.BasePresenter
import `in`.obtelin.feature.contract.EmailRepository
import `in`.obtelin.feature.contract.EmailView
import `in`.obtelin.feature.model.EmailRepositoryImpl
import `in`.obtelin.net.exception.ApiException

class EmailPresenter : BasePresenter<EmailView>() {
    private val repository: EmailRepository = EmailRepositoryImpl()

    fun sendEmail(email: String) {
        repository.postEmail(email).subscribe(object : ApiObserver<JsonObject>() {
            override fun onFailure(e: ApiException?) {
                // Callbacks may arrive after the view detaches, so the view is touched only while
                // isViewAttached() is true.
                if (isViewAttached()) {
                    viewReference.get()!!.hideProgress()
                    viewReference.get()!!.showError(e)
                }
            }

            override fun onNext(jsonObject: JsonObject) {
                if (isViewAttached()) {
                    viewReference.get()!!.hideProgress()
                    viewReference.get()!!.onEmailSent()
                }
            }
        })
    }
}
