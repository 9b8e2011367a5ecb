/*
 * List screen contract: MvpView plus a callback that receives the loaded strings.
 */
package `in`.obtelin.feature.contract

import `in`.obtelin.common.mvp.MvpView

interface ListView2 : MvpView {
    fun showList(list: List<String>)
}
