/*
 * Contract for a paged details request that yields JSON through an RxJava Observable.
 */
package app.remote

import com.google.gson.JsonObject
import io.reactivex.Observable as ApiObservable

interface DetailsFetcher {
    fun fetchDetails(totalCount: Int,currentPage:Int,pageSize:Int): ApiObservable<JsonObject>
}
