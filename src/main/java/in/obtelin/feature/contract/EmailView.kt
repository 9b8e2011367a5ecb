/*
 * Email screen contract: MvpView plus a callback for a successful send.
 */
package `in`.obtelin.feature.contract

import `in`.obtelin.common.mvp.MvpView

interface EmailView : MvpView {
    fun onEmailSent()
}
