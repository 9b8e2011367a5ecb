package app.contact.api

import app.base.BaseView

/**
 * Screen contract told once the email code request has succeeded.
 */
interface EmailView : BaseView {

    fun onEmailSent()
}
