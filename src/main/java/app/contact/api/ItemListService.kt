package app.contact.api

import app.observable.ApiObservable

/**
 * Source of a paged list of strings, one page per call.
 */
interface ItemListService {

    fun loadItems(page: Int): ApiObservable<List<String>>
}
