/*
 * View callback the email presenter calls after a code request succeeds.
 */
package app.contact.api

import `in`.obtelin.common.mvp.MvpView as BaseView

interface EmailView : BaseView {

    fun onEmailSent()
}
