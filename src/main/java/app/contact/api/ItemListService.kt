/*
 * Contract for loading one numbered page of string items as an observable.
 */
package app.contact.api

import io.reactivex.Observable as ApiObservable

interface ItemListService {

    fun loadItems(page: Int): ApiObservable<List<String>>
}
