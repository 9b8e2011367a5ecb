/*
 * View callback that receives one loaded page of string items.
 */
package app.contact.api

import `in`.obtelin.common.mvp.MvpView as BaseView

interface ItemListView : BaseView {

    fun showItems(items: List<String>)
}
