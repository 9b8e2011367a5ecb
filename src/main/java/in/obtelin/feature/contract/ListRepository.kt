package `in`.obtelin.feature.contract

/**
 * 列表数据仓库接口 - 定义网络请求方法
 */
interface ListRepository {
    /**
     * 从网络获取列表数据
     */
    fun fetchList(page: Int): io.reactivex.j<List<String>>
}
