/*
 * Fetches a page of items from the shared API client's default service, passing the page number
 * through unchanged and applying the data scheduler transformer.
 */
package app.contact.remote

import `in`.obtelin.network.ApiClient
import app.contact.api.ItemListService
import io.reactivex.Observable as ApiObservable
import app.rx2.ApiRequests

class ItemListRepository : ItemListService {

    override fun loadItems(page: Int): ApiObservable<List<String>> {
        return ApiClient.getInstance().defaultService.getInternshipBenefits(page)
                .compose(ApiRequests.dataSchedulers())
    }
}
