package app.contact.api

import app.base.BaseView

/**
 * Screen contract that renders one loaded page of string items.
 */
interface ItemListView : BaseView {

    fun showItems(items: List<String>)
}
