package app.contact.remote

import api.ApiClient
import app.contact.api.ItemListService
import app.observable.ApiObservable
import app.rx2.ApiRequests

/**
 * Loads item pages from the default API service, without caching.
 */
class ItemListRepository : ItemListService {

    override fun loadItems(page: Int): ApiObservable<List<String>> {
        return ApiClient.getInstance().defaultService.getItemList(page)
                .compose(ApiRequests.dataSchedulers())
    }
}
