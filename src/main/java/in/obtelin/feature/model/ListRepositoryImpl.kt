/*
 * Implements ListRepository by requesting one page of strings from the shared ApiClient's default
 * service.
 */
package `in`.obtelin.feature.model

import `in`.obtelin.network.ApiClient
import `in`.obtelin.api.rx.TransformUtils
import `in`.obtelin.feature.contract.ListRepository

/**
 * 列表数据仓库实现 - 处理实际的网络请求
 */
class ListRepositoryImpl : ListRepository {
    override fun fetchList(page: Int): io.reactivex.j<List<String>> {
        // The page number is forwarded as given, and no validation happens here.
        return ApiClient.getInstance().defaultService.getStringList(page).b(TransformUtils.dataSchedulers())
    }
}
